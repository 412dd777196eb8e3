/*
 * Reacts to package broadcasts, acting only on uninstalls: PACKAGE_REMOVED with EXTRA_REPLACING
 * absent or false. onReceive takes the package name from the data URI, stores the application
 * context and the intent in fields, and hands off to handlePackageRemoved. That method checks
 * whether the package is the current theme or icon pack, resets them through the
 * ColorFilterProvider and sends THEME_APPLIED. notifyPackageRemoved then rebroadcasts the removal
 * with the same data URI, relying on the fields onReceive set.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;


public class PackageChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageChangedReceiver";

    private Intent intent;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        Uri uri = intent.getData();
        // For a package: URI this is the package name; a missing or empty one ends handling.
        String packageName = uri.getSchemeSpecificPart();
        if (packageName == null || packageName.length() == 0) {
            // they sent us a broken intent
            return;
        }
        // Nothing runs unless the application is a LauncherApplication, which handlePackageRemoved
        // casts to.
        if (context.getApplicationContext() instanceof LauncherApplication == false) {
            return;
        }
        this.context = context.getApplicationContext();
        String action = intent.getAction();

        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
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

        ColorFilterProvider fillters =
                ((LauncherApplication) context.getApplicationContext()).getColorFilterProvider();

        // Removing the current theme switches to the default theme. Removing the current icon
        // pack clears it.
        boolean themeRemoved = fillters.isCurrentTheme(packageName);
        boolean iconPackRemoved = fillters.isCurrentIconPack(packageName);
        if (themeRemoved) {
            Log.d(TAG, "current theme removed=" + packageName);
        }
        if (iconPackRemoved) {
            Log.d(TAG, "current iconpack removed=" + packageName);
        }
        // With nothing to reapply, the removal is broadcast right away.
        if (themeRemoved || iconPackRemoved) {
            if (iconPackRemoved) {
                fillters.getThemeManager().clearIconPack();
            }
            if (themeRemoved) {
                // Applies the default theme and reloads the provider.
                fillters.applyDefaultTheme();
            } else {
                // Reached only when the icon pack alone was removed, so the current theme is kept
                // and the provider is just reloaded.
                fillters.reload(true);
            }
            this.context.sendBroadcast(
                    new Intent("com.prinedex.slauncher.intent.action.THEME_APPLIED"));
            notifyPackageRemoved();
        } else {
            notifyPackageRemoved();
        }
    }

    final void notifyPackageRemoved() {
        // Post broadcast
        if (context != null && intent != null) {
            // A fresh intent carrying the received data URI, sent through the application context;
            // skipped unless onReceive stored both fields.
            Intent intent = new Intent("com.nemstech.slauncher.intent.action.PACKAGE_REMOVED");
            intent.setData(this.intent.getData());
            context.sendBroadcast(intent);
        }
    }

}
