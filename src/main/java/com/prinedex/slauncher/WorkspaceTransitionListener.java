/*
 * Follows one workspace transition animation. At start it marks the transition, resets the
 * workspace view's translation, shows it in front and clears pending desktop actions and scroll
 * state. At end it reports the end for both views and finishes the transition unless retainState
 * is set. It updates the transition state only after a run that was not cancelled.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WorkspaceTransitionListener extends AnimatorListenerAdapter {
    /**
     * Set in onAnimationCancel; Android calls onAnimationEnd after a cancel as well, so this flag
     * tells the two cases apart there.
     */
    boolean cancelled;
    final Workspace workspace;
    final Launcher launcher;
    final View connectionView;
    final boolean isWorkspaceConnected;
    final View workspaceView;
    final boolean retainState;

    WorkspaceTransitionListener(Launcher launcher, View view, Workspace workspace, View view1, boolean flag, boolean flag1) {
        super();
        cancelled = false;
        this.launcher = launcher;
        workspaceView = view;
        this.workspace = workspace;
        connectionView = view1;
        isWorkspaceConnected = flag;
        retainState = flag1;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        launcher.onViewTransitionEnd(connectionView, isWorkspaceConnected, false);
        launcher.onViewTransitionEnd(workspaceView, isWorkspaceConnected, false);
        if (!retainState)
            launcher.finishWorkspaceTransition(false);
        // A cancelled run skips this update; otherwise the state flag is true when the apps
        // container is not opaque.
        if (!cancelled)
            launcher.updateTransitionState(!launcher.appsContainer.isOpaque());
        if (launcher.indicatorBar != null)
            launcher.indicatorBar.setAnimating(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        launcher.updateTransitionState(true);
        // Translation is cleared before the view is shown and brought to the front, so it does not
        // appear at a leftover offset.
        workspaceView.setTranslationX(0.0F);
        workspaceView.setTranslationY(0.0F);
        workspaceView.setVisibility(View.VISIBLE);
        workspaceView.bringToFront();
        // Pending actions and scroll state are reset only when a desktop exists.
        if (launcher.desktop != null) {
            launcher.desktop.cancelPendingActions();
            launcher.desktop.resetScrollState();
        }
        workspace.setTransitionInProgress(true);
    }
}
