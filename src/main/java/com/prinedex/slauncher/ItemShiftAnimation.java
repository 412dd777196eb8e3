/*
 * Shifts one cell view a short distance away from a target cell with an endless back-and-forth
 * animation, and can later return it to rest. The constructor measures the direction from the
 * start cell's centre to the target cell's centre and turns it into an offset of the layout's
 * shift distance pointing the opposite way. start registers the animation in the layout's
 * shiftAnimations map by view, so a newer animation for the same view first cancels the older one.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ItemShiftAnimation {
	
	/** the millis of the animation duration */
	private static final int ANIMATION_DURATION_MS = 300;

	/** the view being transformed */
	View view;
	
	/** original {@link View#getTranslationX()} */
	float originalTranslationX;
	
	/** original {@link View#getTranslationY()} */
	float originalTranslationY;
	
	/** original {@link View#getScaleX()} */
	float originalScaleX;
	
	/** shift offset along the x axis, pointing away from the target cell */
	float deltaX;

	/** shift offset along the y axis, pointing away from the target cell */
	float deltaY;

	/**
	 * Example: a view 80 pixels wide gives 1 - 4/80 = 0.95.
	 */
	float targetScale;

	Animator animator;
	
	final AbstractCellLayout layout;

	/** this method starts the {@link #animator} */
	void start() {
		// A running animation for the same view is cancelled and unregistered first; if the new
		// offset is zero the view is sent back to rest instead of shifting again.
		if (layout.shiftAnimations.containsKey(view)) {
			ItemShiftAnimation fling = layout.shiftAnimations.get(view);
			fling.cancel();
			layout.shiftAnimations.remove(view);
			if (deltaX == 0 && deltaY == 0) {
				// no shift needed, return the view to rest
				animateToRest();
				return;
			}
		}
		// With a zero offset and no earlier animation, nothing is started or registered.
		if (deltaX != 0 || deltaY != 0f) {
			ValueAnimator shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
			animator= shiftAnimator;
			// REVERSE with INFINITE repeats makes the fraction swing 0 to 1 to 0 until cancelled.
			shiftAnimator.setRepeatMode(ValueAnimator.REVERSE);
			shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
			shiftAnimator.setDuration(ANIMATION_DURATION_MS);
			
			// random animation delays make the per-item animations appear less synchronized
			shiftAnimator.setStartDelay((int)(Math.random() * 60f));
			shiftAnimator.addUpdateListener(new TransformUpdateListener(this));
			shiftAnimator.addListener(new AnimationRepeatListener(this));
			layout.shiftAnimations.put(view, this);
			shiftAnimator.start();
		}
	}

	private void cancel() {
		if (animator != null) {
			animator.cancel();
		}
	}

	public ItemShiftAnimation(AbstractCellLayout layout, View view, int startCellX, int startCellY, int targetCellX, int targetCellY, int cellSpanX, int cellSpanY) {
		this.layout = layout;
		// regionToCenterPoint writes into the shared layout.position array, so the start centre is
		// copied out before the second call overwrites it.
		layout.regionToCenterPoint(startCellX, startCellY, cellSpanX, cellSpanY, layout.position);
		int alpha = layout.position[0];
		int beta = layout.position[1];
		layout.regionToCenterPoint(targetCellX, targetCellY, cellSpanX, cellSpanY, layout.position);
		int gamma = layout.position[0];
		int delta = layout.position[1];
		int xDistance = gamma - alpha;
		int yDistance = delta - beta;
		deltaX = deltaY = 0f;
		// True unless both distances are zero, which leaves both offsets at zero.
		if (xDistance != yDistance || xDistance != 0) {
			if (yDistance == 0) {
				// Example: a target straight to the right (xDistance 100) gives deltaX =
				// -shiftDistance, pushing the view left.
				deltaX = -Math.signum(xDistance) * layout.shiftDistance;
			} else if (xDistance == 0) {
				deltaY = -Math.signum(yDistance) * layout.shiftDistance;
			} else {
				// Example: xDistance = yDistance = 100 and shiftDistance 10 give a 45 degree angle
				// and |cos| = |sin| ≈ 0.707, so both offsets are -7 after the int cast truncates
				// toward zero.
				double radianAngle = Math.atan((float) yDistance / xDistance);
				deltaX  = (int) -(Math.signum(xDistance) * Math.abs(Math.cos((radianAngle)) * layout.shiftDistance));
				deltaY = (int) -(Math.signum(yDistance) * Math.abs(Math.sin((radianAngle)) * layout.shiftDistance));
			}
		}
		originalTranslationX = view.getTranslationX();
		originalTranslationY = view.getTranslationY();
		targetScale = 1f - 4f / view.getWidth();
		originalScaleX = view.getScaleX();
		// Centre pivots make the scale shrink toward the middle of the view.
		view.setPivotY(view.getMeasuredHeight() * 0.5f);
		view.setPivotX(view.getMeasuredWidth() * 0.5f);
		this.view = view;
	}

	/**
	 * Returns scale to 1 and translation to 0 over 150 ms, not to the stored original values, and
	 * does not register in shiftAnimations.
	 */
	final void animateToRest() {
		if (animator != null) {
			animator.cancel();
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animator = animatorSet;
		
	  	Animator xAnimation_reselect = ObjectAnimator.ofFloat(view, "scaleX", 1f);
		Animator yAnimation_reselect = ObjectAnimator.ofFloat(view, "scaleY", 1f);
		Animator xTranslation = ObjectAnimator.ofFloat(view, "translationX", 0f);
		Animator yTranslation = ObjectAnimator.ofFloat(view, "translationY", 0f);

		animatorSet.playTogether(
				xAnimation_reselect, 
				yAnimation_reselect,
				xTranslation,
				yTranslation
		);
		animatorSet.setDuration(150);
		animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
		animatorSet.start();
	}
}
