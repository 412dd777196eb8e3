package com.prinedex.slauncher;

/**
 * Blends one page's background alpha between the old and new values stored for its index.
 */
class PageBackgroundInterpolator extends AnimationProgressListener
{
  final int index;
  final CellLayout layout;
  final Workspace workspace;

  PageBackgroundInterpolator(Workspace paramWorkspace, CellLayout paramCellLayout, int paramInt)
  {
    this.workspace = paramWorkspace;
    this.layout = paramCellLayout;
    this.index = paramInt;
  }

  @Override
  public void onProgress(float paramFloat1, float paramFloat2)
  {
    // Example: weights 0.25 and 0.75 with old alpha 0.2 and new 1.0 give 0.25*0.2 + 0.75*1.0 =
    // 0.8.
    this.layout.setBackgroundAlpha(paramFloat2 * workspace.newBackgroundAlpha[this.index] + paramFloat1 * workspace.oldBackgroundAlpha[this.index]);
  }
}
