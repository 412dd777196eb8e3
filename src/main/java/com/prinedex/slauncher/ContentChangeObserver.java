/*
 * Relays every content-change notification to launcher.onContentChanged, whatever the selfChange
 * value.
 */
package com.prinedex.slauncher;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver
        extends ContentObserver {
    final Launcher launcher;

    public ContentChangeObserver(Launcher launcher) {
        // new Handler() binds delivery to the looper of the thread that constructs this observer.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcher.onContentChanged();
    }

}
