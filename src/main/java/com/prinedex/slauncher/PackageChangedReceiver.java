package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.prinedex.theme.ThemeInfo;
import com.prinedex.theme.ThemeModel;

/**
 * Acts only on true uninstalls. A removal with EXTRA_REPLACING set is part of an update and is
 * ignored.
 */
public class PackageChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageChangedReceiver";

    private Intent intent;
    Context context;

    private com.prinedex.theme.ThemeApplyListener themeListener = new ThemeRemovedListener(this);

    @Override
    public void onReceive(Context context, Intent intent) {

        Uri uri = intent.getData();
        String packageName = uri.getSchemeSpecificPart();
        if (packageName == null || packageName.length() == 0) {
            // they sent us a broken intent
            return;
        }
        // Runs only inside LauncherApplication, which the cast in handlePackageRemoved relies on.
        if (context.getApplicationContext() instanceof LauncherApplication == false) {
            return;
        }
        this.context = context.getApplicationContext();
        String action = intent.getAction();

        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // Kept so notifyPackageRemoved can later forward this intent's data URI.
        this.intent = intent;

        /*
         * PACKAGE_REMOVED with replacing => false : uninstall
         * PACKAGE_REMOVED with replacing => true : update
         */
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            handlePackageRemoved(context, packageName);
        }

    }

    private void handlePackageRemoved(Context context, String packageName) {

        // A removed package recorded in the theme prefs is reset to 0 rather than deleted.
        if (com.prinedex.theme.ThemePackagePrefs.hasPackage(context.getApplicationContext(), packageName)) {
            com.prinedex.theme.ThemePackagePrefs.putPackage(context.getApplicationContext(), packageName, 0);
        }

        ColorFilters fillters = new ColorFilters(
                (LauncherApplication) context.getApplicationContext());

        com.prinedex.theme.ThemeChangeRequest info = new com.prinedex.theme.ThemeChangeRequest();
        // Removing the current theme requests a switch to the default theme. Removing the current
        // icon pack adds its own flag to the same request.
        if (fillters.isCurrentTheme(packageName)) {
            ThemeInfo curThemeInfo = new ThemeInfo();
            curThemeInfo.themeId = -1;
            curThemeInfo.packageName = ColorFilters.DEFAULT_THEME_PACKAGE;
            info.themeInfo = curThemeInfo;
            info.flags = 21;

            Log.d(TAG, "current theme removed=" + packageName);
        }

        if (fillters.isCurrentIconPack(packageName)) {
            info.flags |= 2;
            Log.d(TAG, "current iconpack removed=" + packageName);
        }
        // With no flag set there is nothing to reapply, so the removal is broadcast right away.
        if (info.flags > 0) {
            ThemeModel model = new ThemeModel(fillters, themeListener);
            model.applyThemeChange(info);
        } else {
            notifyPackageRemoved();
        }
    }

    /**
     * Re-sends the removal as a launcher broadcast with the same data URI. Does nothing until
     * onReceive has stored a context and intent.
     */
    final void notifyPackageRemoved() {
        // Post broadcast
        if (context != null && intent != null) {
            Intent intent = new Intent("com.nemstech.slauncher.intent.action.PACKAGE_REMOVED");
            intent.setData(this.intent.getData());
            context.sendBroadcast(intent);
        }
    }

}
