/*
 * Adds a draggable thumb on top of the progress that TFProgressBarEx draws. onTouchEvent turns
 * each down, move and up position into a 0..1 fraction of the content area and sets the progress
 * from it. onProgressChanged invalidates, and onDraw then centres the thumb on the point that
 * fraction marks along the bar. setThumb, verifyDrawable and drawableStateChanged link the thumb
 * to this view's invalidation and drawable state.
 */
package com.prinedex.tiffany.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A progress bar with a draggable thumb (the handle). Touching or dragging along the bar sets the
 * progress; vertical bars count from the bottom up, as TFProgressBarEx fills them.
 */
public abstract class TFAbsSeekBar extends TFProgressBarEx {
    /**
     * Null until setThumb is called; onDraw skips the thumb while it is null.
     */
    private Drawable thumb;
    /**
     * Only controls whether the thumb is drawn; trackTouchEvent does not read it.
     */
    private boolean handleEnabled = true;

    public TFAbsSeekBar(Context context) {
        super(context);
    }

    public TFAbsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFAbsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The drawable drawn at the current progress; null draws no thumb.
     */
    public void setThumb(Drawable thumb) {
        // Detach the old thumb so its invalidateSelf no longer redraws this view.
        if (this.thumb != null) {
            this.thumb.setCallback(null);
        }
        if (thumb != null) {
            // The callback lets the thumb ask this view to redraw; verifyDrawable accepts it
            // because it is now the thumb.
            thumb.setCallback(this);
            if (thumb.isStateful()) {
                // A stateful thumb starts in the view's current state (pressed, enabled) instead
                // of its default one.
                thumb.setState(getDrawableState());
            }
        }
        this.thumb = thumb;
        invalidate();
    }

    /**
     * Shows or hides the thumb (handle). The bar still follows touches without it.
     */
    public void setHandleEnabled(boolean enabled) {
        // Invalidates only on a real change, so repeated calls with the same value cost nothing.
        if (handleEnabled != enabled) {
            handleEnabled = enabled;
            invalidate();
        }
    }

    /** A touch gesture on the bar started. */
    void onStartTrackingTouch() {
    }

    /** The touch gesture on the bar ended. */
    void onStopTrackingTouch() {
    }

    @Override
    protected void onProgressChanged(float progress, boolean fromUser) {
        super.onProgressChanged(progress, fromUser);
        // The thumb moves with the progress.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable thumb = this.thumb;
        // super.onDraw has already drawn the bar, so the thumb always lands on top of it.
        if (thumb == null || !handleEnabled) {
            return;
        }
        int max = getMax();
        // The fraction of the bar that is filled; a max of 0 gives 0 rather than a division by
        // zero. Example: progress 30 of max 120 gives 0.25.
        float scale = max > 0 ? (float) getProgress() / max : 0;
        int dw = getWidth() - getPaddingLeft() - getPaddingRight();
        int dh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A drawable with no intrinsic size (getIntrinsic* returns 0 or less) becomes a square
        // with the shorter side of the content area.
        int thumbWidth = thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : Math.min(dw, dh);
        int thumbHeight = thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() : Math.min(dw, dh);
        int centerX;
        int centerY;
        if (orientation == ORIENTATION_VERTICAL) {
            centerX = getPaddingLeft() + dw / 2;
            // Counted up from the bottom of the content area. Example: dh 200, scale 0.25 puts the
            // centre 50 px above the bottom, at paddingTop + 150.
            centerY = getPaddingTop() + dh - (int) (dh * scale);
        } else {
            centerX = getPaddingLeft() + (int) (dw * scale);
            centerY = getPaddingTop() + dh / 2;
        }
        // Right and bottom are start plus size, not centre plus half, so odd sizes keep their full
        // extent: a width of 15 spans centre - 7 to centre + 8.
        thumb.setBounds(centerX - thumbWidth / 2, centerY - thumbHeight / 2,
                centerX - thumbWidth / 2 + thumbWidth, centerY - thumbHeight / 2 + thumbHeight);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Pressed state reaches a stateful thumb through drawableStateChanged; the touch point
            // becomes the progress at once.
            setPressed(true);
            onStartTrackingTouch();
            trackTouchEvent(event);
            // The parent (a pager or a scroller) must not take the drag away.
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            trackTouchEvent(event);
            break;
        // The up position is applied before tracking stops, so the last finger point is the final
        // progress.
        case MotionEvent.ACTION_UP:
            trackTouchEvent(event);
            onStopTrackingTouch();
            setPressed(false);
            invalidate();
            break;
        // A cancelled gesture keeps the progress of the last move; only the pressed look is
        // undone.
        case MotionEvent.ACTION_CANCEL:
            onStopTrackingTouch();
            setPressed(false);
            invalidate();
            break;
        }
        // The view claims every event of the gesture, including actions not handled above.
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        float scale;
        if (orientation == ORIENTATION_VERTICAL) {
            int available = getHeight() - getPaddingTop() - getPaddingBottom();
            float y = event.getY() - getPaddingTop();
            // y is measured from the top of the content and inverted. Example: available 200, y 50
            // gives 1 - 0.25 = 0.75.
            scale = available > 0 ? 1.0f - y / available : 0;
        } else {
            int available = getWidth() - getPaddingLeft() - getPaddingRight();
            float x = event.getX() - getPaddingLeft();
            scale = available > 0 ? x / available : 0;
        }
        // Touches beyond either end map to 0 or max instead of leaving the range.
        scale = Math.max(0f, Math.min(1f, scale));
        // Rounded to the nearest step: scale 0.75 with max 10 gives 7.5, stored as 8; passed as a
        // user change.
        setProgress(Math.round(scale * getMax()), true);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without the thumb here, its own invalidate requests would be ignored by the view.
        return who == thumb || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps a stateful thumb in step with the pressed state set in onTouchEvent.
        if (thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
    }
}
