package com.prinedex.tiffany.widget;

/**
 * Remembers how often the list had been attached to a window when a press began, so a delayed
 * press action can tell whether the list is still in the same window.
 */
class PressTracker {
    private final TFAbsListView listView;
    private int originalAttachCount;

    PressTracker(TFAbsListView list) {
        listView = list;
    }

    void rememberWindowAttachCount() {
        originalAttachCount = listView.getWindowAttachCount();
    }

    boolean sameWindow() {
        return listView.hasWindowFocus() && listView.getWindowAttachCount() == originalAttachCount;
    }
}
