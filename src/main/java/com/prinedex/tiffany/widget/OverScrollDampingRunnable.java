/*
 * Animates the list's mExcessScrollOffset back toward zero by posting itself once per frame. start
 * drops any pending frame, picks a settle from the current offset or a curve that absorbs a fling
 * from 0, and records the start time; run writes each new offset into the list and invalidates it,
 * and cancel removes pending frames.
 */
package com.prinedex.tiffany.widget;

class OverScrollDampingRunnable implements Runnable {
	
	static final String TAG = "TFAbsListView.ExcessScrollDampingRunnable";
	static final float FLING_DAMPING = 2 * 100f;
	static final float SPRING_DAMPING = 100f;
	private boolean mFirstFrame;
    final TFAbsListView mListView;
    float mInitialOffset;
    /**
     * Divides both stiffness and velocity; at 1 the decay rate is sqrt(200) ≈ 14.14 for a settle
     * and 10 for a fling.
     */
    float mSpringScale;
    float mDuration;
    float mVelocity;
    private long mStartTime;
    float mStartOffset;
    float mDecay;
	
	OverScrollDampingRunnable(TFAbsListView listView) {
		mListView = listView;
		mInitialOffset = SPRING_DAMPING;
		mSpringScale = 1f;
		mDuration = 1000f;
		mVelocity = 0f;
		mStartOffset = 1f;
		mDecay = 0f;
	}

	void start(float velocity) {
		mFirstFrame = true;
		cancel();
		// 2: settle back from the current offset, 3: absorb a fling velocity
		if (velocity == 0f) {
			mListView.mExcessScrollState = 2;
			mDuration = 1000f;
			mInitialOffset = FLING_DAMPING;
			mStartOffset = mListView.mExcessScrollOffset;
		} else {
			mListView.mExcessScrollState = 3;
			mDuration = 1300f;
			mInitialOffset = SPRING_DAMPING;
			mStartOffset = 0;
		}
		mDecay = (float) Math.sqrt(mInitialOffset / mSpringScale);
		// With mSpringScale at 1 the velocity enters doubled.
		mVelocity = 2f * velocity / mSpringScale;
		mStartTime = System.currentTimeMillis();
		mListView.post(this);
	}
	
	/**
	 * Computes (x0 + (v + k x0) t) e^(-k t) with t in units of mDuration: a settle from offset 40
	 * gives (40 + 56.6) * 0.243 ≈ 23 at t = 0.1. State 3 flips the sign.
	 */
	private float computeDamped(float time) {
		float weight = (float) Math.exp(-1f * time * mDecay);
		float currDiff = mStartOffset + (mVelocity + mDecay * mStartOffset) * time;
		float currValue = currDiff * weight;
		return mListView.mExcessScrollState == 2 ? currValue : -1f * currValue;
	}

	@Override
	public void run() {
        // Frames keep running until the offset leaves 0 or the curve peaks, so a fling that
        // starts at offset 0 can leave it.
        if(mListView.mExcessScrollOffset != 0 || mFirstFrame) {
            // Elapsed time is divided by mDuration, so 500 ms into a settle is 0.5; by then the
            // offset from 40 has decayed below 1 and truncates to 0, ending the frames.
            float time = (System.currentTimeMillis() - mStartTime) / mDuration;
            mListView.mExcessScrollOffset = (int) computeDamped(time);
            if (mListView.mExcessScrollOffset != 0 || time * mDecay >= 1f) {
                mFirstFrame = false;
            }
            mListView.post(this);
        }
        mListView.awakenScrollBars();
        mListView.invalidate();
	}

	void cancel() {
		mListView.removeCallbacks(this);
	}
}
