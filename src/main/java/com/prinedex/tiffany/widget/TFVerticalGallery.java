/*
 * Shows adapter items in a strip along one axis (y, or x when mHorizontal is set) with the
 * selected item centred. layoutGallery rebuilds the children around the selection: it parks the
 * old children in mRecycledViews, places the selected item at the centre and fills toward both
 * ends. Children stay in adapter order, so a child index plus mFirstPosition gives its adapter
 * position. GestureDetector callbacks move the children through trackMotionScroll, which clamps at
 * the end items, detaches children that left the content area, fills the gap and reselects the
 * child at the centre. When a touch ends without a running fling, scrollIntoSlots moves the
 * selected item back to the exact centre.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * A gallery whose items run top to bottom. The selected item sits at the centre; dragging and
 * flinging move the items, and when the motion ends the item nearest the centre is scrolled into
 * it and becomes the selection. TFGallery uses the same engine along x.
 */
public class TFVerticalGallery extends TFAdapterView<SpinnerAdapter> implements GestureDetector.OnGestureListener {
    /**
     * Alpha given to every child except mSelectedChild in getChildStaticTransformation.
     */
    private static final float UNSELECTED_ALPHA = 0.5f;
    /** How far the end items may be dragged past the centre before they stop, in dp. */
    private static final float SOFT_EDGE_DIP = 16f;
    /** Time after the first scroll in which a fling may still follow, in ms. */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    /** True when the items run along x (TFGallery). */
    boolean mHorizontal;

    /**
     * SOFT_EDGE_DIP converted to pixels in the constructor; with density 2 it is 32 px.
     */
    int mSoftEdgeDistance;
    /** Set while a fling frame runs when the fling has to end at this frame. */
    boolean mShouldStopFling;
    /** Adapter position of the item under the last touch down, or INVALID_POSITION. */
    int mDownTouchPosition = INVALID_POSITION;
    /** While set, selection changes are not reported (during a fling without callbacks). */
    boolean mSuppressSelectionChanged;

    /**
     * Set through setCallbackDuringFling; when false, onScroll and onFling raise
     * mSuppressSelectionChanged.
     */
    private boolean mShouldCallbackDuringFling = true;
    /**
     * True from onDown until the first onScroll of the gesture, so the suppress timer is posted
     * once per gesture.
     */
    private boolean mIsFirstScroll;
    /**
     * The child at mSelectedPosition, refreshed by updateSelectedItemMetadata; null when that
     * position has no child.
     */
    private View mSelectedChild;
    /**
     * Child under the last touch down, given to the click and long-click listeners.
     */
    private View mDownTouchView;

    private final GestureDetector mGestureDetector;
    private final GalleryFlingRunnable mFlingRunnable;
    /**
     * Posted after the first scroll and removed again by onFling when a fling follows within the
     * timeout.
     */
    private final Runnable mDisableSuppressSelectionChangedRunnable = new GalleryRestoreRunnable(this);
    /**
     * Posted by setSelection during a layout pass, because layoutGallery cannot run again from
     * inside onLayout.
     */
    private final Runnable mPendingLayoutRunnable = new GalleryLayoutRunnable(this);
    /** Item views taken off the gallery that the adapter may reuse. */
    private final ArrayList<View> mRecycledViews = new ArrayList<View>();

    public TFVerticalGallery(Context context) {
        this(context, null);
    }

