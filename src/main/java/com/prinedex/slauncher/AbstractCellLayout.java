package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A grid of countX by countY cells. It keeps which cells are taken (occupied, indexed [x][y]),
 * turns pixels into cells and back, finds free room for a span, and draws on the grid what a drag
 * shows: the outline at the drop cell, folder rings, overlays and selection marks. The item
 * views live in a single AbstractCellLayoutChildren.
 */
public abstract class AbstractCellLayout extends ViewGroup {
    /**
     * Zones of a cell that getHoverZone reports.
     */
    static final int HOVER_NONE = 0;
    static final int HOVER_ON_CELL = 1;
    static final int HOVER_NEXT_CELL = 2;

    protected int cellWidth;
    protected int cellHeight;
    protected int widthGap;
    protected int heightGap;
    protected int defaultCellWidth;
    protected int defaultCellHeight;
    protected int defaultWidthGap;
    protected int defaultHeightGap;
    protected int maxGap;
    protected int countX;
    protected int countY;
    protected boolean[][] occupied;
    protected boolean[][] tempOccupied;
    protected AbstractCellLayoutChildren childrenLayout;
    protected boolean highlighted = false;
    protected final TimeInterpolator interpolator = new DecelerateInterpolator(2.5f);
    protected final int[] mTmpCellXY = new int[2];

    /**
     * Running moves of children to new cells, by their layout params.
     */
    final HashMap<LayoutParams, Animator> pendingAnimations = new HashMap<LayoutParams, Animator>();
    final HashMap<LayoutParams, Animator> reorderAnimators = new HashMap<LayoutParams, Animator>();
    /**
     * The rocking animations of items pushed away from a hovered cell, by view.
     */
    final HashMap<View, ItemShiftAnimation> shiftAnimations = new HashMap<View, ItemShiftAnimation>();
    float shiftDistance;
    /**
     * Scratch result of regionToCenterPoint.
     */
    final int[] position = new int[2];

    private boolean isDragOverlapping = false;
    private boolean isHotseat = false;
    private boolean blockMultiSelDrawing = false;

    // The outline of the dragged item at the cell it would drop into.
    private Bitmap dragOutline;
    private final Rect dragOutlineRect = new Rect();
    private final int[] dragCell = new int[] {-1, -1};
    private float dragOutlineAlpha = 0.0f;
    private ValueAnimator dragOutlineFader;
    private final Paint dragOutlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Folder rings shown over cells.
    private final ArrayList<FolderIconAnimator> folderAnimators = new ArrayList<FolderIconAnimator>();
    private FolderIconAnimator folderIconAnimator;

    /**
     * A picture drawn over a child, such as a selection mark or a hover overlay.
     */
    static class Overlay {
        View view;
        Bitmap bitmap;
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        Point offset;
        Rect region;
        boolean selection;
    }

    private final HashMap<ItemInfo, Overlay> selectionMarks = new HashMap<ItemInfo, Overlay>();
    private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AbstractCellLayout(Context context) {
        this(context, null);
    }

