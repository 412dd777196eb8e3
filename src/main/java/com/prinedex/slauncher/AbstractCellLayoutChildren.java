/*
 * Lays out the item views of a cell grid in pixels. The owning layout first passes the cell size
 * and gaps to setCellDimensions. onMeasure then has each child's LayoutParams work out its frame
 * and measures the child to exactly that size, and onLayout places each visible child at that
 * frame. getChildAt(x, y) maps a cell back to the child whose span covers it, and long-press
 * cancels and drawing-cache settings are passed on to every child.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The single child of a cell layout that holds the item views. The cell layout hands it the cell
 * size and gaps; each child is measured to its span and laid out at its cell.
 */
public abstract class AbstractCellLayoutChildren extends ViewGroup {
    /**
     * Scratch for getLocationOnScreen.
     */
    final int[] screenLocation = new int[2];
    /**
     * These stay zero until setCellDimensions runs; measureChild reads them on every measure pass,
     * so they must be set before the first one.
     */
    protected int cellWidth;
    protected int cellHeight;
    protected int widthGap;
    protected int heightGap;

    public AbstractCellLayoutChildren(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /**
     * Works in cells, not pixels, and returns the first child whose span covers the cell. For
     * example, a child at cellX 1 with spanX 2 covers x 1 and 2 but not 3; null when no child
     * covers it.
     */
    public View getChildAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            AbstractCellLayout.LayoutParams lp = (AbstractCellLayout.LayoutParams) child.getLayoutParams();
            if ((lp.cellX <= x) && (x < lp.cellX + lp.spanX)
                    && (lp.cellY <= y) && (y < lp.cellY + lp.spanY)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets the child's pixel frame from its cell and span, then measures it to that size.
     */
    public void measureChild(View child) {
        final AbstractCellLayout.LayoutParams lp = (AbstractCellLayout.LayoutParams) child.getLayoutParams();
        // setup has to run first, because the measure specs below read the lp.width and lp.height
        // it leaves behind.
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i));
        }
        // Takes the whole size offered, whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children are still measured above but get no frame here.
            if (child.getVisibility() != GONE) {
                AbstractCellLayout.LayoutParams lp = (AbstractCellLayout.LayoutParams) child.getLayoutParams();
                // lp.x and lp.y are filled in by setup during measuring, so this relies on a
                // measure pass having run first.
                int childLeft = lp.x;
                int childTop = lp.y;
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False lets a child show its pressed state at once instead of after the usual
        // scroll-detection delay.
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            android.graphics.Rect r = new android.graphics.Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Only software-rendered views build their cache now, and only when the cache is being
            // turned on.
            if (!view.isHardwareAccelerated() && enabled) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are rejected here, which the casts in getChildAt, measureChild
        // and onLayout depend on.
        return p instanceof AbstractCellLayout.LayoutParams;
    }
}
