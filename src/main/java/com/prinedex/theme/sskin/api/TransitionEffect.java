/*
 * Base for the page transition effects: the caller sets progress for each frame, optionally
 * through an interpolator, then calls draw, where most subclasses cache the target's scaled size
 * through initialize before painting previous and next content. Static factories map
 * LivebackSchema names to effects and interpolators. reset() clears the size cache so the next
 * draw measures the target again.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

public abstract class TransitionEffect {
	protected long duration;
	/**
	 * Already interpolated; most subclasses treat exactly 1.0f as finished and draw only the next
	 * content.
	 */
	protected float progress;
	Interpolator interpolator;

	protected int scaledWidth;
	protected int scaledHeight;

	protected boolean initialized = false;

	/**
	 * Runs only while not initialized: width times getScaleY and height times getScaleX,
	 * truncated; 720x1280 with scaleY 1.5 and scaleX 0.5 gives 1080x640.
	 */
	protected void initialize(EffectTarget effectTarget) {
		if(!initialized) {
			scaledWidth = (int) (effectTarget.getContentWidth() * effectTarget.getScaleY());
			scaledHeight = (int) (effectTarget.getContentHeight() * effectTarget.getScaleX());
			LivebackDebug.debugLiveback("[Effect.init]effectTarget width="+effectTarget.getContentWidth()+" height="+effectTarget.getContentHeight());
			LivebackDebug.debugLiveback("[Effect.init]effectTarget ratio width="+effectTarget.getScaleY()+" height="+effectTarget.getScaleX());
			LivebackDebug.debugLiveback("[Effect.init]width="+scaledWidth+" height="+scaledHeight);
			initialized = true;
		}
	}

	public void reset() {
		initialized = false;
	}

	/**
	 * An AccelerateInterpolator, which squares its input by default, stores 0.5 as 0.25.
	 */
	public void setProgress(float progress) {
		if(interpolator == null)
			this.progress = progress;
		else 
			this.progress = interpolator.getInterpolation(progress);
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public long getDuration() {
		return duration;
	}

	public abstract void draw(Canvas canvas, EffectTarget effectTarget, boolean landscapeReversed, Paint contentPaint);

	/**
	 * Case-sensitive match against the seven transition values; an unknown name returns null and a
	 * null name throws NullPointerException.
	 */
	public static TransitionEffect createEffect(String name) {
		TransitionEffect effect = null;

		if(name.equals(LivebackSchema.SLIDE_VALUE))
			effect = new SlideEffect();
		else if(name.equals(LivebackSchema.ROTATE_VALUE))
			effect = new RotateEffect();
		else if(name.equals(LivebackSchema.DISSOLVE_VALUE))
			effect = new DissolveEffect();
		else if(name.equals(LivebackSchema.WIPE_VALUE))
			effect = new WipeEffect();
		else if(name.equals(LivebackSchema.SWING_VALUE))
			effect = new SwingEffect();
		else if(name.equals(LivebackSchema.ZOOM_VALUE))
			effect = new ZoomEffect();
		else if(name.equals(LivebackSchema.NONE_VALUE))
			effect = new NoneEffect();

		return effect;
	}

	/**
	 * True exactly for the names createEffect maps, so it must change together with createEffect
	 * and TRANSITION_NAMES.
	 */
	public static boolean isValidType(String name) {
		return name.equals(LivebackSchema.SLIDE_VALUE)
			|| name.equals(LivebackSchema.ROTATE_VALUE)
			|| name.equals(LivebackSchema.DISSOLVE_VALUE)
			|| name.equals(LivebackSchema.WIPE_VALUE)
			|| name.equals(LivebackSchema.SWING_VALUE)
			|| name.equals(LivebackSchema.ZOOM_VALUE)
			|| name.equals(LivebackSchema.NONE_VALUE);
	}

	/**
	 * A null name and NORMAL_VALUE both give linear; other unmatched names, OVERSHOOT_VALUE
	 * included, return null.
	 */
	public static Interpolator createInterpolator(String name) {
		BaseInterpolator interpolator = null;

		if(name == null)
			interpolator = new LinearInterpolator();
		else {
			if(name.equals(LivebackSchema.ACCELERATE_VALUE))
				interpolator = new AccelerateInterpolator();
			else if(name.equals(LivebackSchema.ACCELERATE_DECELERATE_VALUE))
				interpolator = new AccelerateDecelerateInterpolator();
			else if(name.equals(LivebackSchema.DECELERATE_VALUE))
				interpolator = new DecelerateInterpolator();
			else if(name.equals(LivebackSchema.NORMAL_VALUE))
				interpolator = new LinearInterpolator();
		}

		return interpolator;
	}
}
