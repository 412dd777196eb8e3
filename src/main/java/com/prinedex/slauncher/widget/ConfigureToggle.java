/*
 * Quick setting toggle whose tap opens QuickSettingConfigureActivity for this widget, passing its
 * id, type 57 and theme package; getState always returns 0, so refresh shows the first icon.
 */
package com.prinedex.slauncher.widget;

import android.content.Intent;

class ConfigureToggle extends QuickSettingToggle{
	final QuickSetting setting;

	ConfigureToggle(QuickSetting qs){
		super(qs);
		setting = qs;
	}

	@Override
	public int getState(){
		return 0;
	}

	@Override
	public void toggle(){
		final Intent intent = new Intent(setting.getContext(),
				QuickSettingConfigureActivity.class);
		intent.putExtra("homeWidgetId", setting.widgetId);
		intent.putExtra("homeWidgetType", 57);
		intent.putExtra("homeWidgetPackage", setting.themePackage);
		setting.getContext().startActivity(intent);
	}
	
	@Override
	public void refresh(){
		if(icons != null){
			imageView.setImageDrawable(icons[0]);
		}
	}
}
