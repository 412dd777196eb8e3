/*
 * Builds the app entry list on a background thread by delegating to the fragment's loadAppEntries.
 */
package com.prinedex.slauncher.usersettings;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

class AppsLoader extends AsyncTaskLoader {
    final HideAppSettingFragment fragment;

    AppsLoader(HideAppSettingFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object loadInBackground() {
        return loadApps();
    }

    public List loadApps() {
        return fragment.loadAppEntries();
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh load on every start, because this loader keeps no earlier result to
        // deliver instead.
        forceLoad();
    }
}
