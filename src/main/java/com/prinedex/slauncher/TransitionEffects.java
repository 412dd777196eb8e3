/*
 * Holds the page-transition effect for one paged view and forwards scroll positions to it.
 * setEffect builds an effect from a type code and onScrolled applies it. Effects read the paged
 * view, display density and alpha scale factor back from this helper.
 */
package com.prinedex.slauncher;

/**
 * Helper class for transition effects between pages
 */
public class TransitionEffects {

	private static final String TAG = "TransitionEffectHelper";
	private static final boolean DEBUG = false;
	
	// Transition effect definitions
	public static final int EFFECT_NONE = 0;
	public static final int EFFECT_ZOOM = 1;
	public static final int EFFECT_FLIP = 2;
	public static final int EFFECT_SCALE = 3;
	public static final int EFFECT_ROTATE = 4;
	public static final int EFFECT_CUSTOM = 5;
	
	private final PagedView pagedView;
	private TransitionEffect effect;
	private Launcher launcher;
	private float density;
	private int effectType;
	
	public TransitionEffects(Launcher launcher, PagedView pagedView) {
		this.launcher = launcher;
		this.pagedView = pagedView;
		// Density is read once here; the zoom effect multiplies it into the camera distance.
		density = launcher.getResources().getDisplayMetrics().density;
	}
	
	/**
     * Set new transition effect type
     * 
     * @param effectType new transition effect
     */
	public void setEffect(int effectType) {
		// The type is stored even when unknown, so getEffect returns what was set. NONE, CUSTOM
		// and any other unmatched code leave no effect, which makes onScrolled a no-op.
		this.effectType = effectType;
		switch (effectType) {
		case EFFECT_ZOOM:
			effect = new ZoomTransitionEffect(this);
			break;
		case EFFECT_FLIP:
			effect = new FlipTransitionEffect(this);
			break;
		case EFFECT_SCALE:
			effect = new ScaleTransitionEffect(this);
			break;
		case EFFECT_ROTATE:
			effect = new RotateTransitionEffect(this);
			break;
		default:
			effect = null;
			break;
		}
	}
	
	public int getEffect() {
		return effectType;
	}

	/**
     * Scrolling callback is propagated to current transition effect
     * 
     * @param nextX horizontal scrolling position
     */
	public void onScrolled(int nextX) {
		// Apply transition effect
    	if (effect != null) {
    		effect.applyEffect(nextX);
    	}
	}

	public float getScaleFactor() {
		// Only the workspace applies the launcher's alpha percent, so 80 gives 0.8. Other paged
		// views use 1.
		if (pagedView instanceof Workspace) {
			return launcher.getTransitionAlphaPercent() / 100f;
		}
		return 1f;
	}

	public float getDensity() {
		return density;
	}

	public PagedView getPagedView() {
		return pagedView;
	}
}
