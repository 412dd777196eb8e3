/*
 * Callback SettingObserver invokes after refreshing a quick setting's toggles.
 */
package com.prinedex.slauncher.widget;

public interface SettingUpdateListener{
	public void onSettingUpdated();
}
