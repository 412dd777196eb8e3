/*
 * Turns touches and confirm keys into presses, clicks, long presses and scrolls of an
 * adapter-backed list. onTouchEvent moves mTouchMode from REST to DOWN or DONE_WAITING on a down,
 * to SCROLL once the finger passes the touch slop, and on to TAP or REST when the finger lifts.
 * Delayed work is posted as runnables that read this view's package fields; ClickRunnable, for
 * one, checks mDataChanged, the adapter and the window attach count again before it clicks.
 * Movement goes to the subclass through trackMotionScroll, and when that reports an end, the rest
 * of the drag is stored in mExcessScrollOffset, which dispatchDraw applies as a y translation.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListAdapter;

/**
 * Base of the scrolling item lists. It keeps the touch state of a press (down, tap, long press,
 * click), the selector drawn behind a pressed item, the drawing cache while scrolling, and the
 * excess scroll offset that springs back when a drag passes the end of the list. Subclasses lay
 * out the children and move them in trackMotionScroll.
 */
public abstract class TFAbsListView extends TFAdapterView<ListAdapter> {
    /**
     * A down over an enabled item sets DOWN and a down anywhere else sets DONE_WAITING. DOWN, TAP
     * and DONE_WAITING all become SCROLL once a move passes the slop, and a cancel returns any
     * mode to REST.
     */
    static final int TOUCH_MODE_REST = -1;
    static final int TOUCH_MODE_DOWN = 0;
    static final int TOUCH_MODE_TAP = 1;
    static final int TOUCH_MODE_DONE_WAITING = 2;
    static final int TOUCH_MODE_SCROLL = 3;

    static final int LAYOUT_NORMAL = 0;

    /** Excess scroll states: 0 none, 1 dragged past an end, 2 settling back, 3 absorbing a fling. */
    static final int EXCESS_SCROLL_NONE = 0;
    /**
     * Only NONE and DRAG are named here. dispatchDraw sets any state above DRAG back to NONE once
     * the offset has reached 0.
     */
    static final int EXCESS_SCROLL_DRAG = 1;

    int mTouchMode = TOUCH_MODE_REST;
    int mLayoutMode = LAYOUT_NORMAL;
    /** Adapter position of the item under the touch down. */
    int mMotionPosition;
    /**
     * mMotionY is the y of the down and is used only for the slop test. mLastY is the y the next
     * scroll step is measured from, less any odd pixel held back.
     */
    private int mMotionY;
    private int mLastY;

    Drawable mSelector;
    /**
     * This stays empty until positionSelector runs, and dispatchDraw skips the selector while it
     * is empty.
     */
    private final Rect mSelectorRect = new Rect();

    AbsListViewLongPressRunnable mPendingCheckForLongPress;
    private AbsListViewPendingPressRunnable mPendingCheckForTap;
    private AbsListViewItemClickRunnable mPendingCheckForKeyLongPress;
    private ClickRunnable mPerformClick;
    private AbsListViewCacheRunnable mClearScrollingCache;

    /** Set while the children draw from their drawing caches during a scroll. */
    boolean mCachingStarted;

    int mExcessScrollState = EXCESS_SCROLL_NONE;
    /** How far the content is drawn past its end, in pixels along y. */
    int mExcessScrollOffset;
    /**
     * Created on the first endScroll that has an offset to undo. A new down and a detach cancel
     * it.
     */
    private OverScrollDampingRunnable mExcessScrollDamping;

    /**
     * Replaced each time onCreateInputConnection runs.
     */
    InputConnection mDefInputConnection;

    /**
     * In pixels, scaled for the display. A move must go strictly farther than this from the down
     * before it scrolls.
     */
    private final int mTouchSlop;

    public TFAbsListView(Context context) {
        this(context, null);
    }

