/*
 * Callback given the index of a newly shown page, plus two direction constants.
 */
package com.prinedex.slauncher;

interface PageChangeListener {
    public static final int DIRECTION_PREVIOUS = 0;
    public static final int DIRECTION_NEXT = 1;

    public void onPageChanged(int index);
}
