package com.prinedex.slauncher;

/**
 * Blends each page's Y rotation between the old and new arrays; a zero second weight skips the
 * update.
 */
class PageRotationInterpolator extends AnimationProgressListener
{
  final Workspace workspace;

  PageRotationInterpolator(Workspace paramWorkspace)
  {
    this.workspace = paramWorkspace;
  }

  @Override
  public void onProgress(float paramFloat1, float paramFloat2)
  {
    if (paramFloat2 != 0F)
      for (int i = 0; i < workspace.getChildCount(); i++)
        ((CellLayout)workspace.getChildAt(i)).setRotationY(paramFloat1 * workspace.oldRotationY[i] + paramFloat2 * workspace.newRotationY[i]);
  }
}
