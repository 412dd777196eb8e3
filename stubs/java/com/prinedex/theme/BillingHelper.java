/*
 * Stand-in for the in-app billing client (a Google Play billing service helper) that
 * ThemeWallpaperList asks whether a paid theme was bought. The billing service is an outside
 * app that cannot be had here, so this stand-in knows of no purchase: setup completes, every
 * theme package counts as paid and nothing is purchased. The billing check in ThemeWallpaperList
 * therefore stays in force: a paid theme offers only its first wallpaper.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {

    private final Activity activity;
    private boolean setupDone;
    private boolean disposed;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Reports the end of setup to listener on the main thread, as the billing service would.
     */
    public void startSetup(final BillingListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                setupDone = true;
                listener.onSetupFinished(true);
            }
        });
    }

    /**
     * No purchase is known: always false (unpaid).
     */
    public boolean isPurchased(String packageName) {
        return false;
    }

    /**
     * Every theme package counts as paid.
     */
    public static boolean isPaidTheme(String packageName) {
        return packageName != null;
    }

    public void dispose() {
        disposed = true;
    }
}
