/*
 * Creates the status sources once per process and hands them out through getters. start and stop
 * set the started flag of each source in the array. A source watches the system while it is
 * started or has observers, so stop ends watching only for sources that no observer still needs.
 */
package com.prinedex.slauncher.status;

import android.content.Context;

/**
 * One set of status sources per process. Each source watches the system while it has observers;
 * start() keeps all of them watching (for a screen showing them all) until stop().
 */
public class ServiceLocator {
    /**
     * Set by the first getInstance call and kept in this static field from then on.
     */
    private static ServiceLocator instance;

    private final BatteryStatus batteryStatus;
    private final BluetoothStatus bluetoothStatus;
    private final BrightnessStatus brightnessStatus;
    private final ClockStatus clockStatus;
    private final GpsStatus gpsStatus;
    private final MemoryMonitor memoryMonitor;
    private final RingerStatus ringerStatus;
    private final RotationStatus rotationStatus;
    private final ScreenTimeoutStatus screenTimeoutStatus;
    private final SyncStatus syncStatus;
    private final WifiStatus wifiStatus;
    /**
     * The sources that start and stop switch. The clock and memory sources are not in it, so they
     * watch only while they have observers.
     */
    private final StatusSource[] sources;

    private ServiceLocator(Context context) {
        batteryStatus = new BatteryStatus(context);
        bluetoothStatus = new BluetoothStatus(context);
        brightnessStatus = new BrightnessStatus(context);
        clockStatus = new ClockStatus(context);
        gpsStatus = new GpsStatus(context);
        memoryMonitor = new MemoryMonitor(context);
        ringerStatus = new RingerStatus(context);
        rotationStatus = new RotationStatus(context);
        screenTimeoutStatus = new ScreenTimeoutStatus(context);
        syncStatus = new SyncStatus(context);
        wifiStatus = new WifiStatus(context);
        sources = new StatusSource[] {
                batteryStatus, bluetoothStatus, brightnessStatus, gpsStatus, ringerStatus,
                rotationStatus, screenTimeoutStatus, syncStatus, wifiStatus
        };
    }

    /**
     * Synchronized so that two first calls cannot build two sets of sources. Later calls ignore
     * the context they pass in.
     */
    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            // The sources keep the application context rather than the caller's context.
            instance = new ServiceLocator(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Calling start twice registers nothing more, since a source starts monitoring only when the
     * wanted state differs from its current one.
     */
    public void start() {
        for (StatusSource source : sources) {
            source.setStarted(true);
        }
    }

    public void stop() {
        for (StatusSource source : sources) {
            source.setStarted(false);
        }
    }

    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public BluetoothStatus getBluetoothStatus() {
        return bluetoothStatus;
    }

    public BrightnessStatus getBrightnessStatus() {
        return brightnessStatus;
    }

    public ClockStatus getClockStatus() {
        return clockStatus;
    }

    public GpsStatus getGpsStatus() {
        return gpsStatus;
    }

    public MemoryMonitor getMemoryMonitor() {
        return memoryMonitor;
    }

    public RingerStatus getRingerStatus() {
        return ringerStatus;
    }

    public RotationStatus getRotationStatus() {
        return rotationStatus;
    }

    public ScreenTimeoutStatus getScreenTimeoutStatus() {
        return screenTimeoutStatus;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public WifiStatus getWifiStatus() {
        return wifiStatus;
    }
}
