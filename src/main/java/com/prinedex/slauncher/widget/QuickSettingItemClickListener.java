/*
 * Handles taps on the quick setting list: it toggles the tapped item's flag, then refreshes the
 * count text, preview and list.
 */
package com.prinedex.slauncher.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

class QuickSettingItemClickListener implements AdapterView.OnItemClickListener{
	final QuickSettingConfigureActivity activity;

	QuickSettingItemClickListener(QuickSettingConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		final int count = activity.countSelected();
		final boolean selected = activity.isItemSelected(activity.ITEM_FLAGS[position]);
		// New items are accepted only while fewer than six are chosen; chosen items can be removed
		// unless only one remains, which shows a toast instead.
		if(count < 6 || selected){
			if(count == 1 && selected){
				Toast.makeText(activity, R.string.quicksetting_item_more_one, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.toggleItem(activity.ITEM_FLAGS[position]);
			activity.updateCountText();
			activity.updatePreview();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
