/*
 * An ImageView that, after each normal draw, passes itself to
 * PressedStateHelper.applyPressedState; refreshHolographic calls removePressedState on the same
 * helper.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Subclass of ImageView that automatically applies a holographic effect when
 * its pressed state changes.
 */
public class HolographicImageView extends ImageView {
	private final PressedStateHelper holographic;

	public HolographicImageView(Context context) {
		this(context, null);
	}

	public HolographicImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HolographicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		holographic = new PressedStateHelper(context);
	}

	void refreshHolographic() {
		holographic.removePressedState(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first, so the helper's pass comes after it in each frame.
		super.onDraw(canvas);

		holographic.applyPressedState(this);
	}

}
