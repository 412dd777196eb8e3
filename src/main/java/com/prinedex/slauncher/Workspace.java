/*
 * Keeps the home screen as a row of CellLayout pages and moves items in and out of their cells,
 * writing every change back through LauncherModel. setup supplies the launcher and drag controller
 * that most methods rely on, and registers this view as the controller's scroll view, scroll
 * callback and drag listener. Drags started here set dragInfo in startDrag and free the item's
 * cells; acceptDrop and onDrop read it to choose between a new folder, an existing folder or a
 * vacant cell, and onDropCompleted clears it. State changes capture each page's old and new
 * transform in the per-page arrays, which are re-sized whenever a page is added or removed, and
 * interpolators blend between them. Scrolling also moves the system wallpaper offset and the
 * launcher's own wallpaper view.
 */
package com.prinedex.slauncher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen: a row of CellLayout pages that swipe sideways. Shortcuts, folders and widgets
 * sit in the pages' cells. It is the drop target of every drag that ends on the home screen and
 * the source of drags started from its items; moves are written back to the item rows.
 */
public class Workspace extends SmoothPagedView
        implements DropTarget, DragSource, DragScrollCallback, View.OnTouchListener {
    /**
     * Log tag, used when addInScreen cannot place a view in its CellLayout.
     */
    private static final String TAG = "Launcher.Workspace";

    /**
     * Camera distance used for page rotations, multiplied by the screen density.
     */
    static float sCameraDistance = 8000.0f;
    static float cameraDistanceScale = 1280.0f;

    /**
     * Values of setDragMode.
     */
    static final int DRAG_MODE_NONE = 0;
    /**
     * Switching to any mode other than DRAG_MODE_CREATE_FOLDER closes the current folder ring in
     * setDragMode.
     */
    static final int DRAG_MODE_CREATE_FOLDER = 1;
    static final int DRAG_MODE_ADD_TO_FOLDER = 2;
    static final int DRAG_MODE_REORDER = 3;

    /**
     * Container ids stored in item rows. addInScreen sends CONTAINER_HOTSEAT to the hotseat.
     * onDropExternal treats any id other than these two and NO_ID as a folder.
     */
    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_HOTSEAT = -101L;
    /** Most pages the switcher lets the home screen have (its layout presets go up to nine). */
    static final int MAX_SCREEN_COUNT = 9;

    /**
     * Null until setup runs, so several methods below check it before use.
     */
    Launcher launcher;
    DragController dragController;
    /**
     * Written only by changeState. screenScrolled applies page transition effects only while this
     * is NORMAL.
     */
    WorkspaceState state = WorkspaceState.NORMAL;
    /**
     * Copied from the static Launcher.defaultScreen. deleteScreen updates both copies and the
     * saved setting together.
     */
    int defaultScreen;
    /**
     * Page chosen in the switcher, or -1 for none. exitSwitcherMode uses it once when it is in
     * range and then resets it to -1.
     */
    int addedPage = -1;

    // Drag state read by the drag helpers.
    Bitmap dragBitmap;
    /**
     * The page that last got onDragEnter. onDragOver swaps it when the drop page changes, so each
     * page sees matching enter and exit calls.
     */
    CellLayout dragOverLayout;
    /**
     * Replaced by the cell found for the last drop in onDrop.
     */
    int[] dropCell = new int[] {-1, -1};
    /**
     * Cell found by the last onDragOver. It can be negative when no vacant area was found, the
     * same case onDrop treats as no place.
     */
    int lastDropCellX = -1;
    int lastDropCellY = -1;
    /**
     * Centre of the dragged picture in the page's own coordinates, padding included, as computed
     * in onDragOver.
     */
    float[] touchPos = new float[2];
    boolean dragFlag;
    /**
     * When set at drop completion, onDropCompleted clears it and resets the launcher's snow menu.
     */
    boolean dragPending;
    boolean dropPending;
    DragListener dragScrollListener;
    /**
     * Cleared once moveItemToPage has placed an item.
     */
    View placeholderView;
    boolean folderDragActive;
    boolean folderHoverPending;
    /**
     * The ring shown under a folder during folder creation. setDragMode closes it and resets
     * folderHoverPending when the mode leaves DRAG_MODE_CREATE_FOLDER.
     */
    FolderIconAnimator folderRingAnimatorCurrent;
    private int dragMode = DRAG_MODE_NONE;
    /**
     * Cell of a drag started in this workspace. It is null for drags from other containers. onDrop
     * clears it when the item goes into a folder, and onDropCompleted clears it otherwise.
     */
    private CellInfo dragInfo;
    private boolean transitionInProgress;

    /**
     * Set to the switcher each time enterSwitcherMode runs.
     */
    PagedViewSwitcher pageIndicator;
    /**
     * The page transition effect the hidden dock chooses (Launcher.setTransitionEffect).
     */
    TransitionEffects transitionEffects;
    /**
     * Runs once when a page move ends. cancelPendingActions drops it.
     */
    Runnable pendingPostScrollAction;
    /**
     * The running state animation. changeState cancels it before starting another;
     * animationInterrupted is true only while that cancel runs, so listeners called from cancel
     * can tell it apart from a normal end.
     */
    AnimatorSet stateAnimatorSet;
    /**
     * Set when an animated changeState starts. While true, screenScrolled skips transition
     * effects, isBusy returns true, hardware layers stay on, and the transform helpers act.
     */
    boolean switchingState;
    boolean animationInterrupted;
    /**
     * Holds the horizontal wallpaper offset, from 0 to 1, computed in onScrollChanged.
     */
    WallpaperOffsetHelper wallpaperOffsetHelper = new WallpaperOffsetHelper();
    WallpaperManager wallpaperManager;
    int wallpaperWidth;
    int wallpaperHeight;
    /** The "workspace.wallpaper_mode" setting: 0 landscape following the pages, 1 landscape fixed, 2 portrait. */
    int wallpaperMode;
    /**
     * Refreshed on configuration change. The wallpaper size derived from them is computed in the
     * constructor and in setup.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Blend factor from 0 to 1 that resetTransitionTransform uses between the old and new arrays.
     */
    float overviewProgress;

    // Per-page transforms blended by PageTransformInterpolator and PageRotationInterpolator.
    float[] oldTranslationX;
    /**
     * Start values, read from each page by changeState before it animates.
     */
    float[] oldTranslationY;
    float[] oldScaleX;
    float[] oldScaleY;
    float[] oldBackgroundAlpha;
    float[] oldBackgroundAlphaMultiplier;
    float[] oldAlpha;
    float[] oldRotationY;
    /**
     * Target values written by changeState. A page's value at progress t is (1 - t) * old + t *
     * new, as in resetTransitionTransform.
     */
    float[] newTranslationX;
    float[] newTranslationY;
    float[] newScaleX;
    float[] newScaleY;
    float[] newBackgroundAlpha;
    float[] newBackgroundAlphaMultiplier;
    float[] newAlpha;
    float[] newRotationY;

    /**
     * Scratch cell shared by moveItemToPage, acceptDrop and onDragOver; each call overwrites it.
     */
    private final int[] tempCell = new int[2];
    private final int[] tempXY = new int[2];
    /**
     * Output of mapDragCenterToLayout, reused by every drop-target callback.
     */
    private final float[] dragViewVisualCenter = new float[2];
    /**
     * Size last passed to prepareDrag. startDrag(View, ...) passes it back in unchanged.
     */
    private int dragIconWidth;
    private int dragIconHeight;

    /**
     * Whether the wallpaper follows the page scroll, and where it is.
     */
    static class WallpaperOffsetHelper {
        private boolean active;
        private float offsetX;

        void setActive(boolean active) {
            this.active = active;
        }

        boolean isActive() {
            return active;
        }

        /**
         * Value from 0 to 1: 0 is the left edge of the wallpaper and 1 the right edge.
         */
        void setOffset(float x) {
            offsetX = x;
        }

        float getOffset() {
            return offsetX;
        }
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wallpaperManager = WallpaperManager.getInstance(context);
        defaultScreen = Launcher.defaultScreen;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The wallpaper is twice as wide as the screen so it can follow the pages.
        wallpaperWidth = Math.max(screenWidth, screenHeight) * 2;
        // The height is the longer screen side too; on a 1080 by 1920 screen this gives a 3840 by
        // 1920 wallpaper.
        wallpaperHeight = Math.max(screenWidth, screenHeight);
        setHapticFeedbackEnabled(false);
        // onTouch always returns false, so this listener never consumes a touch.
        setOnTouchListener(this);
    }

    /**
     * Must run before items are added or dragged: addInScreen, removeItem and the drop methods all
     * use dragController and launcher without null checks.
     */
    void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        dragController.setScrollCallback(this);
        dragController.setScrollView(this);
        dragController.addDragListener(new WorkspaceDragListener(this));
        transitionEffects = new TransitionEffects(launcher, this);
        transitionEffects.setEffect(launcher.getTransitionEffect());
        // In mode 2 the wallpaper is only as wide as the shorter screen side; on 1080 by 1920 that
        // is 1080 instead of 3840.
        wallpaperMode = launcher.getPreferences().getInt(SettingKeys.WORKSPACE_WALLPAPER_MODE, 0);
        if (wallpaperMode == 2) {
            wallpaperWidth = Math.min(screenWidth, screenHeight);
        }
        new WidgetSizeThread(this, "setWallpaperDimension").start();
    }

    // ---- pages

    /**
     * Adds pages until there are count of them, each an empty CellLayout.
     */
    void ensurePageCount(int count) {
        // Never removes pages; a count at or below the current page count does nothing.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        while (getChildCount() < count) {
            // Inflated without attaching so that addView below is the only add, and onViewAdded
            // runs once per page.
            CellLayout page = (CellLayout) inflater.inflate(R.layout.workspace_screen, this, false);
            addView(page);
        }
    }

    @Override
    public void onViewAdded(View child) {
        // Rejects any child that is not a page. It then wires the page's touch and long-click
        // handling and re-sizes the per-page arrays.
        super.onViewAdded(child);
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout children.");
        }
        CellLayout cl = (CellLayout) child;
        cl.setOnInterceptTouchListener(this);
        cl.setClickable(true);
        cl.setOnLongClickListener(launcher);
        // The arrays are created anew and zeroed, so any earlier old and new values are lost.
        updatePageArrays();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updatePageArrays();
    }

    /**
     * Keeps every per-page array exactly as long as the child count, so index i always refers to
     * page i.
     */
    private void updatePageArrays() {
        int n = getChildCount();
        oldTranslationX = new float[n];
        oldTranslationY = new float[n];
        oldScaleX = new float[n];
        oldScaleY = new float[n];
        oldBackgroundAlpha = new float[n];
        oldBackgroundAlphaMultiplier = new float[n];
        oldAlpha = new float[n];
        oldRotationY = new float[n];
        newTranslationX = new float[n];
        newTranslationY = new float[n];
        newScaleX = new float[n];
        newScaleY = new float[n];
        newBackgroundAlpha = new float[n];
        newBackgroundAlphaMultiplier = new float[n];
        newAlpha = new float[n];
        newRotationY = new float[n];
    }

    /**
     * Returns null for an index outside the pages, such as -1 or the page count.
     */
    CellLayout getCellLayout(int screen) {
        if (screen < 0 || screen >= getChildCount()) {
            return null;
        }
        return (CellLayout) getChildAt(screen);
    }

    CellLayout getScreen(int screen) {
        return getCellLayout(screen);
    }

    /**
     * The page a drop goes to: the one being snapped to, or the current one.
     */
    CellLayout getCurrentDropLayout() {
        // nextPage equals INVALID_PAGE when no snap is under way.
        return (CellLayout) getChildAt(nextPage == INVALID_PAGE ? getCurrentPage() : nextPage);
    }

    /**
     * The layout the folder icon sits in.
     */
    CellLayout getCellLayoutFor(AbstractFolderIcon icon) {
        // Item views sit one level below the CellLayout, in its children container, so the
        // grandparent is what gets checked.
        if (icon.getParent() != null && icon.getParent().getParent() instanceof CellLayout) {
            return (CellLayout) icon.getParent().getParent();
        }
        return null;
    }

    /**
     * An index outside the pages is ignored.
     */
    void showPage(int page) {
        if (page >= 0 && page < getChildCount()) {
            setCurrentPage(page);
        }
    }

    @Override
    protected void onPageChanged(int page) {
        super.onPageChanged(page);
        Launcher.setCurrentScreen(page);
        if (launcher != null && launcher.liveBackView != null) {
            launcher.liveBackView.setPageIndex(page);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // For example, with maxScrollX 4320 and l 2160 the offset is 0.5. Overscroll past either
        // edge is clamped to 0 or 1.
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the scrolling wallpaper mode moves the wallpaper with the pages; the others keep it centred.
        wallpaperOffsetHelper.setOffset(wallpaperMode == 0 && maxScrollX > 0
                ? Math.max(0f, Math.min(1f, l / (float) maxScrollX)) : 0.5f);
        // The system wallpaper needs a window token, so offsets are skipped until the view is
        // attached.
        if (getWindowToken() != null) {
            wallpaperManager.setWallpaperOffsets(getWindowToken(), wallpaperOffsetHelper.getOffset(), 0);
        }
    }

    @Override
    protected void screenScrolled(int screenCenter) {
        // Effects stay off during state switches and in the small states, where the state
        // animation owns the page transforms.
        super.screenScrolled(screenCenter);
        if (transitionEffects != null && state == WorkspaceState.NORMAL && !switchingState) {
            transitionEffects.onScrolled(screenCenter);
        }
        // For example, scrollX 1080 with maxScrollX 4320 passes 0.25.
        if (launcher != null && maxScrollX > 0) {
            // The wallpaper drawn behind the pages follows them.
            launcher.setWallpaperOffset(getScrollX() / (float) maxScrollX);
        }
    }

    @Override
    protected void onPageEndMoving() {
        // The field is cleared before running, so the action can schedule another one without it
        // being lost.
        super.onPageEndMoving();
        if (pendingPostScrollAction != null) {
            Runnable r = pendingPostScrollAction;
            pendingPostScrollAction = null;
            r.run();
        }
    }

    /**
     * Adds an empty page at the end (the switcher's add button, shown below its page limit).
     */
    void addNewScreenIfNeeded() {
        // The static count and the saved setting are updated together, so a reload sees the same
        // number of pages.
        ensurePageCount(getChildCount() + 1);
        Launcher.screenCount = getChildCount();
        launcher.saveSetting(SettingKeys.WORKSPACE_SCREENCOUNT, Integer.valueOf(getChildCount()));
        relayoutSwitcher();
    }

    /**
     * The switcher, while it shows, lays its pages out anew once the page count changed.
     */
    private void relayoutSwitcher() {
        // Layout is prepared now but applied in a posted runnable, after the page change has been
        // laid out. The runnable checks switcher mode again because the switcher may close before
        // it runs.
        if (isSwitcherMode() && switcher != null) {
            switcher.setMarkPosition(defaultScreen);
            switcher.prepareLayoutAnimation();
            post(new Runnable() {
                @Override
                public void run() {
                    if (isSwitcherMode() && switcher != null) {
                        switcher.applyPageRects();
                        switcher.startLayoutAnimation();
                    }
                }
            });
        }
    }

    /**
     * Asks before deleting a page that holds items: returns true when the dialog is shown, false
     * when the page is empty and may go at once.
     */
    boolean confirmDeleteScreen(int page) {
        // A missing page also returns false, the same as an empty one.
        CellLayout layout = getCellLayout(page);
        if (layout == null || layout.getPageChildCount() == 0) {
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.workspace_delete_screen_message)
                .setPositiveButton(android.R.string.ok, new WorkspaceDialogClickListener(this, page))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Deletes the page with its items and rows; the pages after it move down by one, and so do
     * the rows of their items.
     */
    void deleteScreen(int page) {
        // The last remaining page is never deleted.
        CellLayout layout = getCellLayout(page);
        if (layout == null || getChildCount() <= 1) {
            return;
        }
        // Walks backwards because removeItem takes each child out of the page, which shifts the
        // indices of the children after it.
        for (int i = layout.getPageChildCount() - 1; i >= 0; i--) {
            View child = layout.getPageChildAt(i);
            // Views whose tag is not an ItemInfo are only removed from the page; no row is
            // touched.
            removeItem(child, child.getTag() instanceof ItemInfo ? (ItemInfo) child.getTag() : null);
        }
        // Triggers onViewRemoved, which re-sizes the per-page arrays.
        removeViewAt(page);
        // Deleting page 1 of 4 turns old pages 2 and 3 into pages 1 and 2, and each of their
        // items' rows gets the new screen number.
        for (int i = page; i < getChildCount(); i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            for (int j = 0; j < cl.getPageChildCount(); j++) {
                Object tag = cl.getPageChildAt(j).getTag();
                if (tag instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) tag;
                    info.screen = i;
                    LauncherModel.updateItemInDatabase(launcher, info);
                }
            }
        }
        // With 5 pages and default 3, deleting page 1 makes the default 2. Deleting the default
        // itself when it was last page 4 leaves 4 pages, so the default becomes 3.
        if (page < defaultScreen || defaultScreen >= getChildCount()) {
            // The default page keeps its place among the pages left.
            defaultScreen = defaultScreen - 1;
            Launcher.defaultScreen = defaultScreen;
            launcher.saveSetting(SettingKeys.WORKSPACE_SCREEN_DEFAULT, Integer.valueOf(defaultScreen));
        }
        Launcher.screenCount = getChildCount();
        launcher.saveSetting(SettingKeys.WORKSPACE_SCREENCOUNT, Integer.valueOf(getChildCount()));
        // If the current page was the deleted last page, the view shows the new last one.
        setCurrentPage(Math.min(getCurrentPage(), getChildCount() - 1));
        relayoutSwitcher();
    }

    /**
     * Moves the item view (of a page or a folder) to the first free cell of page; its row follows.
     */
    void moveItemToPage(Object item, int page) {
        // Anything other than a View, or a view without an ItemInfo tag, is ignored.
        if (!(item instanceof View)) {
            return;
        }
        View view = (View) item;
        CellLayout target = getCellLayout(page);
        Object tag = view.getTag();
        if (target == null || !(tag instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) tag;
        // The view's own cells count as free, so an item already on page can still be placed
        // there. When no cell fits, only a message is shown and nothing moves.
        if (!target.findCellForSpanIgnoring(tempCell, info.spanX, info.spanY, view)) {
            launcher.showOutOfSpaceMessage();
            return;
        }
        // An item of a folder leaves the folder first.
        FolderInfo folder = Launcher.folders.get(info.container);
        if (folder != null) {
            folder.removeItem((IconBackedItem) info);
        }
        // The view must leave its current parent before addInScreen adds it to page.
        CellLayout source = getParentCellLayoutForView(view);
        if (source != null) {
            source.removeView(view);
        }
        addInScreen(view, CONTAINER_DESKTOP, page, tempCell[0], tempCell[1], info.spanX, info.spanY);
        info.container = CONTAINER_DESKTOP;
        info.screen = page;
        info.cellX = tempCell[0];
        info.cellY = tempCell[1];
        LauncherModel.updateItemInDatabase(launcher, info);
        placeholderView = null;
    }

    // ---- items

    /**
     * Adds child to page screen at x, y with the span; a hotseat container puts it in the hotseat.
     */
    void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screen, x, y, spanX, spanY, -1);
    }

    void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY,
            int insertIndex) {
        // addInScreen only places the view; rows are written by its callers.
        final CellLayout layout;
        if (container == CONTAINER_HOTSEAT) {
            Hotseat hotseat = launcher.getHotseat();
            if (hotseat == null) {
                return;
            }
            // The index is clamped into the hotseat's pages; with one hotseat page, screen 3
            // becomes 0.
            layout = hotseat.getCellLayout(Math.max(0, Math.min(screen, hotseat.getChildCount() - 1)));
        } else {
            if (screen < 0) {
                return;
            }
            // Missing pages are created up to screen. Adding to screen 5 when there are 3 pages
            // creates pages 3, 4 and 5.
            ensurePageCount(screen + 1);
            layout = (CellLayout) getChildAt(screen);
        }
        if (layout == null) {
            return;
        }
        // Existing CellLayout params are reused and overwritten; any other params are replaced.
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.spanX = spanX;
            lp.spanY = spanY;
        }
        // The item id is cast from long to int; a view whose tag is not an ItemInfo gets -1.
        int childId = (int) (child.getTag() instanceof ItemInfo ? ((ItemInfo) child.getTag()).id : -1);
        // A failed add is only logged; the listener and drop-target wiring below still run.
        if (!layout.addViewToCellLayout(child, insertIndex, childId, lp, true)) {
            android.util.Log.w(TAG, "Failed to add to item at (" + lp.cellX + "," + lp.cellY + ") to CellLayout");
        }
        // Folders keep their own long-click handling.
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(launcher);
        }
        // Item views that are drop targets, such as folder icons, receive drops through the drag
        // controller. removeItem unregisters them.
        if (child instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) child);
        }
    }

    /**
     * Puts the shortcut in cell x, y of layout and writes its row; a failed placement writes
     * nothing. With fromTray the view is animated in by the tray.
     */
    View addItemToCell(ShortcutInfo info, CellLayout layout, long container, int screen, int x,
            int y, boolean insert, int spanX, int spanY) {
        // The view is created before the occupancy check, so an occupied cell returns null with
        // nothing added and no row written.
        View view = launcher.createShortcut(info);
        // A negative screen means the caller did not know the page, so the index of layout among
        // the pages is used.
        int screenIndex = screen >= 0 ? screen : indexOfChild(layout);
        if (layout.isOccupied(x, y)) {
            return null;
        }
        // insert places the view at child index 0 instead of at the end.
        addInScreen(view, container, screenIndex, x, y, 1, 1, insert ? 0 : -1);
        LauncherModel.addItemToDatabase(launcher, info, container, screenIndex, x, y, false);
        return view;
    }

    /**
     * The view showing item: the item itself or a view whose tag equals it.
     */
    View findViewForItem(Object item) {
        // Pages are searched before the hotseat, and the first match wins.
        for (int i = 0; i < getChildCount(); i++) {
            View v = findViewForItemIn((CellLayout) getChildAt(i), item);
            if (v != null) {
                return v;
            }
        }
        Hotseat hotseat = launcher != null ? launcher.getHotseat() : null;
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                View v = findViewForItemIn((CellLayout) hotseat.getChildAt(i), item);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View findViewForItemIn(CellLayout layout, Object item) {
        for (int j = 0; j < layout.getPageChildCount(); j++) {
            View child = layout.getPageChildAt(j);
            // Matches by identity or by equals, so an equal copy of the item also finds its view.
            if (child.getTag() == item || (item != null && item.equals(child.getTag()))) {
                return child;
            }
        }
        return null;
    }

    /**
     * Null when the item has no view or its view is not a folder icon.
     */
    FolderIcon getFolderIcon(FolderInfo info) {
        View v = findViewForItem(info);
        return v instanceof FolderIcon ? (FolderIcon) v : null;
    }

    /**
     * Takes view off its page and deletes the item's row (a folder's with its items).
     */
    void removeItem(View view, ItemInfo info) {
        // The view leaves its page first. Row deletion depends on the type of info, and a null
        // info removes only the view.
        CellLayout layout = getParentCellLayoutForView(view);
        if (layout != null) {
            layout.removeView(view);
        }
        if (info instanceof FolderInfo) {
            // The folder leaves the static folder map along with its row, so later lookups by its
            // id find nothing.
            Launcher.folders.remove(info.id);
            LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) info);
        } else if (info != null) {
            LauncherModel.deleteItemFromDatabase(launcher, info);
            // A widget also gives up its id in the widget host.
            if (info instanceof LauncherAppWidgetInfo && launcher.appWidgetHost != null) {
                launcher.appWidgetHost.deleteAppWidgetId(((LauncherAppWidgetInfo) info).appWidgetId);
            }
        }
        if (view instanceof DropTarget) {
            dragController.removeDropTarget((DropTarget) view);
        }
    }

    /**
     * Null for a detached view or one that is not inside a page's children container.
     */
    CellLayout getParentCellLayoutForView(View v) {
        if (v != null && v.getParent() != null && v.getParent().getParent() instanceof CellLayout) {
            return (CellLayout) v.getParent().getParent();
        }
        return null;
    }

    /**
     * Views of all pages and the hotseat, in page order.
     */
    ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        // All pages first, in order, then the hotseat's pages.
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        Hotseat hotseat = launcher != null ? launcher.getHotseat() : null;
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                layouts.add((CellLayout) hotseat.getChildAt(i));
            }
        }
        return layouts;
    }

    /**
     * Removes every item of the components' packages from the pages and the hotseat, with its row
     * (shortcuts in folders too).
     */
    void removeItemsForComponents(ArrayList<ComponentName> components) {
        // Items are matched by package, so two components of one package add a single name.
        HashSet<String> packageNames = new HashSet<String>();
        for (ComponentName cn : components) {
            packageNames.add(cn.getPackageName());
        }
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            // One runnable per page, posted, so the removal runs after the current message and not
            // during the caller's loop.
            post(new RemovePackageItemsRunnable(this, layout.getChildrenLayout(), packageNames,
                    launcher.appWidgetManager, layout));
        }
    }

    // ---- refresh

    /**
     * Lays the pages out again; with reloadIcons the shortcut icons are bound anew.
     */
    void refresh(boolean reloadIcons, boolean relayout) {
        // Every page and hotseat page is invalidated, children included, whatever the flags.
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            if (reloadIcons) {
                for (int j = 0; j < layout.getPageChildCount(); j++) {
                    View child = layout.getPageChildAt(j);
                    // Only shortcut text views are rebound, using the current icon cache and icon
                    // size.
                    if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo) {
                        ((BubbleTextView) child).bindItem((ShortcutInfo) child.getTag(),
                                launcher.getIconCache(), launcher.getIconSize());
                    }
                }
            }
            if (relayout) {
                layout.requestLayout();
            }
            for (int j = 0; j < layout.getPageChildCount(); j++) {
                layout.getPageChildAt(j).invalidate();
            }
            layout.invalidate();
        }
    }

    /**
     * Relayout only, no icon rebinding.
     */
    void refresh() {
        refresh(false, true);
    }

    /**
     * Binds the desktop's shortcuts anew once the apps are loaded (the model's load binds the
     * items and then the apps).
     */
    void loadDesktop() {
        // Rebinds icons without requesting layout.
        refresh(true, false);
    }

    void cancelPendingActions() {
        // Drops the pending post-scroll action and ends any running drag.
        pendingPostScrollAction = null;
        if (dragController != null && dragController.isDragging()) {
            dragController.cancelDrag();
        }
    }

    void resetScrollState() {
        // Stops a running fling and settles on the page already current.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        snapToPage(getCurrentPage());
    }

    /**
     * Clears outlines and overlays on the home pages only; hideHotseatPreview handles the hotseat.
     */
    void clearDragOverlay() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            cl.clearDragOutlines();
            cl.clearOverlays();
        }
        dragMode = DRAG_MODE_NONE;
    }

    void hideHotseatPreview() {
        Hotseat hotseat = launcher != null ? launcher.getHotseat() : null;
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                ((CellLayout) hotseat.getChildAt(i)).clearDragOutlines();
            }
        }
    }

    // ---- states and transitions

    /**
     * True while the launcher has marked the workspace busy or a state switch runs.
     */
    boolean isBusy() {
        // Either the state animation or the launcher's own busy flag makes the workspace busy.
        return switchingState || (launcher != null && launcher.isWorkspaceBusy());
    }

    /**
     * A placed item gets its drop animation and its row; ItemPlaceRunnable and
     * FolderIconDropRunnable report here.
     */
    void onItemPlaced(ItemInfo info, View view, CellLayout layout) {
        // Items without a row yet (NO_ID) are animated but not written.
        if (layout != null && view != null) {
            layout.requestDropAnimation(view);
        }
        if (info != null && info.id != ItemInfo.NO_ID) {
            LauncherModel.updateItemInDatabase(launcher, info);
        }
    }

    boolean isSwitchingState() {
        return switchingState;
    }

    boolean isSmallOrSpringLoaded() {
        return state == WorkspaceState.SMALL || state == WorkspaceState.SPRING_LOADED;
    }

    boolean isFolderDragActive() {
        return folderDragActive;
    }

    void setTransitionInProgress(boolean inProgress) {
        transitionInProgress = inProgress;
    }

    boolean isTransitionInProgress() {
        return transitionInProgress;
    }

    void setDragMode(int mode) {
        // For example, going from CREATE_FOLDER to REORDER closes the open ring, while going from
        // NONE to CREATE_FOLDER keeps it.
        if (mode != dragMode) {
            if (mode != DRAG_MODE_CREATE_FOLDER && folderRingAnimatorCurrent != null) {
                folderRingAnimatorCurrent.animateClose();
                folderRingAnimatorCurrent = null;
                folderHoverPending = false;
            }
            dragMode = mode;
        }
    }

    int getDragMode() {
        return dragMode;
    }

    /**
     * The ring shown under a folder about to take the dragged item.
     */
    FolderIconAnimator getFolderRingAnimator() {
        // A new ring every call; setDragMode can only close the one stored in
        // folderRingAnimatorCurrent.
        return new FolderIconAnimator(launcher, null);
    }

    /**
     * Puts the layout in its resting transform, for measuring final positions.
     */
    void setFinalTransitionTransform(CellLayout layout) {
        // Acts only while a state switch runs and the arrays cover the page; it jumps the page to
        // its target scale and translation.
        int index = indexOfChild(layout);
        if (index >= 0 && newScaleX != null && index < newScaleX.length && isSwitchingState()) {
            layout.setScaleX(newScaleX[index]);
            layout.setScaleY(newScaleY[index]);
            layout.setTranslationX(newTranslationX[index]);
            layout.setTranslationY(newTranslationY[index]);
        }
    }

    void resetTransitionTransform(CellLayout layout) {
        int index = indexOfChild(layout);
        if (index >= 0 && oldScaleX != null && index < oldScaleX.length && isSwitchingState()) {
            // With t 0.25, old scale 1.0 and new scale 0.6, the page gets 0.75 + 0.15 = 0.9.
            float t = overviewProgress;
            layout.setScaleX((1 - t) * oldScaleX[index] + t * newScaleX[index]);
            layout.setScaleY((1 - t) * oldScaleY[index] + t * newScaleY[index]);
            layout.setTranslationX((1 - t) * oldTranslationX[index] + t * newTranslationX[index]);
            layout.setTranslationY((1 - t) * oldTranslationY[index] + t * newTranslationY[index]);
        }
    }

    /**
     * Moves the workspace into state: spring loaded and small shrink the pages and show their
     * backgrounds, normal brings them back.
     */
    void changeState(WorkspaceState newState, boolean animated) {
        // An earlier state animation is stopped so that two animations never write the page
        // transforms at once.
        if (stateAnimatorSet != null) {
            animationInterrupted = true;
            stateAnimatorSet.cancel();
        }
        animationInterrupted = false;
        state = newState;
        // NORMAL gives 1.0, SPRING_LOADED 0.85, and any other state, such as SMALL, 0.6.
        final float scale = newState == WorkspaceState.NORMAL ? 1.0f
                : newState == WorkspaceState.SPRING_LOADED ? 0.85f : 0.6f;
        // Page backgrounds are hidden only in NORMAL.
        final float bgAlpha = newState == WorkspaceState.NORMAL ? 0.0f : 1.0f;
        int n = getChildCount();
        // Start values come from the pages' current properties, so a change that interrupts
        // another starts from the mid-animation values.
        for (int i = 0; i < n; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            oldAlpha[i] = cl.getAlpha();
            oldScaleX[i] = cl.getScaleX();
            oldScaleY[i] = cl.getScaleY();
            oldTranslationX[i] = cl.getTranslationX();
            oldTranslationY[i] = cl.getTranslationY();
            oldBackgroundAlpha[i] = cl.getBackgroundAlpha();
            oldBackgroundAlphaMultiplier[i] = cl.getBackgroundAlphaMultiplier();
            oldRotationY[i] = cl.getRotationY();
            newAlpha[i] = 1.0f;
            newScaleX[i] = scale;
            newScaleY[i] = scale;
            newTranslationX[i] = 0.0f;
            newTranslationY[i] = 0.0f;
            newBackgroundAlpha[i] = bgAlpha;
            newBackgroundAlphaMultiplier[i] = 1.0f;
            newRotationY[i] = 0.0f;
        }
        // A single 0 to 1 animator drives both listeners, so scale, translation and rotation stay
        // in step over config_shortAnimTime.
        if (animated) {
            switchingState = true;
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new PageTransformInterpolator(this));
            animator.addUpdateListener(new PageRotationInterpolator(this));
            stateAnimatorSet = new AnimatorSet();
            stateAnimatorSet.play(animator);
            stateAnimatorSet.setDuration(getResources().getInteger(R.integer.config_shortAnimTime));
            stateAnimatorSet.addListener(new WorkspaceAnimatorListener(this));
            stateAnimatorSet.start();
            post(new WorkspaceCleanupRunnable(this));
        } else {
            // Without animation, the transform interpolator is called once directly and not per
            // frame.
            new PageTransformInterpolator(this).onProgress(0.0f, 1.0f);
            updateChildLayerState();
        }
    }

    void enterSpringLoadedMode(boolean animated) {
        changeState(WorkspaceState.SPRING_LOADED, animated);
    }

    void exitSpringLoadedMode(boolean animated) {
        changeState(WorkspaceState.NORMAL, animated);
    }

    /**
     * Hardware layers on the visible pages while they move, off otherwise.
     */
    void updateChildLayerState() {
        // All pages get layers in the small and spring-loaded states, during a switch, or while a
        // page moves; otherwise every page has them off.
        boolean small = isSmallOrSpringLoaded() || switchingState;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            if (small || isPageMoving()) {
                cl.enableHardwareLayers();
            } else {
                cl.disableHardwareLayers();
            }
        }
    }

    // ---- switcher

    void openSwitcher(boolean animate) {
        // Opens the switcher in page-picking mode.
        enterSwitcherMode(animate, 0);
    }

    /**
     * Shows the page switcher in mode (0 pick a page, 1 move the placeholder item to one).
     */
    void enterSwitcherMode(boolean animate, int mode) {
        // The switcher and its state listener are created once; the action listener is replaced on
        // every call.
        if (switcher == null) {
            switcher = new PagedViewSwitcher(getContext(), this);
            switcher.setOnSwitcherStateListener(new PagedViewTransitionCallback(this));
        }
        switcher.setOnSwitcherActionListener(new WorkspaceSwitcherListener(this));
        switcher.setMaxPageCount(MAX_SCREEN_COUNT);
        switcher.setMarker(R.drawable.workspace_switcher_default_icon);
        switcher.setMarkPosition(defaultScreen);
        pageIndicator = switcher;
        // Calls the two-argument openSwitcher overload, so this does not recurse into
        // openSwitcher(boolean).
        openSwitcher(animate, 0);
        if (mode != 0) {
            // Mode 1 switches the open switcher to moving the placeholder item.
            switcher.showInMode(animate, mode);
        }
    }

    void exitSwitcherMode(boolean animate) {
        // A page tapped in the switcher (addedPage) is the one shown after it.
        if (switcher != null && addedPage >= 0 && addedPage < getChildCount()) {
            // For example, tapping page 2 of 4 makes page 2 current, moves there and resets
            // addedPage. This path returns without closeSwitcher.
            currentPage = addedPage;
            switcher.moveToPage(animate, addedPage);
            addedPage = -1;
            return;
        }
        closeSwitcher(animate);
    }

    // ---- drag source

    /**
     * Starts dragging the item of cellInfo out of its cell.
     */
    void startDrag(CellInfo cellInfo) {
        // Drags start only in touch mode; a focus-driven long press does nothing.
        View child = cellInfo.view;
        if (child == null || !child.isInTouchMode()) {
            return;
        }
        dragInfo = cellInfo;
        child.clearFocus();
        child.setPressed(false);
        CellLayout layout = getParentCellLayoutForView(child);
        if (layout != null) {
            layout.onDragStarted();
            // Frees the item's cells so the drop search can pick its own place again.
            // onDropCompleted marks them occupied again if the drop fails.
            layout.markCellsAsUnoccupiedForView(child);
        }
        dragBitmap = createDragOutline(child);
        // The item's edit mode shows while it is held; a move of the item ends it (onDropCompleted).
        dragController.addDragEndListener(new WorkspaceEditListener(this));
        // A move: the item's tag is the drag info, and this workspace is the source that
        // onDropCompleted reports to.
        dragController.startDrag(child, this, child.getTag(), DragController.DRAG_ACTION_MOVE);
        if (launcher.getSnowActionBarController() != null) {
            launcher.getSnowActionBarController().startEditMode(
                    new WorkspaceActionModeCallback(this, child, this), true);
        }
    }

    /**
     * Outline picture of v, drawn where the item would land.
     */
    private Bitmap createDragOutline(View v) {
        // A view that is not laid out yet gets no outline.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        // Full-size ARGB bitmap of the view as it draws now.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Drag of a view from another container (all apps, a folder, the widget list).
     */
    void startDrag(View v, DragSource source, DragController controller) {
        // Drags from other containers copy the item, where startDrag(CellInfo) moves it.
        prepareDrag(v, dragIconWidth, dragIconHeight);
        dragBitmap = createDragOutline(v);
        controller.startDrag(v, source, v.getTag(), DragController.DRAG_ACTION_COPY);
    }

    void beginDragApp(View v, DragSource source, DragController controller) {
        startDrag(v, source, controller);
    }

    void beginDragShared(View v, DragSource source, DragController controller) {
        startDrag(v, source, controller);
    }

    /**
     * Starts dragging a folder of the apps screen; icon is the picture dragged for it.
     */
    void startFolderDrag(View folderView, View icon, DragSource source, DragController controller) {
        dragBitmap = createDragOutline(icon);
        Bitmap b = controller.getViewBitmap(icon);
        // Without a picture of the icon the drag does not start.
        if (b == null) {
            return;
        }
        controller.startDragWithBitmap(folderView, b, source, folderView.getTag(),
                DragController.DRAG_ACTION_COPY, null);
    }

    void beginDragFolder(View folderView, View icon, DragSource source, DragController controller) {
        startFolderDrag(folderView, icon, source, controller);
    }

    /**
     * Sizes the dragged icon view as a cell of the home screen would.
     */
    void prepareDrag(View v, int cellWidth, int cellHeight) {
        // Only a view not laid out yet (width 0) is measured, to exactly one cell of the drop
        // page; cellWidth and cellHeight are just stored.
        dragIconWidth = cellWidth;
        dragIconHeight = cellHeight;
        CellLayout layout = getCurrentDropLayout();
        if (layout != null && v.getWidth() == 0) {
            int w = layout.getCellWidth();
            int h = layout.getCellHeight();
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
    }

    void prepareDragView(View v, int cellWidth, int cellHeight) {
        prepareDrag(v, cellWidth, cellHeight);
    }

    void setDragIconSize(View v, int cellWidth, int cellHeight) {
        prepareDrag(v, cellWidth, cellHeight);
    }

    /**
     * Pixel size spanX by spanY cells take on a home screen page.
     */
    int[] estimateItemSize(int spanX, int spanY, ItemInfo info, boolean springLoaded) {
        int[] size = new int[2];
        CellLayout layout = getChildCount() > 0 ? (CellLayout) getChildAt(0) : null;
        if (layout != null) {
            // Two cells 100 pixels wide with a 10 pixel gap give 210. Sizes come from page 0, and
            // stay 0 by 0 if there are no pages.
            size[0] = spanX * layout.getCellWidth() + (spanX - 1) * layout.getWidthGap();
            size[1] = spanY * layout.getCellHeight() + (spanY - 1) * layout.getHeightGap();
            if (springLoaded) {
                // Spring-loaded pages are shown at 0.85, so 210 becomes 178 after truncation.
                size[0] = (int) (size[0] * 0.85f);
                size[1] = (int) (size[1] * 0.85f);
            }
        }
        return size;
    }

    void onDragStartedWithItem(View v) {
        dragBitmap = createDragOutline(v);
    }

    void onDragStartedWithItem(Object info, Bitmap picture, Object unused) {
        // Keeps an immutable copy rather than the caller's bitmap.
        dragBitmap = picture != null ? picture.copy(Bitmap.Config.ARGB_8888, false) : null;
    }

    void onAllAppsDragEnd(boolean success) {
        onDragFinished(success);
    }

    /**
     * Ends the drag on every home page and clears its overlays and drag mode.
     */
    void onDragFinished(boolean success) {
        dragBitmap = null;
        clearDragOverlay();
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).onDragEnded();
        }
    }

    void onExternalDropCompleted(boolean success) {
        onDragFinished(success);
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        // Only drags started by startDrag(CellInfo) have a view to restore here.
        if (dragInfo != null && dragInfo.view != null) {
            View cell = dragInfo.view;
            CellLayout layout = getParentCellLayoutForView(cell);
            if (success) {
                if (target != this && layout != null) {
                    // Taken by another target (a folder, the delete bar): the view leaves its page.
                    layout.removeView(cell);
                    if (cell instanceof DropTarget) {
                        dragController.removeDropTarget((DropTarget) cell);
                    }
                }
            } else if (layout != null) {
                // Undoes the freeing done in startDrag, so the failed item keeps its cells.
                layout.markCellsAsOccupiedForView(cell);
            }
            // A view that was removed stays removed; one still on a page shows again.
            if (cell.getParent() != null) {
                cell.setVisibility(View.VISIBLE);
            }
        }
        // The drag is over either way; pending drag state is reset and the overlays cleared.
        dragInfo = null;
        if (dragPending) {
            dragPending = false;
            launcher.getSnowMenu().reset();
        }
        onDragFinished(success);
    }

    // ---- drop target

    @Override
    public boolean isDropEnabled() {
        // The home screen accepts drop attempts at any time; acceptDrop decides each drop.
        return true;
    }

    /**
     * The pixel centre of the dragged picture in layout's coordinates.
     */
    private void mapDragCenterToLayout(DragObject d, CellLayout layout, float[] out) {
        // The picture's top-left is the touch point minus the grab offset. For d.x 500, xOffset 40
        // and width 120, left is 460 and the centre 520.
        int left = d.x - d.xOffset;
        int top = d.y - d.yOffset;
        float cx = left + (d.dragView != null ? d.dragView.getMeasuredWidth() / 2f : 0);
        float cy = top + (d.dragView != null ? d.dragView.getMeasuredHeight() / 2f : 0);
        // Adding scroll and subtracting the page's position and padding gives page coordinates:
        // 520 + 1080 - 1080 - 20 = 500. Callers add the padding back before asking the page for
        // cells.
        out[0] = cx + getScrollX() - layout.getLeft() - layout.getPaddingLeft();
        out[1] = cy + getScrollY() - layout.getTop() - layout.getPaddingTop();
    }

    private static int spanXOf(Object info) {
        // Spans below 1, or info that is not an ItemInfo, count as one cell.
        return info instanceof ItemInfo ? Math.max(1, ((ItemInfo) info).spanX) : 1;
    }

    private static int spanYOf(Object info) {
        return info instanceof ItemInfo ? Math.max(1, ((ItemInfo) info).spanY) : 1;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Drops go to the page being snapped to, or else the current page.
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        mapDragCenterToLayout(d, layout, dragViewVisualCenter);
        int spanX = spanXOf(d.dragInfo);
        int spanY = spanYOf(d.dragInfo);
        View ignore = dragInfo != null ? dragInfo.view : null;
        int[] cell = layout.findNearestArea((int) dragViewVisualCenter[0] + layout.getPaddingLeft(),
                (int) dragViewVisualCenter[1] + layout.getPaddingTop(), spanX, spanY, tempCell);
        // A shortcut or app dropped onto another shortcut or onto an accepting folder is taken
        // even on a full page, since it makes or fills a folder.
        if (cell[0] >= 0) {
            View occupant = layout.getChildAt(cell[0], cell[1]);
            if ((occupant instanceof FolderIcon && ((FolderIcon) occupant).canDropObject(d.dragInfo)
                    || occupant instanceof BubbleTextView && occupant.getTag() instanceof ShortcutInfo)
                    && occupant != ignore && isShortcutDrag(d)) {
                return true;
            }
        }
        // A move within its own page always fits somewhere, as its own cells were freed.
        if (ignore != null && getParentCellLayoutForView(ignore) == layout) {
            // The item's own cells are already marked free for this drag.
            return layout.findVacantCell(null, spanX, spanY);
        }
        // Any other drop needs a vacant area; without one, the user gets the out-of-space message
        // and the drag is refused.
        if (!layout.findVacantCell(null, spanX, spanY)) {
            launcher.showOutOfSpaceMessage();
            return false;
        }
        return true;
    }

    @Override
    public void onDrop(DragObject d) {
        // Tries folder creation first, then adding to a folder, then a vacant cell.
        CellLayout layout = getCurrentDropLayout();
        int screen = indexOfChild(layout);
        mapDragCenterToLayout(d, layout, dragViewVisualCenter);
        int spanX = spanXOf(d.dragInfo);
        int spanY = spanYOf(d.dragInfo);
        int px = (int) dragViewVisualCenter[0] + layout.getPaddingLeft();
        int py = (int) dragViewVisualCenter[1] + layout.getPaddingTop();

        // A shortcut dropped right on a folder goes into it.
        int[] nearest = layout.findNearestArea(px, py, spanX, spanY, new int[2]);
        // findNearestArea may return an occupied cell; its occupant decides the folder cases.
        View occupant = nearest[0] >= 0 ? layout.getChildAt(nearest[0], nearest[1]) : null;
        View dragged = dragInfo != null ? dragInfo.view : null;
        if (occupant instanceof BubbleTextView && occupant.getTag() instanceof ShortcutInfo
                && occupant != dragged && isShortcutDrag(d)) {
            createFolderFromDrop(d, layout, screen, occupant, dragged);
            return;
        }
        if (occupant instanceof FolderIcon && occupant != dragged && isShortcutDrag(d)) {
            FolderIcon folder = (FolderIcon) occupant;
            // A folder that declines the item lets the drop fall through to the vacant-cell
            // search.
            if (folder.canDropObject(d.dragInfo)) {
                folder.addOverlay(d);
                if (d.dragSource == this && dragged != null) {
                    // The item now lives in the folder; its view leaves the page.
                    CellLayout from = getParentCellLayoutForView(dragged);
                    if (from != null) {
                        from.removeView(dragged);
                    }
                    dragInfo = null;
                }
                return;
            }
        }

        // No view is ignored here, because a dragged item's own cells were already freed in
        // startDrag.
        int[] cell = layout.findNearestVacantArea(px, py, spanX, spanY, null, dropCell);
        // With no vacant area, nothing is placed.
        if (cell[0] < 0) {
            return;
        }
        dropCell = cell;
        if (d.dragSource == this && dragged != null) {
            // A move within the home screen.
            CellLayout from = getParentCellLayoutForView(dragged);
            ItemInfo info = (ItemInfo) dragged.getTag();
            // Moving to another page re-parents the view. On the same page only its cell params
            // change, and the cells are marked occupied again.
            if (from != layout) {
                if (from != null) {
                    from.removeView(dragged);
                }
                addInScreen(dragged, CONTAINER_DESKTOP, screen, cell[0], cell[1], spanX, spanY);
            } else {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragged.getLayoutParams();
                lp.cellX = cell[0];
                lp.cellY = cell[1];
                layout.markCellsAsOccupiedForView(dragged);
                dragged.requestLayout();
            }
            // Written after the view moved, so the row always matches the cell shown.
            info.container = CONTAINER_DESKTOP;
            info.screen = screen;
            info.cellX = cell[0];
            info.cellY = cell[1];
            LauncherModel.updateItemInDatabase(launcher, info);
            dragged.setVisibility(View.VISIBLE);
            layout.requestDropAnimation(dragged);
            // The floating drag picture animates into the view's new place.
            if (d.dragView != null) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, dragged, null);
            }
            // Posted so the frame is added after the drop handling has finished.
            if (dragged instanceof android.appwidget.AppWidgetHostView
                    && (info.flags & ItemResizeFrame.RESIZE_BOTH) != 0) {
                // A widget put down shows its resize frame.
                final ItemInfo widgetInfo = info;
                final View widget = dragged;
                final CellLayout widgetLayout = layout;
                post(new Runnable() {
                    @Override
                    public void run() {
                        launcher.getDragLayer().addResizeFrame(widgetInfo, widget, widgetLayout);
                    }
                });
            }
        } else {
            onDropExternal(d.dragInfo, layout, screen, cell);
        }
    }

    private static boolean isShortcutDrag(DragObject d) {
        // Apps count as shortcuts because a drop turns them into ones.
        return d.dragInfo instanceof ShortcutInfo || d.dragInfo instanceof AppInfo;
    }

    /**
     * A shortcut dropped on the shortcut target makes a folder in target's cell: the folder's row
     * is written, its icon takes the cell, and the merge animation adds both shortcuts to it.
     */
    private void createFolderFromDrop(DragObject d, CellLayout layout, int screen, View target,
            View dragged) {
        // A dropped app is first turned into a shortcut.
        ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        ShortcutInfo dropInfo = d.dragInfo instanceof AppInfo
                ? new ShortcutInfo((AppInfo) d.dragInfo) : (ShortcutInfo) d.dragInfo;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target.getLayoutParams();
        UserFolderInfo folderInfo = new UserFolderInfo();
        folderInfo.title = getContext().getText(R.string.folder_name);
        // The folder row is written before its id is used as the key in Launcher.folders.
        LauncherModel.addItemToDatabase(launcher, folderInfo, CONTAINER_DESKTOP, screen, lp.cellX,
                lp.cellY, false);
        Launcher.folders.put(folderInfo.id, folderInfo);
        // The target shortcut's view leaves, and the folder icon takes its 1 by 1 cell.
        layout.removeView(target);
        FolderIcon icon = FolderIcon.create(R.layout.folder_icon, launcher, layout, folderInfo,
                launcher.getIconCache());
        addInScreen(icon, CONTAINER_DESKTOP, screen, lp.cellX, lp.cellY, 1, 1);
        if (d.dragSource == this && dragged != null) {
            CellLayout from = getParentCellLayoutForView(dragged);
            if (from != null) {
                from.removeView(dragged);
            }
            dragInfo = null;
        }
        // The merge animation adds both shortcuts and runs the drag's post-animation runnable.
        icon.animateIconMerge(destInfo, target, dropInfo, d.dragView, null, 1.0f,
                d.postAnimationRunnable);
    }

    /**
     * An item from elsewhere lands in cell of layout: apps and shortcuts become home shortcuts,
     * widgets go to the launcher to be added.
     */
    private void onDropExternal(Object dragInfo, CellLayout layout, int screen, int[] cell) {
        // Apps and shortcuts become 1 by 1 shortcut views here. Any other item gets its cell
        // filled in and goes to the launcher.
        ShortcutInfo info = null;
        if (dragInfo instanceof AppInfo) {
            info = new ShortcutInfo((AppInfo) dragInfo);
        } else if (dragInfo instanceof ShortcutInfo) {
            ShortcutInfo source = (ShortcutInfo) dragInfo;
            // A shortcut without a container is used as it is; one from the desktop or hotseat is
            // copied.
            info = source.container == ItemInfo.NO_ID ? source : new ShortcutInfo(source);
            if (source.container != ItemInfo.NO_ID && source.container != CONTAINER_DESKTOP
                    && source.container != CONTAINER_HOTSEAT) {
                // Leaving a folder: the item itself moves.
                info = source;
            }
        } else if (dragInfo instanceof ItemInfo) {
            ItemInfo pending = (ItemInfo) dragInfo;
            pending.screen = screen;
            pending.cellX = cell[0];
            pending.cellY = cell[1];
            launcher.addItemFromDrop(pending, CONTAINER_DESKTOP, screen, cell);
            return;
        }
        if (info == null) {
            return;
        }
        View view = launcher.createShortcut(info);
        addInScreen(view, CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
        // An item without an id gets a new row; one with an id has its row moved to this cell.
        if (info.id == ItemInfo.NO_ID) {
            LauncherModel.addItemToDatabase(launcher, info, CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
        } else {
            info.container = CONTAINER_DESKTOP;
            info.screen = screen;
            info.cellX = cell[0];
            info.cellY = cell[1];
            LauncherModel.updateItemInDatabase(launcher, info);
        }
        layout.requestDropAnimation(view);
    }

    @Override
    public void onDragEnter(DragObject d) {
        // The page under the drag gets its enter callback; onDragOver follows page changes later.
        dragOverLayout = getCurrentDropLayout();
        if (dragOverLayout != null) {
            dragOverLayout.onDragEnter();
        }
    }

    @Override
    public void onDragOver(DragObject d) {
        // When the drop page changes, for example after a snap during the drag, the old page gets
        // onDragExit and the new one onDragEnter.
        CellLayout layout = getCurrentDropLayout();
        if (layout != dragOverLayout) {
            if (dragOverLayout != null) {
                dragOverLayout.onDragExit();
            }
            dragOverLayout = layout;
            if (layout != null) {
                layout.onDragEnter();
            }
        }
        if (layout == null) {
            return;
        }
        mapDragCenterToLayout(d, layout, dragViewVisualCenter);
        touchPos[0] = dragViewVisualCenter[0] + layout.getPaddingLeft();
        touchPos[1] = dragViewVisualCenter[1] + layout.getPaddingTop();
        int spanX = spanXOf(d.dragInfo);
        int spanY = spanYOf(d.dragInfo);
        // The dragged item's own cells are already free for this drag (startDrag).
        int[] cell = layout.findNearestVacantArea((int) touchPos[0], (int) touchPos[1], spanX, spanY,
                null, tempCell);
        // Recorded even when no vacant cell was found.
        lastDropCellX = cell[0];
        lastDropCellY = cell[1];
        // The page draws the outline of dragBitmap at the chosen cell.
        layout.setDragPositionAndBoundsOffset(d.dragView, dragBitmap, (int) touchPos[0],
                (int) touchPos[1], spanX, spanY, cell[0], cell[1], false, null, null);
    }

    @Override
    public void onDragExit(DragObject d) {
        if (dragOverLayout != null) {
            dragOverLayout.onDragExit();
            dragOverLayout = null;
        }
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * The cell a drop at x, y of layout would take, as computed for the drag overlay.
     */
    static int[] computeDropCell(Workspace workspace, int x, int y, int spanX, int spanY,
            Object layout, int[] recycle) {
        // For anything that is not a page, recycle is returned unchanged, or {-1, -1} when it is
        // null.
        if (!(layout instanceof CellLayout)) {
            return recycle != null ? recycle : new int[] {-1, -1};
        }
        return ((CellLayout) layout).findNearestArea(x, y, spanX, spanY, recycle);
    }

    /**
     * Padding of a home screen page in the orientation (0 portrait, 1 landscape).
     */
    static Rect getCellPadding(Launcher launcher, int orientation) {
        // Portrait pads top and bottom, landscape left and right; a padding of 16 gives Rect(0,
        // 16, 0, 16) in portrait.
        Resources res = launcher.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.workspace_cell_padding);
        if (orientation == 1) {
            return new Rect(padding, 0, padding, 0);
        }
        return new Rect(0, padding, 0, padding);
    }

    // ---- scrolling during a drag

    @Override
    public void scrollLeft() {
        // Scrolling during a drag uses the paged view's behaviour as is.
        super.scrollLeft();
    }

    @Override
    public void scrollRight() {
        super.scrollRight();
    }

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        // A scroll is allowed only toward an existing page; on page 0, scrolling left gives -1 and
        // returns false.
        int page = getCurrentPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        return page >= 0 && page < getChildCount();
    }

    @Override
    public boolean onExitScrollArea() {
        // Leaving the scroll area is always accepted.
        return true;
    }

    // ---- touch

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pages swallow nothing: touches on items go to the items.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While all apps shows, touches are never intercepted here.
        if (launcher != null && launcher.isAllAppsVisible()) {
            return false;
        }
        if (launcher != null) {
            // The launcher sees each intercepted event before the paged view decides whether to
            // take it.
            launcher.onWorkspaceTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Key focus past the first or last item snaps one page. At the first or last page, the
        // default handling runs.
        if (direction == View.FOCUS_LEFT && getCurrentPage() > 0) {
            snapToPage(getCurrentPage() - 1);
            return true;
        } else if (direction == View.FOCUS_RIGHT && getCurrentPage() < getPageCount() - 1) {
            snapToPage(getCurrentPage() + 1);
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Screen sizes follow rotation.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
