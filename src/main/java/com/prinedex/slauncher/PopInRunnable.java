/*
 * Shows the pop-in listener's icon at 120% size and animates it back to normal size.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewPropertyAnimator;

class PopInRunnable implements Runnable {

    final TrayPopInLayoutListener host;
    
    PopInRunnable(TrayPopInLayoutListener listener) {
        host = listener;
    }

    @Override
    public void run() {
        host.icon.setVisibility(View.VISIBLE);
        host.icon.setScaleX(1.2f);
        host.icon.setScaleY(1.2f);
        ViewPropertyAnimator animator = host.icon.animate();
        // Uses half the listener's duration, so a duration of 300 gives 150 ms. The zero start
        // delay overrides any delay left on the view's animator.
        animator.setStartDelay(0).scaleX(1.0f).scaleY(1.0f).setDuration(host.duration / 2).start();
    }

}