    public TFVerticalGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFVerticalGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(true);
        mFlingRunnable = new GalleryFlingRunnable(this);
        // Example: 16 dp at density 1.5 gives 24 px; the cast truncates.
        mSoftEdgeDistance = (int) (SOFT_EDGE_DIP * context.getResources().getDisplayMetrics().density);
        setFocusable(true);
        // Needed so getChildStaticTransformation is called to fade the unselected children.
        setStaticTransformationsEnabled(true);
    }

    /**
     * With false, selection changes during a fling are reported only once the fling ends.
     */
    public void setCallbackDuringFling(boolean shouldCallback) {
        mShouldCallbackDuringFling = shouldCallback;
    }

    @Override
    public View getSelectedView() {
        if (mItemCount > 0 && mSelectedPosition >= 0) {
            // The child index is the adapter position minus mFirstPosition; getChildAt returns
            // null when that item is not laid out.
            return getChildAt(mSelectedPosition - mFirstPosition);
        }
        return null;
    }

    /**
     * Selects the position. A gallery that is already laid out moves at once; otherwise the
     * selection is taken in at the next layout.
     */
    @Override
    public void setSelection(int position) {
        // Only the next position changes here; layoutGallery makes it the selected one.
        setNextSelectedPositionInt(position);
        if (mInLayout) {
            // Inside onLayout, mInLayout makes requestLayout a no-op, so the new layout is posted
            // to run afterwards.
            post(mPendingLayoutRunnable);
        } else if (getWidth() > 0 && getHeight() > 0) {
            performPendingLayout();
        } else {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Lays the items out again around the next selected position.
     */
    void performPendingLayout() {
        if (getWidth() > 0 && getHeight() > 0) {
            // Any requestLayout made on this view while layoutGallery adds and places children is
            // dropped.
            mBlockLayoutRequests = true;
            layoutGallery();
            mBlockLayoutRequests = false;
        } else {
            requestLayout();
        }
    }

    @Override
    void setSelectedPositionInt(int position) {
        super.setSelectedPositionInt(position);
        // mSelectedChild and the children's selected flags follow every selection change, even one
        // made mid-scroll.
        updateSelectedItemMetadata();
    }

    @Override
    void selectionChanged() {
        // While a fling suppresses reports, onFinishedMovement makes the report once movement
        // ends.
        if (!mSuppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    // --- axis helpers: the main axis is y here and x in TFGallery ---

    /** Length of the area inside the padding along the main axis. */
    int getContentLength() {
        return mHorizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int galleryStart() {
        return mHorizontal ? getPaddingLeft() : getPaddingTop();
    }

    private int galleryEnd() {
        return mHorizontal ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
    }

    private int getCenterOfGallery() {
        // Example: paddingTop 10 and content length 400 give a centre at 210.
        return galleryStart() + getContentLength() / 2;
    }

    private int startOf(View child) {
        return mHorizontal ? child.getLeft() : child.getTop();
    }

    private int endOf(View child) {
        return mHorizontal ? child.getRight() : child.getBottom();
    }

    private int centerOf(View child) {
        return mHorizontal ? child.getLeft() + child.getWidth() / 2 : child.getTop() + child.getHeight() / 2;
    }

    private void offsetChild(View child, int offset) {
        if (mHorizontal) {
            child.offsetLeftAndRight(offset);
        } else {
            child.offsetTopAndBottom(offset);
        }
    }

    // --- measure and layout ---

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferredWidth = 0;
        int preferredHeight = 0;
        // The preferred size is the size of the selected item (or the first one).
        if (mAdapter != null && mItemCount > 0) {
            // Measures the selected item, or item 0 when the selection is out of range, so the
            // gallery wraps one item.
            int position = (mSelectedPosition >= 0 && mSelectedPosition < mItemCount) ? mSelectedPosition : 0;
            View view = mAdapter.getView(position, obtainRecycledView(), this);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            view.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            preferredWidth = view.getMeasuredWidth();
            preferredHeight = view.getMeasuredHeight();
            // The measured view is parked for reuse; the next layout's getView calls may take it
            // back.
            mRecycledViews.add(view);
        }
        preferredWidth = Math.max(preferredWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        preferredHeight = Math.max(preferredHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        // resolveSize lets an exact or at-most spec from the parent override the preferred size.
        setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
                resolveSize(preferredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mInLayout = true;
        layoutGallery();
        mInLayout = false;
    }

    /**
     * Puts the selected item at the centre and fills both sides with the items next to it.
     */
    void layoutGallery() {
        if (mDataChanged) {
            // Clamps the selection into the new item count before any child is built.
            handleDataChanged();
        }
        if (mAdapter == null || mItemCount == 0) {
            resetList();
            return;
        }
        if (mNextSelectedPosition >= 0) {
            // Turns a pending setSelection into the selection the new layout centres on.
            setSelectedPositionInt(mNextSelectedPosition);
        }

        // Old children are offered to the adapter as convertViews and detached, so all children
        // are built again.
        recycleAllViews();
        detachAllViewsFromParent();

        // Set before the first child is added so index 0 maps to the selected position;
        // fillToGalleryStart lowers it for each item prepended.
        mFirstPosition = mSelectedPosition;
        View sel = makeAndAddView(mSelectedPosition, 0, 0, true);
        // makeAndAddView placed the item's start at 0; this shift centres it. Example: centre 200,
        // item height 100 moves it to 150..250.
        offsetChild(sel, getCenterOfGallery() - (mHorizontal ? sel.getWidth() : sel.getHeight()) / 2);

        fillToGalleryEnd();
        fillToGalleryStart();
        // Parked views the adapter did not reuse are released here.
        clearRecycler();

        invalidate();
        checkSelectionChanged();
        mDataChanged = false;
        // Next and selected positions agree after a layout, so getSelectedItemPosition reports the
        // centred item.
        setNextSelectedPositionInt(mSelectedPosition);
        updateSelectedItemMetadata();
    }

    private void resetList() {
        mDataChanged = false;
        removeAllViewsInLayout();
        mOldItemCount = 0;
        setSelectedPositionInt(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        mSelectedChild = null;
        mFirstPosition = 0;
        invalidate();
    }

    private void fillToGalleryEnd() {
        int galleryEnd = galleryEnd();
        int numChildren = getChildCount();
        View prev = getChildAt(numChildren - 1);
        int curPosition;
        int curStart;
        if (prev != null) {
            // Appends after the last child: the next adapter position, starting at that child's
            // end edge.
            curPosition = mFirstPosition + numChildren;
            curStart = endOf(prev);
        } else {
            // No children: start over from the last item.
            mFirstPosition = curPosition = mItemCount - 1;
            curStart = galleryStart();
            // Fills from an empty gallery also end any running fling.
            mShouldStopFling = true;
        }
        // Stops at the end edge of the content area or after the last item, whichever comes first.
        while (curStart < galleryEnd && curPosition < mItemCount) {
            prev = makeAndAddView(curPosition, curPosition - mSelectedPosition, curStart, true);
            curStart = endOf(prev);
            curPosition++;
        }
    }

    private void fillToGalleryStart() {
        int galleryStart = galleryStart();
        View prev = getChildAt(0);
        int curPosition;
        int curEnd;
        if (prev != null) {
            // Prepends before the first child, working backward from its start edge.
            curPosition = mFirstPosition - 1;
            curEnd = startOf(prev);
        } else {
            // No children: start over from the first item.
            curPosition = 0;
            curEnd = galleryEnd();
            mShouldStopFling = true;
        }
        while (curEnd > galleryStart && curPosition >= 0) {
            prev = makeAndAddView(curPosition, curPosition - mSelectedPosition, curEnd, false);
            // Each prepended child becomes child 0, so mFirstPosition follows it to keep
            // index-to-position mapping.
            mFirstPosition = curPosition;
            curEnd = startOf(prev);
            curPosition--;
        }
    }

    /**
     * Gets the item view from the adapter and adds it with its start (fromStart) or its end at
     * edge. offset is its distance in items from the selection.
     */
    private View makeAndAddView(int position, int offset, int edge, boolean fromStart) {
        View child = mAdapter.getView(position, obtainRecycledView(), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // Index -1 appends and 0 prepends, keeping children in adapter order; the true flag keeps
        // this from requesting layout.
        addViewInLayout(child, fromStart ? -1 : 0, lp, true);
        // Only the item at offset 0, the selected position, shows as selected.
        child.setSelected(offset == 0);

        // Measured against this view's exact size minus padding, with the item's own layout width
        // and height.
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight(), lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(widthSpec, heightSpec);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        // Centred across the main axis.
        int left;
        int top;
        if (mHorizontal) {
            left = fromStart ? edge : edge - width;
            top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        } else {
            // Centred across the main axis. Example: width 300, padding 10 each side, item 200
            // wide gives left = 10 + (280 - 200) / 2 = 50.
            left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            top = fromStart ? edge : edge - height;
        }
        child.layout(left, top, left + width, top + height);
        return child;
    }

    private View obtainRecycledView() {
        int size = mRecycledViews.size();
        // Takes the most recently parked view; null when none is parked lets the adapter make a
        // new one.
        return size > 0 ? mRecycledViews.remove(size - 1) : null;
    }

    private void recycleAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycledViews.add(getChildAt(i));
        }
    }

    private void clearRecycler() {
        for (View view : mRecycledViews) {
            if (view.getParent() == null) {
                // A parked view whose parent is still null was not re-added, so its detached state
                // is finished off here.
                removeDetachedView(view, false);
            }
        }
        mRecycledViews.clear();
    }

    // --- scrolling ---

    /**
     * Moves the items by delta pixels along the main axis, as far as the end items allow, and
     * selects the item that is then at the centre.
     */
    void trackMotionScroll(int delta) {
        if (getChildCount() == 0) {
            return;
        }
        // A negative delta moves the items toward the start, which brings later items in at the
        // end.
        boolean toStart = delta < 0;
        int limitedDelta = getLimitedMotionScrollAmount(toStart, delta);
        if (limitedDelta != delta) {
            // An end item reached its limit: a running fling ends here and settles into a slot.
            mShouldStopFling = true;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Every child moves by the same amount, so spacing between items is kept.
            offsetChild(getChildAt(i), limitedDelta);
        }
        // Detaching first frees children that left the area, so the fill reuses them as
        // convertViews.
        detachOffScreenChildren(toStart);
        if (toStart) {
            fillToGalleryEnd();
        } else {
            fillToGalleryStart();
        }
        clearRecycler();
        // Runs after the fill so the child that now covers the centre already exists.
        setSelectionToCenterChild();
        invalidate();
    }

    /**
     * The first and last item may pass the centre by at most mSoftEdgeDistance.
     */
    private int getLimitedMotionScrollAmount(boolean motionToStart, int delta) {
        int extremeItemPosition = motionToStart ? mItemCount - 1 : 0;
        // getChildAt returns null when the end item is not laid out; it is then still off screen
        // and the whole delta is allowed.
        View extremeChild = getChildAt(extremeItemPosition - mFirstPosition);
        if (extremeChild == null) {
            return delta;
        }
        int extremeChildCenter = centerOf(extremeChild);
        int galleryCenter = getCenterOfGallery();
        if (motionToStart) {
            // Example: centre 200, soft edge 16, last item centre 300, delta -150 gives allowed
            // -116, so the last item stops at 184. Once it has reached 184, allowed is 0.
            int allowed = Math.min(0, galleryCenter - mSoftEdgeDistance - extremeChildCenter);
            return Math.max(allowed, delta);
        } else {
            int allowed = Math.max(0, galleryCenter + mSoftEdgeDistance - extremeChildCenter);
            return Math.min(allowed, delta);
        }
    }

    private void detachOffScreenChildren(boolean toStart) {
        int numChildren = getChildCount();
        int start = 0;
        int count = 0;
        if (toStart) {
            int galleryStart = galleryStart();
            for (int i = 0; i < numChildren; i++) {
                View child = getChildAt(i);
                // Children run in order, so the first one still touching the content area ends the
                // scan.
                if (endOf(child) >= galleryStart) {
                    break;
                }
                count++;
                mRecycledViews.add(child);
            }
        } else {
            int galleryEnd = galleryEnd();
            for (int i = numChildren - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (startOf(child) <= galleryEnd) {
                    break;
                }
                // Scanning from the end, start becomes the lowest index of the run of children to
                // detach.
                start = i;
                count++;
                mRecycledViews.add(child);
            }
        }
        detachViewsFromParent(start, count);
        if (toStart) {
            // Only detaching at the start shifts which adapter position child 0 holds.
            mFirstPosition += count;
        }
    }

    private void setSelectionToCenterChild() {
        View selView = mSelectedChild;
        if (selView == null) {
            return;
        }
        int galleryCenter = getCenterOfGallery();
        // When the current selection still covers the centre, nothing changes.
        if (startOf(selView) <= galleryCenter && endOf(selView) >= galleryCenter) {
            return;
        }
        int closestDistance = Integer.MAX_VALUE;
        int newSelectedChildIndex = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // A child covering the centre wins at once; otherwise the child whose nearer edge is
            // closest to the centre is kept.
            if (startOf(child) <= galleryCenter && endOf(child) >= galleryCenter) {
                newSelectedChildIndex = i;
                break;
            }
            // Example: with the centre at 200 in a gap between children at 150..195 and 205..260,
            // the distances are 5 and 5; scanning from the end, the later child keeps the first
            // tie.
            int distance = Math.min(Math.abs(startOf(child) - galleryCenter), Math.abs(endOf(child) - galleryCenter));
            if (distance < closestDistance) {
                closestDistance = distance;
                newSelectedChildIndex = i;
            }
        }
        int newPos = mFirstPosition + newSelectedChildIndex;
        // Only a new position is reported, so scrolling within one item causes no callbacks.
        if (newPos != mSelectedPosition) {
            setSelectedPositionInt(newPos);
            setNextSelectedPositionInt(newPos);
            checkSelectionChanged();
        }
    }

    /**
     * Scrolls the selected item into the centre slot.
     */
    void scrollIntoSlots() {
        if (getChildCount() == 0 || mSelectedChild == null) {
            return;
        }
        // Positive moves the item toward the end, negative toward the start; the fling runnable
        // carries out the move.
        int scrollAmount = getCenterOfGallery() - centerOf(mSelectedChild);
        if (scrollAmount != 0) {
            mFlingRunnable.scrollBy(scrollAmount);
        } else {
            onFinishedMovement();
        }
    }

    private void onFinishedMovement() {
        // Makes the one selection report that was held back while the motion was suppressed.
        if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
            super.selectionChanged();
        }
        invalidate();
    }

    private boolean scrollToChild(int childIndex) {
        View child = getChildAt(childIndex);
        if (child != null) {
            mFlingRunnable.scrollBy(getCenterOfGallery() - centerOf(child));
            return true;
        }
        return false;
    }

    private void updateSelectedItemMetadata() {
        View oldSelectedChild = mSelectedChild;
        // Recomputed from mFirstPosition, so it is null when the selected position has no child.
        View child = mSelectedChild = getChildAt(mSelectedPosition - mFirstPosition);
        if (child == null) {
            return;
        }
        child.setSelected(true);
        // The previous child loses its selected look only when a different child took over.
        if (oldSelectedChild != null && oldSelectedChild != child) {
            oldSelectedChild.setSelected(false);
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == mSelectedChild ? 1.0f : UNSELECTED_ALPHA);
        return true;
    }

    private int pointToPosition(int x, int y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Bounds are half-open, so a point on the edge between two items belongs to the
                // later one.
                return mFirstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    // --- touch and keys ---

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures reach onDown, onScroll, onFling and the tap and long-press callbacks through
        // the detector.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A drag that did not turn into a fling settles into the nearest slot.
            if (mFlingRunnable.scroller.isFinished()) {
                scrollIntoSlots();
            }
            // Clears the pressed look set in onDown on every child and on the gallery.
            dispatchUnpress();
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mFlingRunnable.stopAndFinish(false);
        mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
        if (mDownTouchPosition >= 0) {
            // The press look shows on the touched item until dispatchUnpress clears it.
            mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
            mDownTouchView.setPressed(true);
        }
        mIsFirstScroll = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDownTouchPosition >= 0) {
            // A tapped item is scrolled to the centre; only a tap on the item already selected
            // fires the click listener.
            scrollToChild(mDownTouchPosition - mFirstPosition);
            if (mDownTouchPosition == mSelectedPosition && mAdapter != null) {
                performItemClick(mDownTouchView, mDownTouchPosition, mAdapter.getItemId(mDownTouchPosition));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the drag away once it has started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!mShouldCallbackDuringFling) {
            if (mIsFirstScroll) {
                // A fling may follow; selection reports wait until it is clear that none does.
                mSuppressSelectionChanged = true;
                postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
            }
        } else if (mSuppressSelectionChanged) {
            // With callbacks during flings allowed, a suppression left from before is lifted at
            // the next scroll.
            mSuppressSelectionChanged = false;
        }
        // The detector's distance is old minus new position, so it is negated to move the items
        // with the finger.
        trackMotionScroll(-1 * (int) (mHorizontal ? distanceX : distanceY));
        mIsFirstScroll = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mShouldCallbackDuringFling) {
            // A fling arrived within the timeout, so the timer is cancelled and reports stay
            // suppressed until the motion ends.
            removeCallbacks(mDisableSuppressSelectionChangedRunnable);
            mSuppressSelectionChanged = true;
        }
        // Only the main-axis velocity is used, negated before it is handed to the fling runnable.
        mFlingRunnable.fling((int) -(mHorizontal ? velocityX : velocityY));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mDownTouchPosition < 0 || mAdapter == null) {
            return;
        }
        if (mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, mDownTouchView,
                mDownTouchPosition, mAdapter.getItemId(mDownTouchPosition))) {
            // Haptic feedback is given only when the listener consumed the long press.
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    private void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int previousKey = mHorizontal ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP;
        int nextKey = mHorizontal ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN;
        if (keyCode == previousKey && mItemCount > 0 && mSelectedPosition > 0) {
            // Scrolls the neighbouring child to the centre; the selection then follows from
            // trackMotionScroll.
            scrollToChild(mSelectedPosition - mFirstPosition - 1);
            return true;
        }
        if (keyCode == nextKey && mItemCount > 0 && mSelectedPosition < mItemCount - 1) {
            scrollToChild(mSelectedPosition - mFirstPosition + 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted work would otherwise still run against a view that left the window.
        removeCallbacks(mFlingRunnable);
        removeCallbacks(mPendingLayoutRunnable);
        removeCallbacks(mDisableSuppressSelectionChangedRunnable);
    }

    // --- layout params ---

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null params are accepted, so child params are never converted.
        return p != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Size of one item view in the gallery.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
