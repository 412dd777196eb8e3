/*
 * Loads the theme list on a background thread through loadThemeList, then calls setupPager on the
 * UI thread in onPostExecute, so the pager is built only after loading finishes.
 */
package com.prinedex.theme;

import android.os.AsyncTask;

class IconLoadTask extends AsyncTask<Void, Void, Void> {

    final ThemeIconSelectActivity activity;

    IconLoadTask(ThemeIconSelectActivity a) {
        super();
        activity = a;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadIconsInBackground(params);
    }
    
    protected Void loadIconsInBackground(Void... params) {
        activity.loadThemeList();
        return null;
    }

    @Override
    protected void onPostExecute (Void result) {
        onLoadDone(result);
    }

    protected void onLoadDone (Void result) {
        activity.setupPager();
    }

}
