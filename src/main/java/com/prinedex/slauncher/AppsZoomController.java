package com.prinedex.slauncher;

/**
 * Lets callers toggle zoom, attach a zoom listener and set or read scroll state.
 */
interface AppsZoomController {
    public int getSavedInstanceScrollState();
    public void setAppsZoomListener(final AppsZoomListener listener);
    public void setZoomEnabled(boolean enabled);
    public void setZoomScrollState(final boolean enabled, final int scrollState);
}
