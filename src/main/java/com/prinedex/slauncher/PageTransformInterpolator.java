package com.prinedex.slauncher;

/**
 * Blends each page's translation, scale, alphas and background between the old and new arrays at
 * the same index. Each array needs at least getChildCount entries.
 */
class PageTransformInterpolator extends AnimationProgressListener
{
  final Workspace workspace;

  PageTransformInterpolator(Workspace paramWorkspace)
  {
    this.workspace = paramWorkspace;
  }

  @Override
  public void onProgress(float paramFloat1, float paramFloat2)
  {
    // Progress is stored even at zero. A zero second weight skips all updates, so pages keep their
    // current values.
    workspace.overviewProgress = paramFloat2;
    if (paramFloat2 != 0F)
    {
      workspace.invalidate();
      for (int i = 0; i < workspace.getChildCount(); i++)
      {
        CellLayout localCellLayout = (CellLayout)workspace.getChildAt(i);
        localCellLayout.invalidate();
        // Example: old translationX 0 and new 100 with both weights 0.5 give 50.
        localCellLayout.setTranslationX(paramFloat1 * workspace.oldTranslationX[i] + paramFloat2 * workspace.newTranslationX[i]);
        localCellLayout.setTranslationY(paramFloat1 * workspace.oldTranslationY[i] + paramFloat2 * workspace.newTranslationY[i]);
        localCellLayout.setScaleX(paramFloat1 * workspace.oldScaleX[i] + paramFloat2 * workspace.newScaleX[i]);
        localCellLayout.setScaleY(paramFloat1 * workspace.oldScaleY[i] + paramFloat2 * workspace.newScaleY[i]);
        localCellLayout.setBackgroundAlpha(paramFloat1 * workspace.oldBackgroundAlpha[i] + paramFloat2 * workspace.newBackgroundAlpha[i]);
        localCellLayout.setBackgroundAlphaMultiplier(paramFloat1 * workspace.oldBackgroundAlphaMultiplier[i] + paramFloat2 * workspace.newBackgroundAlphaMultiplier[i]);
        localCellLayout.setAlpha(paramFloat1 * workspace.oldAlpha[i] + paramFloat2 * workspace.newAlpha[i]);
        localCellLayout.invalidate();
      }
    }
  }
}
