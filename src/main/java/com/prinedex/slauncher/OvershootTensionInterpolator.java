/*
 * Animation curve f(t) = (t-1)^2((T+1)(t-1)+T)+1, which runs from 0 to 1 and overshoots 1 when the
 * tension T is positive.
 */
package com.prinedex.slauncher;

import android.view.animation.Interpolator;

class OvershootTensionInterpolator implements Interpolator {

  private final static float DEFAULT_TENSION = 1.3f;
  private float tension;

  public OvershootTensionInterpolator() {
    tension = DEFAULT_TENSION;
  }

  public void setTension(int velocity) {
    // A higher velocity gives less overshoot: velocity 2 gives a tension of 0.65, and zero or a
    // negative velocity keeps 1.3.
    tension = velocity > 0 ? DEFAULT_TENSION / velocity : DEFAULT_TENSION;
  }

  public void resetTension() {
    // Zero tension gives (t-1)^3+1, an ease-out with no overshoot.
    tension = 0;
  }

  @Override
  public float getInterpolation(float t) {
    t -= 1.0f;
    return t * t * ((tension + 1) * t + tension) + 1.0f;
  }
}
