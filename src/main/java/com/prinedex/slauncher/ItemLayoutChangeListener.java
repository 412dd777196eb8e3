package com.prinedex.slauncher;

import android.view.View;

/**
 * Put on a selected app icon when its page is rebuilt: once the icon has been laid out in its
 * cell, it is marked selected again, and the listener removes itself.
 */
class ItemLayoutChangeListener implements View.OnLayoutChangeListener {
	final View owner;

	ItemLayoutChangeListener(View owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		v.removeOnLayoutChangeListener(this);
		AllAppsDragHelper.addOverlayIcon((Launcher) v.getContext(), v, (ItemInfo) v.getTag());
	}
}
