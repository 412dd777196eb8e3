/*
 * Cuts from previous to next without animation: progress up to 0.5 shows previous, anything above
 * shows next, always with the caller's paint.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;

class NoneEffect extends TransitionEffect {
	public NoneEffect() {
		duration = 100L;
	}

	@Override
	public void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint contentPaint) {
		if(canvas == null)
			return;

		if(progress <= 0.5f)
			effectTarget.drawPrevious(canvas, contentPaint);
		else
			effectTarget.drawNext(canvas, contentPaint);
	}
}
