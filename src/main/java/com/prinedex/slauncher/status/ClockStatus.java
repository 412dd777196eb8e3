/*
 * Passes the clock ticks of the application-wide ClockBatteryMonitor on to this source's
 * observers. While monitoring, the listener in the field is registered with the monitor, and each
 * tick hands the tick's Calendar, not this source, to every observer. getCalendar asks the monitor
 * directly, so it answers even when nothing is monitoring.
 */
package com.prinedex.slauncher.status;

import android.content.Context;

import com.prinedex.slauncher.ClockBatteryMonitor;
import com.prinedex.slauncher.TimeChangeListener;

import java.util.Calendar;

/**
 * The current time, ticking through the application's ClockBatteryMonitor. Observers get the
 * new Calendar.
 */
public class ClockStatus extends StatusSource {
    // Held here: the monitor keeps its listeners only weakly.
    private final TimeChangeListener timeListener = new ClockTickListener(this);

    ClockStatus(Context context) {
        super(context);
    }

    public Calendar getCalendar() {
        return ClockBatteryMonitor.getInstance().getCalendar();
    }

    @Override
    protected void startMonitoring() {
        ClockBatteryMonitor.getInstance().addTimeChangeListener(timeListener);
    }

    @Override
    protected void stopMonitoring() {
        // Removal uses the same listener instance that startMonitoring added.
        ClockBatteryMonitor.getInstance().removeTimeChangeListener(timeListener);
    }

    static class ClockTickListener implements TimeChangeListener {
        final ClockStatus status;

        ClockTickListener(ClockStatus status) {
            this.status = status;
        }

        @Override
        public void onTimeChanged(Calendar calendar) {
            status.notifyObservers(calendar);
        }
    }
}