    public AbstractCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shiftDistance = 6.0f * context.getResources().getDisplayMetrics().density;
        // The grid draws outlines and marks itself.
        setWillNotDraw(false);
    }

    public abstract AbstractCellLayoutChildren getChildrenLayout();

    // ---- grid metrics

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getWidthGap() {
        return widthGap;
    }

    public int getHeightGap() {
        return heightGap;
    }

    public int getCellCountX() {
        return countX;
    }

    public int getCellCountY() {
        return countY;
    }

    /**
     * Changes the grid size; what was occupied is forgotten.
     */
    public void setCellCount(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[countX][countY];
        tempOccupied = new boolean[countX][countY];
        requestLayout();
    }

    public void setGap(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        if (childrenLayout != null) {
            childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        }
    }

    public void setCellDimensions(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        if (childrenLayout != null) {
            childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        }
    }

    public void markAsHotseat() {
        isHotseat = true;
    }

    boolean isHotseat() {
        return isHotseat;
    }

    /**
     * Top-left pixel of the cell, inside the padding.
     */
    void computeCellPosition(int cellX, int cellY, int[] result) {
        result[0] = getPaddingLeft() + cellX * (cellWidth + widthGap);
        result[1] = getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    /**
     * The cell under the pixel x, y; clamped into the grid.
     */
    void pixelToCell(int x, int y, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        result[0] = (x - hStartPadding) / (cellWidth + widthGap);
        result[1] = (y - vStartPadding) / (cellHeight + heightGap);
        if (x < hStartPadding) {
            result[0] = 0;
        }
        if (y < vStartPadding) {
            result[1] = 0;
        }
        result[0] = Math.max(0, Math.min(result[0], countX - 1));
        result[1] = Math.max(0, Math.min(result[1], countY - 1));
    }

    /**
     * The cell whose area is nearest to the pixel x, y.
     */
    void pixelToNearestCell(int x, int y, int[] result) {
        pixelToCell(x, y, result);
    }

    /**
     * Centre pixel of the region of spanX by spanY cells starting at cellX, cellY.
     */
    void regionToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        result[0] = hStartPadding + cellX * (cellWidth + widthGap)
                + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
        result[1] = vStartPadding + cellY * (cellHeight + heightGap)
                + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
    }

    /**
     * Which zone of the cell cellX, cellY the pixel x, y is in. zone, when given, gets the rect of
     * the cell. The inner half of the cell is HOVER_ON_CELL, the part towards the next cell
     * HOVER_NEXT_CELL; outside the cell it is HOVER_NONE.
     */
    public int getHoverZone(int x, int y, int cellX, int cellY, Rect zone) {
        int[] pos = new int[2];
        computeCellPosition(cellX, cellY, pos);
        Rect r = zone != null ? zone : new Rect();
        r.set(pos[0], pos[1], pos[0] + cellWidth, pos[1] + cellHeight);
        if (!r.contains(x, y)) {
            return HOVER_NONE;
        }
        int quarter = cellWidth / 4;
        if (x >= r.left + quarter && x < r.right - quarter) {
            return HOVER_ON_CELL;
        }
        return HOVER_NEXT_CELL;
    }

    // ---- occupancy

    public boolean isOccupied(int x, int y) {
        if (x >= 0 && x < countX && y >= 0 && y < countY) {
            return occupied[x][y];
        }
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    public boolean isCellFree(int x, int y) {
        return x >= 0 && x < countX && y >= 0 && y < countY && !occupied[x][y];
    }

    void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean value) {
        markCellsForView(cellX, cellY, spanX, spanY, occupied, value);
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean[][] cells, boolean value) {
        if (cellX < 0 || cellY < 0) {
            return;
        }
        for (int x = cellX; x < cellX + spanX && x < countX; x++) {
            for (int y = cellY; y < cellY + spanY && y < countY; y++) {
                cells[x][y] = value;
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        if (view == null || view.getParent() != childrenLayout) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        if (view == null || view.getParent() != childrenLayout) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
    }

    /**
     * Frees the cells the item takes.
     */
    public void removeItemSpace(ItemInfo info) {
        if (info != null) {
            markCellsForView(info.cellX, info.cellY, info.spanX, info.spanY, false);
        }
    }

    /**
     * Rebuilds the occupied cells from the children.
     */
    public void refreshCells() {
        clearOccupiedCells();
        AbstractCellLayoutChildren children = childrenLayout;
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, true);
        }
    }

    public void clearOccupiedCells() {
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    /**
     * Finds the first free area of spanX by spanY cells, row by row from the top left; writes it
     * into vacant and returns true, or returns false when there is none.
     */
    static boolean findVacantCell(int[] vacant, int spanX, int spanY, int xCount, int yCount,
            boolean[][] occupied) {
        for (int y = 0; y + spanY <= yCount; y++) {
            for (int x = 0; x + spanX <= xCount; x++) {
                boolean available = !occupied[x][y];
                out:
                for (int i = x; i < x + spanX; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        available = available && !occupied[i][j];
                        if (!available) {
                            break out;
                        }
                    }
                }
                if (available) {
                    if (vacant != null) {
                        vacant[0] = x;
                        vacant[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean findVacantCell(int[] vacant, int spanX, int spanY) {
        return findVacantCell(vacant, spanX, spanY, countX, countY, occupied);
    }

    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        return findVacantCell(cellXY, spanX, spanY);
    }

    public boolean findVacantSpan(int[] cellXY, int spanX, int spanY) {
        return findVacantCell(cellXY, spanX, spanY);
    }

    /**
     * Like findCellForSpan, but ignoring the cells of ignoreView.
     */
    public boolean findCellForSpanIgnoring(int[] cellXY, int spanX, int spanY, View ignoreView) {
        markCellsAsUnoccupiedForView(ignoreView);
        boolean found = findVacantCell(cellXY, spanX, spanY);
        markCellsAsOccupiedForView(ignoreView);
        return found;
    }

    /**
     * The area of spanX by spanY cells whose centre is nearest to the pixel x, y, taken or not.
     */
    int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, null, false, result);
    }

    int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, ignoreView, true, result);
    }

    private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView,
            boolean ignoreOccupied, int[] result) {
        if (ignoreView != null) {
            markCellsAsUnoccupiedForView(ignoreView);
        }
        // Measures from the centre of the dragged area.
        pixelX -= (cellWidth + widthGap) * (spanX - 1) / 2f;
        pixelY -= (cellHeight + heightGap) * (spanY - 1) / 2f;
        final int[] bestXY = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        final int[] cellXY = new int[2];
        bestXY[0] = -1;
        bestXY[1] = -1;
        for (int y = 0; y < countY - (spanY - 1); y++) {
            inner:
            for (int x = 0; x < countX - (spanX - 1); x++) {
                if (ignoreOccupied) {
                    for (int i = 0; i < spanX; i++) {
                        for (int j = 0; j < spanY; j++) {
                            if (occupied[x + i][y + j]) {
                                continue inner;
                            }
                        }
                    }
                }
                computeCellPosition(x, y, cellXY);
                double distance = Math.hypot(cellXY[0] + cellWidth / 2 - pixelX,
                        cellXY[1] + cellHeight / 2 - pixelY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestXY[0] = x;
                    bestXY[1] = y;
                }
            }
        }
        if (ignoreView != null) {
            markCellsAsOccupiedForView(ignoreView);
        }
        return bestXY;
    }

    /**
     * The cell a drag at the pixel x, y would drop into. The item now at cellX, cellY with the
     * given span keeps its own cells free for itself. resultSpan gets the span that fits there,
     * which is smaller than asked when only a smaller area is free. mode 0 wants a free area;
     * any other mode takes the nearest area, free or not.
     */
    int[] findNearestCell(int pixelX, int pixelY, int cellX, int cellY, int spanX, int spanY,
            View dragView, int[] result, int[] resultSpan, int mode) {
        int[] cell = findNearestArea(pixelX, pixelY, spanX, spanY, dragView, mode == 0, result);
        int foundX = spanX;
        int foundY = spanY;
        if (cell[0] < 0 && mode == 0) {
            // Nothing of the whole span is free: take the nearest single free cell.
            cell = findNearestArea(pixelX, pixelY, 1, 1, dragView, true, result);
            foundX = 1;
            foundY = 1;
        }
        if (resultSpan != null) {
            resultSpan[0] = foundX;
            resultSpan[1] = foundY;
        }
        return cell;
    }

    // ---- children

    /**
     * Adds child to the grid at its layout params' cell. Returns false, adding nothing, when the
     * cell lies outside the grid. markCells marks its cells taken.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        final LayoutParams lp = params;
        if (lp.cellX >= 0 && lp.cellX <= countX - 1 && lp.cellY >= 0 && lp.cellY <= countY - 1) {
            // A span reaching past the grid is cut to fit.
            if (lp.spanX < 0) {
                lp.spanX = countX;
            }
            if (lp.spanY < 0) {
                lp.spanY = countY;
            }
            child.setId(childId);
            childrenLayout.addView(child, index, lp);
            if (markCells) {
                markCellsAsOccupiedForView(child);
            }
            return true;
        }
        return false;
    }

    public int getPageChildCount() {
        return childrenLayout.getChildCount();
    }

    public View getPageChildAt(int index) {
        return childrenLayout.getChildAt(index);
    }

    public View getChildAt(int x, int y) {
        return childrenLayout.getChildAt(x, y);
    }

    public int indexOfItemView(View v) {
        return childrenLayout.indexOfChild(v);
    }

    public void removeAllViewsOnPage() {
        childrenLayout.removeAllViews();
        clearOccupiedCells();
        selectionMarks.clear();
        overlays.clear();
    }

    @Override
    public void removeAllViews() {
        clearOccupiedCells();
        childrenLayout.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        if (childrenLayout.getChildCount() > 0) {
            clearOccupiedCells();
            childrenLayout.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        markCellsAsUnoccupiedForView(view);
        childrenLayout.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        markCellsAsUnoccupiedForView(childrenLayout.getChildAt(index));
        childrenLayout.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        childrenLayout.removeViewInLayout(view);
    }

    @Override
    public void removeViews(int start, int count) {
        for (int i = start; i < start + count; i++) {
            markCellsAsUnoccupiedForView(childrenLayout.getChildAt(i));
        }
        childrenLayout.removeViews(start, count);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        for (int i = start; i < start + count; i++) {
            markCellsAsUnoccupiedForView(childrenLayout.getChildAt(i));
        }
        childrenLayout.removeViewsInLayout(start, count);
    }

    /**
     * Moves child to cellX, cellY, sliding it there over duration ms when it is already laid
     * out. Returns false when the target cell is taken.
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay) {
        if (child == null || child.getParent() != childrenLayout) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (cellX < 0 || cellY < 0 || cellX + lp.spanX > countX || cellY + lp.spanY > countY) {
            return false;
        }
        markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
        for (int x = cellX; x < cellX + lp.spanX; x++) {
            for (int y = cellY; y < cellY + lp.spanY; y++) {
                if (occupied[x][y]) {
                    markCellsForView(lp.cellX, lp.cellY, lp.spanX, lp.spanY, true);
                    return false;
                }
            }
        }
        if (pendingAnimations.containsKey(lp)) {
            pendingAnimations.get(lp).cancel();
            pendingAnimations.remove(lp);
        }
        final int oldX = lp.x;
        final int oldY = lp.y;
        lp.cellX = cellX;
        lp.cellY = cellY;
        markCellsForView(cellX, cellY, lp.spanX, lp.spanY, true);
        // Where the child will sit once at rest.
        lp.animationDone = true;
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        final int newX = lp.x;
        final int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        lp.animationDone = false;

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);
        va.setInterpolator(interpolator);
        pendingAnimations.put(lp, va);
        va.addUpdateListener(new CellAnimationUpdater(this, lp, oldX, newX, oldY, newY, child));
        va.addListener(new CellLayoutAnimatorListener(this, lp, child));
        va.start();
        return true;
    }

    /**
     * Resizes or moves a widget to the area cellX, cellY, spanX by spanY. The cells must be free
     * but for the widget's own. With commit the widget takes the area for good; without, it only
     * shows there (temporary coordinates) until committed or reset. direction is the resize
     * direction and only told apart for the caller.
     */
    public boolean moveWidgetToCell(int cellX, int cellY, int spanX, int spanY, View view,
            int[] direction, boolean commit) {
        if (cellX < 0 || cellY < 0 || spanX < 1 || spanY < 1
                || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Until a commit the item keeps its committed span; lp holds the span shown.
        final ItemInfo info = (ItemInfo) view.getTag();
        markCellsForView(lp.cellX, lp.cellY, info.spanX, info.spanY, false);
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    markCellsForView(lp.cellX, lp.cellY, info.spanX, info.spanY, true);
                    return false;
                }
            }
        }
        if (commit) {
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.useTempCoords = false;
        } else {
            lp.tempCellX = cellX;
            lp.tempCellY = cellY;
            lp.useTempCoords = true;
        }
        lp.spanX = spanX;
        lp.spanY = spanY;
        if (commit) {
            markCellsForView(cellX, cellY, spanX, spanY, true);
        } else {
            // The widget's committed cells stay taken until the move is committed.
            markCellsForView(lp.cellX, lp.cellY, info.spanX, info.spanY, true);
        }
        view.requestLayout();
        return true;
    }

    public void setUseTempCoords(boolean useTempCoords) {
        int childCount = childrenLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LayoutParams lp = (LayoutParams) childrenLayout.getChildAt(i).getLayoutParams();
            lp.useTempCoords = useTempCoords;
        }
        requestLayout();
    }

    // ---- drag feedback

    public void setIsDragOverlapping(boolean isDragOverlapping) {
        if (this.isDragOverlapping != isDragOverlapping) {
            this.isDragOverlapping = isDragOverlapping;
            highlighted = isDragOverlapping;
            invalidate();
        }
    }

    public boolean getIsDragOverlapping() {
        return isDragOverlapping;
    }

    /**
     * Shows the outline of the dragged item at the area nearest the drag point dragX, dragY.
     */
    void setDragPositionAndBounds(View dragView, Bitmap dragOutline, int dragX, int dragY,
            int spanX, int spanY, Point touchOffset, Rect pixelBounds) {
        int[] cell = findNearestArea(dragX, dragY, spanX, spanY, mTmpCellXY);
        showDragOutline(dragOutline, cell[0], cell[1], spanX, spanY, touchOffset, pixelBounds);
    }

    /**
     * Shows the outline of the dragged item at the given cell. hover asks for the highlight of
     * the area below.
     */
    void setDragPositionAndBoundsOffset(View dragView, Bitmap dragOutline, int dragX, int dragY,
            int spanX, int spanY, int cellX, int cellY, boolean hover, Point touchOffset, Rect pixelBounds) {
        showDragOutline(dragOutline, cellX, cellY, spanX, spanY, touchOffset, pixelBounds);
        if (hover) {
            highlighted = true;
        }
    }

    private void showDragOutline(Bitmap outline, int cellX, int cellY, int spanX, int spanY,
            Point touchOffset, Rect pixelBounds) {
        if (cellX < 0 || cellY < 0) {
            return;
        }
        if (outline == dragOutline && cellX == dragCell[0] && cellY == dragCell[1]) {
            return;
        }
        dragOutline = outline;
        dragCell[0] = cellX;
        dragCell[1] = cellY;
        int[] topLeft = new int[2];
        computeCellPosition(cellX, cellY, topLeft);
        int left = topLeft[0];
        int top = topLeft[1];
        if (outline != null) {
            // The outline is centred in the area it would take.
            int areaWidth = spanX * cellWidth + (spanX - 1) * widthGap;
            int areaHeight = spanY * cellHeight + (spanY - 1) * heightGap;
            left += (areaWidth - outline.getWidth()) / 2;
            if (touchOffset == null) {
                top += (areaHeight - outline.getHeight()) / 2;
            }
            dragOutlineRect.set(left, top, left + outline.getWidth(), top + outline.getHeight());
        } else {
            dragOutlineRect.set(left, top, left + cellWidth, top + cellHeight);
        }
        if (pixelBounds != null) {
            pixelBounds.set(dragOutlineRect);
        }
        fadeDragOutline(1.0f);
    }

    private void fadeDragOutline(float to) {
        if (dragOutlineFader != null) {
            dragOutlineFader.cancel();
        }
        dragOutlineFader = ValueAnimator.ofFloat(dragOutlineAlpha, to);
        dragOutlineFader.setDuration(200);
        dragOutlineFader.setInterpolator(interpolator);
        dragOutlineFader.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dragOutlineAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        dragOutlineFader.start();
    }

    /**
     * Shows the outline bitmap at an explicit cell, as the workspace's drop-cell timer asks.
     */
    void drawOverlay(View itemView, Bitmap outline, int touchX, int touchY, int cellX, int cellY,
            int spanX, int spanY, boolean resized, Point visualizeOffset, Rect dragRegion) {
        if (cellX < 0 || cellY < 0) {
            clearDragOutlines();
            return;
        }
        showDragOutline(outline, cellX, cellY, spanX, spanY, visualizeOffset, null);
        highlighted = resized;
        invalidate();
    }

    public void clearDragOutlines() {
        if (dragCell[0] != -1 || dragCell[1] != -1) {
            dragCell[0] = -1;
            dragCell[1] = -1;
            fadeDragOutline(0.0f);
        }
    }

    public void clearHighlight() {
        highlighted = false;
        clearDragOutlines();
        invalidate();
    }

    void onDragStarted() {
    }

    void onDragEnded() {
        clearDragOutlines();
        clearOverlays();
    }

    void onDragEnter() {
        setIsDragOverlapping(true);
    }

    void onDragExit() {
        clearDragOutlines();
        setIsDragOverlapping(false);
    }

    /**
     * Children settle at their committed cells after a drag that moved them temporarily.
     */
    public void refreshDropState() {
        setUseTempCoords(false);
        Iterator<ItemShiftAnimation> it = shiftAnimations.values().iterator();
        while (it.hasNext()) {
            it.next().animateToRest();
        }
        shiftAnimations.clear();
        clearDragOutlines();
    }

    // ---- folder rings

    public void showFolderAccept(FolderIconAnimator animator) {
        addFolderAnimator(animator);
    }

    public void addFolderAnimator(FolderIconAnimator animator) {
        if (!folderAnimators.contains(animator)) {
            folderAnimators.add(animator);
        }
        invalidate();
    }

    public void removeFolderAnimator(FolderIconAnimator animator) {
        folderAnimators.remove(animator);
        if (folderIconAnimator == animator) {
            folderIconAnimator = null;
        }
        invalidate();
    }

    /**
     * The ring of a folder icon on this grid, drawn behind it while it animates.
     */
    public void setFolderIconAnimator(FolderIconAnimator animator) {
        folderIconAnimator = animator;
        invalidate();
    }

    // ---- overlays and selection

    /**
     * Draws bitmap over view at its cell until the overlays are cleared. offset moves it from the
     * cell's top left; region, when given, is the part of the bitmap to draw.
     */
    public void showOverlay(View view, Bitmap bitmap, int cellX, int cellY, int spanX, int spanY,
            Point offset, Rect region, boolean replace) {
        if (replace) {
            overlays.clear();
        }
        Overlay o = new Overlay();
        o.view = view;
        o.bitmap = bitmap;
        o.cellX = cellX;
        o.cellY = cellY;
        o.spanX = spanX;
        o.spanY = spanY;
        o.offset = offset;
        o.region = region;
        overlays.add(o);
        invalidate();
    }

    public void clearOverlays() {
        if (!overlays.isEmpty()) {
            overlays.clear();
            invalidate();
        }
    }

    /**
     * Marks item, shown by view at cellX, cellY, as selected: bitmap is drawn over it.
     */
    public void markSelected(ItemInfo item, View view, Bitmap bitmap, int cellX, int cellY) {
        Overlay o = new Overlay();
        o.view = view;
        o.bitmap = bitmap;
        o.cellX = cellX;
        o.cellY = cellY;
        o.spanX = 1;
        o.spanY = 1;
        o.selection = true;
        selectionMarks.put(item, o);
        invalidate();
    }

    public void unmarkSelected(ItemInfo item) {
        if (selectionMarks.remove(item) != null) {
            invalidate();
        }
    }

    public boolean isMarkedSelected(ItemInfo item) {
        return selectionMarks.containsKey(item);
    }

    public void clearSelectionMarks() {
        if (!selectionMarks.isEmpty()) {
            selectionMarks.clear();
            invalidate();
        }
    }

    public void clearSelection() {
        clearSelectionMarks();
        clearOverlays();
    }

    public void clearItemSelection() {
        clearSelection();
    }

    public void clearSelectionState() {
        clearSelection();
    }

    /**
     * Keeps the marks with the views they belong to: a mark whose view left the grid is dropped,
     * the others follow their view's cell.
     */
    public void refreshSelection() {
        Iterator<Overlay> it = selectionMarks.values().iterator();
        while (it.hasNext()) {
            Overlay o = it.next();
            if (o.view == null || o.view.getParent() != childrenLayout) {
                it.remove();
            } else {
                LayoutParams lp = (LayoutParams) o.view.getLayoutParams();
                o.cellX = lp.cellX;
                o.cellY = lp.cellY;
            }
        }
        invalidate();
    }

    public void refreshItemStates() {
        refreshSelection();
    }

    /**
     * While blocked, selection marks are not drawn (a folder opening over the grid draws them).
     */
    public void setBlockMultiSelDrawing(boolean block) {
        blockMultiSelDrawing = block;
        invalidate();
    }

    // ---- layers

    public void enableHardwareLayers() {
        childrenLayout.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void disableHardwareLayers() {
        childrenLayout.setLayerType(LAYER_TYPE_NONE, null);
    }

    // ---- layout and drawing

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Outline, rings, overlays and marks are drawn over the items.
        if (dragOutline != null && dragOutlineAlpha > 0.0f) {
            dragOutlinePaint.setAlpha((int) (dragOutlineAlpha * 255));
            canvas.drawBitmap(dragOutline, null, dragOutlineRect, dragOutlinePaint);
        }
        final int[] pos = mTmpCellXY;
        for (int i = 0; i < folderAnimators.size(); i++) {
            drawFolderRing(canvas, folderAnimators.get(i), pos);
        }
        if (folderIconAnimator != null && !folderAnimators.contains(folderIconAnimator)) {
            drawFolderRing(canvas, folderIconAnimator, pos);
        }
        for (int i = 0; i < overlays.size(); i++) {
            drawOverlayBitmap(canvas, overlays.get(i), pos);
        }
        if (!blockMultiSelDrawing) {
            for (Overlay o : selectionMarks.values()) {
                drawOverlayBitmap(canvas, o, pos);
            }
        }
    }

    private void drawFolderRing(Canvas canvas, FolderIconAnimator fia, int[] pos) {
        Drawable d = fia.getOverlayDrawable();
        if (d == null) {
            return;
        }
        computeCellPosition(fia.cellX, fia.cellY, pos);
        int width = (int) fia.getScaledWidth();
        int height = (int) fia.getScaledHeight();
        if (width <= 0 || height <= 0) {
            width = d.getIntrinsicWidth();
            height = d.getIntrinsicHeight();
        }
        int centerX = pos[0] + cellWidth / 2;
        int centerY = pos[1] + Math.max(FolderIconAnimator.previewSize, 0) / 2;
        d.setBounds(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        d.draw(canvas);
    }

    private void drawOverlayBitmap(Canvas canvas, Overlay o, int[] pos) {
        if (o.bitmap == null) {
            return;
        }
        int left;
        int top;
        if (o.view != null && o.view.getParent() == childrenLayout) {
            // Follows the view, which may be between cells while it moves.
            left = getPaddingLeft() + o.view.getLeft() + (o.view.getWidth() - o.bitmap.getWidth()) / 2;
            top = getPaddingTop() + o.view.getTop() + o.view.getPaddingTop();
        } else {
            computeCellPosition(o.cellX, o.cellY, pos);
            int areaWidth = o.spanX * cellWidth + (o.spanX - 1) * widthGap;
            left = pos[0] + (areaWidth - o.bitmap.getWidth()) / 2;
            top = pos[1];
        }
        if (o.offset != null) {
            left += o.offset.x;
            top += o.offset.y;
        }
        if (o.region != null) {
            canvas.drawBitmap(o.bitmap, o.region,
                    new Rect(left, top, left + o.region.width(), top + o.region.height()), overlayPaint);
        } else {
            canvas.drawBitmap(o.bitmap, left, top, overlayPaint);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        childrenLayout.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        childrenLayout.setChildrenDrawnWithCacheEnabled(enabled);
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
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Where a child sits in the grid: its cell and span, and the pixel frame setup works out
     * from them. While useTempCoords is set, the temporary cell counts instead of the committed
     * one. While a move animates (animationDone or animationFinished false) the frame is left to
     * the animation.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int tempCellX;
        public int tempCellY;
        public boolean useTempCoords;
        public int spanX;
        public int spanY;
        /**
         * False for children that must not be found by a touch, like views being dragged away.
         */
        public boolean isHitTestable = true;
        /**
         * Set when a drop into this child's cell waits for the next layout to be announced.
         */
        boolean dropPending;
        boolean animationDone = true;
        boolean animationFinished = true;
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            spanX = 1;
            spanY = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            spanX = 1;
            spanY = 1;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.spanX = source.spanX;
            this.spanY = source.spanY;
        }

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            if (animationDone && animationFinished) {
                final int myCellHSpan = spanX;
                final int myCellVSpan = spanY;
                final int myCellX = useTempCoords ? tempCellX : cellX;
                final int myCellY = useTempCoords ? tempCellY : cellY;

                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap)
                        - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap)
                        - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }
    }
}
