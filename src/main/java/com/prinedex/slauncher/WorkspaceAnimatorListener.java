/*
 * Tracks a workspace state animation. folderDragActive is true while the animation runs. When it
 * ends, the wallpaper offset helper is turned off, stateAnimatorSet is cleared, the child layer
 * state is updated and the hotseat is refreshed.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkspaceAnimatorListener extends AnimatorListenerAdapter
{
  final Workspace workspace;

  WorkspaceAnimatorListener(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    workspace.folderDragActive = false;
    workspace.wallpaperOffsetHelper.setActive(false);
    workspace.stateAnimatorSet = null;
    workspace.updateChildLayerState();
    workspace.launcher.getHotseat().refresh();
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
    workspace.folderDragActive = true;
  }
}
