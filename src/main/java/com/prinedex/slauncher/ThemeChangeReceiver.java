/*
 * Rebuilds the launcher in response to two broadcast actions. THEME_APPLIED clears the icon and
 * bitmap caches, reloads theme data and recreates the activity, while PREFERENCE_CHANGED only
 * recreates it. Any other or missing action is ignored.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeChangeReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ThemeChangeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.prinedex.slauncher.intent.action.THEME_APPLIED")) {
                // The caches are emptied before the reload and recreate, so the new activity
                // cannot pick up icons cached from the previous theme.
                launcher.iconLoader.clear();
                launcher.bitmapCache.recycleAll();

                // Only a true extra reloads the current theme; a missing extra counts as false.
                // The themeManager.reload(false) call runs either way.
                boolean updated = intent.getBooleanExtra("updated", false);
                if (updated) {
                    launcher.themeManager.getThemeManager().reloadCurrentTheme();
                }
                launcher.themeManager.reload(false);
                launcher.recreate();
            } else if (action.equals("com.prinedex.slauncher.intent.action.PREFERENCE_CHANGED")) {
                launcher.recreate();
            }
        }
    }

}
