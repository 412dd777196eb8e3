package com.prinedex.slauncher;

import android.animation.ValueAnimator;

/**
 * Wraps one ValueAnimator that tweens between startValue and endValue, and either direction can
 * interrupt the other mid-run.
 */
public class TweenAnimator {
    private final static int STATE_IDLE = 0;
    private final static int STATE_FORWARD = 1;
    private final static int STATE_REVERSE = 2;

    private ValueAnimator animator = null;
    private long duration = 0;
    private float startValue = 0f;
    private float endValue = 0f;
    private boolean firstRun = true;
    private Object tag = null;
    int state = STATE_IDLE;    // 0=idle, 1=going forward, 2=reversing
    
    public TweenAnimator(long duration, float startValue, float endValue) {
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);

        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;

        // ValueAnimator also calls onAnimationEnd after cancel(), so this listener returns state
        // to idle on both finish and abort.
        animator.addListener(new TweenStateResetListener(this));
    }
    
    private void startTween(int state) {
        // Play time and animated value are captured before cancel() so they describe the
        // interrupted run.
        long duration = animator.getCurrentPlayTime();
        float end = (state == STATE_FORWARD) ? endValue : startValue;
        // resume from the current value unless this is the first run
        float start = firstRun ? startValue : ((Float) animator.getAnimatedValue()).floatValue();

        cancel();           // stop existing animation and set state to STATE_IDLE
        this.state = state; // reset our state
        // Example: duration 300 ms with 120 ms already played gives 180 ms; a play time past 300
        // clamps to 0.
        long newDuration = Math.max(0, Math.min(this.duration - duration, this.duration));    // make sure duration is at least zero, and no larger than the original duration
        animator.setDuration(newDuration);
        animator.setFloatValues(start, end);
        animator.start();

        // Every later tween starts from the animator's last animated value instead of startValue.
        firstRun = false;
    }
    

    /**
     * abort this animation immediately
     */
    public void cancel() {
        animator.cancel();
        state = STATE_IDLE;
    }

    /**
     * end this tween immediately by skipping to the end
     */
    public void finish() {
        animator.end();
        state = STATE_IDLE;
    }

    /**
     * checks to see if the animation is idle
     * @return true if no tween is running
     */
    public boolean isIdle() {
        return (state == STATE_IDLE);
    }

    /**
     * animate forward (expand) from beginning to end
     */
    public void animateForward() {
    	startTween(STATE_FORWARD);
    }

    /**
     * animate backward (shrink) from end to beginning
     */
    public void animateReverse() {
    	startTween(STATE_REVERSE);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
    
    public ValueAnimator getAnimator() {
        return animator;
    }
    
    /**
     * Only changes the base for later tweens; the animator keeps its current duration until the
     * next startTween.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
