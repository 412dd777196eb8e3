package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the fade ends, sets every page to targetAlpha. This happens only if the animation was not
 * interrupted and both flags are true.
 */
class FadeAlphaListener extends AnimatorListenerAdapter
{
  final boolean allowFade;
  final float targetAlpha;
  final Workspace workspace;
  final boolean restoreAlpha;

  FadeAlphaListener(Workspace paramWorkspace, boolean paramBoolean1, boolean paramBoolean2, float paramFloat)
  {
    this.workspace = paramWorkspace;
    this.restoreAlpha = paramBoolean1;
    this.allowFade = paramBoolean2;
    this.targetAlpha = paramFloat;
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    if ((!workspace.animationInterrupted) && (restoreAlpha) && (allowFade))
    {
      int i = 0;
      while (i < workspace.getChildCount())
      {
        // Every child is cast to CellLayout; any other child type throws.
        CellLayout localCellLayout = (CellLayout)workspace.getChildAt(i);
        localCellLayout.setAlpha(this.targetAlpha);
        i++;
      }
    }
  }
}
