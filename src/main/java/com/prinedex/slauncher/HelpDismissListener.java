/*
 * When the animation it listens to ends, hides the help view with GONE, persists the dismissal on
 * a worker thread if a key was given, and then notifies the launcher.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HelpDismissListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final HelpContentView helpView;
    final String prefKey;
  
    HelpDismissListener(Launcher l, HelpContentView hcv, String pk) {
        launcher = l;
        helpView = hcv;
        prefKey = pk;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helpView.setVisibility(View.GONE);
        helpView.getTag();
        // A null key means nothing is stored, but the launcher is still told the help view was
        // dismissed.
        if (prefKey != null) {
            new DismissHelpThread(this, "dismissHelpThread").start();
        }
        launcher.onHelpDismissed(helpView);
    }
}
