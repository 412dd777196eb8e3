/*
 * Draws a resize outline with four edge handles over a widget in the drag layer, and turns drags
 * on those handles into changes of the widget's cell position and span in its CellLayout.
 * hitTestHandles picks the dragged edges and records the frame's starting bounds. resize and
 * onResizeFinished clamp the pixel delta, move the frame's own drag-layer params, and pass the
 * accumulated delta to updateCellLayout, which converts it into whole-cell moves through
 * moveWidgetToCell. beginResize must run before a new drag so the cells already gained become a
 * pixel offset. snapToCell fits the outline back around the widget, and onResizeFinished saves the
 * final cells and spans to LauncherModel.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

public class ItemResizeFrame extends FrameLayout {
    /**
     * Bit flags read from ItemInfo.flags: RESIZE_HORIZONTAL is 1, RESIZE_VERTICAL is 2, and
     * RESIZE_BOTH is 3, so a mode is tested per axis with a bitwise AND.
     */
    public static final int RESIZE_NONE = 0;
    public static final int RESIZE_HORIZONTAL = 1 << 0;
    public static final int RESIZE_VERTICAL = 1 << 1;
    public static final int RESIZE_BOTH = RESIZE_HORIZONTAL | RESIZE_VERTICAL;

    private Launcher launcher;
    private ItemInfo itemInfo;
    private CellLayout cellLayout;
    private View widgetView;
    private int resizeMode;
    private DragLayer dragLayer;
    private Workspace workspace;
    private ColorFilterProvider colorFilters;

    private int minSpanX;
    private int minSpanY;
    /**
     * Whole cells the widget has been moved or resized by so far; added to on each successful
     * moveWidgetToCell and never reset in this class.
     */
    private int deltaCellX;
    private int deltaCellY;
    /**
     * Clamped pixel movement of the dragged edge, measured from the start bounds saved in
     * hitTestHandles.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Pixel value of deltaCellX/deltaCellY at beginResize, so cells already applied still count
     * once deltaX restarts at zero.
     */
    private int cellOffsetX;
    private int cellOffsetY;

    private ImageView leftHandle;
    private ImageView rightHandle;
    private ImageView topHandle;
    private ImageView bottomHandle;

    private int widgetPaddingLeft;
    private int widgetPaddingTop;
    private int widgetPaddingRight;
    private int widgetPaddingBottom;

    /**
     * Frame bounds captured by hitTestHandles; every later delta is applied to these, not to the
     * current layout.
     */
    private int startWidth;
    private int startHeight;
    private int startLeft;
    private int startTop;

    /**
     * Extra space the outline keeps around the widget on each side; handleThreshold, twice this,
     * is both the touch zone at each edge and half the smallest size the frame may shrink to.
     */
    private int handlePadding;
    private int handleThreshold;
    /**
     * Negative half of the left handle's intrinsic width, so the outline may overhang the drag
     * layer by half a handle; a 40 px handle gives -20 and maxEdge = layer width + 20.
     */
    private int minEdge;
    private int maxEdge;

    private boolean dragLeft;
    private boolean dragRight;
    private boolean dragTop;
    private boolean dragBottom;

    final int animationDuration = 150;
    final int touchPaddingDp = 24;
    final float originValue = 0.0f;
    final float snapThreshold = 0.66f;
    final float halfValue = 0.5f;

    private LauncherAppWidgetHostView hostView;

    private int[] location = new int[4];
    /**
     * Per-axis direction passed to moveWidgetToCell: -1 for left/top, 1 for right/bottom, 0 for an
     * axis not being dragged.
     */
    int[] resizeDirection = new int[2];

    public ItemResizeFrame(Context context, ItemInfo itemInfo, View widgetView,
            CellLayout cellLayout, DragLayer dragLayer) {
        super(context);

        this.launcher = (Launcher) context;
        this.itemInfo = itemInfo;
        this.cellLayout = cellLayout;
        this.widgetView = widgetView;
        // The item's flags are used directly as the resize mode bit set.
        this.resizeMode = itemInfo.flags;
        this.dragLayer = dragLayer;
        this.workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        this.colorFilters = launcher.getColorFilterProvider();

        minSpanX = 1;
        minSpanY = 1;

        setBackgroundResource(R.drawable.widget_resize_frame_holo);
        setPadding(0, 0, 0, 0);

        leftHandle = new ImageView(context);
        leftHandle.setImageResource(R.drawable.widget_resize_handle_left);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(leftHandle, lp);

        rightHandle = new ImageView(context);
        rightHandle.setImageResource(R.drawable.widget_resize_handle_right);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT
                | Gravity.CENTER_VERTICAL);
        addView(rightHandle, lp);

        topHandle = new ImageView(context);
        topHandle.setImageResource(R.drawable.widget_resize_handle_top);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP
                | Gravity.CENTER_HORIZONTAL);
        addView(topHandle, lp);

        bottomHandle = new ImageView(context);
        bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        addView(bottomHandle, lp);

        widgetPaddingLeft = 0;
        widgetPaddingTop = 0;
        widgetPaddingRight = 0;
        widgetPaddingBottom = 0;

        // Only real app widget hosts supply provider padding; for any other view the paddings stay
        // 0 and hostView stays null.
        if (widgetView instanceof LauncherAppWidgetHostView) {
            AppWidgetProviderInfo pInfo = ((LauncherAppWidgetHostView) widgetView)
                    .getAppWidgetInfo();
            if (pInfo != null) {
                Rect padding = AppsUtil.getWidgetPadding(context, pInfo.provider, null);
                widgetPaddingLeft = padding.left;
                widgetPaddingTop = padding.top;
                widgetPaddingRight = padding.right;
                widgetPaddingBottom = padding.bottom;
            }
            hostView = (LauncherAppWidgetHostView) widgetView;
        }

        // Single-axis modes hide the two handles of the other axis; RESIZE_BOTH and any other
        // value keep all four.
        if (resizeMode == RESIZE_HORIZONTAL) {
            topHandle.setVisibility(View.GONE);
            bottomHandle.setVisibility(View.GONE);
        } else if (resizeMode == RESIZE_VERTICAL) {
            leftHandle.setVisibility(View.GONE);
            rightHandle.setVisibility(View.GONE);
        }

        final DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        // 24 dp rounded up to pixels, e.g. density 2.0 gives 48 px padding and a 96 px threshold.
        handlePadding = (int) Math.ceil(metrics.density * touchPaddingDp);
        handleThreshold = handlePadding * 2;

        minEdge = -leftHandle.getDrawable().getIntrinsicWidth() / 2;
        maxEdge = this.dragLayer.getWidth() - minEdge;
    }

    /**
     * x and y are relative to this frame. An edge counts as grabbed when the point is within
     * handleThreshold of it and its axis is allowed, so near a corner two edges are grabbed at
     * once. The start bounds are recorded whether or not a handle was hit, and ungrabbed handles
     * fade to alpha 0 only while dragging.
     */
    public boolean hitTestHandles(int x, int y) {
        boolean canDragHorizontal = (resizeMode & RESIZE_HORIZONTAL) != 0;
        boolean canDragVertical = (resizeMode & RESIZE_VERTICAL) != 0;

        dragLeft = x < handleThreshold && canDragHorizontal;
        dragRight = x > getWidth() - handleThreshold && canDragHorizontal;
        dragTop = y < handleThreshold && canDragVertical;
        dragBottom = y > getHeight() - handleThreshold && canDragVertical;

        boolean dragging = dragLeft || dragRight || dragTop || dragBottom;

        startWidth = getMeasuredWidth();
        startHeight = getMeasuredHeight();
        startLeft = getLeft();
        startTop = getTop();

        if (dragging) {
            leftHandle.setAlpha(dragLeft ? 1.0f : originValue);
            rightHandle.setAlpha(dragRight ? 1.0f : originValue);
            topHandle.setAlpha(dragTop ? 1.0f : originValue);
            bottomHandle.setAlpha(dragBottom ? 1.0f : originValue);
        }
        cellLayout.getFreeSpanAround(widgetView, location);
        return dragging;
    }

    /**
     * Clamps the raw drag offset per edge. Left example: startLeft 100, startWidth 400, threshold
     * 96, minEdge -20; dx -500 becomes -120 so the left edge stops at -20, and dx 300 becomes 208
     * so the width never drops below 192. The top edge stops at 0 rather than minEdge, and the
     * bottom at the drag layer's height. An axis with no grabbed edge keeps its previous delta.
     */
    public void updateDelta(int dx, int dy) {
        if (dragLeft) {
            deltaX = Math.max(minEdge - startLeft, dx);
            deltaX = Math.min(startWidth - handleThreshold * 2, deltaX);
        } else if (dragRight) {
            deltaX = Math.min(maxEdge - (startLeft + startWidth), dx);
            deltaX = Math.max(-startWidth + handleThreshold * 2, deltaX);
        }

        if (dragTop) {
            deltaY = Math.max(-startTop, dy);
            deltaY = Math.min(startHeight - handleThreshold * 2, deltaY);
        } else if (dragBottom) {
            deltaY = Math.min(dragLayer.getHeight() - (startTop + startHeight), dy);
            deltaY = Math.max(-startHeight + handleThreshold * 2, deltaY);
        }
    }

    public void resize(int dx, int dy) {
        resizeLayout(dx, dy, false);
    }

    public void resizeLayout(int dx, int dy, boolean finish) {
        updateDelta(dx, dy);

        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        // Dragging left or top moves the origin and shrinks the size by the same amount, so the
        // opposite edge stays put.
        if (dragLeft) {
            lp.x = startLeft + deltaX;
            lp.width = startWidth - deltaX;
        } else if (dragRight) {
            lp.width = startWidth + deltaX;
        }

        if (dragTop) {
            lp.y = startTop + deltaY;
            lp.height = startHeight - deltaY;
        } else if (dragBottom) {
            lp.height = startHeight + deltaY;
        }
        // Cells are recomputed before the frame's own layout is requested.
        updateCellLayout(finish);
        requestLayout();
    }

    /**
     * Tints the background and all four handles with the provider's current filter.
     */
    private void applyColorFilter(int spanX, int spanY) {
        ColorFilter filter = colorFilters.getColorFilter();
        getBackground().setColorFilter(filter);
        leftHandle.setColorFilter(filter);
        topHandle.setColorFilter(filter);
        rightHandle.setColorFilter(filter);
        bottomHandle.setColorFilter(filter);
    }

    private void updateCellLayout(boolean finish) {
        // Cell pitch includes the gap, so one pitch of movement means one whole cell.
        int cellWidth = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellHeight = cellLayout.getCellHeight() + cellLayout.getHeightGap();

        int newDeltaX = deltaX + cellOffsetX;
        int newDeltaY = deltaY + cellOffsetY;

        float px = 1.0f * newDeltaX / cellWidth;
        float py = 1.0f * newDeltaY / cellHeight;

        // Progress past the cells already applied. With a 200 px pitch and nothing applied, a 150
        // px drag gives 0.75, which exceeds snapThreshold and rounds to 1 cell; 120 px gives 0.6
        // and no change. After one cell is applied, the same measure restarts near 0.
        float spanX = px - deltaCellX;
        float spanY = py - deltaCellY;

        int countX = 0;
        int countY = 0;
        int countW = cellLayout.getCellCountX();
        int countH = cellLayout.getCellCountY();

        if (Math.abs(spanX) > snapThreshold) {
            countX = Math.round(spanX);
        }

        if (Math.abs(spanY) > snapThreshold) {
            countY = Math.round(spanY);
        }

        // During a drag nothing happens until at least one whole cell is crossed; a finishing call
        // always continues so the final move is made.
        if (!finish && countX == 0 && countY == 0) {
            return;
        }

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
        int spanWidth = lp.spanX;
        int spanHeight = lp.spanY;
        // Temp coordinates written during the drag take priority over the stored cell.
        int targetCellX = lp.useTempCoords ? lp.tempCellX : lp.cellX;
        int targetCellY = lp.useTempCoords ? lp.tempCellY : lp.cellY;

        int xDiff = 0;
        int yDiff = 0;

        int cellXDiff = 0;
        int cellYDiff = 0;

        // Left edge: cellXDiff shifts the column and xDiff grows the span by the opposite amount,
        // each clamped so the column stays at or above 0 and the span at or above minSpanX. At
        // cellX 2, countX -1 gives column 1 and span +1; at cellX 0 both clamp to 0 and nothing
        // moves. countX is then reset to the cells actually applied.
        if (dragLeft) {
            int lowerThreshold = -targetCellX;
            int upperThreshold = spanWidth - minSpanX;

            cellXDiff = Math.max(lowerThreshold, countX);
            cellXDiff = Math.min(upperThreshold, cellXDiff);

            lowerThreshold = -(lp.spanX - minSpanX);
            upperThreshold = targetCellX;

            xDiff = Math.min(upperThreshold, -countX);
            xDiff = Math.max(lowerThreshold, xDiff);

            countX = -xDiff;
        } else if (dragRight) {
            int lowerThreshold = -(lp.spanX - minSpanX);
            int upperThreshold = countW - (targetCellX + spanWidth);

            countX = Math.min(upperThreshold, countX);
            countX = Math.max(lowerThreshold, countX);

            xDiff = countX;
            cellXDiff = 0;
        } else {
            countX = 0;
            cellXDiff = 0;
        }

        // Top edge mirrors the left-edge rules on rows.
        if (dragTop) {
            int lowerThreshold = -targetCellY;
            int upperThreshold = spanHeight - minSpanY;

            cellYDiff = Math.max(lowerThreshold, countY);
            cellYDiff = Math.min(upperThreshold, cellYDiff);

            lowerThreshold = -(lp.spanY - minSpanY);
            upperThreshold = targetCellY;

            yDiff = Math.min(upperThreshold, -countY);
            yDiff = Math.max(lowerThreshold, yDiff);

            countY = -yDiff;

        } else if (dragBottom) {
            int lowerThreshold = -(lp.spanY - minSpanY);
            int upperThreshold = countH - (targetCellY + spanHeight);

            countY = Math.min(upperThreshold, countY);
            countY = Math.max(lowerThreshold, countY);

            yDiff = countY;
            cellYDiff = 0;
        } else {
            countY = 0;
            cellYDiff = 0;
        }

        resizeDirection[0] = resizeDirection[1] = 0;
        if (dragLeft || dragRight) {
            spanWidth += xDiff;
            targetCellX += cellXDiff;
            resizeDirection[0] = dragLeft ? -1 : 1;
        }
        if (dragTop || dragBottom) {
            spanHeight += yDiff;
            targetCellY += cellYDiff;
            resizeDirection[1] = dragTop ? -1 : 1;
        }

        // A failed move leaves deltaCellX/deltaCellY unchanged, so the same drag retries the move
        // on the next update.
        if (finish || countY != 0 || countX != 0) {
            boolean ret = cellLayout.moveWidgetToCell(targetCellX, targetCellY,
                    spanWidth, spanHeight, widgetView, resizeDirection, finish);

            if (ret) {
                lp.tempCellX = targetCellX;
                lp.tempCellY = targetCellY;
                lp.spanX = spanWidth;
                lp.spanY = spanHeight;

                deltaCellY += countY;
                deltaCellX += countX;

                // While dragging, standard app widget hosts are told their new size;
                // LauncherHomeWidgetHostView instances are excluded, and a finishing call skips
                // this too.
                if (!finish && widgetView instanceof AppWidgetHostView
                        && !(widgetView instanceof LauncherHomeWidgetHostView)) {
                    updateWidgetSize(hostView, launcher, spanWidth, spanHeight);
                }
            }

            widgetView.requestLayout();
        }
    }

    /**
     * Applies the last delta as the final step. It then stores the temp cells written during the
     * drag when they are in use, else lp.cellX/lp.cellY.
     */
    public void onResizeFinished(int dx, int dy) {
        resizeLayout(dx, dy, true);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
        LauncherModel.updateItemLocation(getContext(), itemInfo,
                lp.useTempCoords ? lp.tempCellX : lp.cellX,
                lp.useTempCoords ? lp.tempCellY : lp.cellY, lp.spanX, lp.spanY);
        widgetView.requestLayout();
        // Posted rather than run inline, so it runs after this call returns.
        post(new ResizeFinishedRunnable(this));
    }

    /**
     * Turns cells already applied into a pixel offset and restarts the pixel delta; e.g.
     * deltaCellX 1 with a 200 px pitch gives cellOffsetX 200, so the next updateCellLayout starts
     * at a progress of 0.
     */
    public void beginResize() {
        int cellWidth = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellHeight = cellLayout.getCellHeight() + cellLayout.getHeightGap();

        cellOffsetX = deltaCellX * cellWidth;
        cellOffsetY = deltaCellY * cellHeight;
        deltaX = 0;
        deltaY = 0;
        post(new ResizeStartRunnable(this));
    }

    public void snapToCell(boolean animate) {
        DragLayer.LayoutParams targetLayoutParams = (DragLayer.LayoutParams) getLayoutParams();
        int scrollX = workspace.getScrollX();
        int scrollY = workspace.getScrollY();

        // Maps the widget's position inside the CellLayout to drag-layer coordinates by adding the
        // layout's position and padding and subtracting the workspace scroll.
        int layoutLeft = cellLayout.getLeft() + cellLayout.getPaddingLeft() - scrollX;
        int layoutTop = cellLayout.getTop() + cellLayout.getPaddingTop() - scrollY;
        // The outline surrounds the widget's visible content: handlePadding is added on both sides
        // and the provider padding removed. E.g. cell layout at 50 with padding 8, widget left 10,
        // handlePadding 48, widget padding 4 gives targetX 24.
        int targetWidth = widgetView.getWidth() + handlePadding * 2 - widgetPaddingLeft
                - widgetPaddingRight;
        int targetHeight = widgetView.getHeight() + handlePadding * 2 - widgetPaddingTop
                - widgetPaddingBottom;

        int targetX = layoutLeft + (widgetView.getLeft() - handlePadding) + widgetPaddingLeft;
        int targetY = layoutTop + (widgetView.getTop() - handlePadding) + widgetPaddingTop;

        // Each edge past its limit is trimmed by cutting the size, not by moving the outline
        // inward; top and left are limited to minEdge, bottom to layer height minus minEdge, right
        // to maxEdge.
        if (targetY < minEdge) {
            targetHeight += targetY - minEdge;
            targetY = minEdge;
        }

        if (targetY + targetHeight > dragLayer.getHeight() - minEdge) {
            targetHeight -= (targetY + targetHeight) - (dragLayer.getHeight() - minEdge);
        }

        if (targetX < minEdge) {
            targetWidth += targetX - minEdge;
            targetX = minEdge;
        }

        if (targetX + targetWidth > maxEdge) {
            targetWidth -= (targetX + targetWidth) - maxEdge;
        }

        if (!animate) {
            targetLayoutParams.width = targetWidth;
            targetLayoutParams.height = targetHeight;
            targetLayoutParams.x = targetX;
            targetLayoutParams.y = targetY;

            leftHandle.setAlpha(1.0f);
            rightHandle.setAlpha(1.0f);
            topHandle.setAlpha(1.0f);
            bottomHandle.setAlpha(1.0f);

            requestLayout();
        } else {
            // ObjectAnimator finds the "width", "height", "x" and "y" setters on
            // DragLayer.LayoutParams by name. Renaming them breaks the animation.
            PropertyValuesHolder width = PropertyValuesHolder.ofInt("width",
                    targetLayoutParams.width, targetWidth);
            PropertyValuesHolder height = PropertyValuesHolder.ofInt("height",
                    targetLayoutParams.height, targetHeight);
            PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", targetLayoutParams.x,
                    targetX);
            PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", targetLayoutParams.y,
                    targetY);
            ObjectAnimator outline = ObjectAnimator
                    .ofPropertyValuesHolder(targetLayoutParams, width, height, x, y);

            ObjectAnimator fade1 = ObjectAnimator.ofFloat(leftHandle, "alpha", 1.0f);
            ObjectAnimator fade2 = ObjectAnimator.ofFloat(rightHandle, "alpha", 1.0f);
            ObjectAnimator fade3 = ObjectAnimator.ofFloat(topHandle, "alpha", 1.0f);
            ObjectAnimator fade4 = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1.0f);

            outline.addUpdateListener(new ResizeUpdateListener(this));

            AnimatorSet set = new AnimatorSet();
            // Only the handles of resizable axes fade back in; the size animation runs in every
            // mode.
            if (resizeMode == RESIZE_VERTICAL) {
                set.playTogether(outline, fade3, fade4);
            } else if (resizeMode == RESIZE_HORIZONTAL) {
                set.playTogether(outline, fade1, fade2);
            } else {
                set.playTogether(outline, fade1, fade2, fade3, fade4);
            }

            set.setDuration(animationDuration);
            set.start();
        }

        CellLayout.LayoutParams cellLayoutParams = (CellLayout.LayoutParams) widgetView
                .getLayoutParams();
        // Tint is applied after both the instant and the animated path.
        applyColorFilter(cellLayoutParams.spanX, cellLayoutParams.spanY);
    }

    /**
     * Runs a final cell update from the current deltas without taking a new drag offset.
     */
    public void commitResize() {
        updateCellLayout(true);
        requestLayout();
    }

    @SuppressLint("NewApi")
    static void updateWidgetSize(AppWidgetHostView hostView, Launcher launcher, int spanX,
            int spanY) {
        // updateAppWidgetSize exists only from API 16, so older platforms skip resizing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Rect portP = Workspace.getCellPadding(launcher, 0);
            Rect landP = Workspace.getCellPadding(launcher, 1);

            float scale = launcher.getResources().getDisplayMetrics().density;
            int pLeft = portP.left;
            int pTop = portP.top;
            int pRight = portP.right;
            int pBottom = portP.bottom;

            int lLeft = landP.left;
            int lTop = landP.top;
            int lRight = landP.right;
            int lBottom = landP.bottom;

            // The rects' left/top are used as one cell's size and right/bottom as one gap, divided
            // by density to get dp: span 2, left 160, right 16, density 2 gives (320 + 16) / 2 =
            // 168. Minimum width and maximum height come from the rect fetched with 1, minimum
            // height and maximum width from the one fetched with 0.
            int minWidth = (int) (((lLeft * spanX) + (lRight * (spanX - 1))) / scale);
            int minHeight = (int) (((spanY * pTop) + (pBottom * (spanY - 1))) / scale);
            int maxWidth = (int) (((pLeft * spanX) + (pRight * (spanX - 1))) / scale);
            int maxHeight = (int) (((spanY * lTop) + (lBottom * (spanY - 1))) / scale);

            hostView.updateAppWidgetSize(null, minWidth, minHeight, maxWidth, maxHeight);
        }
    }

    /**
     * Turns off temp coordinates for the whole cell layout, not only this widget.
     */
    void clearTempCoords() {
        cellLayout.setUseTempCoords(false);
    }
}
