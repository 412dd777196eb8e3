/*
 * Abstract base view group for an action bar: subclasses expose child views by integer key, and
 * the protected helpers measure a child within a remaining extent or place it centered across a
 * strip. Each helper returns what it consumed or what is left, so callers can chain them along a
 * row or column. contentHeight and contentWidth are only stored here, for subclasses to read.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class SnowAbsActionBarView extends ViewGroup {
    int contentHeight;
    int contentWidth;

    public SnowAbsActionBarView(Context context) {
        super(context);
    }

    public SnowAbsActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowAbsActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract View getSnowActionBarView(int key);
    public abstract void setSnowActionBarView(int key, View container);

    /**
     * Measures the child with at most `available` height, then returns the height still free after
     * the child and margin, floored at 0; e.g. available 48, child 30, margin 4 leaves 14.
     */
    protected int measureAndGetHeightLeft(View child, int available, int widthMeasureSpec, int margin) {
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST));
        return Math.max(0, available - child.getMeasuredHeight() - margin);
    }

    /**
     * Width counterpart of measureAndGetHeightLeft; the child is limited to `available` width and
     * the leftover width, never negative, is returned.
     */
    protected int measureAndGetWidthLeft(View child, int available, int heightMeasureSpec, int margin) {
        child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), heightMeasureSpec);
        return Math.max(0, available - child.getMeasuredWidth() - margin);
    }

    /**
     * Centers the child horizontally in the span of width `available` starting at offset, with its
     * top edge at top; e.g. offset 10, available 100, width 40 puts the left edge at 40. The
     * height is returned so the caller can move down.
     */
    protected int layoutCenteredBelow(View child, int offset, int top, int available) {
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();

        offset += (available - measuredWidth) / 2;

        child.layout(offset, top, offset + measuredWidth, top + measuredHeight);
        return measuredHeight;
    }

    /**
     * Same horizontal centering, but the child's bottom edge sits at bottom, so the caller can
     * stack upward.
     */
    protected int layoutCenteredAbove(View child, int offset, int bottom, int available) {
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();

        offset += (available - measuredWidth) / 2;

        child.layout(offset, bottom - measuredHeight, offset + measuredWidth, bottom);
        return measuredHeight;
    }

    /**
     * Centers the child vertically in the span of height `available` starting at offset, with its
     * left edge at left, and returns its width so callers can step rightward.
     */
    protected int layoutCenteredLeft(View child, int left, int offset, int available) {
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        offset += (available - measuredHeight) / 2;
        child.layout(left, offset, left + measuredWidth, offset + measuredHeight);
        return measuredWidth;
    }

    /**
     * Mirror of layoutCenteredLeft with the child's right edge at right, for stepping leftward.
     */
    protected int layoutCenteredRight(View child, int right, int offset, int available) {
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        offset += (available - measuredHeight) / 2;
        child.layout(right - measuredWidth, offset, right, offset + measuredHeight);
        return measuredWidth;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }
}
