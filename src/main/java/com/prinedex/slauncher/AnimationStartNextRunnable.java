/*
 * Second step of the workspace animation chain: it starts the launcher's state animation, then
 * schedules the layout check for after that animation should be over.
 */
package com.prinedex.slauncher;

class AnimationStartNextRunnable implements Runnable {
    final AnimationStartRunnable startRunnable;

    AnimationStartNextRunnable(AnimationStartRunnable startRunnable) {
        super();
        this.startRunnable = startRunnable;
    }

    @Override
    public void run() {
        // Nothing happens if another animation has replaced this one since the chain began.
        if (startRunnable.launcher.stateAnimation == startRunnable.workspaceAnim) {
            startRunnable.launcher.stateAnimation.start();
                    // The check waits for the delay plus 1.5 times the duration in integer math,
                    // so a delay of 100 and a duration of 400 give 100 + 2400 / 4 = 700 ms.
                    startRunnable.workspace.postDelayed(
                            new AnimationLayoutCheckRunnable(this),
                            startRunnable.workspaceDelay
                                + (startRunnable.workspaceDuration * 6) / 4);
        }
    }
}
