package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;

class ZoomEffect extends TransitionEffect {
	/**
	 * Own paint, separate from the painter argument, so alpha changes here leave the caller's
	 * paint untouched.
	 */
	private Paint contentPaint;
	private Paint backgroundPaint;

	public ZoomEffect() {
		duration = 1000L;
		contentPaint = new Paint();
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF000000);
	}

	@Override
	public void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint painter) {
		if(canvas == null)
			return;

		super.initialize(effectTarget);
		if(progress != 1.0f) {
			int x = effectTarget.getX();
			int y = effectTarget.getY();

			int width2 = scaledWidth;
			int height2 = scaledHeight;
			
			int alpha = 255;
			if(painter != null)
				alpha = painter.getAlpha();
			
			backgroundPaint.setAlpha(alpha);
			canvas.drawRect(x, y, x + width2, y + height2, backgroundPaint);

			// Shrink and cut out previous screen to left or right side depending on direction.
			canvas.save();

			// left is the remaining width and right the remaining height of the previous content.
			// With 480x800 at progress 0.25: w 120, h 200, left 360, right 600.
			float w = width2 * progress;
			float h = height2 * progress;

			int left = (int)(width2 - w);
			int right = (int)(height2 - h);

			// Previous is centred vertically, (800 - 600) >> 1 = 100 in the example. It sits on
			// the right side after w normally, and at 0 when reversed.
			canvas.translate(landscapeReversed ? 0 : width2 - left, (height2 - right) >> 1);
			canvas.clipRect(0, 0, left, right);

			// Scale previous screen to w, h
			float scaleX = (float)left / width2;
			float scaleY = (float)right / height2;
			canvas.scale(scaleX, scaleY);
			
			// Previous fades out while next fades in. Their alphas always add up to about alpha.
			contentPaint.setAlpha((int)(alpha - alpha * progress));
			effectTarget.drawPrevious(canvas, contentPaint);
			canvas.restore();
			
			// Cut out next screen to left or right side depending on direction.
			canvas.save();
			
			// Next takes the w by h box on the opposite side, 120x200 in the example.
			int intW = (int)w;
			int intH = (int)h;
			
			// Translate next screen to w, h
			canvas.translate(landscapeReversed ? width2 - intW : 0, (height2 - intH) >> 1);
			// Next is scaled by 1 - scale, 0.25 in the example, to fit its box.
			canvas.clipRect(0, 0, intW, intH);

			// Scale next screen to w, h
			canvas.scale(1.0f - scaleX, 1.0f - scaleY);

			contentPaint.setAlpha((int)(alpha * progress));
			effectTarget.drawNext(canvas, contentPaint);
			canvas.restore();
		} else
			effectTarget.drawNext(canvas, painter);
	}
}
