/*
 * Reads and sets Wi-Fi through the WifiManager system service, and notifies observers with this
 * source when the Wi-Fi state broadcast arrives while monitoring.
 */
package com.prinedex.slauncher.status;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi on or off, following WIFI_STATE_CHANGED.
 */
public class WifiStatus extends BroadcastStatus {
    WifiStatus(Context context) {
        super(context, WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    public boolean isEnabled() {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Only the fully enabled state counts, so a Wi-Fi that is still turning on or off reads as
        // off.
        return wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public void setEnabled(boolean enabled) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }
}
