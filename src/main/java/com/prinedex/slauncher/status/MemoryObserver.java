package com.prinedex.slauncher.status;

/**
 * Observer of a StatusSource. The argument is what the source reports: itself for the device
 * statuses, the current Calendar for the clock, and the used-memory percent for the memory
 * monitor.
 */
public interface MemoryObserver {
    void onChange(Object data);
}
