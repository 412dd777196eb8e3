/*
 * Plays an exit animation on the splash help view. When the view is visible, a zoom animator and a
 * fade animator run on it together, and the zoom's end is handled by
 * SplashDismissAnimatorListener.
 */
package com.prinedex.slauncher.usersettings;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.WorkspaceScrollInterpolator;

class SplashHelpRunnable implements Runnable {
    final SplashActivity activity;

    SplashHelpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View dimmedView = activity.findViewById(R.id.splash_activity_help_splash);

        // Does nothing when the view is missing or already INVISIBLE or GONE.
        if (dimmedView != null && dimmedView.getVisibility() == View.VISIBLE) {

            Resources res = activity.getResources();
            // The zoom target comes from an integer resource, so only whole scale factors are
            // possible.
            final float scaleFactor = (float) res
                    .getInteger(R.integer.config_appsCustomizeZoomScaleFactor);
            // The current scales are captured before the animation so HelpZoomUpdater blends from
            // them toward scaleFactor.
            final float oldScaleX = dimmedView.getScaleX();
            final float oldScaleY = dimmedView.getScaleY();

            ValueAnimator zoom = ValueAnimator.ofFloat(0f, 1.0f)
                    .setDuration(1000);
            zoom.setInterpolator(new WorkspaceScrollInterpolator());
            zoom.addUpdateListener(new HelpZoomUpdater(this, dimmedView,
                    oldScaleX, scaleFactor, oldScaleY));
            zoom.addListener(new SplashDismissAnimatorListener(this,
                    dimmedView));

            ValueAnimator fadeOut = ValueAnimator.ofFloat(0f, 1.0f);
            // The fade duration comes from resources while the zoom is fixed at 1000 ms, so the
            // two may end at different times.
            int duration = activity.getResources().getInteger(
                    R.integer.config_appsCustomizeFadeOutTime);
            fadeOut.setDuration(duration);
            fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeOut.addUpdateListener(new AlphaTransitionCallback(this,
                    dimmedView));

            AnimatorSet set = new AnimatorSet();
            // Both animators start at the same time.
            set.playTogether(zoom, fadeOut);
            set.start();
        }
    }
}
