package com.prinedex.theme;

import android.view.View;

/**
 * The right (next) button of ThemeMakerWallpaperSetting: goes on to the icon setting screen.
 */
class RightButtonListener implements View.OnClickListener {
    final ThemeMakerWallpaperSetting activity;

    RightButtonListener(ThemeMakerWallpaperSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startIconSetting();
    }
}
