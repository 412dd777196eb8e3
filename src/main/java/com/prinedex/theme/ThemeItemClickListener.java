/*
 * Handles a tap on a theme-list child. Tapping the load-more entry saves a preference to include
 * other themes, rebuilds the list and calls selectTheme(-1). Tapping any other entry moves the
 * selection marker, schedules the preview and clears the icon theme when the tapped theme is not
 * the applied one.
 */
package com.prinedex.theme;

import android.content.SharedPreferences;
import android.view.View;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.SettingKeys;

class ThemeItemClickListener implements View.OnClickListener {
	final ThemeSettingActivity activity;
	ThemeItemClickListener(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
        int index = activity.themeListLayout.indexOfChild(v);
        // indexOfChild gives -1 for a view that is not in the list, and tapping the already
        // selected entry again does nothing.
        if (index < 0 || activity.selectedIndex == index) {
            return;
        }

        int type = activity.themeItems.get(index).type;
        if (type == ThemeItem.TYPE_LOAD_MORE) {
            activity.loadOtherThemes = true;
            SharedPreferences.Editor editor = SettingKeys.getSettingsPreferences(activity).edit();
            editor.putBoolean("theme.load_other_themes", true);
            editor.commit();
            activity.buildThemeList();
            activity.selectTheme(-1);
            return;

        } else {
            View selectImage = activity.themeListLayout.getChildAt(activity.selectedIndex).findViewById(R.id.select);
            selectImage.setVisibility(View.GONE);
            selectImage = activity.themeListLayout.getChildAt(index).findViewById(R.id.select);
            selectImage.setVisibility(View.VISIBLE);
        }

        activity.selectedIndex = index;

        // Removing the pending callback first means taps within 100 ms of each other leave only
        // one preview run.
        activity.previewImage.removeCallbacks(activity.previewRunnable);
        activity.previewImage.postDelayed(activity.previewRunnable, 100);

        final ThemeInfo typeInfo = activity.themeItems.get(index).themeInfo;
        if (!typeInfo.equals(activity.appliedTheme)) {
            activity.iconTheme = null;
        }
        activity.pointColor = typeInfo.rating;
    }

}
