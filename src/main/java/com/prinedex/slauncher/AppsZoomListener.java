/*
 * Callback for zoom changes, given a direction, a view and a zoomed-in flag.
 */
package com.prinedex.slauncher;

public interface AppsZoomListener {
    void onZoomChanged(int direction, Object zoomedView, boolean zoomedIn);
}
