package com.prinedex.slauncher;

/**
 * Interface definition for a callback to be invoked when an app is selected
 * in the search form.
 *
 */
public interface SearchItemListener {
    /**
     * Callback method to be invoked when an app in the search form 
     * has been selected.
     *
     * @param item the selected item
     * @param isTapEvent true if the item was selected directly, false if it was selected after the click feedback.
     */
    void onItemSelected(AppInfo item, boolean isTapEvent);
}
