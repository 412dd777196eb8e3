package com.prinedex.slauncher;

import android.app.Application;

public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
