/*
 * Blends each page's Y rotation between the workspace's stored old and new angles using the two
 * weights.
 */
package com.prinedex.slauncher;

class PageRotationInterpolator extends AnimationProgressListener
{
  final Workspace workspace;

  PageRotationInterpolator(Workspace workspace)
  {
    this.workspace = workspace;
  }

  @Override
  public void onProgress(float oldWeight, float newWeight)
  {
    // Steps where newWeight is exactly zero leave the rotation untouched instead of writing the
    // old angles.
    if (newWeight != 0F)
      for (int i = 0; i < workspace.getChildCount(); i++)
        ((CellLayout)workspace.getChildAt(i)).setRotationY(oldWeight * workspace.oldRotationY[i] + newWeight * workspace.newRotationY[i]);
  }
}
