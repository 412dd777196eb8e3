package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

/**
 * One page of the all-apps grids: a grid of equal cells holding the icons in a single
 * PagedViewCellLayoutChildren. The gaps between cells are given, or spread over the spare space
 * when given as -1. A lone instance also serves the paged views as a template to work out how
 * many cells fit and how wide a page is.
 */
public class PagedViewCellLayout extends AbstractCellLayout {
    static final String TAG = "PagedViewCellLayout";

    private int originalWidthGap;
    private int originalHeightGap;

    // overscroll glow at the page's outer edge
    private float overScrollAmount;
    private boolean overScrollLeft;
    private boolean overscrollTransformsDirty;
    private final Paint overScrollPaint = new Paint();
    private int overScrollGlowColor;

    public PagedViewCellLayout(Context context) {
        super(context, null, 0);
        setAlwaysDrawnWithCacheEnabled(false);

        Resources resources = context.getResources();
        cellWidth = defaultCellWidth = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_width);
        cellHeight = defaultCellHeight = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_height);
        originalWidthGap = originalHeightGap = widthGap = heightGap = -1;
        overScrollGlowColor = resources.getColor(R.color.paged_view_overscroll_glow);

        countX = LauncherModel.getCellCountX();
        countY = LauncherModel.getCellCountY();
        occupied = new boolean[countX][countY];
        tempOccupied = new boolean[countX][countY];

        childrenLayout = new PagedViewCellLayoutChildren(context);
        childrenLayout.setCellDimensions(cellWidth, cellHeight, 0, 0);
        addView(childrenLayout);
    }

    @Override
    public PagedViewCellLayoutChildren getChildrenLayout() {
        return (PagedViewCellLayoutChildren) childrenLayout;
    }

    /** The child at index on the page, as getPageChildAt. */
    public View getChildOnPageAt(int i) {
        return getPageChildAt(i);
    }

    /** Gaps between cells; -1 spreads the spare space between the cells. */
    @Override
    public void setGap(int widthGap, int heightGap) {
        originalWidthGap = widthGap;
        originalHeightGap = heightGap;
        super.setGap(Math.max(0, widthGap), Math.max(0, heightGap));
        requestLayout();
    }

    @Override
    public void setCellDimensions(int width, int height) {
        super.setCellDimensions(width, height);
        requestLayout();
    }

    // ---- sizes

    /** Width of countX cells with the gaps between them, padding not counted. */
    int getWidthBeforeFirstLayout() {
        if (countX > 0) {
            return countX * cellWidth + (countX - 1) * Math.max(0, originalWidthGap);
        }
        return 0;
    }

    int getHeightBeforeFirstLayout() {
        if (countY > 0) {
            return countY * cellHeight + (countY - 1) * Math.max(0, originalHeightGap);
        }
        return 0;
    }

    public int getContentWidth() {
        return getWidthBeforeFirstLayout() + getPaddingLeft() + getPaddingRight();
    }

    public int getContentHeight() {
        return getHeightBeforeFirstLayout() + getPaddingTop() + getPaddingBottom();
    }

    /** Pixel width of hSpan cells with the gaps between them. */
    public int estimateCellWidth(int hSpan) {
        return hSpan * cellWidth + (hSpan - 1) * Math.max(0, originalWidthGap);
    }

    public int estimateCellHeight(int vSpan) {
        return vSpan * cellHeight + (vSpan - 1) * Math.max(0, originalHeightGap);
    }

    /** How many cells fit in width; at least one. */
    public int estimateCellHSpan(int width) {
        int availWidth = width - (getPaddingLeft() + getPaddingRight());
        int gap = Math.max(0, originalWidthGap);
        return Math.max(1, (availWidth + gap) / Math.max(1, cellWidth + gap));
    }

    public int estimateCellVSpan(int height) {
        int availHeight = height - (getPaddingTop() + getPaddingBottom());
        int gap = Math.max(0, originalHeightGap);
        return Math.max(1, (availHeight + gap) / Math.max(1, cellHeight + gap));
    }

    /** Sets the cell counts to what fits in width by height, at most maxCellCountX by maxCellCountY. */
    public void calculateCellCount(int width, int height, int maxCellCountX, int maxCellCountY) {
        int x = Math.min(maxCellCountX, estimateCellHSpan(width));
        int y = Math.min(maxCellCountY, estimateCellVSpan(height));
        if (x != countX || y != countY) {
            setCellCount(x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int numWidthGaps = countX - 1;
        int numHeightGaps = countY - 1;

        if (originalWidthGap < 0 || originalHeightGap < 0) {
            int hSpace = widthSpecSize - getPaddingLeft() - getPaddingRight();
            int vSpace = heightSpecSize - getPaddingTop() - getPaddingBottom();
            int hFreeSpace = hSpace - (countX * cellWidth);
            int vFreeSpace = vSpace - (countY * cellHeight);
            widthGap = originalWidthGap >= 0 ? originalWidthGap
                    : (numWidthGaps > 0 ? Math.max(0, hFreeSpace / numWidthGaps) : 0);
            heightGap = originalHeightGap >= 0 ? originalHeightGap
                    : (numHeightGaps > 0 ? Math.max(0, vFreeSpace / numHeightGaps) : 0);
        } else {
            widthGap = originalWidthGap;
            heightGap = originalHeightGap;
        }
        childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);

        // Initial values correspond to widthSpecMode == MeasureSpec.EXACTLY
        int newWidth = widthSpecSize;
        int newHeight = heightSpecSize;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            newWidth = getPaddingLeft() + getPaddingRight() + (countX * cellWidth)
                    + (numWidthGaps * widthGap);
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                newWidth = Math.min(newWidth, widthSpecSize);
            }
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            newHeight = getPaddingTop() + getPaddingBottom() + (countY * cellHeight)
                    + (numHeightGaps * heightGap);
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                newHeight = Math.min(newHeight, heightSpecSize);
            }
        }
        newWidth = Math.max(newWidth, getSuggestedMinimumWidth());
        newHeight = Math.max(newHeight, getSuggestedMinimumHeight());

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, newWidth - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, newHeight - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    // ---- moving items

    /**
     * Moves child to cellX, cellY on this page; it slides in from offsetX, offsetY pixels away.
     * False when the cell lies outside the grid.
     */
    public boolean moveChildTo(final View child, int cellX, int cellY, int offsetX, int offsetY) {
        if (child == null || child.getParent() != childrenLayout) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (cellX < 0 || cellY < 0 || cellX + lp.spanX > countX || cellY + lp.spanY > countY) {
            return false;
        }
        markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
        lp.cellX = cellX;
        lp.cellY = cellY;
        lp.useTempCoords = false;
        markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, true);
        if (offsetX != 0 || offsetY != 0) {
            child.setTranslationX(offsetX);
            child.setTranslationY(offsetY);
            child.animate().translationX(0f).translationY(0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setInterpolator(new android.view.animation.DecelerateInterpolator(2.5f)).start();
        }
        childrenLayout.requestLayout();
        return true;
    }

    /**
     * Which zone of the cell cellX, cellY the pixel x, y is in, with the zone bounds given as
     * fractions of the cell width: before zone[0] is HOVER_NONE (a place between two cells), up to
     * zone[1] HOVER_ON_CELL, beyond it HOVER_NEXT_CELL. Outside the cell it is HOVER_NONE.
     */
    public int getHoverZone(int x, int y, int cellX, int cellY, float[] zone) {
        int[] pos = mTmpCellXY;
        computeCellPosition(cellX, cellY, pos);
        if (x < pos[0] || x >= pos[0] + cellWidth || y < pos[1] || y >= pos[1] + cellHeight) {
            return HOVER_NONE;
        }
        float f = (x - pos[0]) / (float) Math.max(1, cellWidth);
        if (f < zone[0]) {
            return HOVER_NONE;
        }
        if (f < zone[1]) {
            return HOVER_ON_CELL;
        }
        return HOVER_NEXT_CELL;
    }

    /** Called when the page has been filled and its item animations have ended. */
    public void onPopulated() {
        refreshLayout();
    }

    public void onItemsLaidOut() {
        refreshLayout();
    }

    /** Brings the occupied cells and the layout in line with the children. */
    public void refreshLayout() {
        refreshCells();
        childrenLayout.requestLayout();
        invalidate();
    }

    /** Puts every child back at its committed cell. */
    public void resetCells() {
        final int count = childrenLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = childrenLayout.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.useTempCoords = false;
            child.setTranslationX(0f);
            child.setTranslationY(0f);
        }
        refreshLayout();
    }

    // ---- overscroll

    /** Glow at the left (left true) or right edge, r from 0 to 1. */
    public void setOverScrollAmount(float r, boolean left) {
        if (left != overScrollLeft || r != overScrollAmount) {
            overScrollLeft = left;
            overScrollAmount = Math.max(0f, Math.min(1f, r));
            invalidate();
        }
    }

    public void resetOverScroll() {
        setOverScrollAmount(0, false);
    }

    public void resetOverScrollAmount() {
        resetOverScroll();
    }

    public void setOverscrollTransformsDirty(boolean dirty) {
        overscrollTransformsDirty = dirty;
    }

    /** Undoes the rotation and shift an overscroll gave the page. */
    public void resetOverscrollTransforms() {
        if (overscrollTransformsDirty) {
            setOverscrollTransformsDirty(false);
            setTranslationX(0);
            setRotationY(0);
            // It doesn't matter if we pass true or false here, the important thing is that we
            // pass 0, which results in the overscroll drawable not being drawn any more.
            setOverScrollAmount(0, false);
            setPivotX(getMeasuredWidth() / 2);
            setPivotY(getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overScrollAmount > 0) {
            int glowWidth = Math.max(1, getWidth() / 8);
            int alpha = (int) (overScrollAmount * 255);
            int color = (overScrollGlowColor & 0x00ffffff) | (alpha << 24);
            int left = overScrollLeft ? 0 : getWidth() - glowWidth;
            int right = left + glowWidth;
            overScrollPaint.setShader(new LinearGradient(overScrollLeft ? left : right, 0,
                    overScrollLeft ? right : left, 0, color, color & 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(left, 0, right, getHeight(), overScrollPaint);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(android.util.AttributeSet attrs) {
        return new PagedViewCellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PagedViewCellLayout.LayoutParams(p);
    }

    /**
     * The cell layout params of an item on a page, with the state a drag gives it.
     */
    public static class LayoutParams extends AbstractCellLayout.LayoutParams {
        public boolean isLockedToGrid = true;
        public boolean canReorder = true;
        public boolean isDragging;
        public boolean dropped;
        private Object tag;

        public LayoutParams(Context c, android.util.AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(AbstractCellLayout.LayoutParams source) {
            super(source);
            this.tempCellX = source.tempCellX;
            this.tempCellY = source.tempCellY;
            this.useTempCoords = source.useTempCoords;
            this.x = source.x;
            this.y = source.y;
            if (source instanceof LayoutParams) {
                LayoutParams p = (LayoutParams) source;
                this.isLockedToGrid = p.isLockedToGrid;
                this.canReorder = p.canReorder;
                this.isDragging = p.isDragging;
                this.dropped = p.dropped;
                this.tag = p.tag;
            }
        }

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(cellX, cellY, spanX, spanY);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
