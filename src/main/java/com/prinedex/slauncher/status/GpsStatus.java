package com.prinedex.slauncher.status;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Whether the GPS provider is enabled, following PROVIDERS_CHANGED. Apps cannot switch GPS, so
 * toggle opens the location settings.
 */
public class GpsStatus extends BroadcastStatus {
    GpsStatus(Context context) {
        super(context, LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    public boolean isEnabled() {
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void toggle() {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
