/*
 * Pushes previous content sideways out of the content area while next follows edge to edge behind
 * it; landscapeReversed flips the direction.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class SlideEffect extends TransitionEffect {
	public SlideEffect() {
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
			
			float offset;

			canvas.save();
			// The outer clip keeps both screens inside the content area.
			canvas.clipRect(new Rect(0, 0, width2, height2));

			// Width 1000 at progress 0.3 gives offset 300: previous shows at 300 to 1000, and
			// next, shifted by -700, shows its last 300 columns at 0 to 300.
			offset = width2 * progress;

			canvas.save();
			if(landscapeReversed) {
				canvas.translate(-offset, 0.0f);
			} else
				canvas.translate(offset, 0.0f);
			canvas.clipRect(0, 0, width2, height2);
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
