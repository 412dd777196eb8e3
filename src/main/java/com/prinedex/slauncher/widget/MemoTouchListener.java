/*
 * On each touch down, clears mShiftUsed and sets it again if the touch falls outside the preview's
 * bounds grown by the touched view's padding. Returning false lets the click listeners see the
 * same gesture.
 */
package com.prinedex.slauncher.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class MemoTouchListener implements View.OnTouchListener {
	
	final MemoConfigureActivity activity;
	
	MemoTouchListener(MemoConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.mShiftUsed = false;
			int x = (int) event.getX();
			int y = (int) event.getY();

			// The activity's shared Rect is overwritten on every touch down.
			Rect padding = activity.mPadding;
			activity.mPreview.getHitRect(padding);
			padding.left -= v.getPaddingLeft();
			padding.top -= v.getPaddingTop();
			padding.right += v.getPaddingRight();
			padding.bottom += v.getPaddingBottom();
			if (!padding.contains(x, y)) {
				activity.mShiftUsed = true;
			}
			break;
		}
		return false;
	}
}
