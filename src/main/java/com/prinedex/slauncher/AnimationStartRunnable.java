/*
 * First step of the workspace animation chain: it places the workspace at its offset and sets the
 * visibility of both views. It then posts the next step to the workspace's queue, so the animation
 * starts only after these changes.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.view.View;

class AnimationStartRunnable implements Runnable {
    final float offset;
    final boolean isWorkspaceConnected;
    final View workspace;
    final int workspaceDelay;
    final int workspaceDuration;
    final Launcher launcher;
    final AnimatorSet workspaceAnim;
    final View connectionView;

    /**
     * The constructor stores view as workspace and view1 as connectionView, i as the start delay
     * and j as the duration.
     */
    AnimationStartRunnable(Launcher launcher, AnimatorSet animatorset, View view, float f, View view1, boolean flag, int i, int j) {
        super();
        this.launcher = launcher;
        workspaceAnim = animatorset;

        workspace = view;
        offset = f;
        connectionView = view1;
        isWorkspaceConnected = flag;
        workspaceDelay = i;
        workspaceDuration = j;
    }

    @Override
    public void run() {
        // The step acts only while workspaceAnim is still the launcher's current state animation,
        // so a newer transition stops the whole chain here.
        if (launcher.stateAnimation == workspaceAnim) {
            launcher.setViewOffset(workspace, offset);
            launcher.setViewVisible(connectionView, isWorkspaceConnected, false);
            launcher.setViewVisible(workspace, isWorkspaceConnected, false);
            // Posting rather than starting the animation directly lets the offset and visibility
            // changes be processed first.
            workspace.post(new AnimationStartNextRunnable(this));
        }
    }
}
