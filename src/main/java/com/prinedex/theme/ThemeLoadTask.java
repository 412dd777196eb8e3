package com.prinedex.theme;

import android.os.AsyncTask;

/**
 * Lists the theme wallpapers of ThemeWallpaperList off the UI thread, then shows the grid.
 */
class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
    final ThemeWallpaperList activity;

    ThemeLoadTask(ThemeWallpaperList activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.computeItemSize();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            activity.setupGrid();
        }
    }
}
