package com.prinedex.theme;

import android.app.Activity;
import android.view.View;

/**
 * The left (cancel) button of ThemeWallpaperList: closes the list without a choice.
 */
class LeftButtonClickListener implements View.OnClickListener {
    final ThemeWallpaperList activity;

    LeftButtonClickListener(ThemeWallpaperList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
