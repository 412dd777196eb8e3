/*
 * Deferred call that asks the launcher to refresh the workspace with the arguments true and false.
 */
package com.prinedex.slauncher;

class WorkspaceRefreshRunnable implements Runnable
{
  final Workspace workspace;

  WorkspaceRefreshRunnable(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void run()
  {
    this.workspace.launcher.refreshWorkspace(true, false);
  }
}
