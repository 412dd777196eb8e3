/*
 * Runs setting.loadItems on a background thread, then calls setupGrid on the UI thread when
 * loading completes, so the grid is built only from a finished item list.
 */
package com.prinedex.theme;

import android.os.AsyncTask;

class ThemeSettingLoadTask extends AsyncTask<Void, Void, Void> {

    final ThemeIconSetting setting;

    ThemeSettingLoadTask(ThemeIconSetting s) {
        super();
        setting = s;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    protected Void loadInBackground(Void... params) {
        setting.loadItems();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoaded(result);
    }

    protected void onLoaded(Void result) {
        setting.setupGrid();
    }

}
