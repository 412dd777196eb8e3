package com.prinedex.slauncher;

/**
 * Applies a style solution again to the view it was set on.
 */
interface SolutionUpdateListener {
    void update();
}
