/*
 * Lets one touch listener decide whether this frame takes touch events away from its children.
 * While a listener is set, its onTouch result replaces the default interception decision.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SnowWidgetLayout extends FrameLayout {

	private OnTouchListener touchListener;

	public SnowWidgetLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnowWidgetLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			return touchListener.onTouch(this, ev);
		} 
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		// The listener is also passed to the superclass, so it receives events both while
		// interception is decided and when this view handles events itself; a null listener clears
		// both.
		touchListener = l; 
	}
}
