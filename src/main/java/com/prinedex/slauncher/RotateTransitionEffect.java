/*
 * Tilts each page about its vertical axis by up to 12.5 degrees in proportion to scroll progress.
 * It shifts the page sideways by the amount perspective pulls its far edge inward, and fades the
 * page by progress times the host's scale factor.
 */
package com.prinedex.slauncher;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

/**
 * Rotate Transition Effect
 */
class RotateTransitionEffect extends TransitionEffect {

	private static final float ROTATION_DEGREES = 12.5f;
	
	/**
	 * Scratch objects reused on every call to computeOffset, so no allocation happens per frame.
	 */
	private Matrix matrix = new Matrix();
	private Camera camera = new Camera();
	private final float[] point = new float[2];

	public RotateTransitionEffect(TransitionEffects transitionEffects) {
		super(transitionEffects);
	}

	@Override
	public void applyEffect(int nextX) {
		final PagedView pagedView = host.getPagedView();
		int pageCount = pagedView.getChildCount();
		
		for (int i = 0; i < pageCount; i++) {
			final View child = pagedView.getPageAt(i);
			if (child == null) {
				continue;
			}
			
			float offset = pagedView.getScrollProgress(nextX, child, i);
			float rotation;
			float alpha;
			
			// A page with progress exactly 0 or 1 gets no tilt or shift, but it is still faded
			// below.
			if (offset == 1 || offset == 0) {
				child.setTranslationX(0f);
				child.setRotationY(0f);
			} else {
				rotation = ROTATION_DEGREES * offset;
				child.setTranslationX(computeOffset(rotation, child.getWidth(),
						child.getHeight()));
				child.setRotationY(rotation);
			}
			alpha = 1f - Math.abs(offset);
			child.setAlpha(alpha * host.getScaleFactor());
		}
	}
	
	/**
	 * Projects the page's bottom-right corner through a camera rotated by the absolute angle, and
	 * returns how far its x moved inward, signed by the rotation direction.
	 */
	private float computeOffset(float degrees, int width, int height) {
		matrix.reset();
		camera.save();
		camera.rotateY(Math.abs(degrees));
		camera.getMatrix(matrix);
		camera.restore();

		// Translating before and after the rotation pivots it on the page centre instead of the
		// top-left corner.
		matrix.preTranslate(-0.5f * width, -0.5f * height);
		matrix.postTranslate(0.5f * width, 0.5f * height);

		point[0] = width;
		point[1] = height;

		matrix.mapPoints(point);
		return (degrees > 0.0f ? 1.0f : -1.0f) * (width - point[0]);
	}
}
