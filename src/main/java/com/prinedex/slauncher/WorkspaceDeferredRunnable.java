/*
 * Runs the wrapped runnable at once if no workspace page is moving. Otherwise it stores the
 * runnable as pendingPostScrollAction, replacing any action already stored there.
 */
package com.prinedex.slauncher;

class WorkspaceDeferredRunnable implements Runnable
{
  final Runnable runnable;
  final Workspace workspace;

  WorkspaceDeferredRunnable(Workspace workspace, Runnable runnable)
  {
    this.workspace = workspace;
    this.runnable = runnable;
  }

  @Override
  public void run()
  {
    if (!this.workspace.isPageMoving())
    {
      this.runnable.run();
      return;
    }
    this.workspace.pendingPostScrollAction = this.runnable;
  }
}
