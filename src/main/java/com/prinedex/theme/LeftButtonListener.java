package com.prinedex.theme;

import android.view.View;

/**
 * The left (cancel) button of ThemeMakerWallpaperSetting: the same as pressing back.
 */
class LeftButtonListener implements View.OnClickListener {
    final ThemeMakerWallpaperSetting activity;

    LeftButtonListener(ThemeMakerWallpaperSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