    public TFAbsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable is what lets a disabled list still consume touches; see the first check
        // in onTouchEvent.
        setClickable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
    }

    public void setSelector(Drawable selector) {
        // The old selector loses its callback and scheduled work, so it can no longer invalidate
        // this view. verifyDrawable accepts only the current selector.
        if (mSelector != null) {
            mSelector.setCallback(null);
            unscheduleDrawable(mSelector);
        }
        mSelector = selector;
        if (selector != null) {
            selector.setCallback(this);
        }
    }

    @Override
    public View getSelectedView() {
        // The child index is the adapter position minus mFirstPosition, so position 12 with first
        // 10 gives child 2. A position that is not laid out gives no child.
        if (mItemCount > 0 && mSelectedPosition >= 0) {
            return getChildAt(mSelectedPosition - mFirstPosition);
        }
        return null;
    }

    /**
     * Lays the children out; subclasses fill the list here.
     */
    protected void layoutChildren() {
    }

    /**
     * Moves the children by incrementalDeltaY. Returns true when the list is at an end and could
     * not move by the whole amount.
     */
    abstract boolean trackMotionScroll(int incrementalDeltaY);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mInLayout = true;
        layoutChildren();
        mInLayout = false;
    }

    /**
     * Places the selector over the given child.
     */
    void positionSelector(View sel) {
        // The rect is stored even when there is no selector, and dispatchDraw reads it when the
        // list is pressed.
        mSelectorRect.set(sel.getLeft(), sel.getTop(), sel.getRight(), sel.getBottom());
        if (mSelector != null) {
            mSelector.setBounds(mSelectorRect);
            mSelector.setState(getDrawableState());
        }
        refreshDrawableState();
    }

    /**
     * Gives the long press to the item long-click listener, then to a context menu.
     */
    boolean performLongPress(final View child, final int longPressPosition, final long longPressId) {
        boolean handled = false;
        if (mOnItemLongClickListener != null) {
            handled = mOnItemLongClickListener.onItemLongClick(this, child, longPressPosition, longPressId);
        }
        if (!handled) {
            handled = super.showContextMenuForChild(this);
        }
        // Haptic feedback is given only when the listener or the context menu took the press.
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    int pointToPosition(int x, int y) {
        // Searching from the last child means that where children overlap, the one drawn later
        // wins. Bounds are half-open: with a child spanning y 0 to 50, y 50 misses it. With
        // mFirstPosition 20, a hit on child 3 returns 23.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return mFirstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled list acts on nothing but still consumes the touch when it is clickable.
            return isClickable() || isLongClickable();
        }
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            // A new down stops any spring back that is running.
            if (mExcessScrollDamping != null) {
                mExcessScrollDamping.cancel();
            }
            int motionPosition = pointToPosition(x, y);
            // While mDataChanged is set the children may not match the adapter, so no press is
            // started.
            if (!mDataChanged && motionPosition >= 0 && mAdapter != null && mAdapter.isEnabled(motionPosition)) {
                // Wait for the tap timeout before showing the press, in case this is a scroll.
                mTouchMode = TOUCH_MODE_DOWN;
                if (mPendingCheckForTap == null) {
                    mPendingCheckForTap = new AbsListViewPendingPressRunnable(this);
                }
                postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
            } else {
                // Away from an enabled item the touch can still scroll, but never clicks.
                mTouchMode = TOUCH_MODE_DONE_WAITING;
            }
            // This is stored even when the down hit no item. performClickAt then finds no child
            // and goes back to REST.
            mMotionPosition = motionPosition;
            mMotionY = y;
            mLastY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // The distance is measured from the down and not from the last move, so slow small
            // moves still add up to pass the slop.
            int deltaY = y - mMotionY;
            if (mTouchMode == TOUCH_MODE_DOWN || mTouchMode == TOUCH_MODE_TAP
                    || mTouchMode == TOUCH_MODE_DONE_WAITING) {
                if (Math.abs(deltaY) > mTouchSlop) {
                    // The press turns into a scroll.
                    startScrollIfNeeded();
                    // mLastY restarts at the point where the slop was passed, so the slop distance
                    // itself never moves the content.
                    mLastY = y;
                }
            } else if (mTouchMode == TOUCH_MODE_SCROLL) {
                // After the slop, each move scrolls only by its distance from the previous one.
                int incrementalDeltaY = y - mLastY;
                if (incrementalDeltaY != 0) {
                    // An odd pixel left over by halving is kept for the next move.
                    int remainder = 0;
                    if (mExcessScrollState == EXCESS_SCROLL_DRAG) {
                        // Past an end the offset grows by half the move. For example, offset 10
                        // and a move of 7 give 7 / 2 = 3, a new offset of 13 and a remainder of 1.
                        // A move of -7 gives -3 and a remainder of -1, because Java division
                        // truncates toward zero.
                        int newOffset = mExcessScrollOffset + incrementalDeltaY / 2;
                        // Dragging back over the end returns to normal scrolling.
                        if (newOffset == 0 || (newOffset > 0) != (mExcessScrollOffset > 0)) {
                            mExcessScrollOffset = 0;
                            mExcessScrollState = EXCESS_SCROLL_NONE;
                        } else {
                            mExcessScrollOffset = newOffset;
                            remainder = incrementalDeltaY % 2;
                        }
                        invalidate();
                    } else if (trackMotionScroll(incrementalDeltaY)) {
                        // At an end the content follows the finger at half speed.
                        mExcessScrollOffset = incrementalDeltaY / 2;
                        // The offset starts at half the move that hit the end. A move of 1 halves
                        // to 0, so the state stays NONE and that pixel is carried in the
                        // remainder.
                        remainder = incrementalDeltaY % 2;
                        if (mExcessScrollOffset != 0) {
                            mExcessScrollState = EXCESS_SCROLL_DRAG;
                        }
                        invalidate();
                    }
                    // With a remainder of 1, mLastY becomes y - 1, and the held-back pixel counts
                    // toward the next move. When no end was hit the remainder is 0.
                    mLastY = y - remainder;
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            switch (mTouchMode) {
            case TOUCH_MODE_DOWN:
            case TOUCH_MODE_TAP:
            case TOUCH_MODE_DONE_WAITING:
                // The click goes to the item recorded at the down, not to the one under the final
                // point.
                performClickAt(mMotionPosition);
                break;
            case TOUCH_MODE_SCROLL:
                endScroll();
                break;
            }
            setPressed(false);
            // This stops the tap and long-press checks from firing after the finger has lifted. A
            // click already posted by performClickAt is not removed.
            removePendingCallbacks();
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            mTouchMode = TOUCH_MODE_REST;
            setPressed(false);
            // The child found from the down position is unpressed directly, because
            // setPressed(false) on the list may not reach it.
            View motionView = getChildAt(mMotionPosition - mFirstPosition);
            if (motionView != null) {
                motionView.setPressed(false);
            }
            // Going through endScroll on cancel means an excess offset still springs back.
            endScroll();
            removePendingCallbacks();
            break;
        }
        }
        return true;
    }

    /**
     * Called only once the slop has been passed, and it always enters SCROLL. Asking the parent
     * not to intercept keeps the rest of the gesture with this list.
     */
    private void startScrollIfNeeded() {
        mTouchMode = TOUCH_MODE_SCROLL;
        removePendingCallbacks();
        setPressed(false);
        View motionView = getChildAt(mMotionPosition - mFirstPosition);
        if (motionView != null) {
            motionView.setPressed(false);
        }
        createScrollingCache();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endScroll() {
        // With no offset, the state goes straight to NONE. Otherwise the state is left as it is
        // while the spring back starts from the current offset.
        if (mExcessScrollOffset != 0) {
            // Spring back from past the end.
            if (mExcessScrollDamping == null) {
                mExcessScrollDamping = new OverScrollDampingRunnable(this);
            }
            mExcessScrollDamping.start(0f);
        } else {
            mExcessScrollState = EXCESS_SCROLL_NONE;
        }
        mTouchMode = TOUCH_MODE_REST;
        // The caches are cleared in a posted runnable rather than here; onDetachedFromWindow
        // removes it if it is still pending.
        clearScrollingCache();
    }

    /**
     * Clicks the item under the finger. A press that was not shown yet is shown briefly first.
     */
    private void performClickAt(int motionPosition) {
        final View child = getChildAt(motionPosition - mFirstPosition);
        // A row containing something focusable gets no click from the list; the touch just ends in
        // REST.
        if (child == null || child.hasFocusable()) {
            mTouchMode = TOUCH_MODE_REST;
            return;
        }
        // The press was never shown in DOWN, so only TAP and DONE_WAITING need the child unpressed
        // here.
        if (mTouchMode != TOUCH_MODE_DOWN) {
            child.setPressed(false);
        }
        if (mPerformClick == null) {
            mPerformClick = new ClickRunnable(this);
        }
        final ClickRunnable performClick = mPerformClick;
        performClick.clickMotionPosition = motionPosition;
        // Records the attach count now, so that ClickRunnable's sameWindow test fails if the list
        // was attached again or lost window focus before the click runs.
        performClick.rememberWindowAttachCount();

        // For DOWN or TAP the press is shown now, and the click runs after the pressed-state
        // duration through the unpress runnable. This path returns with the mode left at TAP.
        if (mTouchMode == TOUCH_MODE_DOWN || mTouchMode == TOUCH_MODE_TAP) {
            mLayoutMode = LAYOUT_NORMAL;
            if (!mDataChanged && mAdapter != null && mAdapter.isEnabled(motionPosition)) {
                mTouchMode = TOUCH_MODE_TAP;
                layoutChildren();
                child.setPressed(true);
                positionSelector(child);
                setPressed(true);
                postDelayed(new AbsListViewUnpressRunnable(this, child, performClick),
                        ViewConfiguration.getPressedStateDuration());
            } else {
                mTouchMode = TOUCH_MODE_REST;
            }
            return;
        } else if (!mDataChanged && mAdapter != null && mAdapter.isEnabled(motionPosition)) {
            post(performClick);
        }
        // Every path except the shown-press one ends in REST.
        mTouchMode = TOUCH_MODE_REST;
    }

    private void removePendingCallbacks() {
        if (mPendingCheckForTap != null) {
            removeCallbacks(mPendingCheckForTap);
        }
        if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps auto-repeats of a held key from restarting the press. The
        // position must lie inside the adapter's count.
        if (isConfirmKey(keyCode) && isEnabled() && event.getRepeatCount() == 0
                && mSelectedPosition >= 0 && mAdapter != null && mSelectedPosition < mAdapter.getCount()) {
            View selected = getChildAt(mSelectedPosition - mFirstPosition);
            if (selected != null) {
                selected.setPressed(true);
                positionSelector(selected);
            }
            setPressed(true);
            if (isLongClickable()) {
                // A key held for the long-press timeout long-presses the selected item.
                if (mPendingCheckForKeyLongPress == null) {
                    mPendingCheckForKeyLongPress = new AbsListViewItemClickRunnable(this);
                }
                // Recorded at key down so that the delayed long-press check has an attach count to
                // compare against.
                mPendingCheckForKeyLongPress.rememberWindowAttachCount();
                postDelayed(mPendingCheckForKeyLongPress, ViewConfiguration.getLongPressTimeout());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isConfirmKey(keyCode)) {
            // A disabled list still swallows the confirm key up.
            if (!isEnabled()) {
                return true;
            }
            // Only a list that is still pressed clicks, so a key up with no matching down does
            // nothing. The pending key long press is removed after the click.
            if (isPressed() && mSelectedPosition >= 0 && mAdapter != null
                    && mSelectedPosition < mAdapter.getCount()) {
                View view = getChildAt(mSelectedPosition - mFirstPosition);
                if (view != null) {
                    performItemClick(view, mSelectedPosition, mSelectedRowId);
                    view.setPressed(false);
                }
                setPressed(false);
                if (mPendingCheckForKeyLongPress != null) {
                    removeCallbacks(mPendingCheckForKeyLongPress);
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private static boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * While scrolling, the children draw from their drawing caches.
     */
    private void createScrollingCache() {
        // The flag keeps each scroll start from enabling the caches again once they are on.
        if (!mCachingStarted) {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
            mCachingStarted = true;
        }
    }

    private void clearScrollingCache() {
        if (mClearScrollingCache == null) {
            mClearScrollingCache = new AbsListViewCacheRunnable(this);
        }
        post(mClearScrollingCache);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Key events and full-screen reports go to the list itself; the done action hides the
        // keyboard.
        mDefInputConnection = new BaseInputConnection(this, false);
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new AbsListViewInputConnection(this, mDefInputConnection, true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The selector is painted before the children, so it appears behind the pressed item.
        final boolean drawSelector = mSelector != null && isPressed() && !mSelectorRect.isEmpty();
        if (drawSelector) {
            mSelector.setBounds(mSelectorRect);
            mSelector.draw(canvas);
        }
        if (mExcessScrollOffset != 0) {
            // Content dragged past an end is drawn shifted by the excess offset.
            int saveCount = canvas.save();
            canvas.translate(0, mExcessScrollOffset);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.dispatchDraw(canvas);
        }
        // DRAG is not reset here, only the higher states, and only once the offset is back at 0.
        if (mExcessScrollOffset == 0 && mExcessScrollState > EXCESS_SCROLL_DRAG) {
            mExcessScrollState = EXCESS_SCROLL_NONE;
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // Lets the selector's own invalidation and scheduling reach this view.
        return mSelector == dr || super.verifyDrawable(dr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mSelector != null) {
            mSelector.setState(getDrawableState());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted work is removed on detach so that none of it runs against a list that is out of
        // its window.
        removePendingCallbacks();
        if (mClearScrollingCache != null) {
            removeCallbacks(mClearScrollingCache);
        }
        if (mExcessScrollDamping != null) {
            mExcessScrollDamping.cancel();
        }
    }

    // Opened to the press runnables of this package.

    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }
}
