/*
 * Turns pinch gestures on AllAppsViewContainer into opening and closing its zoom view. A gesture
 * is accepted only if it starts wide enough or while zoomed. The span ratio against the start span
 * then opens zoom on a pinch in and closes it on a spread. zoomedOut tracks the state within one
 * gesture so each switch happens once.
 */
package com.prinedex.slauncher;

import android.view.ScaleGestureDetector;

class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    final AllAppsViewContainer container;
    private float startSpan;
    private boolean startedZoomed;
    private boolean zoomedOut;

    ZoomGestureListener(AllAppsViewContainer container) {
        this.container = container;
        this.startSpan = 0;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startSpan = detector.getCurrentSpan();
        // When already zoomed, the smaller container side replaces the finger span as the
        // baseline.
        startedZoomed = zoomedOut = container.isZooming();
        if (zoomedOut) {
            startSpan = Math.min(container.getWidth(), container.getHeight());
        }
        // Example: a 1080x1920 container gives a threshold of 720, so an unzoomed pinch must start
        // with fingers at least 720 px apart.
        int spanThreshold = Math.min(container.getWidth(), container.getHeight()) * 2 / 3;
        return zoomedOut
                || !(startSpan < spanThreshold);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float ratio = detector.getCurrentSpan() / startSpan;
        // Gestures that begin while zoomed never toggle the zoom.
        if (!startedZoomed) {
            // Example: start span 900 and current span 540 give a ratio of 0.6, which opens the
            // zoom view. The gap up to 0.75 means a ratio near one threshold cannot open and close
            // repeatedly.
            if (ratio < 0.65f && !container.isZooming() && !zoomedOut) {
                final int position;
                // The view's scroll hint is used as the position when the view provides one;
                // otherwise -1 is passed.
                if (container.getActiveAllAppsView() instanceof AppsZoomScrollHintProvider) {
                    position = ((AppsZoomScrollHintProvider) container
                            .getActiveAllAppsView()).getAppsZoomScrollHint();
                } else {
                    position = -1;
                }
                container.openZoomView(true, position);
                zoomedOut = true;
            }
            if (ratio > 0.75f && container.isZooming() && zoomedOut) {
                container.closeZoomView(true);
                zoomedOut = false;
            }
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
