/*
 * Swings previous content away and next content in like two doors, each rotated in 3D about one
 * vertical edge over a black backdrop; the two angles always differ by 90 degrees, and
 * landscapeReversed swaps the direction and the hinge edges.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

class SwingEffect extends TransitionEffect {
	private Matrix matrix;
	private Camera camera;
	private Paint backgroundPaint;

	public SwingEffect() {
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
			canvas.drawRect(x, y, x + width2, y + height2, backgroundPaint);

			// Rotate previous screen
			canvas.save();
			canvas.clipRect(new Rect(0, 0, width2, height2));

			// Simulate swing camera view.
			camera.save();
			canvas.save();
			float degree;
			if(landscapeReversed) {
				degree = 90.0f * progress;
			} else
				degree = -90.0f * progress;
			
			camera.translate(x, -y, 0);
			camera.rotateY(degree);

			matrix.reset();
			camera.getMatrix(matrix);
			// Without landscapeReversed the previous content turns about its right edge at x =
			// width, from 0 to -90 degrees; reversed, it turns about x = 0.
			if(!landscapeReversed) {
				matrix.preTranslate(-width2, 0.0f);
				matrix.postTranslate(width2, 0.0f);
			}
			canvas.setMatrix(matrix);

			effectTarget.drawPrevious(canvas, contentPaint);
			canvas.restore();
			camera.restore();

			// Rotate next screen
			camera.save();
			canvas.save();

			// At progress 0.5 without landscapeReversed, previous sits at -45 and next at 45
			// degrees, next pivoting on its left edge.
			if(landscapeReversed) {
				degree = degree + -90.0f;
			} else
				degree = degree + 90.0f;

			camera.translate(x, -y, 0);
			camera.rotateY(degree);

			matrix.reset();
			camera.getMatrix(matrix);
			if(landscapeReversed) {
				matrix.preTranslate(-width2, 0.0f);
				matrix.postTranslate(width2, 0.0f);
			}
			canvas.setMatrix(matrix);

			effectTarget.drawNext(canvas, contentPaint);
			canvas.restore();
			camera.restore();
			canvas.restore();
		} else
			effectTarget.drawNext(canvas, contentPaint);
	}
}
