package com.prinedex.slauncher;

/**
 * A view the zoom container shows while zoomed out: it is told when the zoom opens (with the page
 * or section to show) and closes, and reports the zoom listener the section picked.
 */
interface AppsZoomController {
    public int getSavedInstanceScrollState();
    public void setAppsZoomListener(final AppsZoomListener listener);
    public void onAppsZoomClose(boolean animate);
    public void onAppsZoomOpen(boolean animate, int pageIndex);
}
