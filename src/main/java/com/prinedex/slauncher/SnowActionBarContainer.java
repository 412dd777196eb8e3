/*
 * Paints the action bar's backgrounds and lets the user drag the contained action bar view open or
 * closed by translating it, along X in portrait and along Y in landscape. onInterceptTouchEvent
 * records the down point and claims the gesture once movement passes the doubled touch slop on the
 * slide axis, provided the touch began in the view's slide area and the launcher's main view is
 * not busy. onTouchEvent then moves the view between its edges and, on release, picks open or
 * closed from fling velocity or drag direction. animateSlide starts the Scroller, and
 * computeScroll copies its position into the view's translation each frame. setActionView has to
 * run before any touch event, since both touch paths dereference the view at once.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SnowActionBarContainer extends FrameLayout {
    private Drawable primaryBackground;
    private Drawable secondBackground;
    private Drawable splitBackground;
    /**
     * Set only in the constructor from the view id; decides which backgrounds onDraw paints and
     * what the will-not-draw test checks.
     */
    private boolean isSplit;
    private boolean stackedShown;
    private View tabContainer;
    private boolean transitioning;

    SnowActionBarView actionBarView;
    Launcher launcher;

    /**
     * Values of dragState: STATE_OPEN means a drag is being tracked, STATE_CLOSED means none.
     */
    protected static final int NO_STATE = -1;
    protected static final int STATE_OPEN = 1;
    protected static final int STATE_CLOSED = 0;

    /**
     * Shared by both touch methods: onInterceptTouchEvent sets it, and onTouchEvent only moves the
     * bar while it is STATE_OPEN.
     */
    private int dragState;
    /**
     * Speed in pixels per second that a release must exceed along the slide axis to count as a
     * fling.
     */
    protected int minFlingVelocity = 500;

    /**
     * Lower bound on the speed that divides the distance in animateSlide, which caps how long a
     * fling-driven slide can last.
     */
    private static final int MIN_VELOCITY_DIVISOR = 2200;
    /**
     * Release speeds below this, in pixels per second, use the fixed SNAP_DURATION_MS instead of a
     * speed-based duration.
     */
    private static final int FLING_DISTANCE_THRESHOLD = 250;
    private static final int SNAP_DURATION_MS = 550;
    /**
     * Total path in pixels that must be exceeded along the slide axis before a fast release counts
     * as a fling.
     */
    private static final int DRAG_SLOP_PX = 25;
    private static final String TAG = "SnowActionContainer";

    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int maxFlingVelocity;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Y of the last applied move step; it is reset on down and advanced only when a move actually
     * shifts the bar.
     */
    private float lastDownY;
    private boolean touchStartedInContent;
    /**
     * Fractional part of the last applied step, added to the next delta so sub-pixel motion is
     * kept even though the translation is truncated to an int.
     */
    private float residualX;
    /**
     * Sum of absolute movement on this axis since down, compared with DRAG_SLOP_PX at release.
     */
    private int dragDistanceX;
    private float residualY;
    private int dragDistanceY;
    /**
     * Fixed at construction: true in landscape, where the bar slides along Y; a later orientation
     * change does not update it.
     */
    private boolean isVerticalLayout;
    private int activePointerId = -1;
    /**
     * Inset from the screen edges; together with maxTouchX and maxTouchY it bounds where
     * findAlternatePointer accepts a replacement pointer.
     */
    private float edgeSlop;
    private float maxTouchX;
    private float maxTouchY;

    public SnowActionBarContainer(Context context) {
        this(context, null);
    }

    public SnowActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container paints its own backgrounds in onDraw, so the framework background is
        // cleared.
        setBackgroundDrawable(null);

        // Backgrounds come from the platform's internal ActionBar styleable by index; the split
        // background is read only when the view carries the matching id.
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.ActionBar);
        primaryBackground = a.getDrawable(2);
        secondBackground = a.getDrawable(17);
        if (getId() == 16909084) {
            isSplit = true;
            splitBackground = a.getDrawable(18);
        }
        a.recycle();

        // Drawing is skipped when none of the backgrounds this mode uses is present; each setter
        // below repeats the same test after its change.
        setWillNotDraw(isSplit ? splitBackground == null :
                primaryBackground == null && secondBackground == null);

        scroller = new Scroller(getContext());
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        // Doubled platform slop, so a drag must travel further than usual before the container
        // takes it from its children.
        touchSlop = viewConfig.getScaledTouchSlop() * 2;
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        isVerticalLayout = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPrimaryBackground(Drawable bg) {
        primaryBackground = bg;
        setWillNotDraw(isSplit ? splitBackground == null :
                primaryBackground == null && secondBackground == null);
        invalidate();
    }

    public void setStackedBackground(Drawable bg) {
        secondBackground = bg;
        setWillNotDraw(isSplit ? splitBackground == null :
                primaryBackground == null && secondBackground == null);
        invalidate();
    }

    public void setSplitBackground(Drawable bg) {
        splitBackground = bg;
        setWillNotDraw(isSplit ? splitBackground == null :
                primaryBackground == null && secondBackground == null);
        invalidate();
    }

    public void setTransitioning(boolean isTransitioning) {
        transitioning = isTransitioning;
        // Children cannot take focus while a transition runs; normal focus order returns when it
        // ends.
        setDescendantFocusability(isTransitioning ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }

    public View getTabContainer() {
        return tabContainer;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // At zero size there is nothing to cover, so no drawable bounds are set.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (isSplit) {
            if (splitBackground != null) {
                splitBackground.setBounds(0, 0, getWidth(), getHeight());
                splitBackground.draw(canvas);
            }
        } else {
            if (primaryBackground != null) {
                primaryBackground.setBounds(0, 0, getWidth(), getHeight());
                primaryBackground.draw(canvas);
            }
            // The stacked background is drawn over the primary one, and only while stackedShown is
            // set.
            if (secondBackground != null && stackedShown) {
                secondBackground.setBounds(0, 0, getWidth(), getHeight());
                secondBackground.draw(canvas);
            }
        }
    }

    @Override
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback) {
        // Returning null declines action modes requested by any child.
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding disabled every event goes to the children untouched and no velocity is
        // recorded.
        if (!actionBarView.isSlideEnabled()) {
            return false;
        }
        trackVelocity(ev);

        final int action = ev.getAction();
        // A drag already in progress keeps the move events
        if (action == MotionEvent.ACTION_MOVE && dragState == STATE_OPEN) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // End of gesture: state is reset and the tracker released so the next down starts
                // clean.
                dragState = STATE_CLOSED;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Distance is measured from the down point, because this method does not advance
                // lastX or lastDownY; e.g. with touchSlop 16 in portrait, a move 20 pixels across
                // claims the drag.
                int dx = (int) Math.abs(x - lastX);
                int dy = (int) Math.abs(y - lastDownY);
                boolean beyondSlop = isVerticalLayout ? dy > touchSlop : (dx > touchSlop);

                // A move that does not qualify also stops any slide animation still running.
                if (beyondSlop && touchStartedInContent && !launcher.getMainView().isBusy()) {
                    dragState = STATE_OPEN;
                } else {
                    dragState = STATE_CLOSED;
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                x = (int) ev.getX();
                y = (int) ev.getY();
                downX = x;
                downY = y;
                lastX = x;
                lastDownY = y;
                residualX = 0.0f;
                residualY = 0.0f;
                dragDistanceX = 0;
                dragDistanceY = 0;
                activePointerId = ev.getPointerId(0);
                touchStartedInContent = actionBarView.isInSlideArea(x, y);
                // A down while the scroller is still running sets STATE_OPEN, so the container
                // intercepts from this down on and the bar can be caught mid-slide.
                int overallState = scroller.isFinished() ? STATE_CLOSED : STATE_OPEN;
                dragState = overallState;

                // Screen bounds for the pointer check in findAlternatePointer, refreshed at each
                // down.
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                maxTouchX = metrics.widthPixels - edgeSlop;
                maxTouchY = metrics.heightPixels - edgeSlop;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The tracker is dropped when a secondary pointer lifts; the next event obtains a
                // fresh one, so the release velocity reflects only later movement.
                recycleVelocityTracker();
                break;
        }

        // Events are intercepted only while a drag is in progress.
        return dragState != STATE_CLOSED;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                maxTouchX = metrics.widthPixels - edgeSlop;
                maxTouchY = metrics.heightPixels - edgeSlop;

                // Touching down stops a slide in flight, leaving the bar where the animation had
                // got to.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = ev.getX();
                downY = ev.getY();
                lastDownY = downY;
                lastX = downX;
                residualY = 0.0f;
                residualX = 0;
                dragDistanceX = 0;
                dragDistanceY = 0;
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragState != STATE_OPEN) {
                    break; // Nothing to track
                }
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                // The tracked pointer has gone: another on-screen pointer is adopted and the down
                // point shifted by the jump between old and new positions, so the net displacement
                // used at release is not distorted.
                if (activePointerIndex == -1) {
                    activePointerIndex = findAlternatePointer(ev, activePointerId, -1);
                    if (activePointerIndex == -1) {
                        break;
                    }
                    activePointerId = ev.getPointerId(activePointerIndex);
                    float prevX = lastX;
                    float prevY = lastDownY;
                    lastX = ev.getX(activePointerIndex);
                    lastDownY = ev.getY(activePointerIndex);
                    downX += (lastX - prevX);
                    downY += (lastDownY - prevY);
                }

                float newX = ev.getX(activePointerIndex);
                float newY = ev.getY(activePointerIndex);
                // Delta is positive when the finger moves left or up, and the carried fraction is
                // included. E.g. lastX 100, residualX 0.4, newX 97.1 gives deltaX 3.3; from
                // translation 0 the bar goes to -3 and 0.3 carries over.
                float deltaX = lastX + residualX - newX;
                float deltaY = lastDownY + residualY - newY;
                dragDistanceX += Math.abs(deltaX);
                dragDistanceY += Math.abs(deltaY);
                if (isVerticalLayout) {
                    // A step under one pixel leaves lastDownY unchanged, so small moves accumulate
                    // until they cross a pixel.
                    if (Math.abs(deltaY) >= 1.0f) {
                        int newYInt = (int) (actionBarView.getTranslationY() - deltaY);
                        // On the vertical axis getEdgeLeft is the upper limit of the translation
                        // and getEdgeRight the lower one; the horizontal branch below uses them
                        // the other way round.
                        if (actionBarView.getEdgeLeft() < newYInt)
                            newYInt = actionBarView.getEdgeLeft();
                        if (newYInt < actionBarView.getEdgeRight())
                            newYInt = actionBarView.getEdgeRight();

                        actionBarView.setTranslationY(newYInt);

                        lastDownY = newY;
                        residualY = deltaY - (int) deltaY;
                        invalidate();
                    }
                } else if (Math.abs(deltaX) >= 1.0f) {
                    int newXInt = (int) (actionBarView.getTranslationX() - deltaX);
                    if (newXInt < actionBarView.getEdgeLeft())
                        newXInt = actionBarView.getEdgeLeft();
                    if (actionBarView.getEdgeRight() < newXInt)
                        newXInt = actionBarView.getEdgeRight();

                    actionBarView.setTranslationX(newXInt);

                    lastX = newX;
                    residualX = deltaX - (int) deltaX;
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                dragState = STATE_CLOSED;
                break;

            case MotionEvent.ACTION_UP: {
                if (dragState == STATE_OPEN) {
                    // A drag that began outside the slide area ends with animateVisibility instead
                    // of a slide.
                    if (touchStartedInContent) {
                        final int activePointerId = this.activePointerId;
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        // Without the tracked pointer no velocity can be read, so the bar gets the
                        // same animateVisibility call and the gesture ends here.
                        if (pointerIndex == -1) {
                            actionBarView.animateVisibility(8, 300, 300);
                            dragState = STATE_CLOSED;
                            this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                            recycleVelocityTracker();
                            break;
                        }

                        float x = ev.getX(pointerIndex);
                        float y = ev.getY(pointerIndex);

                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Velocities in pixels per second, capped at the platform maximum fling
                        // speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int initialXVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                        int initialYVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                        int dx = (int) (x - downX);
                        int dy = (int) (y - downY);
                        int minSlop = minFlingVelocity;

                        boolean isFling;
                        // Adds the last leg, from the last applied position to the release point.
                        dragDistanceX += Math.abs(lastX + residualX - x);
                        dragDistanceY += Math.abs(lastDownY + residualY - y);
                        if (isVerticalLayout)
                            isFling = dragDistanceY > DRAG_SLOP_PX && Math.abs(initialYVelocity) > minSlop;
                        else
                            isFling = dragDistanceX > DRAG_SLOP_PX && Math.abs(initialXVelocity) > minSlop;

                        // The vertical case is mapped onto the horizontal decision with signs
                        // flipped, so moving up counts as moving right.
                        if (isVerticalLayout) {
                            initialXVelocity = -initialYVelocity;
                            dx = -dy;
                        }

                        boolean horizDirection;   // true if you are scrolling open
                        boolean horizMovement;    // true if you moved your finger right
                        // A fling decides by velocity sign, otherwise the net displacement from
                        // the down point decides: rightward closes, leftward opens, and zero calls
                        // neither, leaving the bar where it was dropped. E.g. no fling with dx -40
                        // opens.
                        if (dx > 0 && !isFling || isFling && initialXVelocity > 0) {
                            horizDirection = false;
                            horizMovement = true;
                        } else if (dx < 0 && !isFling || isFling && initialXVelocity < 0) {
                            horizDirection = true;
                            horizMovement = false;
                        } else {
                            horizDirection = false;
                            horizMovement = false;
                        }
                        if (horizMovement)
                            slideClosed(initialXVelocity);
                        else if (horizDirection)
                            slideOpen(initialXVelocity);
                    } else {
                        actionBarView.animateVisibility(8, 300, 300);
                    }
                }
                // Every release resets drag state and frees the tracker, whichever branch ran.
                dragState = STATE_CLOSED;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;
            }
        }
        return dragState != STATE_CLOSED;
    }

    /**
     * Returns the index of the first pointer, other than the active one and excludeIndex, whose
     * raw screen position lies within edgeSlop..maxTouchX and edgeSlop..maxTouchY, or -1 when none
     * qualifies.
     */
    private int findAlternatePointer(MotionEvent ev, int activeId, int excludeIndex) {
        int pointerCount = ev.getPointerCount();
        int activeIndex = ev.findPointerIndex(activeId);
        for (int i = 0; i < pointerCount; i++) {
            if (i == excludeIndex) continue;
            if (i == activeIndex) continue;

            // Make sure the test pointer is on the screen
            float edgeSlop = this.edgeSlop;
            float maxTouchX = this.maxTouchX;
            float maxTouchY = this.maxTouchY;
            float testX = getPointerRawX(ev, i);
            float testY = getPointerRawY(ev, i);
            if (testX >= edgeSlop && testY >= edgeSlop && testX <= maxTouchX && testY <= maxTouchY) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Raw screen X for any pointer index: the pointer's offset from the primary pointer in view
     * coordinates is added to the primary's raw X. A negative index yields Float.MIN_VALUE, below
     * any positive edgeSlop.
     */
    private static float getPointerRawX(MotionEvent ev, int ptrIndex) {
        float result;
        if (ptrIndex < 0) {
            result = Float.MIN_VALUE;
        } else if (ptrIndex == 0) {
            // Shortcut in case ptrIndex is the primary pointer.
            // The primary pointer already accounts for the
            // initial touch location, so don't re-subtract it.
            result = ev.getRawX();
        } else {
            result = ev.getRawX() - ev.getX() + ev.getX(ptrIndex);
        }

        return result;
    }

    /**
     * Y counterpart of getPointerRawX, built the same way from the primary pointer's raw Y.
     */
    private static float getPointerRawY(MotionEvent ev, int ptrIndex) {
        float result;
        if (ptrIndex < 0) {
            result = Float.MIN_VALUE;
        } else if (ptrIndex == 0) {
            // Shortcut in case ptrIndex is the primary pointer.
            // The primary pointer already accounts for the
            // initial touch location, so don't re-subtract it.
            result = ev.getRawY();
        } else {
            result = ev.getRawY() - ev.getY() + ev.getY(ptrIndex);
        }

        return result;
    }

    void setActionView(SnowActionBarView actionView) {
        actionBarView = actionView;
    }

    void setLauncher(Launcher l) {
        launcher = l;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Opening animates toward getEdgeLeft and closing toward getEdgeRight, along Y in landscape
     * and X otherwise; the open flag is set on the view at once, before the animation ends.
     */
    public void slideOpen(int initialHorizontalMotion) {
        if (isVerticalLayout)
            animateSlide(actionBarView.getEdgeLeft(), initialHorizontalMotion, true);
        else
            animateSlide(actionBarView.getEdgeLeft(), initialHorizontalMotion, false);

        actionBarView.setOpen(true);
    }

    public void slideClosed(int initialHorizontalMotion) {
        if (isVerticalLayout)
            animateSlide(actionBarView.getEdgeRight(), initialHorizontalMotion, true);
        else
            animateSlide(actionBarView.getEdgeRight(), initialHorizontalMotion, false);

        actionBarView.setOpen(false);
    }

    /**
     * Slow releases use the fixed snap time. Faster ones take half the container size plus half
     * again times sineInterpolation of the travelled fraction, divide by the speed (at least
     * MIN_VELOCITY_DIVISOR), convert to milliseconds and multiply by 4. E.g. width 1000, distance
     * 500, speed 3000: fraction 0.5 makes the sine term 0, so 500/3000 s is about 167 ms, giving
     * 668 ms.
     */
    private void animateSlide(int finalValue, int initVelocity, boolean isVertical) {
        int startVal;
        if (isVertical) startVal = (int) actionBarView.getTranslationY();
        else startVal = (int) actionBarView.getTranslationX();
        int totalDistance = finalValue - startVal;
        float duration;
        if (Math.abs(initVelocity) < FLING_DISTANCE_THRESHOLD) {
            if (isVertical)
                scrollVertical(totalDistance, SNAP_DURATION_MS);
            else
                scrollHorizontal(totalDistance, SNAP_DURATION_MS);
        } else {
            // Height is used in landscape and width otherwise; both callers pass isVertical equal
            // to isVerticalLayout, so the size matches the scroll axis.
            if (isVerticalLayout) {
                duration = (Math.abs((((getHeight() / 2) + (((getHeight() / 2)) * sineInterpolation(Math.min(1.0f, ((Math.abs(totalDistance) * 1.0f) / ((getHeight() / 2) * 2)))))) / Math.max(MIN_VELOCITY_DIVISOR, Math.abs(initVelocity)))) * 1000);
            } else {
                duration = (Math.abs((((getWidth() / 2) + (((getWidth() / 2)) * sineInterpolation(Math.min(1.0f, ((Math.abs(totalDistance) * 1.0f) / ((getWidth() / 2) * 2)))))) / Math.max(MIN_VELOCITY_DIVISOR, Math.abs(initVelocity)))) * 1000);
            }
            if (isVertical) scrollVertical(totalDistance, Math.round(duration) * 4);
            else scrollHorizontal(totalDistance, Math.round(duration) * 4);
        }
    }

    /**
     * Maps t from 0 to 1 onto a sine centered at 0.5: zero there, negative below and positive
     * above, so short slides get less than half the container size and full-length ones more.
     */
    float sineInterpolation(float t) {
        return (float) Math.sin(0.4712389167638204f * (t - 0.5f));
    }

    private void scrollHorizontal(int dx, int duration) {
        // A zero duration falls back to one millisecond per pixel of travel.
        int horizDuration = duration == 0 ? Math.abs(dx) : duration;
        if (!scroller.isFinished()) scroller.abortAnimation();
        // The scroller works in translation coordinates from the current offset; its Y stays 0, so
        // computeScroll also resets any vertical translation to 0.
        scroller.startScroll((int) actionBarView.getTranslationX(), 0, dx, 0, horizDuration);
        invalidate();
    }

    private void scrollVertical(int dy, int duration) {
        int vertDuration = duration == 0 ? Math.abs(dy) : duration;
        if (!scroller.isFinished()) scroller.abortAnimation();
        scroller.startScroll(0, (int) actionBarView.getTranslationY(), 0, dy, vertDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the scroller is active its position is copied to the view and
        // another frame is requested, which calls back here until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            final int oldX = (int) actionBarView.getTranslationX();
            final int oldY = (int) actionBarView.getTranslationY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (oldX != x) actionBarView.setTranslationX(x);
            if (oldY != y) actionBarView.setTranslationY(y);
            postInvalidate(); // So we can redraw.
        }
    }

}
