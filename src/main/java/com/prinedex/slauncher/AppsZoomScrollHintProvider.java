/*
 * Single-method interface through which an implementer reports an integer scroll hint.
 */
package com.prinedex.slauncher;

interface AppsZoomScrollHintProvider {
    public int getAppsZoomScrollHint();
}
