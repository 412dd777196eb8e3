package com.prinedex.slauncher.status;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * How much of the device memory is in use, in percent. Observers get the new percent (an Integer)
 * whenever it is read again with notify set, and when the screen comes back on.
 */
public class MemoryMonitor extends BroadcastStatus {
    private int lastUsagePercent;

    MemoryMonitor(Context context) {
        super(context, Intent.ACTION_SCREEN_ON);
    }

    @Override
    void onReceive(Intent intent) {
        if (intent != null) {
            readUsagePercent();
        }
    }

    @Override
    protected void notifyObservers() {
        notifyObservers(Integer.valueOf(lastUsagePercent));
    }

    /**
     * Reads the memory use now; with notify set the observers are told the new value.
     */
    public int getUsagePercent(boolean notify) {
        readUsagePercent();
        if (notify) {
            notifyObservers();
        }
        return lastUsagePercent;
    }

    /**
     * The value of the last reading, without reading again.
     */
    public int getLastUsagePercent() {
        return lastUsagePercent;
    }

    private void readUsagePercent() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem > 0) {
            lastUsagePercent = (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        }
    }
}
