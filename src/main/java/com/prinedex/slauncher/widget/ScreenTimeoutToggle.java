/*
 * Quick setting toggle that steps the system screen-off timeout through five fixed values, showing
 * the icon for the current step.
 */
package com.prinedex.slauncher.widget;

import android.provider.Settings;
import android.util.Log;

class ScreenTimeoutToggle extends QuickSettingToggle{
	final QuickSetting setting;
	/**
	 * Values in milliseconds, 15 s to 10 min; the array index is the toggle state.
	 */
	private int[] timeouts = new int[]{
			15000, 30000, 60000, 5*60000, 10*60000
	};
	
	ScreenTimeoutToggle(QuickSetting qs){
		super(qs);
		setting = qs;
	}

	@Override
	public int getState(){
		int currentTimeout;
		try{
			currentTimeout = Settings.System.getInt(
					setting.getContext().getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		}catch(Settings.SettingNotFoundException e){
			Log.e("QuickSetting", "SettingNotFoundException SCREEN_OFF_TIMEOUT");
			currentTimeout = 0;
		}
		// the value might be one of the above.
		for(int i=0; i<timeouts.length; i++){
			if(timeouts[i] == currentTimeout) return i;
		}
		// An unlisted value or a missing setting reads as state 0.
		return 0;
	}

	@Override
	public void toggle(){
		try{
			int oldState = getState();
			// Example: 600000 is index 4, so (4+1)%5 picks 15000; an unlisted 120000 reads as 0
			// and moves to 30000.
			int newTimeout = timeouts[(oldState+1) % timeouts.length];
			Settings.System.putInt(setting.getContext().getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, newTimeout);
			refresh();
		}catch(NumberFormatException e){
			Log.e("QuickSetting", "could not persist screen timeout setting", e);
		}
	}
	
	@Override
	public void refresh(){
		if(icons != null){
			final int state = getState();
			imageView.setImageDrawable(icons[state]);
		}
	}
}
