/*
 * Quick setting toggle that reports whether the GPS provider is enabled; a tap cannot switch GPS
 * itself and opens the system location settings instead.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

class GpsToggle extends QuickSettingToggle{
	final QuickSetting setting;

	GpsToggle(QuickSetting qs){
		super(qs);
		setting = qs;
	}

	@Override
	public int getState(){
		final LocationManager locationManager = (LocationManager) setting.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0; 

	}

	@Override
	public void toggle(){
		final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		setting.getContext().startActivity(intent);
	}
	
	@Override
	public void refresh(){
		if(icons != null){
			final int state = getState();
			if(state == 1){
				// icons[1] shows on, icons[0] off.
				imageView.setImageDrawable(icons[1]);
			}else{
				imageView.setImageDrawable(icons[0]);
			}
		}
	}
}
