package com.prinedex.slauncher.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A status the system announces by broadcast: the receiver is registered while the source is
 * monitored, and every matching broadcast is passed to onReceive and then to the observers.
 */
abstract class BroadcastStatus extends StatusSource {
    private final IntentFilter filter;
    private final BroadcastReceiver receiver = new StatusReceiver(this);

    BroadcastStatus(Context context, String... actions) {
        super(context);
        filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    @Override
    protected void startMonitoring() {
        onReceive(context.registerReceiver(receiver, filter));
    }

    @Override
    protected void stopMonitoring() {
        context.unregisterReceiver(receiver);
    }

    /**
     * Called with each broadcast, and once with the sticky one (or null) when monitoring starts.
     */
    void onReceive(Intent intent) {
    }

    static class StatusReceiver extends BroadcastReceiver {
        final BroadcastStatus status;

        StatusReceiver(BroadcastStatus status) {
            this.status = status;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            status.onReceive(intent);
            status.notifyObservers();
        }
    }
}
