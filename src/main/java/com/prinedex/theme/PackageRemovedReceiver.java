/*
 * Broadcast receiver that closes the theme detail screen when the package holding the shown theme
 * is uninstalled. It reads the removed package name from the intent's data URI and skips removals
 * flagged as part of a replacement. It then compares that name with the activity's themeInfo.id
 * and calls finishWithRemoval on a match.
 */
package com.prinedex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver {
    final ThemeDetailActivity activity;

    PackageRemovedReceiver(ThemeDetailActivity themeDetailActivity) {
        this.activity = themeDetailActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && "android.intent.action.PACKAGE_REMOVED".equals(action)) {
            // For a package: URI the scheme-specific part is the bare package name, so
            // package:com.example.theme gives com.example.theme.
            String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
            boolean booleanExtra = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            if (schemeSpecificPart != null && schemeSpecificPart.length() != 0 && !booleanExtra) {
                String[] packageNames = new String[]{schemeSpecificPart};
                for (String str : packageNames) {
                    if (str.equals(this.activity.themeInfo.id)) {
                        this.activity.finishWithRemoval();
                        return;
                    }
                }
            }
        }
    }
}
