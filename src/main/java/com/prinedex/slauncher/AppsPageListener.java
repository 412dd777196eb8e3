/*
 * Receives a page-change notification with two boolean flags, left and right.
 */
package com.prinedex.slauncher;

public interface AppsPageListener {
    public void onPageChanged(boolean left, boolean right);
}
