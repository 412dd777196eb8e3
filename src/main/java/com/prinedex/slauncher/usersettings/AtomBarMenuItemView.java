/*
 * Action-menu item view made display-only: after the superclass finishes inflating, it clears the
 * click and long-click listeners and turns off both kinds of clickability.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.util.AttributeSet;

import com.prinedex.slauncher.SnowActionMenuItemView;

public class AtomBarMenuItemView extends SnowActionMenuItemView {

	public AtomBarMenuItemView(Context context) {
		super(context);
	}

	public AtomBarMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtomBarMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Display only: the item does not react to clicks.
		setOnClickListener(null);
		setOnLongClickListener(null);
		// Must follow the listener calls, because View.setOnClickListener and
		// setOnLongClickListener mark the view clickable even when given null.
		setClickable(false);
		setLongClickable(false);
	}
	
}
