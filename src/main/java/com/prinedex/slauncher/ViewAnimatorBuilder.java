package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animator of a view's scale and alpha, set up by chained calls: each property set moves from
 * the value the view has when the animator starts to the given one.
 */
class ViewAnimatorBuilder extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
	private final View view;
	private boolean animateScaleX, animateScaleY, animateAlpha;
	private float toScaleX, toScaleY, toAlpha;
	private float fromScaleX, fromScaleY, fromAlpha;

	ViewAnimatorBuilder(View view) {
		this.view = view;
		setFloatValues(0f, 1f);
		addUpdateListener(this);
	}

	ViewAnimatorBuilder scaleX(float value) {
		animateScaleX = true;
		toScaleX = value;
		return this;
	}

	ViewAnimatorBuilder scaleY(float value) {
		animateScaleY = true;
		toScaleY = value;
		return this;
	}

	ViewAnimatorBuilder alpha(float value) {
		animateAlpha = true;
		toAlpha = value;
		return this;
	}

	@Override
	public void start() {
		fromScaleX = view.getScaleX();
		fromScaleY = view.getScaleY();
		fromAlpha = view.getAlpha();
		super.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = animation.getAnimatedFraction();
		if (animateScaleX) {
			view.setScaleX(fromScaleX + (toScaleX - fromScaleX) * t);
		}
		if (animateScaleY) {
			view.setScaleY(fromScaleY + (toScaleY - fromScaleY) * t);
		}
		if (animateAlpha) {
			view.setAlpha(fromAlpha + (toAlpha - fromAlpha) * t);
		}
	}
}
