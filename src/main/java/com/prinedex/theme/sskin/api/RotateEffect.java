/*
 * Flips the content like a card about its vertical centre line over 180 degrees of progress,
 * showing previous for the first 90 degrees and next for the rest, over a black backdrop.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

class RotateEffect extends TransitionEffect {
	private Matrix matrix;
	private Camera camera;
	private Paint backgroundPaint;

	public RotateEffect() {
		duration = 1000L;
		matrix = new Matrix();
		camera = new Camera();
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF000000);
	}

	public void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint contentPaint) {
		if(canvas == null)
			return;

		super.initialize(effectTarget);
		if (progress != 1.0f) {
			int x = effectTarget.getX();
			int y = effectTarget.getY();

			int width2 = scaledWidth;
			int height2 = scaledHeight;

			int alpha = 255;
			if(contentPaint != null)
				alpha = contentPaint.getAlpha();

			backgroundPaint.setAlpha(alpha);
			// The backdrop takes the caller's alpha and fills the area the turning content leaves
			// uncovered.
			canvas.drawRect(x, y, x + width2, y + height2, backgroundPaint);

			matrix.reset();
			camera.save();
			canvas.save();
			
			camera.translate(x, -y, 0);
			float degree;
			if (landscapeReversed) {
				degree = -180.0f * progress;
			} else {
				degree = 180.0f * progress;
			}
			camera.rotateY(degree);

			camera.getMatrix(matrix);
			// Past 90 degrees the back face would appear mirrored, so x is flipped about the
			// centre; progress 0.6 gives 108 degrees and draws next unmirrored.
			if (Math.abs(degree) > 90.0f) {
				matrix.preScale(-1.0f, 1.0f);
			}
			matrix.preTranslate(-(width2 >> 1), 0f);
			matrix.postTranslate((width2 >> 1), 0f);

			// setMatrix replaces the canvas matrix, which is why the target offset goes into the
			// camera translation.
			canvas.setMatrix(matrix);

			if(Math.abs(degree) <= 90.0f)
				effectTarget.drawPrevious(canvas, contentPaint);
			else
				effectTarget.drawNext(canvas, contentPaint);

			canvas.restore();
			camera.restore();
		} else {
			effectTarget.drawNext(canvas, contentPaint);
		}
	}
}
