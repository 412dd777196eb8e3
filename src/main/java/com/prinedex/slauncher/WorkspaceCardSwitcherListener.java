/*
 * Connects the card switcher to the workspace. Selecting a card snaps to that page with a duration
 * argument of 300 and leaves switcher mode; removing a card may delete its screen. Swipes do
 * nothing.
 */
package com.prinedex.slauncher;

class WorkspaceCardSwitcherListener implements CardSwitcherCallback
{
  final Workspace workspace;

  WorkspaceCardSwitcherListener(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void onCardSelected(PagedViewCardSwitcher card, ScaledPreviewView preview, int position)
  {
    this.workspace.snapToPage(position, 300);
    this.workspace.exitSwitcherMode(true);
  }

  @Override
  public void onCardSwiped(PagedViewCardSwitcher card, ScaledPreviewView preview, int position)
  {
  }

  @Override
  public void onCardRemoved(PagedViewCardSwitcher card, ScaledPreviewView preview, int position)
  {
    // The screen is deleted here only when confirmDeleteScreen returns false.
    if (!this.workspace.confirmDeleteScreen(position))
      this.workspace.deleteScreen(position);
  }
}
