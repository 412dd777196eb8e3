/*
 * On each animation step, sets one page's background alpha to a weighted mix of the workspace's
 * old and new alpha at that index. For example, weights 0.25 and 0.75 with old 0 and new 1 give
 * 0.75.
 */
package com.prinedex.slauncher;

class PageBackgroundInterpolator extends AnimationProgressListener
{
  final int index;
  final CellLayout layout;
  final Workspace workspace;

  PageBackgroundInterpolator(Workspace workspace, CellLayout layout, int index)
  {
    this.workspace = workspace;
    this.layout = layout;
    this.index = index;
  }

  @Override
  public void onProgress(float oldWeight, float newWeight)
  {
    this.layout.setBackgroundAlpha(newWeight * workspace.newBackgroundAlpha[this.index] + oldWeight * workspace.oldBackgroundAlpha[this.index]);
  }
}
