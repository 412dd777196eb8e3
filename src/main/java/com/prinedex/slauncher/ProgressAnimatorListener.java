/*
 * Callbacks for an animation's start, for each frame's progress together with the previous value,
 * and for its end.
 */
package com.prinedex.slauncher;

interface ProgressAnimatorListener {
    void onStart();
    void onProgress(float progress, float lastProgress);
    void onEnd();
}
