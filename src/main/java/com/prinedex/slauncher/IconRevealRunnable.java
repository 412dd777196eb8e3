/*
 * Makes the drop listener's icon fully opaque and visible again, undoing the hidden,
 * half-transparent state set before its drop animation.
 */
package com.prinedex.slauncher;

import android.view.View;

class IconRevealRunnable implements Runnable {

    final TrayDropLayoutListener host;
    
    IconRevealRunnable(TrayDropLayoutListener listener) {
        host = listener;
    }

    @Override
    public void run() {
        host.icon.setAlpha(1f);
        host.icon.setVisibility(View.VISIBLE);
    }
}
