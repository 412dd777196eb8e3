/*
 * Lays out launcher items on a grid of countX by countY cells. The item views live in one
 * CellLayoutChildren that the constructor adds as the only child. This view draws what sits
 * beneath them: the background, the drag crosshairs, the halo of the pressed or focused icon and
 * an empty-folder placeholder. onMeasure recomputes the gaps and passes cell geometry to the
 * children layout through setCellDimensions, so both use the same grid. On ACTION_DOWN, touch
 * interception hit-tests the children into one reused CellInfo set as the view tag, and drag
 * callbacks move dragOffset and fade the crosshairs in or out through a TweenAnimator.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

public class CellLayout extends AbstractCellLayout {
    static final String TAG = "CellLayout";
    
    // Hit testing
    private final Rect hitRect = new Rect();
    /**
     * One CellInfo reused for every hit test and set as this view's tag, so a caller holding it
     * sees its fields change on the next ACTION_DOWN.
     */
    private final CellInfo tagCellInfo = new CellInfo();
    /**
     * Scratch point for each crosshair's distance from the drag point, so onDraw allocates nothing
     * per crosshair.
     */
    private final PointF tempPoint = new PointF();
    /**
     * Output buffer that computeCellPosition fills when onDraw places the folder placeholder.
     */
    int[] cellPosition = new int[2];
    /**
     * Result of the latest setTagToCellInfoForPoint call; resetTagCellInfo leaves it unchanged.
     */
    private boolean hasCellInfoHit = false;
    // LeaveBehind cell
    private int[] folderLeaveBehindCell = new int[] { -1, -1 };
    /**
     * Scaled by backgroundAlphaMultiplier and then by 255 to give the background drawable's alpha;
     * at zero the background is not drawn.
     */
    private float backgroundAlpha;
    private float backgroundAlphaMultiplier = 1.0f; 
    
    // Customization
    private Drawable normalBackground;
    /**
     * Chosen over normalBackground while the inherited highlighted flag is set.
     */
    private Drawable highlightBackground;
    /**
     * Asked first in onInterceptTouchEvent; when it returns true the gesture is intercepted and no
     * hit test runs.
     */
    private View.OnTouchListener interceptTouchListener;
    /**
     * Set to the full view size in onSizeChanged; it stays empty before the first size change.
     */
    private Rect backgroundBounds;
    /**
     * From styled attribute 5. When true, onMeasure spreads spare space into the gaps and
     * pixelToCellSpan works from the measured size.
     */
    private boolean autoFit;
    
    // Crosshairs animation.
    private final Point dragOffset = new Point();
    /**
     * Drag point in this layout's coordinates; each crosshair fades with its distance from this
     * point.
     */
    private Drawable crosshairsDrawable = null;
    private TweenAnimator crosshairsFader = null;
    /**
     * Multiplies the per-crosshair alpha in onDraw; at zero no crosshairs are drawn.
     */
    float crosshairsAlpha = 0.0f;
    /**
     * Lets repeated onDragStarted or onDragEnded calls start the fade only on a real change of
     * drag state.
     */
    private boolean isDragging = false;

    /**
     * Icon whose halo bitmap onDraw paints; null means no halo.
     */
    private BubbleTextView pressedOrFocusedIcon;
    
    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Width of spanX cells plus the spanX - 1 gaps between them, using the smaller of the width
     * and height gap resources. Example: cell 80, gaps 10 and 6, spanX 3 gives 3*80 + 2*6 = 252;
     * spanX 1 adds no gap.
     */
    static int getCellSpanWidth(Resources resource, int spanX) {
        int cellWidth = resource.getDimensionPixelSize(R.dimen.workspace_cell_width);
        int widthGap = Math.min(
                resource.getDimensionPixelSize(R.dimen.workspace_width_gap), 
                resource.getDimensionPixelSize(R.dimen.workspace_height_gap));
        
        return cellWidth * spanX + (spanX - 1) * widthGap;
    }

    /**
     * Same as getCellSpanWidth but for rows, and with the same gap value, so horizontal and
     * vertical spacing match.
     */
    static int getCellSpanHeight(Resources resource, int spanY) {
        int cellHeight = resource.getDimensionPixelSize(R.dimen.workspace_cell_height);
        int heightGap = Math.min(
                resource.getDimensionPixelSize(R.dimen.workspace_width_gap), 
                resource.getDimensionPixelSize(R.dimen.workspace_height_gap));
        
        return cellHeight * spanY + (spanY - 1) * heightGap;
    }
    
    /**
     * The context must be a Launcher, because it is cast to one to get the color filter provider.
     */
    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This layout draws its backgrounds and crosshairs itself.
        setWillNotDraw(false);

        // Attribute indices 0 to 5 follow R.styleable.CellLayout. Cells default to 10px and gaps to
        // 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);

        // The defaults are kept separately so onMeasure can recompute gaps from them on every
        // pass.
        cellWidth = defaultCellWidth = a.getDimensionPixelSize(0, 10);
        cellHeight = defaultCellHeight = a.getDimensionPixelSize(1, 10);
        widthGap = defaultWidthGap = a.getDimensionPixelSize(2, 0);
        heightGap = defaultHeightGap = a.getDimensionPixelSize(3, 0);
        // Upper limit on the gaps computed in onMeasure when a default gap is negative.
        maxGap = a.getDimensionPixelSize(4, 0);
        autoFit = a.getBoolean(5, false);

        // Grid size comes from LauncherModel, and both occupancy arrays are indexed [x][y] with
        // this size.
        countX = LauncherModel.getCellCountX();
        countY = LauncherModel.getCellCountY();

        occupied = new boolean[countX][countY];
        tempOccupied = new boolean[countX][countY];

        a.recycle();

        Resources r = getResources();

        ColorFilterProvider cFilter = ((Launcher) context).getColorFilterProvider();
        normalBackground = cFilter.getColorFilteredDrawable(R.drawable.homescreen_blue_normal_holo);
        highlightBackground = cFilter.getColorFilteredDrawable(R.drawable.homescreen_blue_strong_holo);

        // Filtering smooths the backgrounds when they are stretched to backgroundBounds.
        normalBackground.setFilterBitmap(true);
        highlightBackground.setFilterBitmap(true);

        crosshairsDrawable = cFilter.getColorFilteredDrawable(R.drawable.gardening_crosshairs);
        
        final int fadeInTime = r.getInteger(R.integer.config_crosshairsFadeInTime);
        // Runs from 0 to 1; onDragStarted plays it forward and onDragEnded plays it in reverse.
        crosshairsFader = new TweenAnimator(fadeInTime, 0f, 1f);
        crosshairsFader.getAnimator().addUpdateListener(new CellLayoutAnimatorUpdate(this));
        crosshairsFader.getAnimator().setInterpolator(interpolator);
        
        backgroundBounds = new Rect();

        // The children layout gets the attribute-based cell sizes before the first measure, so it
        // has a geometry even when onMeasure takes the fixed-gap branch.
        childrenLayout = new CellLayoutChildren(context);
        childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        
        addView(childrenLayout);
    }

    /**
     * Adds this layout's padding to the icon's coordinates and grows the rectangle by the halo
     * padding on every side. This matches where onDraw paints the halo, so the whole halo is
     * redrawn.
     */
    private void invalidateIconArea(BubbleTextView icon) {
        int paddingTop = icon.getPressedOrFocusedBackgroundPadding();
        int paddingLeft = paddingTop;
        int paddingRight = paddingTop;
        int paddingBottom = paddingTop;
        invalidate(icon.getLeft() + getPaddingLeft() - paddingLeft,
                icon.getTop() + getPaddingTop() - paddingTop, icon.getRight() + getPaddingLeft() + paddingRight,
                icon.getBottom() + getPaddingTop() + paddingBottom);
    }

    /**
     * Both the old and the new icon areas are invalidated, so the old halo is erased and the new
     * one drawn; passing null just clears the halo.
     */
    void setPressedOrFocusedIcon(BubbleTextView icon) {
        // The pressed or focused state is drawn by this layout
        BubbleTextView oldIcon = pressedOrFocusedIcon;
        pressedOrFocusedIcon = icon;
        if (oldIcon != null) {
            invalidateIconArea(oldIcon);
        }
        if (pressedOrFocusedIcon != null) {
            invalidateIconArea(pressedOrFocusedIcon);
        }
    }

    public CellLayoutChildren getChildrenLayout() {
        // Relies on the children layout being child 0; returns null only when there are no
        // children.
        return getChildCount() > 0 ? (CellLayoutChildren) getChildAt(0) : null;
    }

    /**
     * Everything drawn here sits beneath the items, because the framework draws children in
     * dispatchDraw after onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundAlpha > 0.0f) {
            Drawable bg;

            if (highlighted) {
                bg = highlightBackground;
            } else {
                bg = normalBackground;
            }

            // Example: backgroundAlpha 0.5 with multiplier 1 gives (int)127.5 = 127.
            bg.setAlpha((int) (backgroundAlpha * backgroundAlphaMultiplier * 255));
            bg.setBounds(backgroundBounds);
            bg.draw(canvas);
        }
      
        // Draw the crosshairs.
        if (crosshairsAlpha > 0f) {
            int countXTemp = countX;
            int countYTemp = countY;

            final Drawable crosshairs = crosshairsDrawable;

            final int w = crosshairs.getIntrinsicWidth();
            final int h = crosshairs.getIntrinsicHeight();

            // Crosshairs sit at the (countX + 1) by (countY + 1) grid corners, each centred in the
            // gap. Starting half a gap and half a drawable before the padding puts the first one
            // before column 0.
            int x = getPaddingLeft() - widthGap / 2 - w / 2;

            for (int i = 0; i <= countXTemp; i++) {
                int y = getPaddingTop() - heightGap / 2 - h / 2;

                for (int j = 0; j <= countYTemp; j++) {
                    tempPoint.set(x - dragOffset.x, y - dragOffset.y);

                    // Alpha drops by 0.01 per pixel of distance under 600 and is capped at 0.9. At
                    // 550 px the alpha is 0.5; at 510 px or closer it is 0.9; at 600 px or more
                    // the crosshair is skipped.
                    final float alpha = Math.min(0.9f, (600.0f - tempPoint.length()) * 0.01f);

                    if (alpha > 0.0f) {
                        crosshairs.setBounds(x, y, x + w, y + h);
                        crosshairs.setAlpha((int) (alpha * 255 * crosshairsAlpha));
                        crosshairs.draw(canvas);
                    }

                    // Moves one cell plus one gap down to the next corner.
                    y += cellHeight + heightGap;
                }

                x += cellWidth + widthGap;
            }
        }

        // The halo bitmap is placed at the icon's position plus this layout's padding and shifted
        // up and left by the halo padding, so it surrounds the icon.
        if (pressedOrFocusedIcon != null) {
            int paddingTop = pressedOrFocusedIcon.getPressedOrFocusedBackgroundPadding();
            int paddingLeft = paddingTop;
            Bitmap b = pressedOrFocusedIcon.getPressedOrFocusedBackground();
            if (b != null) {
                canvas.drawBitmap(b, pressedOrFocusedIcon.getLeft() + getPaddingLeft() - paddingLeft,
                        pressedOrFocusedIcon.getTop() + getPaddingTop() - paddingTop, null);
            }
        }

        // The placeholder is anchored half a cell width across and half of
        // FolderIconAnimator.previewSize down from the cell origin that computeCellPosition
        // returns.
        if (folderLeaveBehindCell[0] >= 0 && folderLeaveBehindCell[1] >= 0) {
            Drawable d = FolderIcon.sEmptyIcon;

            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            computeCellPosition(folderLeaveBehindCell[0], folderLeaveBehindCell[1], cellPosition);
            int cellX = cellPosition[0];
            int cellY = cellPosition[1];

            cellX += cellWidth / 2;
            cellY += FolderIconAnimator.previewSize / 2;

            int x = cellX - w / 2;
            int y = cellY - w / 2;

            // Translating lets the drawable keep bounds at the origin; save and restore keep the
            // translation from reaching later drawing.
            canvas.save();
            canvas.translate(x, y);
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    /**
     * Marks which cell gets the empty-folder placeholder and redraws; clearFolderLeaveBehindCell
     * removes it.
     */
    public void setFolderLeaveBehindCell(int cellX, int cellY) {
        folderLeaveBehindCell[0] = cellX;
        folderLeaveBehindCell[1] = cellY;
        invalidate();
    }

    public void clearFolderLeaveBehindCell() {
        folderLeaveBehindCell[0] = -1;
        folderLeaveBehindCell[1] = -1;
        invalidate();
    }

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // The screen index is this view's position in its parent, recorded once at attach time;
        // the parent must be a ViewGroup.
        tagCellInfo.screen = ((ViewGroup) getParent()).indexOfChild(this);
    }
    
    /**
     * Scroll is added to turn the touch into content coordinates. The first child whose hit
     * rectangle contains the point fills the tag; with no hit, the tag gets the cell under the
     * point with a 1x1 span and no view.
     */
    public void setTagToCellInfoForPoint(int touchX, int touchY) {
        final CellInfo cellInfo = tagCellInfo;
        final Rect frame = hitRect;
        final int x = touchX + mScrollX;
        final int y = touchY + mScrollY;
        final AbstractCellLayoutChildren layout = childrenLayout;

        boolean found = false;
        final int count = layout.getChildCount();

        // Scans from the last child to the first: later children draw on top, so the topmost child
        // wins.
        for (int i = count - 1; i >= 0; i--) {
            final View child = layout.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // A child that is animating counts even when not visible; children with isHitTestable
            // false are never hit.
            if ((child.getVisibility() == View.VISIBLE || child.getAnimation() != null) && lp.isHitTestable) {
                child.getHitRect(frame);
                // Child hit rectangles are relative to the children layout, so this layout's
                // padding is added to compare them with the touch point.
                frame.offset(mPaddingLeft, mPaddingTop);

                if (frame.contains(x, y)) {
                    cellInfo.view = child;
                    cellInfo.cellX = lp.cellX;
                    cellInfo.cellY = lp.cellY;
                    cellInfo.spanX = lp.spanX;
                    cellInfo.spanY = lp.spanY;
                    found = true;
                    break;
                }
            }
        }

        hasCellInfoHit = found;

        if (!found) {
            final int cellXY[] = mTmpCellXY;
            pixelToCell(x, y, cellXY);
            cellInfo.cellX = cellXY[0];
            cellInfo.cellY = cellXY[1];
            cellInfo.spanX = 1;
            cellInfo.spanY = 1;
            cellInfo.view = null;
        }

        // The tag is set again even though it is the same object, so getTag returns this CellInfo
        // after every hit test.
        setTag(cellInfo);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Clearing on ACTION_DOWN keeps a result from the last gesture from being read when the
        // hit test below is skipped.
        if (action == MotionEvent.ACTION_DOWN) {
            resetTagCellInfo();
        }

        boolean intercepted = false;

        // Only the listener can cause interception. Otherwise this returns false and the children
        // still get the events, with a hit test only on ACTION_DOWN.
        if (interceptTouchListener != null && interceptTouchListener.onTouch(this, ev)) {
            intercepted = true;
        } else {
            // Now perform hit test relative to children
            if (action == MotionEvent.ACTION_DOWN) {
                setTagToCellInfoForPoint((int) ev.getX(), (int) ev.getY());
            }
        }

        return intercepted;
    }
    
    /**
     * Marks "nothing selected": cell -1,-1, zero span and no view.
     */
    private void resetTagCellInfo() {
        final CellInfo cellInfo = tagCellInfo;
        cellInfo.cellX = -1;
        cellInfo.cellY = -1;
        cellInfo.spanX = 0;
        cellInfo.spanY = 0;
        cellInfo.view = null;
        setTag(cellInfo);
    }
    
    @Override
    public CellInfo getTag() {
        // Cast to CellInfo; this throws if some other code has set a tag of another type.
        return (CellInfo) super.getTag();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Number of gaps per axis, one fewer than the number of cells.
        final int xCount = countX - 1;
        final int yCount = countY - 1;

        final int hSpaceLeft = widthSize - mPaddingLeft - mPaddingRight;
        final int vSpaceLeft = heightSize - mPaddingTop - mPaddingBottom;

        // autoFit needs at least two columns and two rows, since the gaps are found by dividing by
        // xCount and yCount.
        if (autoFit && xCount > 0 && yCount > 0) {
            int hSpace = hSpaceLeft;
            int vSpace = vSpaceLeft;

            int extraHSpace = hSpace - countX * defaultCellWidth;
            int extraVSpace = vSpace - countY * defaultCellHeight;

            // Shrink the padding when the cells do not fit
            if ((extraHSpace < 0) && ((mPaddingLeft > 0) || (mPaddingRight > 0))) {
                final int delta = -extraHSpace / 2;
                mPaddingLeft = Math.max(mPaddingLeft - delta, 0);
                mPaddingRight = Math.max(mPaddingRight - delta, 0);
                hSpace = widthSize - mPaddingLeft - mPaddingRight;
                extraHSpace = hSpace - countX * defaultCellWidth;
            }

            if ((extraVSpace < 0) && ((mPaddingTop > 0) || (mPaddingBottom > 0))) {
                final int delta = -extraVSpace / 2;
                mPaddingTop = Math.max(mPaddingTop - delta, 0);
                mPaddingBottom = Math.max(mPaddingBottom - delta, 0);
                vSpace = heightSize - mPaddingTop - mPaddingBottom;
                extraVSpace = vSpace - countY * defaultCellHeight;
            }

            // Leftover space is split evenly among the gaps; integer division drops the remainder,
            // so 50 px over 3 gaps gives 16 each. The result stays negative if cutting the padding
            // was not enough.
            widthGap = extraHSpace / xCount;
            heightGap = extraVSpace / yCount;

            childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        } else if (defaultWidthGap < 0 || defaultHeightGap < 0) {
            final int hSpace = widthSize - mPaddingLeft - mPaddingRight;
            final int vSpace = heightSize - mPaddingTop - mPaddingBottom;

            final int maxGap = this.maxGap;

            int hGap = hSpace - countX * defaultCellWidth;
            int vGap = vSpace - countY * defaultCellHeight;

            widthGap = Math.min(maxGap, xCount > 0 ? hGap / xCount : 0);
            heightGap = Math.min(maxGap, yCount > 0 ? vGap / yCount : 0);

            childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        } else {
            // Fixed gaps from the attributes; the children layout keeps the dimensions it was
            // given in the constructor.
            widthGap = defaultWidthGap;
            heightGap = defaultHeightGap;
        }

        // In AT_MOST mode the view shrinks to exactly the grid plus padding; this one width check
        // sets both the width and the height.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = mPaddingLeft + mPaddingRight + (countX * cellWidth) + ((countX - 1) * widthGap);
            heightSize = mPaddingTop + mPaddingBottom + (countY * cellHeight) + ((countY - 1) * heightGap);
            setMeasuredDimension(widthSize, heightSize);
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets exactly the area inside the padding.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize - mPaddingLeft - mPaddingRight,
                    MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize - mPaddingTop - mPaddingBottom,
                    MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background covers the whole view, including the padding.
        backgroundBounds.set(0, 0, w, h);
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Unlike setBackgroundAlpha this does not invalidate, so the value shows only on the next draw
     * that something else triggers.
     */
    public void setFastBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }
    
    public void setBackgroundAlphaMultiplier(float multiplier) {
        backgroundAlphaMultiplier = multiplier;
    }

    public float getBackgroundAlphaMultiplier() {
        return backgroundAlphaMultiplier;
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }
    
    @Override
    protected boolean onSetAlpha(int alpha) {
        return true;
    }
    
    @Override
    public void setAlpha(float alpha) {
        // Children get the same alpha before the view's own alpha is set.
        setChildrenAlpha(alpha);
        super.setAlpha(alpha);
    }

    private void setChildrenAlpha(float alpha) {
        int count = getChildCount();
        
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.setAlpha(alpha);
        }
    }
    
    /**
     * cellX and cellY are pixel positions here; they go to pixelToNearestCell, and the cell found
     * is moved left or up until the span fits. Example: 4 columns, nearest x 3, spanX 2: diff 1,
     * so x becomes 2. A span wider than the grid gives 0.
     */
    void clampCellToBounds(int cellX, int cellY, int spanX, int spanY, int[] cellXY) {
        int xCount = countX;
        int yCount = countY;

        pixelToNearestCell(cellX, cellY, cellXY);
        int x = cellXY[0];
        int y = cellXY[1];

        int diff = x + spanX - xCount;
        if (diff > 0) {
            x -= diff;
        }
        x = Math.max(0, x);

        diff = y + spanY - yCount;
        if (diff > 0) {
            y -= diff;
        }
        y = Math.max(0, y);

        cellXY[0] = x;
        cellXY[1] = y;
    }

    // Crosshairs
    @Override
    void setDragPositionAndBounds(View dragView, Bitmap dragOutline, int dragX, int dragY, int spanX, int spanY,
            Point touchOffset, Rect pixelBounds) {
        // The bounds are updated and the crosshairs redrawn only when there is a drag view or an
        // outline. Otherwise setDragPosition only moves dragOffset and invalidates.
        if (setDragPosition(dragView, dragOutline, dragX, dragY, touchOffset)) {
            super.setDragPositionAndBounds(dragView, dragOutline, dragX, dragY, spanX, spanY, touchOffset, pixelBounds);
            
            invalidateCrosshairs();
        }
    }

    @Override
    void setDragPositionAndBoundsOffset(View dragView, Bitmap dragOutline, int dragX, int dragY, int spanX, int spanY,
            int cellX, int cellY, boolean hover, Point touchOffset, Rect pixelBounds) {
        // Same rule as setDragPositionAndBounds, for the variant that also takes a target cell and
        // a hover flag.
        if (setDragPosition(dragView, dragOutline, dragX, dragY, touchOffset)) {
            super.setDragPositionAndBoundsOffset(dragView, dragOutline, dragX, dragY, spanX, spanY, cellX, cellY,
                    hover, touchOffset, pixelBounds);
            
            invalidateCrosshairs();
        }
    }
    
    // Drag and Drop related.
    private boolean setDragPosition(View dragView, Bitmap dragOutline, int dragX, int dragY, Point touchOffset) {
        // With a drag view and no touch offset, the drag point is the view's centre; otherwise it
        // is the raw point. Example: dragX 100 with a view 80 wide gives 140.
        if (dragView != null && touchOffset == null) {
            dragOffset.set(dragX + dragView.getWidth() / 2, dragY + dragView.getHeight() / 2);
        } else {
            dragOffset.set(dragX, dragY);
        }

        final boolean hasDragView = (dragOutline != null || dragView != null);
        if (!hasDragView) {
            if (crosshairsDrawable != null) {
                invalidate();
            }
        }
        
        return hasDragView;
    }

    // Crosshairs.
    private void invalidateCrosshairs() {
        // Redraws this layout and also its parent when it has one, and only when a crosshairs
        // drawable exists.
        if (crosshairsDrawable != null) {
            invalidate();
            final View parent = (View) getParent();
            if (parent != null) {
                parent.invalidate();
            }
        }
    }

    @Override
    void onDragStarted() {
        // Fades in only when moving from not dragging to dragging, so repeated calls don't restart
        // the fade.
        if (!isDragging && crosshairsFader != null) {
            crosshairsFader.animateForward();
        }
        
        isDragging = true;
    }
    
    @Override
    void onDragEnded() {
        // Fades out only if a drag was active. The superclass cleanup and the reset of the overlap
        // flag run on every call.
        if (isDragging) {
            isDragging = false;
            if (crosshairsFader != null) {
                crosshairsFader.animateReverse();
            }
        }
        
        super.onDragEnded();
        setIsDragOverlapping(false);
    }

    /**
     * Sets dropPending and asks for layout; CellLayoutChildren.onLayout then clears the flag and
     * tells the wallpaper about the drop.
     */
    void requestDropAnimation(View v) {
        if (v != null) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.dropPending = true;
            v.requestLayout();
        }
    }

    /**
     * Pixel rectangle for a cell range: the padding, plus one cell and one gap per column before
     * cellX, with a width of the spanned cells plus the gaps between them. Example: cell 80, gap
     * 10, left padding 20, cellX 2, span 2: left = 20 + 2*90 = 200, width = 170.
     */
    public void cellToRect(int cellX, int cellY, int cellHSpan, int cellVSpan, RectF resultRect) {
        final int cw = cellWidth;
        final int ch = cellHeight;
        final int wgap = widthGap;
        final int hgap = heightGap;

        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();

        final int width = cellHSpan * cw + ((cellHSpan - 1) * wgap);
        final int height = cellVSpan * ch + ((cellVSpan - 1) * hgap);

        final int left = hStartPadding + cellX * (cw + wgap);
        final int top = vStartPadding + cellY * (ch + hgap);

        resultRect.set(left, top, left + width, top + height);
    }

    // Number of cells needed to cover the given pixel size
    public int[] pixelToCellSpan(int width, int height, int[] result) {
        // With autoFit the unit is the measured inner size, minus positive gaps, divided by the
        // cell count, and spans are rounded up. Example: inner width 400, gap 10, 4 columns: (400
        // - 30) / 4 = 92, so a width of 150 gives a span of 2.
        if (autoFit) {
            final int wgap = widthGap;
            final int hgap = heightGap;

            int hspace = getWidth() - mPaddingLeft - mPaddingRight;
            hspace = (wgap <= 0) ? hspace : hspace - wgap * (countX - 1);
            int vspace = getHeight() - mPaddingTop - mPaddingBottom;
            vspace = (hgap <= 0) ? vspace : vspace - hgap * (countY - 1);

            final int countXX = countX;
            final int countYY = countY;

            int wSpace = hspace / countXX;
            int hSpace = vspace / countYY;

            int xSpan = (int) Math.ceil(width / (float) (wSpace));
            int ySpan = (int) Math.ceil(height / (float) (hSpace));

            if (result == null) {
                return new int[] { xSpan, ySpan };
            } else {
                result[0] = xSpan;
                result[1] = ySpan;
            }
        } else {
            // Without autoFit the result comes from resources only, not from the measured size.
            result = pixelToCellSpanStatic(getResources(), width, height, result);
        }

        return result;
    }

    /**
     * Uses the smaller of the cell width and height resources as a square unit, ignores gaps and
     * rounds up. Example: cells 80 by 100 give a unit of 80, so a width of 170 gives a span of 3.
     * A new array is returned when result is null.
     */
    public static int[] pixelToCellSpanStatic(Resources resources, int width, int height, int[] result) {
        final int cellWidth = resources.getDimensionPixelSize(R.dimen.workspace_cell_width);
        final int cellHeight = resources.getDimensionPixelSize(R.dimen.workspace_cell_height);

        int size = Math.min(cellWidth, cellHeight);
        int cellSizeX = size;
        int cellSizeY = size;

        int xSpan = (int) Math.ceil(width / (float) (cellSizeX));
        int ySpan = (int) Math.ceil(height / (float) (cellSizeY));

        if (result == null) {
            return new int[] { xSpan, ySpan };
        } else {
            result[0] = xSpan;
            result[1] = ySpan;
        }

        return result;
    }

    /**
     * Uses the gaps from the latest onMeasure and returns a new array on each call.
     */
    public int[] cellSpanToSize(int spanX, int spanY) {
        int width = spanX * cellWidth + (spanX - 1) * widthGap;
        int height = spanY * cellHeight + (spanY - 1) * heightGap;
        return new int[] { width, height };
    }

    public void setItemSpan(ItemInfo info) {
        int spanWidth;
        int spanHeight;

        // Widget-like items turn their minimum size in pixels into spans through pixelToCellSpan;
        // any other item gets a 1x1 span.
        if (info instanceof LauncherAppWidgetInfo) {
            spanWidth = ((LauncherAppWidgetInfo) info).minWidth;
            spanHeight = ((LauncherAppWidgetInfo) info).minHeight;
        } else if (info instanceof Widget) {
            spanWidth = ((Widget) info).minWidth;
            spanHeight = ((Widget) info).minHeight;
        } else if (info instanceof HomeWidgetInfo) {
            spanWidth = ((HomeWidgetInfo) info).minWidth;
            spanHeight = ((HomeWidgetInfo) info).minHeight;
        } else if (info instanceof HomeWidget) {
            spanWidth = ((HomeWidget) info).minWidth;
            spanHeight = ((HomeWidget) info).minHeight;
        } else {
            info.spanY = 1;
            info.spanX = 1;
            return;
        }

        int[] spans = pixelToCellSpan(spanWidth, spanHeight, null);

        info.spanX = spans[0];
        info.spanY = spans[1];
    }

    /**
     * result must hold at least 4 entries: the free columns to the left, rows up, columns right
     * and rows down. Each count stops at the first line where any cell along the child's span is
     * occupied. The temp position is used when useTempCoords is set. occupied is indexed
     * [x][y].
     */
    public void getFreeSpanAround(final View child, int[] result) {
        // Example: a child at (2,1) with a span of 1x2. occupied[1][1] and occupied[1][2] are
        // free, so left becomes 1; occupied[0][1] is set, so the scan stops there.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();

        int pos = lp.useTempCoords ? lp.tempCellX : lp.cellX;
        int cellXStart = pos;
        pos = lp.useTempCoords ? lp.tempCellY : lp.cellY;
        int cellYStart = pos;

        // left
        result[0] = 0;
        for (int i = cellXStart - 1; i >= 0; i--) {
            boolean allOccupied = false;
            for (int j = cellYStart; j < lp.spanY + cellYStart; j++) {
                allOccupied |= occupied[i][j];
            }
            if (allOccupied) {
                break;
            }
            result[0]++;
        }

        // up
        result[1] = 0;
        for (int j = cellYStart - 1; j >= 0; j--) {
            boolean allOccupied = false;
            for (int i = cellXStart; i < lp.spanX + cellXStart; i++) {
                allOccupied |= occupied[i][j];
            }
            if (allOccupied) {
                break;
            }
            result[1]++;
        }

        // right
        result[2] = 0;
        for (int i = lp.spanX + cellXStart; i < countX; i++) {
            boolean allOccupied = false;
            for (int j = cellYStart; j < lp.spanY + cellYStart; j++) {
                allOccupied |= occupied[i][j];
            }
            if (allOccupied) {
                break;
            }
            result[2]++;
        }

        // down
        result[3] = 0;
        for (int j = cellYStart + lp.spanY; j < countY; j++) {
            boolean allOccupied = false;
            for (int i = cellXStart; i < lp.spanX + cellXStart; i++) {
                allOccupied |= occupied[i][j];
            }
            if (allOccupied) {
                break;
            }
            result[3]++;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children inflated from XML this class's LayoutParams. checkLayoutParams rejects
        // other types, which makes addView convert them through
        // generateLayoutParams(ViewGroup.LayoutParams).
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
     * True when the latest hit test found a child, not an empty cell.
     */
    public boolean hasCellInfoHitResult() {
        return hasCellInfoHit;
    }

    /**
     * Adds no fields; exists so checkLayoutParams and the casts in this file and
     * CellLayoutChildren can use a type of CellLayout's own.
     */
    public static class LayoutParams extends AbstractCellLayout.LayoutParams {

        /**
         * Constructs a new LayoutParams from a context and an attribute set.
         * 
         * @param c
         *            the application environment
         * @param attrs
         *            the set of attributes from which to extract the layout
         *            parameters' values
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int x, int y, int w, int h) {
            super(x, y, w, h);
        }
    }
}
