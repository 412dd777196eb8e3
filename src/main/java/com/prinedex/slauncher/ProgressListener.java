package com.prinedex.slauncher;

/**
 * Callback that receives a progress value as a float.
 */
public interface ProgressListener {
    void onProgress(float progress);
}
