/*
 * Drives one scroll axis as a chain of timed segments, each computed from mStartTime, mStart,
 * mVelocity and mDuration. A start method sets up the first segment; computeScrollOffset updates
 * mCurrent and mCurrVelocity for it and returns false once it is over, and advance then chains the
 * next segment or returns false when motion is done. mMode picks the model: 0 uses constant
 * deceleration followed by sine segments, 1 uses an exponential spline followed by a damped
 * spring. The static mDeceleration from initFriction is shared by every instance.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

class MagneticOverScroller {
	
    /**
     * Shared by every instance and 0 until initFriction sets it; decelerationFor gives it the sign
     * opposite to the velocity.
     */
    static float mDeceleration;
    
	/**
	 * Multiplies the spline fling's 4000 ms duration in startSplineFling, giving 3000 ms.
	 */
	private static final float OVERSCROLL_DECAY = 0.75f;
	
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCROLLING = 1;
    private static final int STATE_OVERSHOOT = 2;
    /**
     * Values of mPhase: 0 is the deceleration or spline segment, 1 the spring, 2 the overshoot set
     * by startOvershoot or updatePhase.
     */
    private static final int PHASE_FLING = 0;
    private static final int PHASE_SPRING = 1;
	
    /**
     * Angular frequency of the sine segments in mode 0; a sine (v / ANGULAR_SCALE) *
     * sin(ANGULAR_SCALE * t) peaks at v / ANGULAR_SCALE pixels.
     */
    private static final float ANGULAR_SCALE = 15.707964f;
    /**
     * advance compares the friction-scaled int velocity against this in a mode 0 overshoot; every
     * int value is below it, so that phase ends the motion.
     */
    private static final float LARGE_VALUE = 3.4028235E+38f;
	private static final float DEFAULT_FRICTION = 0.16f;
    private static final boolean DEBUG = false;
    private static final String TAG = "TFMagneticOverScroller";
	/**
	 * Mode 1 positions and velocities use splineValue times this factor, rounded to whole pixels.
	 */
	private static final float SPLINE_SCALE_FACTOR = 4f;
    int mStart;
    int mCurrent;
    int mEnd;
    float mCurrVelocity;
    int mDuration;
	
    long mStartTime;
    int mVelocity;
    int mPhase = 0;
    /**
     * Signed deceleration of the current segment from decelerationFor; startScroll sets it to 0.
     */
    float mDecelerationRate;
    /**
     * splineValue multiplies by the scale while the amplitude is velocity / scale, so the scale
     * cancels and only the velocity sets the spline's size.
     */
    private float mSplineAmplitude;
    private float mSplineScale;
    /**
     * Turns elapsed milliseconds into the spline's 0..1 argument; startSplineFling sets it before
     * cutting the duration to 3000 ms, so it stays 1/4000 there.
     */
    private float mInverseDuration;
    /**
     * 0 selects the deceleration and sine model, 1 the spline and spring model.
     */
    private int mMode = 1;
    /**
     * Multiplies the velocity when a mode 0 overshoot segment ends in advance.
     */
    private float mFriction = DEFAULT_FRICTION;
    boolean mFinished = true;
    /**
     * Bounds for mode 1 positions: computeScrollOffset ends the spline fling when its target
     * leaves them or when they are equal.
     */
    private int mMinBound;
    private int mMaxBound;
    /**
     * Soft edge in bounded flings: the farthest a spring may run past a bound, and the sine
     * amplitude below which updatePhase picks an overshoot instead of a spring.
     */
    private int mSnapDistance;
    /**
     * Scales the deceleration in the phase 0 displacement so a snapped fling stops on its snap
     * point; 1 when no snapping moved the end.
     */
    private float mSnapRatio;
    /**
     * Distance from the bound at which an overshoot began, used as the spring's starting
     * displacement in mode 1 phase 2.
     */
    private int mStartOffset;
	
    static void initFriction(Context context, float friction) {
        // Deceleration grows with screen density and the platform scroll friction; a friction of 0
        // or less is replaced by a ratio of 1.
        float sPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160f;
        float frictionRatio = friction > 0f? friction: 1.0f;
        mDeceleration = sPhysicalCoeff * 386.0878f * ViewConfiguration.getScrollFriction() * frictionRatio;
    }
    
    void interpolateTo(float progress) {
    	// Linear position between mStart and mEnd: mStart 100, mEnd 300 and progress 0.5 give 200.
    	mCurrent = mStart + Math.round(progress * (mEnd - mStart));
    }
	
    static float decelerationFor(int velocity) {
        // A positive velocity gets a negative rate; a zero or negative one gets the positive rate.
        return velocity > 0? -mDeceleration: mDeceleration;
    }
	
    /**
     * Solves start + v t + d t² / 2 = end for the first time t in ms, returning 0 if the
     * discriminant is negative and the end is never reached. For start 0, end 200, velocity 1000
     * and deceleration -2000, dv is 200000, its root 447.2 is negated, and the result is 276 ms.
     */
    static int solveStopTime(int start, int end, float velocity, float deceleration) {
        float dv = velocity * velocity - 2.0f * (start - end) * deceleration;
        if(dv >= 0.0f) {
            dv = (float)Math.sqrt(dv);
            if(deceleration < 0.0f)
                dv = -dv;
            return (int)(1000f * (-velocity - dv) / deceleration);
        } else {
            return 0;
        }
    }
	
    /**
     * Records a move from start to start + distance over duration ms with zero velocity and
     * deceleration; mPhase and mMode keep their previous values.
     */
    void startScroll(int start, int distance, int duration) {
        mFinished = false;
        mStart = start;
        mEnd = start + distance;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mDuration = duration;
        mDecelerationRate = 0.0f;
        mVelocity = 0;
        mSplineScale = 8f;
        mInverseDuration = 1.0f / mDuration;
    }
	
    /**
     * The natural stop comes from v² / (2 d): velocity 1000 with deceleration -2000 gives 500 ms
     * and an end 250 past start. An end beyond speedUp or slowDown is clamped, and the time to
     * reach that bound is solved instead. A start already outside [speedUp, slowDown] gets
     * duration 0 and an end at the nearer bound.
     */
    void startFling(int start, int velocity, int speedUp, int slowDown) {
        mFinished = false;
        mPhase = PHASE_FLING;
        mSnapRatio = 1f;
        mStart = start;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mVelocity = velocity;
        mDecelerationRate = decelerationFor(velocity);
        if(mStart < speedUp) {
            mDuration = 0;
            mEnd = speedUp;
        } else
        if(mStart > slowDown) {
            mDuration = 0;
            mEnd = slowDown;
        } else {
            mDuration = (int)(-1000f * (float)velocity / mDecelerationRate);
            mEnd = start - Math.round((velocity * velocity) / (2.0f * mDecelerationRate));
            if(mEnd < speedUp) {
                mEnd = speedUp;
                mDuration = solveStopTime(mStart, speedUp, mVelocity, mDecelerationRate);
            }
            if(mEnd > slowDown) {
                mEnd = slowDown;
                mDuration = solveStopTime(mStart, slowDown, mVelocity, mDecelerationRate);
            }
        }
    }
	
    void finish() {
        // Jumps straight to the end; the timing fields are left as they were.
        mCurrent = mEnd;
        mFinished = true;
    }
	
    void setFinalPosition(int position) {
        // Moves only the target; start time and duration are not recomputed.
        mEnd = position;
        mFinished = false;
    }
	
    void extendDuration(int extend) {
        // Duration counts from mStartTime, so it becomes elapsed time plus extend: 300 ms elapsed
        // and an extend of 200 give 500.
        int currentTime = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        int newDuration = currentTime + extend;
        mDuration = newDuration;
        mFinished = false;
    }
	
    /**
     * Rebuilds the motion from the last computed mCurrVelocity as a deceleration curve that meets
     * end, then backdates mStartTime by 1000 * (velocity - time) ms so frames resume partway along
     * it; updatePhase then picks the next segment from the resulting mVelocity.
     */
    void startSpringBack(int start, int end, int snapSize) {
        mDecelerationRate = decelerationFor(mVelocity);
        float currVel = mCurrVelocity;
        float velocity = currVel / mDecelerationRate;
        float time = -(float)Math.sqrt(2.0f * (float)(end - start) / mDecelerationRate + velocity * velocity);
        mVelocity = (int)(mDecelerationRate * time);
        mStart = end;
        mSnapDistance = snapSize;
        mStartTime = AnimationUtils.currentAnimationTimeMillis() - (long)(1000f * (velocity - time));
        updatePhase();
    }
    
    void setFriction(float friction) {
    	mFriction = friction;
    }
	
    /**
     * Inside the bounds this only sets mCurrent and returns false; outside, it starts an overshoot
     * toward the nearer bound and returns true, since startOvershoot clears mFinished.
     */
    boolean startEdgeScroll(int start, int minBound, int maxBound) {
        mFinished = true;
        mStart = start;
        mVelocity = 0;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mDuration = 0;
        if (start < minBound) {
            startOvershoot(start, minBound, false);
        } else if (start > maxBound) {
            startOvershoot(start, maxBound, true);
        } else {
        	mCurrent = start;
        }
        return !mFinished;
    }

    /**
     * The velocity magnitude is |end - start| * ANGULAR_SCALE, so the sine's peak equals the
     * distance past the bound. 100 ms into a sine segment ANGULAR_SCALE * 0.1 is about 1.571 rad,
     * the peak, so the 200 ms segment begins at start and falls back to end.
     */
    private void startOvershoot(int start, int end, boolean goingRight) {
        mFinished = false;
        mPhase = 2;
        mEnd = end;
        mStart = end;
        mDuration = 200;
        mStartTime -= mDuration / 2; // go in the middle of animation
        mVelocity = (int) ((goingRight? 1.0 : -1.0) * (Math.abs(end - start) * ANGULAR_SCALE));
        mStartOffset = start - end;
    }
    
	/**
	 * Runs an unbounded fling to find its natural end, clamps that into [minBound, maxBound], then
	 * steps it in the fling's direction to the next value where end - snapOffset is a multiple of
	 * snapSize, stopping at a bound. From start 0 with snapSize 100 and a natural end of 250, a
	 * positive velocity moves the end to 300 and mSnapRatio becomes 250 / 300 ≈ 0.833. The bound
	 * on the fling's side is then set to the snapped end.
	 */
	void startSnapFling(int start, int velocity, int minBound, int maxBound, int snapSize, int snapOffset) {
        mPhase = PHASE_FLING;
        mMode = 0;
        startBoundedFling(start, velocity, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
        int end = mEnd;
        mMinBound = minBound;
        mMaxBound = maxBound;
        if (minBound < maxBound && snapSize > 1 && velocity != 0) {
    		if(end < minBound)
    			end = minBound;
    		if(end > maxBound)
    			end = maxBound;
            if (velocity < 0) {
            	while (end > minBound && (end - snapOffset) % snapSize != 0)
            		end--;
            } else {
            	while(end < maxBound && (end - snapOffset) % snapSize != 0)
            		end++;
            }
            if(end != mEnd) {
                mSnapRatio = (float)Math.abs(mEnd - start) / Math.abs(end - start);
                mEnd = end;
                if(velocity < 0)
                	mMinBound = mEnd;
                else
                	mMaxBound = mEnd;
            }
        }
        // mSnapRatio differs from 1 only when the end moved, and the stopping time |v| / |d *
        // ratio| then stretches the natural distance by 1 / ratio: 250 px becomes 300.
        if (mSnapRatio != 1f) {
            if (mSnapRatio != 1f)
            	mDuration = (int)Math.abs(Math.abs(velocity) * 1000 / (mDecelerationRate * mSnapRatio));
        	mInverseDuration = 1f / mDuration;
        }
	}
	
	/**
	 * Starts a constant-deceleration fling in mode 0 whose end is clamped to [speedUp, slowDown],
	 * keeping softEdge as mSnapDistance for updatePhase.
	 */
	void startBoundedFling(int start, int velocity, int speedUp, int slowDown, int softEdge) {
        mPhase = PHASE_FLING;
        mMode = 0;
        mSnapDistance = softEdge;
        mFinished = false;
        mStart = start;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mVelocity = velocity;
        mDecelerationRate = decelerationFor(velocity);
        mDuration = (int)(-1000f * (float)velocity / mDecelerationRate);
        mEnd = start - Math.round((velocity * velocity) / (2f * mDecelerationRate));
        if(mEnd < speedUp) {
            mEnd = speedUp;
            mDuration = solveStopTime(mStart, speedUp, mVelocity, mDecelerationRate);
        }
        if(mEnd > slowDown) {
            mEnd = slowDown;
            mDuration = solveStopTime(mStart, slowDown, mVelocity, mDecelerationRate);
        }
        // A start already past slowDown: at or beyond the soft edge it overshoots back from
        // slowDown + softEdge; moving inward it overshoots back from where it is; moving further
        // out it joins a sine segment already under way.
        if (start > slowDown) {
            if (start >= slowDown + softEdge) {
                startEdgeScroll(slowDown + softEdge, speedUp, slowDown);
            } else if (velocity <= 0) {
                startEdgeScroll(start, speedUp, slowDown);
            } else {
                long now = AnimationUtils.currentAnimationTimeMillis();
                // Picks the time on a sine from slowDown whose position is start - slowDown while
                // its velocity equals velocity: tan(ANGULAR_SCALE * t) = d * ANGULAR_SCALE / v,
                // and the sine's initial velocity is v / cos(ANGULAR_SCALE * t).
                double timeDiff = Math.atan((start - slowDown) * ANGULAR_SCALE / velocity) / ANGULAR_SCALE;
                mStartTime = (long)(now - 1000.0 * timeDiff);
                mStart = slowDown;
                mVelocity = (int) (velocity / Math.cos(timeDiff * ANGULAR_SCALE));
                updatePhase();
            }
        } else if (start < speedUp) {
            if (start <= speedUp - softEdge) {
                startEdgeScroll(speedUp - softEdge, speedUp, slowDown);
            } else if (velocity >= 0) {
                startEdgeScroll(start, speedUp, slowDown);
            } else {
                long now = AnimationUtils.currentAnimationTimeMillis();
                double timeDiff = Math.atan((start - speedUp) * ANGULAR_SCALE / velocity) / ANGULAR_SCALE;
                mStartTime = (long)(now - 1000.0 * timeDiff);
                mStart = speedUp;
                mVelocity = (int) (velocity / Math.cos(timeDiff * ANGULAR_SCALE));
                updatePhase();
            }
        }
        // Reset after every bounded fling; startSnapFling changes it afterwards only when it moves
        // the end.
        mSnapRatio = 1f;
    }

	/**
	 * Starts a mode 1 fling whose distance is the spline's value at 1 times 4. For velocity 1000
	 * that is about 399.9, truncated to 399 and trimmed by 2 to 397, then clamped into [minBound,
	 * maxBound]; the duration ends at 3000 ms.
	 */
	void startSplineFling(int start, int velocity, int minBound, int maxBound, int range) {
        mPhase = 0;
        mMode = 1;
        mFinished = false;
        mVelocity = velocity;
        mSplineScale = 10f;
        mSplineAmplitude = velocity / mSplineScale;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStart = start;
        int splineVelocity = (int)(splineValue((int)1f) * SPLINE_SCALE_FACTOR);
        mDuration = 4000;
        mInverseDuration = 1f / mDuration;
        if (splineVelocity > 10)
        	splineVelocity -= 2;
        mDuration *= OVERSCROLL_DECAY;
        
        mMinBound = minBound;
        mMaxBound = maxBound;

        mEnd = Math.round(splineVelocity) + start;
        mEnd = Math.min(mEnd, mMaxBound); // bounds
        mEnd = Math.max(mEnd, mMinBound);
        // A start outside the bounds replaces the fling with an overshoot back to the nearer
        // bound.
        if (start > maxBound) {
            startEdgeScroll(start, minBound, maxBound);
        } else if (start < minBound) {
            startEdgeScroll(start, minBound, maxBound);
        }
    }
	
    /**
     * In mode 0 the sine amplitude mVelocity / ANGULAR_SCALE decides the next segment: below
     * mSnapDistance a 200 ms overshoot that ends where it starts, otherwise a spring capped at
     * mSnapDistance past mStart. Mode 1 always moves to the spring phase.
     */
    private void updatePhase() {
        if(mMode == 0) {
            float rad = (float)mVelocity / ANGULAR_SCALE;
            if(Math.abs(rad) < mSnapDistance) {
                mPhase = 2;
                mEnd = mStart;
                mDuration = 200;
            } else {
                mPhase = 1;
                int limit;
                if (mVelocity > 0)
                    limit = mSnapDistance;
                else
                    limit = -mSnapDistance;
                mEnd = mStart + limit;
                // Time for the sine to reach the cap: velocity 1571 gives an amplitude near 100,
                // and with a cap of 50, asin(0.5) = 0.524 rad takes about 33 ms.
                mDuration = (int) (Math.asin(limit / rad) * 1000.0 / ANGULAR_SCALE);
            }
        } else
        if(mMode == 1) {
        	mPhase = PHASE_SPRING;
        }
    }

	/**
	 * Chains the segment that follows the one just finished, and returns true after computing its
	 * first position when one starts; false means the motion is over.
	 */
	boolean advance() {
        // Time in ms for the current velocity to reach zero; a phase 0 segment shorter than this
        // was cut off at a bound.
        int stopTime = (int)(-1000f * (float)mVelocity / mDecelerationRate);
        if(mMode == 0)
            switch(mPhase) {
            case 0:
                if(mDuration < stopTime) {
                    mStart = mEnd;
                    // The velocity left at the cut carries into the next segment: 1000 px/s with
                    // deceleration -2000 cut at 276 ms leaves 448.
                    mVelocity = (int) (mVelocity + mDecelerationRate * mDuration / 1000f);
                    mStartTime += mDuration;
                    updatePhase();
                    break;
                } else {
                    return false;
                }

            case 1:
                mStartTime += mDuration;
                // After a spring reaches its cap, an overshoot runs from mEnd back by
                // mSnapDistance, to the bound where the spring began.
                startOvershoot(mEnd, mEnd - (mVelocity > 0? mSnapDistance: -mSnapDistance), mVelocity > 0);
                break;

            case 2:
                mVelocity = (int) (mVelocity * mFriction);
                if (!(Math.abs(mVelocity) < LARGE_VALUE))
                    mStartTime += mDuration;
                else
                    return false;
                break;
            }
        else
        if(mMode == 1)
            switch(mPhase) {
            case 0:
                // A spline fling hands over to a spring early; its velocity is taken from the
                // rounded positions over the last 30 ms, or since the start if less has passed, so
                // 12 px over 30 ms gives 400 px/s. Zero velocity finishes at mCurrent instead.
                int timeSinceStart = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
                if(timeSinceStart < mDuration) {
                    int lastTimeSinceStart = timeSinceStart > 30 ? timeSinceStart - 30 : 0;
                    float position = splineValue(timeSinceStart * mInverseDuration);
                    float lastPosition = splineValue(lastTimeSinceStart * mInverseDuration);
                    float velocity = ((float) Math.round(position * SPLINE_SCALE_FACTOR) - Math.round(lastPosition * SPLINE_SCALE_FACTOR)) / (timeSinceStart - lastTimeSinceStart) * 1000f;
                    if(velocity == 0.0f) {
                        mFinished = true;
                        mEnd = mCurrent;
                        return false;
                    }
                    mStart = mEnd;
                    mVelocity = (int)velocity;
                    mSplineAmplitude = mVelocity / mSplineScale;
                    mStartTime = mStartTime + timeSinceStart;
                    updatePhase();
                    break;
                } else {
                    return false;
                }

            // Springs and overshoots in mode 1 have no follow-on segment.
            case 1:
            case 2:
                return false;
            }
        computeScrollOffset();
        return true;
    }

	/**
	 * Updates mCurrent and mCurrVelocity from the time since mStartTime, returning false once the
	 * current segment is over.
	 */
	boolean computeScrollOffset() {
        long timeSinceStart = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
        float time = (float)timeSinceStart / 1000f;
        if(mMode == 0) {
            if(timeSinceStart > mDuration)
                return false;
            double displacement;
            if(mPhase == 0) {
                // Constant deceleration, with mSnapRatio stretching only the distance: velocity
                // 1000, deceleration -2000, ratio 1 and 0.25 s give 250 - 62.5, so mCurrent moves
                // 187 px.
                mCurrVelocity = (float)mVelocity + mDecelerationRate * time;
                displacement = (float)mVelocity * time + (mDecelerationRate * mSnapRatio * time * time) / 2.0F;
            } else {
                // Sine segment: it peaks at mVelocity / ANGULAR_SCALE pixels and its velocity
                // follows the cosine.
                float rad = time * ANGULAR_SCALE;
                mCurrVelocity = (float)mVelocity * (float)Math.cos(rad);
                displacement = ((float)mVelocity / ANGULAR_SCALE) * Math.sin(rad);
            }
            mCurrent = mStart + (int)displacement;
            return true;
        } else
        if(mMode == 1) {
            double position;
            if (mPhase == PHASE_FLING) {
                float value = Math.round(splineValue(timeSinceStart * mInverseDuration) * SPLINE_SCALE_FACTOR);
                position = value * (int)Math.signum(mEnd - mStart);
                // Velocity is estimated from the rounded positions over a trailing 30 ms window,
                // like the one advance uses.
                int lastTimeSinceStart = timeSinceStart > 30? (int)timeSinceStart - 30: 0;
                float lastPosition = splineValue(lastTimeSinceStart * mInverseDuration);
                float lastValue = Math.round(lastPosition * SPLINE_SCALE_FACTOR);
                mCurrVelocity = (value - lastValue) / (timeSinceStart - lastTimeSinceStart) * 1000f;
                if(mVelocity < 0)
                    position = -position;
                // The spline fling stops past its duration, when the bounds are equal, or when the
                // next position leaves them; a position past mEnd in the direction of motion is
                // held at mEnd.
                if (timeSinceStart > mDuration || mMinBound == mMaxBound)
                    return false;
                int dest = mStart + (int)position;
                if (dest < mMinBound || mMaxBound < dest)
                    return false;
                if ((mVelocity > 0 && dest > mEnd) || (mVelocity < 0 && dest < mEnd))
                	position = mEnd - mStart;
            } else if (mPhase == 2) {
            	// Overshoot: the spring starts from mStartOffset at rest, and the segment ends
            	// once its truncated position reaches 0.
            	position = (int)springPosition(mStartOffset, 0.0f, timeSinceStart);
                int lastTimeSinceStart = timeSinceStart > 30? (int)timeSinceStart - 30: 0;
                double lastPosition = (int)springPosition(mStartOffset, 0.0f, lastTimeSinceStart);
                float lastValue = (timeSinceStart - lastTimeSinceStart);
                // With no elapsed time the previous velocity is kept instead of dividing by zero.
                mCurrVelocity = lastValue == 0.f? mCurrVelocity: (float)(position - lastPosition) / (timeSinceStart - lastTimeSinceStart) * 1000f;
                if(position == 0.0)
                    return false;
            } else if (mPhase == 1) {
                // Spring driven by a velocity from offset 0; the segment ends whenever its
                // truncated position is 0.
                position = (int)springPosition(0.0f, mVelocity, timeSinceStart);
                long lastTimeSinceStart = timeSinceStart > 30? (int)timeSinceStart - 30: 0;
                double lastPosition = (int)springPosition(0.0f, mVelocity, lastTimeSinceStart);
                float lastValue = (timeSinceStart - lastTimeSinceStart);
                mCurrVelocity = lastValue == 0.f? mCurrVelocity: (float)(position - lastPosition) / (timeSinceStart - lastTimeSinceStart) * 1000f;
                if(position == 0.0)
                    return false;
            } else {
            	position = 0.0;
            }
            mCurrent = mStart + (int) position;
            return true;
        } else {
            return false;
        }
    }

    // Damped spring displacement after timeSinceStart milliseconds.
    private float springPosition(float position, float velocity, float timeSinceStart) {
        float springConst;
        // From rest the spring uses stiffness 200 and the given offset; with a velocity it uses
        // stiffness 100 and starts from offset 0.
        if (velocity == 0.0f) {
            springConst = 200f;
        } else {
            springConst = 100f;
            position = 0.0f;
        }
        float dampingConst = 1.0f;
        float time = timeSinceStart / 1000f;
        float w0 = (float)Math.sqrt(springConst / dampingConst);
        float w = w0 * dampingConst;
        float w1 = (w * position + 2.0f * velocity / dampingConst) * time;
        float w0t = w0 * -1f * time;
        // Computes (x0 + (w x0 + 2 v) t) e^(-w t): from offset 50 at rest after 100 ms, w is 14.14
        // and the result is (50 + 70.7) * 0.243 ≈ 29.3.
        return (position + w1) * (float)Math.exp(w0t);
    }

	/**
	 * Difference of a slow and a fast decaying exponential, rising from 0 at x = 0; for velocity
	 * 1000 it gives about 99.99 at x = 1.
	 */
	private float splineValue(float x) {
        float start = 0.0f;
        float coeffStart = mSplineAmplitude * (start - 1.0f) / (-9.9998f - start);
        float slowTerm = (float)Math.exp(-0.0001001358f * x);
        float fastTerm = (float)Math.exp(-9.9999f * x);
        return (coeffStart * slowTerm - coeffStart * fastTerm) * mSplineScale;
    }
	
	void setMode(int mode) {
		mMode  = mode;
	}
}
