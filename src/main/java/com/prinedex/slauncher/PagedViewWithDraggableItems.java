package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A PagedView whose items can be picked up: a long press on an item, or a touch on it that moves
 * off the scroll axis steeply enough (the drag slope threshold), starts a drag of that item
 * instead of scrolling the pages.
 */
public abstract class PagedViewWithDraggableItems extends PagedView
        implements View.OnLongClickListener, View.OnTouchListener {
    private View lastTouchedItem;
    private boolean isDragging;
    private boolean isDragEnabled;
    private float dragSlopeThreshold;

    public PagedViewWithDraggableItems(Context context) {
        this(context, null);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Names of the drag-start hook; each calls the next. True when a new drag began.
    protected boolean beginDragging(View v) {
        return onItemLongPress(v);
    }

    protected boolean onItemLongPress(View v) {
        return startViewDrag(v);
    }

    protected boolean startViewDrag(View v) {
        boolean wasDragging = isDragging;
        isDragging = true;
        return !wasDragging;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public void cancelDrag() {
        isDragging = false;
        lastTouchedItem = null;
        isDragEnabled = false;
    }

    protected void handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                cancelDrag();
                isDragEnabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState != TOUCH_STATE_SCROLLING && !isDragging && isDragEnabled) {
                    determineDraggingStart(ev);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastTouchedItem = v;
        isDragEnabled = true;
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Return early if this is not initiated from a touch
        if (!v.isInTouchMode()) {
            return false;
        }
        // Return early if we are still animating the pages
        if (nextPage != INVALID_PAGE) {
            return false;
        }
        // When we have exited all apps or are in transition, disregard long clicks
        return beginDragging(v);
    }

    /** Marks the item the way a tap in edit mode does. */
    public void highlightView(View view) {
    }

    /**
     * Starts a drag of the last touched item once the move off the scroll axis passes the touch
     * slop at a slope of at least the drag slope threshold.
     */
    protected void determineDraggingStart(MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - lastMotionX);
        final int yDiff = (int) Math.abs(y - lastMotionY);
        final int alongDiff = isVerticalScroll ? yDiff : xDiff;
        final int acrossDiff = isVerticalScroll ? xDiff : yDiff;

        final int touchSlop = this.touchSlop;
        boolean acrossMoved = acrossDiff > touchSlop;
        boolean isUpwardMotion = (acrossDiff / (float) Math.max(1, alongDiff)) > dragSlopeThreshold;

        if (isUpwardMotion && acrossMoved && lastTouchedItem != null) {
            // Drag if the user moved far enough across the scroll axis
            beginDragging(lastTouchedItem);

            // Cancel any pending long press
            if (allowLongPress) {
                allowLongPress = false;
                final View currentPage = getPageAt(this.currentPage);
                if (currentPage != null) {
                    currentPage.cancelLongPress();
                }
            }
        }
    }

    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        this.dragSlopeThreshold = dragSlopeThreshold;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDrag();
        super.onDetachedFromWindow();
    }
}
