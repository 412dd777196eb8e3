package com.prinedex.slauncher;

import android.view.View;

/**
 * Put on an all-apps folder icon holding selected apps when its page is rebuilt: once the icon has
 * been laid out in its cell, it is marked selected again, and the listener removes itself.
 */
class FolderLayoutChangeListener implements View.OnLayoutChangeListener {
	final View owner;
	final FolderInfo info;

	FolderLayoutChangeListener(View owner, FolderInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		v.removeOnLayoutChangeListener(this);
		AllAppsDragHelper.addOverlayIcon((Launcher) v.getContext(), v, info);
	}
}
