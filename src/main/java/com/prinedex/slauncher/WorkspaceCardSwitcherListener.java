package com.prinedex.slauncher;

/**
 * Handles card switcher callbacks for the workspace.
 */
class WorkspaceCardSwitcherListener implements CardSwitcherCallback
{
  final Workspace workspace;

  WorkspaceCardSwitcherListener(Workspace paramWorkspace)
  {
    this.workspace = paramWorkspace;
  }

  @Override
  public void onCardSelected(PagedViewCardSwitcher paramPagedViewCardSwitcher, ScaledPreviewView paramScaledPreviewView, int paramInt)
  {
    // Snaps to the chosen page with duration 300, then leaves switcher mode.
    this.workspace.snapToPage(paramInt, 300);
    this.workspace.exitSwitcherMode(true);
  }

  @Override
  public void onCardSwiped(PagedViewCardSwitcher paramPagedViewCardSwitcher, ScaledPreviewView paramScaledPreviewView, int paramInt)
  {
  }

  @Override
  public void onCardRemoved(PagedViewCardSwitcher paramPagedViewCardSwitcher, ScaledPreviewView paramScaledPreviewView, int paramInt)
  {
    // Deletes at once only when confirmDeleteScreen returns false.
    if (!this.workspace.confirmDeleteScreen(paramInt))
      this.workspace.deleteScreen(paramInt);
  }
}
