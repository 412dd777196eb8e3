/*
 * A LinearLayout whose onTouchEvent always returns true, so any touch that reaches it is consumed
 * instead of passing to the views behind it.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HelpRootLayout extends LinearLayout {

	public HelpRootLayout(Context context) {
		super(context);
	}

	public HelpRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HelpRootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}
}
