/*
 * Animation-end listener that applies targetAlpha to every workspace page, but only when the
 * finished animation was not interrupted and both restoreAlpha and allowFade are set.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeAlphaListener extends AnimatorListenerAdapter
{
  final boolean allowFade;
  final float targetAlpha;
  final Workspace workspace;
  final boolean restoreAlpha;

  FadeAlphaListener(Workspace workspace, boolean restoreAlpha, boolean allowFade, float targetAlpha)
  {
    this.workspace = workspace;
    this.restoreAlpha = restoreAlpha;
    this.allowFade = allowFade;
    this.targetAlpha = targetAlpha;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    // If any of the three conditions is false, the pages keep whatever alpha they had when the
    // animation ended.
    if ((!workspace.animationInterrupted) && (restoreAlpha) && (allowFade))
    {
      int i = 0;
      while (i < workspace.getChildCount())
      {
        CellLayout page = (CellLayout)workspace.getChildAt(i);
        page.setAlpha(this.targetAlpha);
        i++;
      }
    }
  }
}
