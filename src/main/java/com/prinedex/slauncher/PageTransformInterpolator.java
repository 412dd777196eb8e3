/*
 * Drives a page transform animation. Each step stores newWeight as overviewProgress and, unless it
 * is zero, blends every page's translation, scale, background alpha, background alpha multiplier
 * and alpha between the workspace's old and new per-page arrays.
 */
package com.prinedex.slauncher;

class PageTransformInterpolator extends AnimationProgressListener
{
  final Workspace workspace;

  PageTransformInterpolator(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void onProgress(float oldWeight, float newWeight)
  {
    // overviewProgress is updated even when the weight is zero, although the page updates below
    // are then skipped.
    workspace.overviewProgress = newWeight;
    if (newWeight != 0F)
    {
      workspace.invalidate();
      // The arrays are indexed by child position, so each must hold at least getChildCount
      // entries. For example, old scale 1 and new scale 0.5 at weights 0.5 and 0.5 give 0.75.
      for (int i = 0; i < workspace.getChildCount(); i++)
      {
        CellLayout page = (CellLayout)workspace.getChildAt(i);
        page.invalidate();
        page.setTranslationX(oldWeight * workspace.oldTranslationX[i] + newWeight * workspace.newTranslationX[i]);
        page.setTranslationY(oldWeight * workspace.oldTranslationY[i] + newWeight * workspace.newTranslationY[i]);
        page.setScaleX(oldWeight * workspace.oldScaleX[i] + newWeight * workspace.newScaleX[i]);
        page.setScaleY(oldWeight * workspace.oldScaleY[i] + newWeight * workspace.newScaleY[i]);
        page.setBackgroundAlpha(oldWeight * workspace.oldBackgroundAlpha[i] + newWeight * workspace.newBackgroundAlpha[i]);
        page.setBackgroundAlphaMultiplier(oldWeight * workspace.oldBackgroundAlphaMultiplier[i] + newWeight * workspace.newBackgroundAlphaMultiplier[i]);
        page.setAlpha(oldWeight * workspace.oldAlpha[i] + newWeight * workspace.newAlpha[i]);
        page.invalidate();
      }
    }
  }
}
