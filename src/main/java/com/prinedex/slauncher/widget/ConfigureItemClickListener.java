/*
 * Handles a tap on a style preview: the WidgetStyle tag set by the pager adapter becomes the
 * selected style, and the selection frame moves from the previous preview to the tapped one.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

import com.prinedex.slauncher.WidgetStyle;

class ConfigureItemClickListener implements View.OnClickListener {
	
	final ConfigureItemPagerAdapter adapter;
	
	ConfigureItemClickListener(ConfigureItemPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Object styleObj = v.getTag();
		// Views without a tag are ignored.
		if (styleObj != null) {
			WidgetStyle style = (WidgetStyle) styleObj;
			adapter.activity.selectedStyle = style.styleName;
			if (adapter.activity.previewView != null) {
				adapter.activity.setFrameVisible(adapter.activity.previewView, false);
			}
			adapter.activity.previewView = v;
			adapter.activity.setFrameVisible(v, true);
		}
	}
}
