package com.prinedex.slauncher.status;

import android.content.Context;

import java.util.ArrayList;

/**
 * A device state that observers can follow. A source watches the system (a broadcast receiver or a
 * settings observer, see startMonitoring) only while it has observers or while the ServiceLocator
 * is started, and tells every observer when the state may have changed.
 */
public abstract class StatusSource {
    protected final Context context;
    private final ArrayList<MemoryObserver> observers = new ArrayList<MemoryObserver>();
    private boolean started;
    private boolean monitoring;

    protected StatusSource(Context context) {
        this.context = context;
    }

    public void addObserver(MemoryObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
        updateMonitoring();
    }

    public void removeObserver(MemoryObserver observer) {
        observers.remove(observer);
        updateMonitoring();
    }

    void setStarted(boolean started) {
        this.started = started;
        updateMonitoring();
    }

    private void updateMonitoring() {
        final boolean wanted = started || !observers.isEmpty();
        if (wanted != monitoring) {
            monitoring = wanted;
            if (wanted) {
                startMonitoring();
            } else {
                stopMonitoring();
            }
        }
    }

    /**
     * Tells every observer; the list is copied so an observer may remove itself.
     */
    protected void notifyObservers(Object data) {
        for (MemoryObserver observer : new ArrayList<MemoryObserver>(observers)) {
            observer.onChange(data);
        }
    }

    protected void notifyObservers() {
        notifyObservers(this);
    }

    protected abstract void startMonitoring();

    protected abstract void stopMonitoring();
}
