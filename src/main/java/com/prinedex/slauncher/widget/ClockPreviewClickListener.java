/*
 * Click handler for clock preview tiles: it makes the tapped tile's style the selection and moves
 * the highlight frame from the old framed tile to this one.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

import com.prinedex.slauncher.WidgetStyle;

class ClockPreviewClickListener implements View.OnClickListener{
	final AnalogClockPagerAdapter adapter;

	ClockPreviewClickListener(AnalogClockPagerAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v){
		Object tag = v.getTag();
		// Tiles whose tag was cleared are ignored.
		if(tag != null){
			WidgetStyle ws = (WidgetStyle) tag;
			adapter.activity.selectedStyle = ws.styleName;
			final View fv = adapter.activity.frameView;
			if(fv != null){
				adapter.activity.setFrameVisible(fv, false);
			}
			adapter.activity.frameView = v;
			adapter.activity.setFrameVisible(v, true);
		}
	}
}
