/*
 * Base for statuses kept in Settings.System. startMonitoring registers one content observer for
 * the URI of each given setting name, and stopMonitoring removes it from all of them with one
 * call. Any change to a watched setting notifies the observers with the source itself, and
 * subclasses read the new value in their getters.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * A status kept in Settings.System: a content observer on the given settings is registered while
 * the source is monitored.
 */
abstract class SettingStatus extends StatusSource {
    private final String[] names;
    private final ContentObserver observer = new SettingChangeObserver(this);

    SettingStatus(Context context, String... names) {
        super(context);
        this.names = names;
    }

    @Override
    protected void startMonitoring() {
        for (String name : names) {
            Uri uri = Settings.System.getUriFor(name);
            // false watches only this exact setting URI, not URIs below it.
            context.getContentResolver().registerContentObserver(uri, false, observer);
        }
    }

    @Override
    protected void stopMonitoring() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    static class SettingChangeObserver extends ContentObserver {
        final SettingStatus status;

        SettingChangeObserver(SettingStatus status) {
            // The Handler is bound to the looper of the thread that builds the source, and change
            // callbacks run on that thread.
            super(new Handler());
            this.status = status;
        }

        @Override
        public void onChange(boolean selfChange) {
            status.notifyObservers();
        }
    }
}
