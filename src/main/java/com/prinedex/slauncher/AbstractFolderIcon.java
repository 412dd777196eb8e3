/*
 * Draws a launcher folder's icon as a live preview of the folder's first items and lets the user
 * swipe sideways across it. When the icon spans several columns, onMeasure stretches the preview
 * background across them and updateLayoutMetrics caches sizes and offsets. drawItems then places
 * the first items in grid columns on the left and the rest in a tilted (default), 2 by 2 grid or
 * stacked preview in the last column. A horizontal swipe on a multi-column icon sets dragState and
 * starts expandAnimator, and while drawing, scrollOffset blends each slot toward its neighbour.
 * Taps on a grid column launch that item directly, and folder listener callbacks refresh the icon
 * on the main thread.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base for folder icons; subclasses supply addOverlay and animateAddItem, and may
 * override the grid inset, slope step and item scale hooks to tune the preview geometry.
 */
public abstract class AbstractFolderIcon extends LinearLayout
        implements FolderListener
{
    /**
     * When non-null and enabled, dispatchDraw clips the name label's rectangle out of the
     * children's drawing.
     */
    private BooleanFlag iconSetting;
    /**
     * Folder model; item add and remove calls are forwarded to it, and isAcceptableItem reads its
     * items and its loaded flag.
     */
    FolderInfo folderContents;
    protected ImageView previewBackground;
    protected BubbleTextView folderNameView;
    /**
     * Drop-preview animator; placeDroppedItem and clearDropPreview use it without a null check, so
     * it must be set before a drag hovers over this icon.
     */
    FolderIconAnimator dropHelper = null;
    /**
     * While true, drawItems draws only dropSlot, whose drawable animateIconDrop sets to the
     * incoming icon.
     */
    boolean showingDropPreview = false;
    PreviewItem dropSlot = new PreviewItem(this, 0, 0, 0, 0);
    protected Launcher launcher;
    AbstractFolder folder;
    /**
     * Number of slots in the last-column preview; the constructor sets 3 for the stacked style and
     * 4 otherwise.
     */
    protected int maxPreviewItems = 4;

    /**
     * Edge length in pixels of an item icon, as passed to updateLayoutMetrics; every slot draws
     * its drawable in a square of this size before scaling.
     */
    private int lastSlotCount;
    private int contentWidth;
    private int contentHeight;
    protected int extraPadding = 0;
    private float itemSpacing;
    /**
     * The value -1 makes the first updateLayoutMetrics call recompute everything.
     */
    private int cachedWidth = -1;
    private int cachedMeasuredHeight = -1;
    /**
     * Width of one icon column, the base width divided by the column span; it stays 0 until
     * updateLayoutMetrics sees a span above 1, and swipe progress is measured against it.
     */
    int cellWidth;
    private int cellHeight;
    private float previewScale;
    private int itemSize;
    private int offsetX;
    private int offsetY;
    /**
     * Horizontal swipe distance; its sign picks the direction items move, and its size divided by
     * cellWidth gives the progress.
     */
    protected int scrollOffset;

    /**
     * Scratch rectangle shared by hit testing; after getItemAt finds an item it holds that item's
     * bounds, which performClick passes on as the launch source bounds.
     */
    private Rect hitRect = new Rect();
    private FolderShadowRenderer shadowRenderer = new FolderShadowRenderer();
    private Paint paint;
    protected boolean showPreviewBackground = true;
    protected boolean showPreviewBorder = true;
    /**
     * Scale factor below 1 when the workspace cell is smaller than the preview size; onMeasure
     * resets and recomputes it on each pass that reaches that block.
     */
    protected float previewRatio = 1;
    /**
     * Vertical shift that recentres a shrunk preview; updateLayoutMetrics adds it into offsetY.
     */
    protected int previewInsetY = 0;
    /**
     * Reusable slot that the compute methods fill in place, so drawing a frame allocates no
     * PreviewItem for most slots.
     */
    private PreviewItem currentSlot = new PreviewItem(this, 0, 0, 0, 0);

    /**
     * True when the workspace is ready, the icon spans more than one column and the folder holds
     * more than one item; only then do horizontal swipes start the animation.
     */
    protected boolean wantsAnimation = false;
    protected ValueAnimator expandAnimator;

    /**
     * MODE_ACTIVE while a horizontal swipe is in progress; touch handling then consumes events,
     * and drawing blends slots by scrollOffset.
     */
    protected int dragState = MODE_IDLE;
    protected int animationTarget = MODE_IDLE;
    protected VelocityTracker velocityTracker;
    protected float downX;
    protected float downY;
    protected float touchStartX;
    protected float touchStartY;

    protected static final int MODE_IDLE = 0;
    protected static final int MODE_ACTIVE = 1;

    protected static final int LAYOUT_DEFAULT = 0;
    protected static final int LAYOUT_GRID = 1;
    /**
     * The constructor reads this before any subclass field initializer runs, so the default-style
     * matrix, camera and backboard exist only if this initial value is LAYOUT_DEFAULT.
     */
    protected int layoutStyle = Launcher.DEFAULT_LAYOUT_STYLE;

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    private static final boolean ANIMATE_ENABLED = false;
    private static final float PREVIEW_SCALE_RATIO = 0.15f;
    private static final float PREVIEW_OFFSET_RATIO = 0.3f;
    private static final float SPACING_RATIO = 0.24f;
    private static final float SHRINK_RATIO = 0.35f;
    public static final int LAYOUT_STACKED = 2;
    /**
     * Runs on the main thread whenever a folder listener callback reports a change.
     */
    private Runnable refreshRunnable = new IconChoiceItem(this);
    private static final int ITEM_TYPE_CUSTOM = 100;

    /**
     * Durations in milliseconds; the short one times the drop icon animation and the delayed
     * updater posted after a merge.
     */
    static final int ANIMATION_DURATION_LONG = 400;
    static final int ANIMATION_DURATION_SHORT = 350;

    /**
     * Touch state: the shadowed highlight bitmap drawn under the pressed grid item, that item, and
     * the preview cell index where the press started.
     */
    private Bitmap pressedBitmap;
    private IconBackedItem pressedItem;
    private int pressedIndex;
    private int iconSize;
    public static Drawable sEmptyIcon = null;
    private Bitmap editModeOverlay;
    protected int touchSlop;
    protected int maxFlingVelocity;
    private Matrix matrix;
    private Camera camera;
    static final float TILT_ANGLE_MIN = 0.5235988f;
    static final float TILT_ANGLE_MAX = 1.0471976f;
    /**
     * Overridable geometry hooks for the preview: the fractions of content width and height left
     * as inset in the grid style, the per-item tilt step and the item scale.
     */
    protected float getGridInsetHInPreview() {
        return GRID_INSET_H_DEFAULT;
    }
    protected float getGridInsetVInPreview() {
        return GRID_INSET_V_DEFAULT;
    }
    protected float getSlopStepInPreview() {
        return SLOPE_STEP;
    }
    protected float getScaleItemInPreview() {
        return ITEM_SCALE_DEFAULT;
    }
    private Drawable backboardDrawable;

    /** Grid layout **/
    protected static final int MAX_VISIBLE_COLUMNS = 2;
    protected static final int MAX_VISIBLE_ROWS = 2;
    protected static final float GRID_INSET_H_DEFAULT = 0.10f;
    protected static final float GRID_INSET_V_DEFAULT = 0.10f;
    /**
     * Tilt angles in degrees for Camera.rotateY: the default style starts at -45, steepens by the
     * step for each extra slot, and is capped at -60.
     */
    protected static final float SLOPE_BASE_ANGLE = -45.0f;
    protected static final float SLOPE_MIN_ANGLE = -60.0f;
    protected static final float SLOPE_STEP = -7.5f;
    protected static final float ITEM_SCALE_DEFAULT = 0.9f;

    public AbstractFolderIcon(Context context) {
        this(context, null);
    }

    /**
     * Caches touch slop, fling speed and icon size, and picks the preview slot count by style. The
     * context must be the Launcher, because it is cast to reach the device profile.
     */
    public AbstractFolderIcon(Context context, AttributeSet set) {
        super(context, set);
        if (layoutStyle == LAYOUT_DEFAULT) {
            matrix = new Matrix();
            camera = new Camera();
            Resources resources = context.getResources();
            backboardDrawable = resources.getDrawable(R.drawable.folder_backboard);
            // Bounds are set once here; drawSlot draws the backboard at this intrinsic size,
            // inside the slot's own scaling.
            backboardDrawable.setBounds(0, 0, backboardDrawable.getIntrinsicWidth(),
                        backboardDrawable.getIntrinsicHeight());
        }
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        iconSize = ((Launcher)getContext()).getDeviceProfile().getIconSize();
        switch (layoutStyle) {
            case LAYOUT_GRID:
                maxPreviewItems = 4;
                break;
            case LAYOUT_STACKED:
                maxPreviewItems = 3;
                break;
            default:
                maxPreviewItems = 4;
                break;
        }
    }

    /**
     * Walks up three parents to the workspace; the icon must sit in exactly that hierarchy or a
     * cast fails. Returns false while the workspace is shrunk or spring-loaded.
     */
    public boolean isWorkspaceAvailable() {
        ViewGroup viewgroup = (ViewGroup)getParent(); // CellLayoutChildren
        viewgroup = (ViewGroup)viewgroup.getParent(); // CellLayout
        viewgroup = (ViewGroup)viewgroup.getParent(); // Workspace
        return !((Workspace)viewgroup).isSmallOrSpringLoaded();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both child views must exist in the inflated layout, because measuring and drawing
        // dereference them.
        folderNameView = (BubbleTextView) findViewById(R.id.folder_icon_name);
        previewBackground = (ImageView) findViewById(R.id.preview_background);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        int cx = getCellCountX();
        int cy = getCellCountY();
        if (cx * cy > 1) {
            CellLayout wl = launcher.getWorkspace().getCellLayoutFor(this);
            if (wl == null)
                return;
            // A positive gap leaves the cell width as it is; a zero or negative gap is added in,
            // which narrows the cell.
            int cellWidth = (wl.getWidthGap() > 0)? wl.getCellWidth() : wl.getCellWidth() + wl.getWidthGap();
            // Example: span 2, a cell 120 wide and a background measured 100 wide give rightGap
            // 20, so a 240-wide icon gets a 220-wide background that stops where the last cell's
            // preview ends.
            int rightGap = (cx > 1)? cellWidth - previewBackground.getMeasuredWidth() : 0;
            int bgWidth = (cx > 1)? getMeasuredWidth() - rightGap : previewBackground.getMeasuredWidth();
            int w = MeasureSpec.makeMeasureSpec(bgWidth, MeasureSpec.EXACTLY);
            int cellHeight = wl.getCellHeight();
            int heightGap = wl.getHeightGap();
            int rowHeight = cellHeight + heightGap;
            // The height covers every row but the last in full, plus one preview in the last row;
            // the name gets whatever height remains, never less than 0.
            int previewHeight = (cy - 1) * rowHeight + FolderIconAnimator.previewSize;
            int h = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
            previewBackground.measure(w, h);
            int nameHeight = Math.max(0, getMeasuredHeight() - previewHeight);
            int nameSpec = MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY);
            folderNameView.measure(w, nameSpec);
        }
        if(showPreviewBorder){
            CellLayout workspace = launcher.getWorkspace().getCellLayoutFor(this);
            if (workspace == null)
                return;
            int cellWidth = (workspace.getWidthGap() > 0)? workspace.getCellWidth() : workspace
                    .getCellWidth() + workspace.getWidthGap();
            int cellHeight = (workspace.getHeightGap() > 0)? workspace.getCellHeight() : workspace
                    .getCellHeight() + workspace.getHeightGap();
            int sizeX = FolderIconAnimator.previewSize;
            int sizeY = FolderIconAnimator.previewSize;
            // Each axis is capped at the cell size. Example: preview size 96 and a cell of 80 by
            // 90 give size 80, previewRatio about 0.83 and previewInsetY of about (1 - 0.83) * 96
            // / 2, roughly 8.
            if (cellWidth < FolderIconAnimator.previewSize) {
                sizeX = cellWidth;
            }
            if (cellHeight < FolderIconAnimator.previewSize) {
                sizeY = cellHeight;
            }
            previewRatio = 1;
            previewInsetY = 0;
            if (sizeX != FolderIconAnimator.previewSize || sizeY != FolderIconAnimator.previewSize) {
                int size = Math.min(sizeX, sizeY);
                previewRatio = (float) size / (float) (FolderIconAnimator.previewSize);
                int rightGap = (cx > 1) ? cellWidth - size : 0;
                int bgWidth = (cx > 1) ? getMeasuredWidth() - rightGap : size;
                int w = MeasureSpec.makeMeasureSpec(bgWidth, MeasureSpec.EXACTLY);
                // Scales the height from the earlier measure pass by the ratio.
                int h = MeasureSpec.makeMeasureSpec(
                        (int) (previewBackground.getMeasuredHeight() * previewRatio),
                        MeasureSpec.EXACTLY);
                previewBackground.measure(w, h);
                previewInsetY = (int) ((1 - previewRatio) * FolderIconAnimator.previewSize * 0.5f);
            }

        }

        int count = folder.getItemCount();
        // Recomputed on every measure, so updateOpenAnimation creates or discards the animator as
        // the span, the item count or workspace readiness change.
        wantsAnimation = isWorkspaceReady() && cx > 1 && count > 1;
        updateOpenAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Moves the shrunk background down by half the lost height, so it stays vertically centred
        // in the full preview area and matches previewInsetY.
        if (previewRatio < 1) {
            int top = ((int) ((1 - previewRatio) * FolderIconAnimator.previewSize)) / 2;
            previewBackground.layout(
                    previewBackground.getLeft(),
                    previewBackground.getTop() + top,
                    previewBackground.getRight(),
                    top + previewBackground.getBottom()
            );
        }
    }

    /**
     * Set to true on each save of instance state.
     */
    static boolean sSaveFlag = true;
    @Override
    protected Parcelable onSaveInstanceState() {
        sSaveFlag = true;
        return super.onSaveInstanceState();
    }

    /**
     * An item is accepted only when it is not already in the folder (items that are not
     * IconBackedItem skip that check), its itemType is 0, 1 or ITEM_TYPE_CUSTOM, the folder isn't
     * full, it isn't the folder's own info, and the contents' loaded flag is false.
     */
    private boolean isAcceptableItem(ItemInfo item) {
        int type = item.itemType;
        boolean acceptable = false;
        if (!(item instanceof IconBackedItem)
                || !folderContents.containsItem((IconBackedItem) item)) {
            acceptable = (type == 0
                    || type == 1
                    || type ==  ITEM_TYPE_CUSTOM)
                    && !folder.isFull()
                    && item != folderContents
                    && !folderContents.loaded;
        }
        return acceptable;
    }

    /**
     * check whether the provided item can be dropped into this folder
     */
    public boolean canDropObject(Object data) {
        // Throws ClassCastException for data that isn't an ItemInfo.
        return isAcceptableItem((ItemInfo) data);
    }

    /**
     * shows the drop preview on the parent cell layout
     */
    public void placeDroppedItem(Object data) {
        if (!isAcceptableItem((ItemInfo) data))
            return;
        // Copies this icon's cell and span into the animator and attaches it to the grandparent
        // cell layout, so the preview is drawn over this icon's cells.
        AbstractCellLayout.LayoutParams item = (AbstractCellLayout.LayoutParams) getLayoutParams();
        AbstractCellLayout parent = (AbstractCellLayout) getParent().getParent();
        dropHelper.setCell(item.cellX, item.cellY);
        dropHelper.setSpan(item.spanX, item.spanY);
        dropHelper.setCellLayout(parent);
        dropHelper.animateOpen();
        parent.setFolderIconAnimator(dropHelper);
    }

    public void onDropPreviewCleared(Object item) {
        // empty
    }

    /**
     * Sizes the preview from the dragged view's icon and width, lets the subclass animate the
     * added item, animates the icon into the first slot over 350 ms, and posts FolderIconUpdater
     * for the drop item once that time has passed.
     */
    public void animateIconMerge(IconBackedItem previewDropItem, View previewDropView,
                                 IconBackedItem item, View child, Rect hoverRect, float hoverRegionWidth,
                                 Runnable runnable) {
        // Index 1 of the compound drawables is the top drawable, the icon above the label.
        Drawable icon = ((TextView) previewDropView).getCompoundDrawables()[1];// Top
        updateLayoutMetrics(icon.getIntrinsicWidth(), previewDropView.getMeasuredWidth());
        animateAddItem(item, child, hoverRect, hoverRegionWidth, 1, runnable);
        final int duration = ANIMATION_DURATION_SHORT;
        animateIconDrop(icon, duration);
        postDelayed(new FolderIconUpdater(this, previewDropItem), duration);
    }

    public void clearDropPreview(Object item) {
        dropHelper.animateClose();
    }

    public abstract void addOverlay(DragObject dropData);

    public void addItem(IconBackedItem appitem) {
        folderContents.addItem(appitem);
    }

    public void removeItem(IconBackedItem appitem) {
        folderContents.removeItem(appitem);
    }

    public void removeItems(ArrayList itemlist) {
        folderContents.removeItems(itemlist);
    }

    /**
     * Returns the first item whose intent component equals the given one, or null. Every item's
     * intent must name a component, since that component is dereferenced.
     */
    public IconBackedItem findItemByIntent(Intent intent) {
        ComponentName compartment = intent.getComponent();
        IconBackedItem appitem = null;
        Iterator itr = folderContents.items.iterator();
        do {
            if (!itr.hasNext())
                break;
            IconBackedItem child = (IconBackedItem) itr.next();
            if (child.intent.getComponent().equals(compartment)) {
                appitem = child;
                break;
            }
        } while (true);
        return appitem;
    }

    public DropTarget getDropTargetFor(DragObject item) {
        return null;
    }

    protected abstract void animateAddItem(IconBackedItem child, View actualChild, Rect startRegion, float dragViewScale, int dragEffectOption, Runnable onDragEndRunnable);

    /**
     * Recomputes the cached preview geometry only when the icon size, the base width or the
     * measured height changes. Example with a content width of 100 and a 48 px icon: (100 / 2) *
     * 1.8 = 90 over (int)(48 * 1.24) = 59 gives previewScale about 1.525, itemSize 73 and
     * itemSpacing about 17.5.
     */
    void updateLayoutMetrics(int slotcount, int basewidth) {
        if (lastSlotCount != slotcount || cachedWidth != basewidth
                || cachedMeasuredHeight != getMeasuredHeight()) {
            lastSlotCount = slotcount;
            cachedWidth = basewidth;
            int basesize = (int) (FolderIconAnimator.previewSize * previewRatio);
            contentWidth = contentHeight = basesize - 2 * FolderIconAnimator.previewPadding;
            contentWidth -= extraPadding;
            previewScale = (int) (contentWidth / 2 * 1.8f) * 1.0f / (int) (lastSlotCount * 1.24f);
            itemSize = (int) (lastSlotCount * previewScale);
            itemSpacing = SPACING_RATIO * itemSize;
            // Centres the content horizontally in a single-column icon. With span 2 and base width
            // 240, cellWidth is 120 and 100-wide content gets offsetX 120 + 10 = 130, which places
            // the preview in the last column.
            offsetX = (basewidth - contentWidth) / 2;
            offsetY = previewInsetY + FolderIconAnimator.previewPadding;
            int cellcountx = getCellCountX();

            if (cellcountx > 1) {
                cellWidth = basewidth / cellcountx;
                offsetX = (cellWidth * (cellcountx - 1)) + (cellWidth - contentWidth) / 2;
            }
            cachedMeasuredHeight = getMeasuredHeight();

            int cellcounty = getCellCountY();
            // For taller spans the preview sits in the bottom row, below cellHeight * (rows - 1).
            if (cellcounty > 1) {
                cellHeight = cachedMeasuredHeight / cellcounty;
                offsetY = cellHeight * (cellcounty - 1) + FolderIconAnimator.previewPadding;
            }
        }
    }

    /**
     * Sizes the preview from the icon's intrinsic width against this view's own measured width.
     */
    private void updatePreviewSize(Drawable icon) {
        updateLayoutMetrics(icon.getIntrinsicWidth(), getMeasuredWidth());
    }


    /**
     * Writes the rounded centre of a last-column slot into position and returns the slot's scale.
     * In the grid style, indexes past the last cell share the last cell. Example: a slot at x 10
     * with scale 0.9 and a 48 px icon, plus offsetX 130, is centred at 140 + 21.6, rounded to 162.
     */
    protected float computeItemPosition(int index, int[] position) {
        int idx = index;
        if (layoutStyle == LAYOUT_GRID) {
            idx = Math.min(maxPreviewItems - 1, index);
        }
        currentSlot = computeSlot(Math.min(maxPreviewItems, idx), currentSlot);
        currentSlot.x += offsetX;
        currentSlot.y += offsetY;
        float x = currentSlot.x + (currentSlot.scale * lastSlotCount) / 2;
        float y = currentSlot.y + (currentSlot.scale * lastSlotCount) / 2;
        position[0] = Math.round(x);
        position[1] = Math.round(y);
        return currentSlot.scale;
    }

    /**
     * Same centre calculation for the grid columns to the left of the preview; the index wraps by
     * the column span.
     */
    protected float computeCellPosition(int index, int[] position) {
        int c = index % getCellCountX();
        currentSlot = computeGridSlot(c, currentSlot);
        currentSlot.x += offsetX;
        currentSlot.y += offsetY;
        float x = currentSlot.x + (currentSlot.scale * lastSlotCount) / 2;
        float y = currentSlot.y + (currentSlot.scale * lastSlotCount) / 2;
        position[0] = Math.round(x);
        position[1] = Math.round(y);
        return currentSlot.scale;
    }

    /**
     * Computes a slot's position, scale and darkening inside the content area, relative to offsetX
     * and offsetY. It stores the drawn edge length in the rotation field and the default style's
     * tilt angle in the radius field. A non-null item is filled in place; null allocates a new
     * slot.
     */
    private PreviewItem computeSlot(int i, PreviewItem item) {
        float ry = 0;
        float x;
        float y;
        float scale;
        int alpha = 0;
        float rx = 0;
        switch (layoutStyle) {
            case LAYOUT_GRID:
                // Grid style: 2 by 2 cells inside an inset area. Example with content 100 by 100,
                // inset 0.10 and a 48 px icon: cells are 45 wide, the item scale is 0.9 * 45 / 48,
                // about 0.84, its edge is about 40.5, and slot 3 sits in column 1, row 1 at x = 45
                // + 5 + 2.25.
                float width = contentWidth * (1.0f - getGridInsetHInPreview());
                float height = contentHeight * (1.0f - getGridInsetVInPreview());
                float cellWidth = width / 2.0f;
                float cellHeight = height / 2.0f;
                float cellSize = cellWidth < cellHeight ? cellWidth : cellHeight;
                float fx = (i % 2) * cellWidth;
                float fy = (i / 2) * cellHeight + getPreviewVerticalOffset();
                float scaleItem = cellSize / lastSlotCount;
                float previewScaleItem = getScaleItemInPreview() * scaleItem;
                ry = previewScaleItem * lastSlotCount;
                y = fy + (contentHeight - height) / 2.0f +(cellHeight - ry) / 2.0f;
                x = fx + (contentWidth - width) / 2.0f +(cellWidth - ry) / 2.0f;
                scale = previewRatio * previewScaleItem;
                break;
            case LAYOUT_STACKED:
                // Stacked style: frontFactor runs from 1 for the front slot to 0 for the back one. This
                // needs maxPreviewItems > 1. With 3 items the scales are 1.0, 0.825 and 0.65 times
                // previewRatio, and the darkening alpha is 0, 40 and 80.
                float frontFactor = 1.0f * (maxPreviewItems - i - 1) / (maxPreviewItems - 1);
                scale = previewRatio * (1 - SHRINK_RATIO * (1 - frontFactor));
                float spacingOffset = itemSpacing * (1 - frontFactor);
                ry = itemSize * scale;
                float shrinkOffset = (itemSize) * (1 - scale);
                x = spacingOffset + shrinkOffset;
                y = contentHeight - (spacingOffset + ry + shrinkOffset);
                scale *= previewScale;
                alpha = (int) ((1 - frontFactor) * 80);
                break;
            default:
                // Default style: the slot count is the number of items left after one per extra
                // column, clamped to 1 through maxPreviewItems. The tilt steepens per slot, so 1,
                // 2 and 3 slots give -45, -52.5 and -60 degrees, and 4 slots are capped at -60.
                int slotcount = Math.max(1, Math.min(maxPreviewItems, folder.getItemCount() - (getCellCountX() - 1)));
                rx = Math.max(SLOPE_MIN_ANGLE, SLOPE_BASE_ANGLE + getSlopStepInPreview() * (slotcount - 1));
                // contentWidth / (slotcount + 1) is integer division. Example with content 100 and
                // 4 slots: 100 / 5 = 20, divided by 1.2 gives about 16.7 for the edge margin, and
                // horInset (100 - 33.3) / 4 gives about 16.7 per slot, with each item centred in
                // its step.
                float basis = contentWidth / (slotcount + 1) / (2.0f - 0.2f * slotcount);
                float horInset = (contentWidth - basis * 2.0f) / slotcount;
                scale = previewRatio * getScaleItemInPreview();
                ry = scale * lastSlotCount;
                float heightInset = (contentHeight - ry) * 0.5f;
                // Adding 0.5 before truncating rounds non-negative positions to the nearest pixel.
                float horOffset = (int) (basis + i * horInset + (horInset - ry) * 0.5f + 0.5f);
                y = heightInset;
                x = horOffset;
                break;
        }

        PreviewItem slot = null;
        if (item == null) {
            slot = new PreviewItem(this, x, y, scale, alpha);
        } else {
            slot = item;
            item.x = x;
            item.y = y;
            item.scale = scale;
            item.alpha = alpha;
        }
        slot.rotation = ry;
        slot.radius = rx;
        return slot;
    }

    /**
     * Wraps computeSlot with the swipe animation. Progress per is |scrollOffset| / cellWidth
     * clamped to 0 through 1; an offset of 60 with 120-wide cells gives 0.5. The last stack slot
     * scrolling right shrinks away in the first half and regrows as grid column 0 in the second;
     * slot 0 scrolling left blends into the last grid column; any other slot blends toward its
     * neighbour in the scroll direction.
     */
    private PreviewItem computeAnimatedSlot(int index, PreviewItem item) {
        PreviewItem slot = computeSlot(index, item);
        if (dragState == MODE_ACTIVE) {
            int cellCount = getCellCountX();
            int itemcount = Math.max(1, Math.min(maxPreviewItems, folder.getItemCount() - (cellCount - 1)));
            // The out-of-range indexes -1 and the item count map to the first and the last stack
            // slot.
            if (index == -1)
                index = 0;
            else if (index == folder.getItemCount())
                index = itemcount - 1;
            float per = Math.abs((float) scrollOffset / cellWidth);
            per = Math.max(0.0f, Math.min(per, 1.0f));
            if (index == itemcount - 1 && scrollOffset > 0) {
                float scale;
                if (per <= 0.5f) {
                    per *= 2;
                    scale = slot.scale * (1 - per);
                    slot.radius *= (1 - per);
                } else {
                    per = (per - 0.5f) * 2;
                    slot = computeGridSlot(0, null);
                    scale = slot.scale * per;
                    slot.radius *= per;
                }
                // rotation / scale is the unscaled edge length, so shifting by half the lost size
                // keeps the icon's centre fixed while it shrinks. Example: per 0.25 doubles to
                // 0.5, which halves the scale.
                float wScale = slot.rotation / slot.scale;
                float inset = wScale * (slot.scale - scale) * 0.5f; // half
                slot.scale = scale;
                slot.y += inset;
                slot.x += inset;
            } else if (index == 0 && scrollOffset < 0) {
                PreviewItem gridSlot = computeGridSlot(cellCount - 2, null);
                gridSlot.scale = slot.scale + (gridSlot.scale - slot.scale) * per;
                gridSlot.radius = slot.radius + (gridSlot.radius - slot.radius) * per;
                gridSlot.y = slot.y + (gridSlot.y - slot.y) * per;
                gridSlot.x = slot.x + (gridSlot.x - slot.x) * per;
                // Alpha is blended the same way and rounded by adding 0.5 before truncation.
                gridSlot.alpha = slot.alpha + (int) ((gridSlot.alpha - slot.alpha) * per + 0.5f);
                slot = gridSlot;
            } else {
                PreviewItem neighbor;
                if (scrollOffset < 0) {
                    neighbor = computeSlot(index - 1, null);
                } else {
                    neighbor = computeSlot(index + 1, null);
                }
                neighbor.scale = slot.scale + (neighbor.scale - slot.scale) * per;
                neighbor.radius = slot.radius + (neighbor.radius - slot.radius) * per;
                neighbor.y = slot.y + (neighbor.y - slot.y) * per;
                neighbor.x = slot.x + (neighbor.x - slot.x) * per;
                neighbor.alpha = slot.alpha + (int) ((neighbor.alpha - slot.alpha) * per + 0.5f);
                slot = neighbor;
            }
        }
        return slot;
    }

    /**
     * Slot for grid column index at full previewRatio, centred vertically, with no tilt or
     * darkening. Its x is negative relative to the content area, so adding offsetX, which points
     * at the last column, lands it in its own column: with span 2, cellWidth 120 and scale 1,
     * column 0 gets x = -(120 - previewPadding / 2), and offsetX 130 puts it at 10 plus half the
     * padding.
     */
    private PreviewItem computeGridSlot(int index, PreviewItem item) {
        float scale = previewRatio;
        float rs = scale * lastSlotCount;
        float h = (contentHeight - rs) / 2.0f;
        float last = cellWidth * (getCellCountX() - 1 - index) - FolderIconAnimator.previewPadding / 2;
        last = -(last - lastSlotCount * (1 - scale) / 2.0f);
        PreviewItem slot;
        if (item == null) {
            slot = new PreviewItem(this, last, h, scale, 0);
        } else {
            slot = item;
            item.x = last;
            item.y = h;
            item.scale = scale;
            item.alpha = 0;
        }
        slot.rotation = rs;
        slot.radius = 0;
        return slot;
    }

    /**
     * Swipe animation for the grid columns, mirroring computeAnimatedSlot. index is the grid
     * column that trades places with the stack: the last grid column, or the last item's column
     * when there are fewer items than columns.
     */
    private PreviewItem computeGridSlotAnimated(int i, PreviewItem item) {
        PreviewItem slot = computeGridSlot(i, item);
        if (dragState == MODE_ACTIVE) {
            int cellCount = getCellCountX();
            int index = cellCount - 2;
            if (folder.getItemCount() < cellCount) {
                index = folder.getItemCount() - 1;
            }
            float per = Math.abs((float) scrollOffset / cellWidth);
            per = Math.max(0.0f, Math.min(per, 1.0f));
            // Column 0 scrolling left shrinks around its centre in the first half; in the second
            // half it regrows either in grid column index or, when items overflow into the stack,
            // at the back stack slot.
            if (i == 0 && scrollOffset < 0) {
                if (per <= 0.5f) {
                    per *= 2;
                    float wScale = slot.rotation / slot.scale;
                    float newScale = slot.scale * (1 - per);
                    float inset = wScale * (slot.scale - newScale) * 0.5f;  // half
                    slot.scale = newScale;
                    slot.radius *= per;
                    slot.y += inset;
                    slot.x += inset;
                } else {
                    per = (per - 0.5f) * 2;
                    if (folder.getItemCount() < cellCount) {
                        slot = computeGridSlot(index, null);
                        float wScale = slot.rotation / slot.scale;
                        float scale = slot.scale * per;
                        float inset = wScale * (slot.scale - scale) * 0.5f;  // half
                        slot.scale = scale;
                        slot.radius *= per;
                        slot.y += inset;
                        slot.x += inset;
                    } else {
                        PreviewItem stackSlot = computeSlot(Math.max(1, Math.min(maxPreviewItems, folder.getItemCount() - (getCellCountX() - 1))) - 1, null);
                        float wScale = stackSlot.rotation / stackSlot.scale;
                        float newScale = stackSlot.scale * per;
                        stackSlot.radius *= per;
                        stackSlot.x += (stackSlot.scale - newScale) * wScale / 2.0f;
                        stackSlot.y += (stackSlot.scale - newScale) * wScale / 2.0f;
                        stackSlot.scale = newScale;
                        stackSlot.alpha = slot.alpha + (int) ((stackSlot.alpha - slot.alpha) * per + 0.5f);
                        slot = stackSlot;
                    }
                }
            } else if (i == index && scrollOffset > 0) {
                if (folder.getItemCount() < cellCount) {
                    float scale;
                    if (per <= 0.5f) {
                        per *= 2;
                        scale = slot.scale * (1 - per);
                        slot.radius *= (1 - per);
                    } else {
                        per = (per - 0.5f) * 2;
                        slot = computeGridSlot(0, null);
                        scale = slot.scale * per;
                        slot.radius *= per;
                    }
                    float wScale = slot.rotation / slot.scale;
                    float inset = wScale * (slot.scale - scale) * 0.5f;
                    slot.scale = scale;
                    slot.x += inset;
                    slot.y += inset;
                } else {
                    PreviewItem stackSlot = computeSlot(0, null);
                    stackSlot.scale = slot.scale + (stackSlot.scale - slot.scale) * per;
                    stackSlot.radius = slot.radius + (stackSlot.radius - slot.radius) * per;
                    stackSlot.y = slot.y + (stackSlot.y - slot.y) * per;
                    stackSlot.x = slot.x + (stackSlot.x - slot.x) * per;
                    stackSlot.alpha = slot.alpha + (int) ((stackSlot.alpha - slot.alpha) * per + 0.5f);
                    slot = stackSlot;
                }
            } else {
                PreviewItem neighbor;
                if (scrollOffset < 0) {
                    neighbor = computeGridSlot(i - 1, null);
                } else {
                    neighbor = computeGridSlot(i + 1, null);
                }
                neighbor.scale = slot.scale + (neighbor.scale - slot.scale) * per;
                neighbor.radius = slot.radius + (neighbor.radius - slot.radius) * per;
                neighbor.y = slot.y + (neighbor.y - slot.y) * per;
                neighbor.x = slot.x + (neighbor.x - slot.x) * per;
                neighbor.alpha = slot.alpha + (int) ((neighbor.alpha - slot.alpha) * per + 0.5f);
                slot = neighbor;
            }
        }
        return slot;
    }

    /**
     * Placeholder slot for the default style, used when there are no stack items: one item-sized
     * square centred in the content at the base -45 degree tilt. With content 100, the margin (100
     * / 2) / 1.8 is about 27.8, and a 43.2-pixel item starts at about 28.4.
     */
    private PreviewItem computeDefaultSlot(PreviewItem item) {
        float x;
        float y;
        float rx = Math.max(SLOPE_MIN_ANGLE, SLOPE_BASE_ANGLE + getSlopStepInPreview() * 0);
        float sideInset = contentWidth / 2 / 1.8f;
        float basis = (contentWidth - 2 * sideInset) / 1.0f;
        float scale = previewRatio * getScaleItemInPreview();
        float rotation = (scale * lastSlotCount);
        float top = (contentHeight - rotation) / 2.0F;
        float start = sideInset + 0 * basis;
        float centerOffset = (basis - rotation) / 2.0F;
        float left = start + centerOffset;
        x = left;
        y = top;
        float scaleFactor = scale;
        PreviewItem previewitem;
        if (item == null) {
            previewitem = new PreviewItem(this, x, y, scale, 0);
        } else {
            previewitem = item;
            item.x = x;
            item.y = y;
            item.scale = scaleFactor;
            item.alpha = 0;
        }
        previewitem.radius = rx;
        return previewitem;
    }

    /**
     * Draws one slot at its position plus the shared offsets, scaled by the slot's scale.
     */
    private void drawSlot(Canvas canvas, PreviewItem slot) {
        canvas.save();
        canvas.translate(slot.x + offsetX, slot.y + offsetY);
        canvas.scale(slot.scale, slot.scale);
        Drawable drawable = slot.drawable;
        // In the default style a nonzero angle rotates the canvas about the icon's vertical centre
        // line, because the camera matrix is moved to the square's centre before the rotation and
        // back after it; the backboard is drawn behind the icon.
        if (layoutStyle == LAYOUT_DEFAULT && slot.radius != 0) {
            matrix.reset();
            camera.save();
            camera.rotateY(slot.radius);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-lastSlotCount / 2, -lastSlotCount / 2);
            matrix.postTranslate(lastSlotCount / 2, lastSlotCount / 2);
            canvas.concat(matrix);
            int alpha = 255;
            // Angles of -45 or steeper draw the backboard opaque; flatter ones fade it in
            // proportion, so -22.5 degrees gives alpha 127.
            if (slot.radius > SLOPE_BASE_ANGLE) {
                float r = Math.abs(slot.radius / SLOPE_BASE_ANGLE);
                alpha = (int) (255 * r);
            }
            //backboard slot
            backboardDrawable.setAlpha(alpha);
            backboardDrawable.draw(canvas);
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, lastSlotCount, lastSlotCount);
            drawable.setFilterBitmap(true);
            // Darkens the icon by slot.alpha using a black SRC_ATOP tint; the filter and bitmap
            // filtering are reset afterwards because the drawable is taken from the item's own
            // TextView.
            drawable.setColorFilter(Color.argb(slot.alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            drawable.draw(canvas);
            drawable.clearColorFilter();
            drawable.setFilterBitmap(false);
        }
        canvas.restore();
    }

    protected int getPreviewVerticalOffset() {
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the icon setting is on, children are drawn with the label's rectangle clipped out.
        // The preview items are then drawn over the children, and any edit-mode overlay goes on
        // top, centred across the background's padded width and aligned to its top.
        boolean clipBlur = iconSetting != null && iconSetting.isEnabled();
        if (clipBlur) {
            int restore = canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(folderNameView.getLeft(), folderNameView.getTop(),
                    folderNameView.getRight(), folderNameView.getBottom(), Region.Op.DIFFERENCE);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(restore);
        } else {
            super.dispatchDraw(canvas);
        }
        drawItems(canvas);
        if (showPreviewBackground && editModeOverlay != null) {
            int x = getScrollX() + previewBackground.getLeft() - previewBackground.getScrollX();
            int pl = previewBackground.getPaddingLeft();
            int pr = previewBackground.getPaddingRight();
            int contentWidth = previewBackground.getWidth() - pl - pr;
            x += pl + (contentWidth - editModeOverlay.getWidth()) / 2;
            canvas.drawBitmap(editModeOverlay, x, previewBackground.getTop(), null);
        }
    }

    /**
     * The first span-minus-one items go to the grid columns and the following ones to the
     * last-column preview. Example: span 3 with 6 items puts items 0 and 1 in the grid and items 2
     * to 5 in up to maxPreviewItems stack slots.
     */
    protected void drawItems(Canvas canvas) {
        if (folder != null) {
            // An empty folder draws only the backboard placeholder in the default style and
            // nothing otherwise; the icon size then comes from AppsUtil, since no item icon
            // exists.
            if (folder.getItemCount() == 0 && !showingDropPreview) {
                if (layoutStyle == LAYOUT_DEFAULT) {
                    PreviewItem slot;
                    updateLayoutMetrics(AppsUtil.getIconSize(), getMeasuredWidth());
                    currentSlot = computeDefaultSlot(currentSlot);
                    slot = currentSlot;
                    slot.drawable = null;
                    drawSlot(canvas, slot);
                }
                return;
            }
            ArrayList<TextView> items = folder.getItemViews(false);
            int each = items.size();
            Drawable drawable = null;
            // Geometry follows the dropped icon while a drop is previewed, otherwise the first
            // item's top drawable.
            if (showingDropPreview) {
                updatePreviewSize(dropSlot.drawable);
            } else {
                TextView firstChild = items.get(0);
                drawable = firstChild.getCompoundDrawables()[1];
                updatePreviewSize(drawable);
            }
            int count = Math.min(each, maxPreviewItems);
            if (!showingDropPreview) {
                int cx = getCellCountX();
                boolean isSlotNewShifted = false;
                boolean isSlotBackgroundShifted = false;
                // Past half of the swipe, an item about to come into view is drawn in place of the
                // slot it replaces. newIndex is the first item beyond the visible grid columns and
                // stack slots.
                if (dragState == MODE_ACTIVE) { // user scrolling
                    // 0.0 .. 1.0
                    float percentageFinal = Math.abs((float) scrollOffset / cellWidth);
                    percentageFinal = Math.max(0.0f, Math.min(percentageFinal, 1.0f));
                    if (percentageFinal > 0.5f) {
                        int newIndex = maxPreviewItems + cx - 1;
                        Drawable itemDrawable;
                        // Scrolling left draws that hidden item, or item 0 when there is none, in
                        // grid column 0, and skips the regular drawing of item 0.
                        if (scrollOffset < 0) { // shift previous item to first slot
                            isSlotBackgroundShifted = true;
                            itemDrawable = (newIndex < each) ? items.get(newIndex).getCompoundDrawables()[1] : items
                                    .get(0).getCompoundDrawables()[1];
                            currentSlot = computeGridSlotAnimated(0, currentSlot);
                            currentSlot.drawable = itemDrawable;
                            drawSlot(canvas, currentSlot);
                        } else { // shift next item to last slot
                            // Scrolling right draws the last item in the back stack slot and skips
                            // the first pass of the stack loop, which would draw that slot.
                            if (newIndex < each) {
                                isSlotNewShifted = true;
                                itemDrawable = items.get(each - 1).getCompoundDrawables()[1];
                                currentSlot = computeAnimatedSlot(maxPreviewItems - 1, currentSlot);
                                currentSlot.drawable = itemDrawable;
                                drawSlot(canvas, currentSlot);
                            }
                        }
                    }
                }
                { // Draw
                    // Stack slots are drawn from back to front so the front item ends up on top.
                    for (int i = count - 1; i >= 0; i--) {
                        if (i + cx - 1 < each) {
                            if (isSlotNewShifted) {
                                isSlotNewShifted = false;
                            } else {
                                TextView child = items.get(i + cx - 1);
                                Drawable itemDrawable = child.getCompoundDrawables()[1];
                                currentSlot = computeAnimatedSlot(i, currentSlot);
                                currentSlot.drawable = itemDrawable;
                                drawSlot(canvas, currentSlot);
                            }
                        }
                    }
                    int i;
                    for (i = 0; i < each; i++) {
                        if (i >= cx - 1) {
                            break;
                        }
                        // Grid columns are drawn in order; a pressed item first gets its shadow
                        // bitmap drawn under it, shifted up and left by half the scaled padding
                        // that createPreviewBitmap added.
                        if (i != 0 || !isSlotBackgroundShifted) {
                            TextView child = items.get(i);
                            Drawable itemDrawable = child.getCompoundDrawables()[1];
                            if (pressedBitmap != null && pressedItem != null
                                    && child.getTag() == pressedItem) {
                                PreviewItem slot = computeGridSlot(i, (PreviewItem) null);
                                float deX = FolderShadowRenderer.SHADOW_PADDING * slot.scale / -2.0f;
                                float deY = FolderShadowRenderer.SHADOW_PADDING * slot.scale / -2.0f;
                                canvas.save();
                                canvas.translate(slot.x + offsetX + deX, slot.y + offsetY + deY);
                                canvas.scale(slot.scale, slot.scale);
                                canvas.drawBitmap(pressedBitmap, 0, 0, null);
                                canvas.restore();
                            }
                            currentSlot = computeGridSlotAnimated(i, currentSlot);
                            currentSlot.drawable = itemDrawable;
                            drawSlot(canvas, currentSlot);
                        }
                    }
                    // When every item fits in the grid columns, the default style draws the
                    // backboard in the empty last column.
                    if (layoutStyle == LAYOUT_DEFAULT && each < cx) {
                        currentSlot = computeDefaultSlot(currentSlot);
                        currentSlot.drawable = backboardDrawable;
                        drawSlot(canvas, currentSlot);
                    }
                }
                return;
            }
            // Drop preview: only the animated dropped icon is drawn.
            drawSlot(canvas, dropSlot);
        }
    }

    public void setIconSetting(BooleanFlag setting) {
        iconSetting = setting;
    }

    /**
     * Animates the dropped icon from the centre of the content area toward the first preview slot;
     * the update listener receives both positions, and a DropAnimationEndListener is attached.
     */
    private void animateIconDrop(Drawable icon, int when) {
        updatePreviewSize(icon);
        PreviewItem firstSlot = computeSlot(0, null); // first slot
        // Both operands are ints, so the centred origin is truncated to whole pixels.
        float originX = (contentWidth - icon.getIntrinsicWidth()) / 2;
        float originY = (contentHeight - icon.getIntrinsicHeight()) / 2;
        dropSlot.drawable = icon;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(new IconGridAdapter(this, originX, firstSlot, originY));
        va.addListener(new DropAnimationEndListener(this));
        va.setDuration(when);
        va.start();
    }
    public void setTextVisible(boolean visible) {
        if (visible) {
            folderNameView.setVisibility(View.VISIBLE);
        } else {
            folderNameView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean getTextVisible() {
        return folderNameView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onContentsChanged() {
        Looper looper = Looper.myLooper();
        Runnable runnable = refreshRunnable;
        if(looper == Looper.getMainLooper()) {
            runnable.run();
        }else {
            post(runnable);
        }
    }

    @Override
    public void onItemsAdded(ArrayList items) {
        Looper looper = Looper.myLooper();
        Runnable runnable = refreshRunnable;
        if(looper == Looper.getMainLooper()) {
            runnable.run();
        }else {
            post(runnable);
        }
    }

    @Override
    public void onItemsRemoved(ArrayList items) {
        Looper looper = Looper.myLooper();
        Runnable runnable = refreshRunnable;
        if(looper == Looper.getMainLooper()) {
            runnable.run();
        }else {
            post(runnable);
        }
    }

    @Override
    public void onItemsUpdated(ArrayList items, ArrayList updated) {
        Looper looper = Looper.myLooper();
        Runnable runnable = refreshRunnable;
        if(looper == Looper.getMainLooper()) {
            runnable.run();
        }else {
            post(runnable);
        }
    }

    @Override
    public void onItemChanged(IconBackedItem item) {
        Looper looper = Looper.myLooper();
        Runnable runnable = refreshRunnable;
        if(looper == Looper.getMainLooper()) {
            runnable.run();
        }else {
            post(runnable);
        }
    }

    @Override
    public void onLoaded() {
        // empty
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        folderNameView.setText(title.toString());
        // Sets the content description from the folder_name_format string resource, with the title
        // as its only argument.
        Context context = mContext;
        Object[]formatArgs = new Object[1];
        formatArgs[0] = title;
        String description = String.format(context.getString(R.string.folder_name_format), formatArgs);
        setContentDescription(description);
    }

    /**
     * Horizontal span from CellLayout layout params, or 1 for any other kind of params or none.
     */
    public int getCellCountX() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int spanX = 1;
        if(params instanceof CellLayout.LayoutParams)
            spanX = ((CellLayout.LayoutParams)getLayoutParams()).spanX;
        return spanX;
    }

    public int getCellCountY() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int spanY = 1;
        if(params instanceof CellLayout.LayoutParams)
            spanY = ((CellLayout.LayoutParams)getLayoutParams()).spanY;
        return spanY;
    }

    /**
     * Only grid columns left of the preview get a rectangle, at the grid slot's position with the
     * icon's unscaled intrinsic size; other indexes yield an empty rectangle.
     */
    private void getItemHitRect(View item, int i, Rect rect) {
        int cx = getCellCountX();
        if (cx > 1 && i < cx - 1) {
            TextView textView = (TextView) item;
            Drawable icon = textView.getCompoundDrawables()[1]; // Top
            currentSlot = computeGridSlot(i, currentSlot);
            currentSlot.drawable = icon;
            rect.left = (int) (currentSlot.x + offsetX);
            rect.top = (int) (currentSlot.y + offsetY);
            rect.right = rect.left + icon.getIntrinsicWidth();
            rect.bottom = rect.top + icon.getIntrinsicHeight();
        } else {
            rect.setEmpty();
        }
    }

    /**
     * Tests item views in order, at most cells minus one of them, and returns the tag of the first
     * one whose rectangle holds the point, or null for a single-cell icon or a miss.
     */
    private IconBackedItem getItemAt(int x, int y) {
        int cx = getCellCountX();
        int cy = getCellCountY();
        int size = cx * cy;
        IconBackedItem appitem = null;
        if (size > 1) {
            ArrayList<TextView> items = folder.getItemViews(false);
            Rect r = hitRect;
            int i = 0;
            do {
                if (i >= items.size() || i >= size - 1)
                    break;
                View item = items.get(i);
                getItemHitRect(item, i, r);
                if (r.contains(x, y)) {
                    appitem = (IconBackedItem) item.getTag();
                    break;
                }
                i++;
            } while (true);
        }
        return appitem;
    }

    /**
     * Splits the preview background into span columns and rows and returns row * columns + column
     * for the point, or -1 outside. Example: a 240-wide background over 2 columns gives 120-wide
     * cells, so x 150 in the top row returns 1.
     */
    private int getCellIndexAt(int x, int y) {
        int cx = getCellCountX();
        int cy = getCellCountY();
        int deX = previewBackground.getWidth() / cx;
        int deY = previewBackground.getHeight() / cy;
        Rect r = hitRect;
        for (int cur = 0; cur < cx; cur++) {
            r.left = cur * deX;
            r.right = r.left + deX;
            for (int index = 0; index < cy; index++) {
                r.top = index * deY;
                r.bottom = r.top + deY;
                if (r.contains(x, y))
                    return index * cx + cur;
            }
        }
        return -1;
    }

    /**
     * Copies the icon into a bitmap larger by the shadow padding, offset by half the padding on
     * each side, and lets the shadow renderer draw around it; a null icon returns null. The canvas
     * is detached from the bitmap before returning.
     */
    private Bitmap createPreviewBitmap(Bitmap previewDropItem, int w, int h) {
        Bitmap pressedBitmap = null;
        if (previewDropItem != null) {
            int margin = FolderShadowRenderer.SHADOW_PADDING;
            Bitmap bitmap = Bitmap.createBitmap(
                    previewDropItem.getWidth() + margin,
                    previewDropItem.getHeight() + margin,
                    Bitmap.Config.ARGB_8888
                    );
            pressedBitmap = bitmap;
            Canvas canvas = new Canvas(pressedBitmap);
            canvas.drawBitmap(previewDropItem, margin / 2, margin / 2, null);
            shadowRenderer.drawLargeShadow(pressedBitmap, canvas, h, w);
            canvas.setBitmap(null);
        }
        return pressedBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean y = wantsAnimation;
        float x = event.getX();
        float ex = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = ex;
                downX = x;
                downY = ex;
                pressedItem = null;
                // A press while idle records its cell and item and builds a shadow highlight,
                // after recycling any earlier one. A press during a swipe is consumed.
                if (dragState == MODE_IDLE) {
                    pressedIndex = getCellIndexAt((int) x, (int) ex);
                    pressedItem = getItemAt((int) x, (int) ex);
                    if (pressedBitmap != null) {
                        pressedBitmap.recycle();
                        pressedBitmap = null;
                    }
                    if (pressedItem != null) {
                        pressedBitmap = createPreviewBitmap(
                                pressedItem.icon,  iconSize, iconSize);
                        invalidate();
                    }
                } else
                    return true;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = 0;
                pressedItem = null;
                if (pressedBitmap != null) {
                    pressedBitmap.recycle();
                    pressedBitmap = null;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragState == MODE_ACTIVE) {
                    pressedIndex = 0;
                    pressedItem = null;
                } else {
                    // A tap keeps its item only if it is released in the cell where it began;
                    // getItemAt runs after getCellIndexAt, so hitRect ends up holding the item's
                    // bounds for performClick.
                    int index = getCellIndexAt((int) x, (int) ex);
                    if (pressedIndex != index) {
                        pressedIndex = 0;
                        pressedItem = null;
                    } else {
                        pressedItem = getItemAt((int) x, (int) ex);
                    }
                }
                if (pressedBitmap != null) {
                    pressedBitmap.recycle();
                    pressedBitmap = null;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Swipes are recognised only when the icon wants animation.
                if (y) {
                    if (dragState == MODE_ACTIVE) {
                        downX = x;
                        downY = ex;
                        return true;
                    }

                    int deX = (int) (x - downX);
                    int deY = (int) (ex - downY);
                    float angle;
                    // With no vertical movement the angle is atan(TILT_ANGLE_MAX), about 0.81 rad,
                    // which passes the 30 degree test. The ratio is computed in float division, so
                    // deX 30 and deY 10 give atan(3), about 1.25, while deX 10 and deY 20 give
                    // atan(0.5), about 0.46.
                    if (deY == 0)
                        angle = (float) Math.atan(TILT_ANGLE_MAX);
                    else
                        angle = (float) Math.atan((float) Math.abs(deX) / Math.abs(deY));
                    // A swipe starts once horizontal travel passes the touch slop at a steep
                    // enough angle; it cancels the long press and drops the highlight. A swipe to
                    // the right opens, one to the left closes.
                    if (dragState == MODE_IDLE && Math.abs(deX) > touchSlop
                            && angle > TILT_ANGLE_MIN) {
                        dragState = MODE_ACTIVE;
                        cancelLongPress();
                        downX = x;
                        downY = ex;

                        if (pressedBitmap != null) {
                            pressedBitmap.recycle();
                            pressedBitmap = null;
                        }

                        if (deX > 0) {
                            animateOpened();
                        } else if (deX < 0) {
                            animateClosed();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (dragState == MODE_IDLE) {
            if (pressedItem != null) {
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                playSoundEffect(SoundEffectConstants.CLICK);
                sendItemBounds(pressedItem, hitRect);
            } else if (pressedIndex == -1 || pressedIndex >= getCellCountX() - 1) {
                return super.performClick();
            }
            return true;
        }
        return true;
    }

    /**
     * Converts the rectangle to screen coordinates in place, sets it as the intent's source bounds
     * and asks the launcher to start the item.
     */
    public void sendItemBounds(IconBackedItem item, Rect bound) {
        int pos[] = new int[2];
        getLocationOnScreen(pos);
        bound.offset(pos[0], pos[1]);
        item.intent.setSourceBounds(bound);
        launcher.startActivityFromItem(item.intent, item);
    }

    public int getFolderNameHeight() {
        return folderNameView.getMeasuredHeight();
    }

    public int getPreviewBackgroundWidth() {
        return previewBackground.getMeasuredWidth();
    }

    public int getPreviewBackgroundHeight() {
        return previewBackground.getMeasuredHeight();
    }

    public void setEditModeOverlay(Bitmap bitmap) {
        editModeOverlay = bitmap;
        invalidate();
    }

    /**
     * Compares by identity, not by equals.
     */
    public boolean containsItem(Object item) {
        for (Object slot : folderContents.items) {
            if (item == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the child of the folder's content layout whose tag is the item by identity, or null.
     */
    public View findViewForItem(Object item) {
        CellLayoutChildren layout = folder.contentLayout.getChildrenLayout();
        int count = layout.getChildCount();
        for(int i = 0; i < count; i++) {
            View view = layout.getChildAt(i);
            if(item == view.getTag())
                return view;
        }
        return null;
    }

    /**
     * Obtains the tracker lazily; recycleVelocityTracker releases it and clears the field.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Keeps one 300 ms animator, reused while animation is wanted; otherwise ends any running
     * animator and drops it.
     */
    private void updateOpenAnimation() {
        if (wantsAnimation) {
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofFloat(0, 1);
                expandAnimator.setDuration(300);
                expandAnimator.addUpdateListener(new LoadIconsTask(this));
                expandAnimator.addListener(new IconPagerAdapter(this));
            }
        } else {
            if (expandAnimator != null && expandAnimator.isRunning()) {
                expandAnimator.end();
            }
            expandAnimator = null;
        }
    }

    /**
     * Does nothing without an animator or while it runs; otherwise records the target state and
     * restarts the 0 to 1 animation.
     */
    public void animateToState(int state) {
        if (expandAnimator != null && !expandAnimator.isRunning()) {
            animationTarget = state;
            expandAnimator.start();
        }
    }

    /**
     * Needs more than one item. State 0 moves the first item to the cell of the last item in
     * row-major order, so 4 columns and 6 items put it at column 1, row 1; if that index lies
     * beyond the grid, the bottom-right cell is used. Any other state moves the last item to the
     * first cell.
     */
    public void shiftItemAcrossEdge(int state) {
        ArrayList<TextView> items = folder.getItemViews(false);
        if (items.size() > 1) {
            if (state == 0) {
                int itemCount = items.size();
                int cx = folder.contentLayout.getCellCountX();
                int cy = folder.contentLayout.getCellCountY();
                int maxX = cx - 1;
                int maxY = cy - 1;
                LOOP: for (int y = 0; y < cy; y++) {
                    for (int x = 0; x < cx; x++) {
                        int last = y * cx + x;
                        if (last == (itemCount - 1)) {
                            maxX = x;
                            maxY = y;
                            break LOOP;
                        }
                    }
                }
                View child = items.get(0);
                IconBackedItem appitem = (IconBackedItem) child.getTag();
                folder.placeItem(appitem, maxX, maxY);
            } else {
                View child = items.get(items.size() - 1);
                IconBackedItem appitem = (IconBackedItem) child.getTag();
                folder.placeItem(appitem, 0, 0);
            }
        }
    }
    protected boolean isAnimating() {
        return expandAnimator != null && expandAnimator.isRunning();
    }
    public boolean isAnimationPending() {
        return wantsAnimation;
    }

    /**
     * Counts as ready when no launcher is set.
     */
    public boolean isWorkspaceReady() {
        return launcher != null ? launcher.isWorkspaceReady() : true;
    }

    public void animateClosed() {
        animateToState(MODE_IDLE);
    }

    public void animateOpened() {
        animateToState(MODE_ACTIVE);
    }
}
