package com.prinedex.slauncher;

import com.prinedex.slauncher.status.MemoryObserver;

/**
 * Shows each new memory percentage the memory monitor reports on its item view.
 */
class MemoryUpdateListener implements MemoryObserver {
    final SnowActionMenuMemoryItemView view;

    MemoryUpdateListener(SnowActionMenuMemoryItemView view) {
        this.view = view;
    }

    @Override
    public void onChange(Object data) {
        view.setMemoryValue(((Integer) data).intValue());
    }
}
