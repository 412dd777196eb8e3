/*
 * Acts only on the banner-save-completed broadcast: it reloads the banners, tells the pager
 * adapter its data changed, then animates the banner in; the reload comes first so the adapter
 * counts the new list.
 */
package com.prinedex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BannerSaveReceiver extends BroadcastReceiver {
	
	final ThemeSettingActivity activity;
	BannerSaveReceiver(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dlto.atom.store.action.ACTION_BANNER_SAVE_ON_LAUNCHER_COMPLETED".equals(intent.getAction())) {
            activity.loadBanners();
            activity.bannerAdapter.notifyDataSetChanged();
            activity.animateBannerIn();
        }
    }
}
