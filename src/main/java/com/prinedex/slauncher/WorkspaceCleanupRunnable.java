/*
 * Ends a workspace state switch: it marks the launcher's workspace as not busy, clears
 * switchingState, updates the child layer state and refreshes the hotseat.
 */
package com.prinedex.slauncher;

class WorkspaceCleanupRunnable implements Runnable
{
  final Workspace workspace;

  WorkspaceCleanupRunnable(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void run()
  {
    this.workspace.launcher.setWorkspaceBusy(false);
    this.workspace.switchingState = false;
    this.workspace.updateChildLayerState();
    this.workspace.launcher.getHotseat().refresh();
  }
}
