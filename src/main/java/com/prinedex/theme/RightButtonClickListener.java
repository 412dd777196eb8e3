package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The right (done) button of ThemeWallpaperList: returns the checked wallpapers, their themes
 * under EXTRA_THEME and their names under EXTRA_NAME, in the same order.
 */
class RightButtonClickListener implements View.OnClickListener {
    final ThemeWallpaperList activity;

    RightButtonClickListener(ThemeWallpaperList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra(ThemeWallpaperList.EXTRA_THEME, activity.getCheckedThemeInfos());
        data.putExtra(ThemeWallpaperList.EXTRA_NAME, activity.getCheckedNames());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
