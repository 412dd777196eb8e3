/*
 * Stand-in for the setup callback of the in-app billing client (see BillingHelper): told when
 * the billing service is ready, it lets ThemeWallpaperList load its wallpapers with the purchase
 * state known.
 */
package com.prinedex.theme;

public class BillingListener {

    private final ThemeWallpaperList activity;

    public BillingListener(ThemeWallpaperList activity) {
        this.activity = activity;
    }

    public void onSetupFinished(boolean success) {
        activity.billingReady = success;
        if (!activity.isFinishing()) {
            activity.startLoading();
        }
    }
}
