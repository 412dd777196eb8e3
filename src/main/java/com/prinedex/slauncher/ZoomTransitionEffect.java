/*
 * Zoom-style page transition. Pages with negative scroll progress shrink and slide by their
 * progress, all pages fade through interpolators scaled by the host's alpha factor, and pages
 * whose alpha is almost zero are made invisible.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Zoom transition effect
 */
class ZoomTransitionEffect extends TransitionEffect {

	private static final boolean ENABLED = true;

	private static float CAMERA_DEPTH = 6500f;
	private static float MIN_SCALE = 0.74f;
	private static float DIM_SCALE = 0.65f;
	private static float SPREAD = 22f;

	/**
	 * The interpolators are created once per effect and reused on every scroll callback.
	 */
	private EaseInterpolator tensionInterpolator = new EaseInterpolator(0.5f); // Easing tension
	private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9f);
	private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4f);

	public ZoomTransitionEffect(TransitionEffects transitionEffects) {
		super(transitionEffects);
	}

	@Override
	public void applyEffect(int nextX) {
		PagedView pagedView = host.getPagedView();
		int pageCount = pagedView.getChildCount();

		for (int i = 0; i < pageCount; i++) {
			View child = pagedView.getPageAt(i);
			if (child == null) {
				continue;
			}

			float scale;
			float alpha = 1f;
			float zoom = 1f;

			float offset = pagedView.getScrollProgress(nextX, child, i);
			float csstrans;

			if (ENABLED) {
				// Only negative progress shrinks a page; any positive progress yields an eased
				// value from 0 and so keeps scale 1.
				scale = tensionInterpolator.getInterpolation(Math.abs(Math.min(
								offset, 0)));
				// This blends scale between 1 and 0.74 by the eased value e, as 1 - 0.26e. For
				// example, e = 0.5 gives 0.87.
				scale = scale * MIN_SCALE + (1f - scale);

				// translation of X coordinate
				float xp = Math.min(0f, offset) * (pagedView.getMeasuredWidth() - pagedView.getPaddingLeft());
				csstrans = xp;

				// Negative progress fades through the accelerating curve of 1 - |progress|, and
				// zero or positive progress fades through the decelerating curve of 1 - progress.
				if (offset < 0) {
					zoom = Math.min(0, offset);
					alpha = (offset < 0 ? accelerateInterpolator.getInterpolation(1f - Math.abs(zoom))
							: 1f);
				} else {
					alpha = decelerateInterpolator.getInterpolation(1f - offset);
				}

				// Camera distance is in pixels, so multiplying by density keeps the perspective
				// similar across screen densities.
				child.setCameraDistance(host.getDensity() * CAMERA_DEPTH);
				child.setTranslationX(csstrans);
				child.setScaleX(scale);
				child.setScaleY(scale);

				float realAlpha = alpha * host.getScaleFactor();
				child.setAlpha(realAlpha);
				// The threshold uses alpha before the host factor is applied. Below 8/384, about
				// 0.021, the page is made invisible, and it is made visible again once its alpha
				// rises above that.
				if (alpha < 8f / 384f) {
					child.setVisibility(View.INVISIBLE);
				} else if (child.getVisibility() != View.VISIBLE) {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
