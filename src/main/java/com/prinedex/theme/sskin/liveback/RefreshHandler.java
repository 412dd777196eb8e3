/*
 * Handles message 100 from SchemeLoader on the thread whose looper this handler was created with:
 * it marks the theme ready, binds the drawer and activates it if the host is resumed.
 */
package com.prinedex.theme.sskin.liveback;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final LivebackManager owner;
	
	RefreshHandler(LivebackManager manager) {
		owner = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			owner.themeReady = true;
			owner.bindDrawer();
			if (owner.resumed && owner.drawer != null) {
				owner.drawer.activate();
			}
		}
		super.handleMessage(msg);
	}
}
