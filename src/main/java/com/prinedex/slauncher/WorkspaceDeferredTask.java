/*
 * Works like WorkspaceDeferredRunnable: it runs the wrapped runnable at once when no page is
 * moving, and otherwise stores it in pendingPostScrollAction, overwriting any earlier one.
 */
package com.prinedex.slauncher;

class WorkspaceDeferredTask implements Runnable
{
  final Runnable runnable;
  final Workspace workspace;

  WorkspaceDeferredTask(Workspace workspace, Runnable runnable)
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
