/*
 * Animation listener that scales a view on both axes by blending its starting scale with a zoom
 * factor.
 */
package com.prinedex.slauncher.usersettings;

import android.view.View;

import com.prinedex.slauncher.AnimationProgressListener;

class HelpZoomUpdater extends AnimationProgressListener {
    final SplashHelpRunnable owner;
    final View view;
    final float startScaleX;
    final float zoomFactor;
    final float startScaleY;

    HelpZoomUpdater(SplashHelpRunnable owner, View view,
            float startScaleX, float zoomFactor, float startScaleY) {
        this.owner = owner;
        this.view = view;
        this.startScaleX = startScaleX;
        this.zoomFactor = zoomFactor;
        this.startScaleY = startScaleY;
    }

    @Override
    public void onProgress(float start, float end) {
        // Blends linearly, weighted by start and end. With start 1 and end 0 the scale stays at
        // startScaleX; with start 0 and end 1 it becomes zoomFactor.
        view.setScaleX(startScaleX * start + zoomFactor * end);
        view.setScaleY(startScaleY * start + zoomFactor * end);
    }
}
