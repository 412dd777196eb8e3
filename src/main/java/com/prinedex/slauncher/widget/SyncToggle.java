/*
 * Quick setting toggle for the global auto-sync switch; a tap flips it on a SyncToggleTask, which
 * then refreshes the icon, with icons[1] for on.
 */
package com.prinedex.slauncher.widget;

import android.content.ContentResolver;

class SyncToggle extends QuickSettingToggle{

	SyncToggle(QuickSetting qs){
		super(qs);
	}

	@Override
	public int getState(){
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}

	@Override
	public void toggle(){
		new SyncToggleTask(this).execute();
	}
	
	@Override
	public void refresh(){
		if(icons != null){
			final int state = getState();
			if(state == 1){
				imageView.setImageDrawable(icons[1]);
			}else{
				imageView.setImageDrawable(icons[0]);
			}
		}
	}
}
