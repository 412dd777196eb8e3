/*
 * Deferred call that marks the launcher's workspace as no longer busy, without the layer and
 * hotseat updates that WorkspaceCleanupRunnable also performs.
 */
package com.prinedex.slauncher;

class WorkspaceUpdateRunnable implements Runnable
{
  final Workspace workspace;

  WorkspaceUpdateRunnable(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void run()
  {
    this.workspace.launcher.setWorkspaceBusy(false);
  }
}
