package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;

class WipeEffect extends TransitionEffect {
	public WipeEffect() {
		duration = 1000L;
	}
	
	@Override
	public void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint contentPaint) {
		if(canvas == null)
			return;

		super.initialize(effectTarget);
		if(progress != 1.0f) {
			int width2 = scaledWidth;
			int height2 = scaledHeight;

			canvas.save();
			canvas.clipRect(0, 0, width2, height2);
			canvas.save();

			// With width 480 and progress 0.25, the offset is 120. Previous stays fixed but is
			// clipped to 120..480 (0..360 when reversed). Next slides in from the other side to
			// fill the remaining 120.
			float offset = width2 * progress;
			canvas.clipRect(
					(landscapeReversed ? 0 : offset), 
					0,
					(landscapeReversed ? width2 - offset : width2),
					height2);
			effectTarget.drawPrevious(canvas, contentPaint);
			canvas.restore();

			canvas.save();
			if(landscapeReversed) {
				canvas.translate(width2 - offset, 0.0f);
			} else
				canvas.translate(-width2 + offset, 0.0f);
			canvas.clipRect(0, 0, width2, height2);
			effectTarget.drawNext(canvas, contentPaint);
			canvas.restore();
			canvas.restore();
		} else
			effectTarget.drawNext(canvas, contentPaint);
	}
}
