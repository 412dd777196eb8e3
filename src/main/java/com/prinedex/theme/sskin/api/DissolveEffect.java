/*
 * Cross-fades the previous content out and the next in by splitting the caller's alpha by
 * progress; the finished frame draws next with the caller's own paint.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;

class DissolveEffect extends TransitionEffect {
	private static Paint dissolvePaint = new Paint();

	public DissolveEffect() {
		duration = 1000L;
	}

	@Override
	public void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint contentPaint) {
		if(canvas == null)
			return;

		super.initialize(effectTarget);
		int alpha = 255;

		if(contentPaint != null)
			alpha = contentPaint.getAlpha();

		if(progress != 1.0f) {
			// Alpha 200 at progress 0.25 gives previous 150 and next 50.
			dissolvePaint.setAlpha((int) (alpha * (1.0f - progress)));
			effectTarget.drawPrevious(canvas, dissolvePaint);

			dissolvePaint.setAlpha((int) (alpha * progress));
			effectTarget.drawNext(canvas, dissolvePaint);
		} else
			effectTarget.drawNext(canvas, contentPaint);
	}
}
