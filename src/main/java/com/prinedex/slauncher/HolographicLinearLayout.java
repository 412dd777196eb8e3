/*
 * A LinearLayout that reads an icon child id from its first styled attribute and finds that
 * ImageView on its first draw. After that it copies its own drawable state to the icon's
 * StateListDrawable. On each draw it also passes the icon to PressedStateHelper.applyPressedState.
 */
package com.prinedex.slauncher;

import com.dlto.atom.launcher.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * Subclass of LinearLayout that automatically applies a holographic effect when
 * its pressed state changes.
 */
public class HolographicLinearLayout extends LinearLayout {
	private final PressedStateHelper holographic;
	private int iconResId;
	private ImageView imageView;

	public HolographicLinearLayout(Context context) {
		this(context, null);
	}

	public HolographicLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout, defStyle, 0);
		// -1 when the attribute is absent.
		iconResId = a.getResourceId(0, -1);
		a.recycle();

		// A LinearLayout skips onDraw by default, so without this the icon lookup and helper call
		// would never run.
		setWillNotDraw(false);
		holographic = new PressedStateHelper(context);
	}
	
	@Override
	protected void drawableStateChanged() {
	    super.drawableStateChanged();
	    // imageView stays null until the first onDraw, so state changes before then do not reach
	    // the icon.
	    if (imageView != null) {
		    Drawable d = imageView.getDrawable();
		    if (d instanceof StateListDrawable) {
		        StateListDrawable stateDrawable = (StateListDrawable) imageView.getDrawable();
		        stateDrawable.setState(getDrawableState());
		    }
	    }
	}
	
	void refreshHolographic() {
		// Passes null if called before the first draw has found the icon.
		holographic.removePressedState(imageView);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (imageView == null) {
			// Looked up here because the children exist only after inflation; the lookup repeats
			// on every draw while it finds nothing.
			imageView = (ImageView) findViewById(iconResId);
		}

		holographic.applyPressedState(imageView);
	}
}
