/*
 * Shows the app drawer as horizontal pages of app and folder icons, rebuilding each page's views
 * from the AppsPageGrid held in mModel, and handles every drag over those pages. Most model
 * changes follow one order: change mModel, call updateItemPositions, write all items with
 * LauncherModel.updateAllAppsItemsInDatabase, call reloadPages to refresh mNumAppsPages, then
 * repopulatePages or resetPages. In edit mode a separate DragController is active: onDragOver
 * picks a target cell and arms hover timers, and performDrop then merges two apps into a folder,
 * drops into a folder or places the item through completeDrop. In switcher mode a third controller
 * lets the user drag page thumbnails, and onSwitcherDrop saves the new page order. setup() must
 * run before the view is attached, because onAttachedToWindow hands the window token to the
 * controllers setup creates, and setApps must run before onMeasure will call onDataReady.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener,
        View.OnKeyListener, AllAppsView, AppsZoomController, DragScrollCallback, DragSource, DropTarget,
        OverviewTransition {
    static final String TAG = "AppsCustomizePagedView";
    static final boolean DEBUG = false;
    private static final int ANIM_DURATION_FAST = 150;
    private static final int ANIM_DURATION_MEDIUM = 230;
    private static final int ANIM_DURATION_SWAP = 250;
    private static final int ANIM_DURATION_DROP = 380;
    private static final String DUMP_TAG = "AppsCustomizedPagedView";
    private static final boolean ENABLED_FLAG = true;
    static final boolean DEBUG_FLAG = false;
    static final int PREFETCH_LEFT = 2;
    static final int PREFETCH_RIGHT = 2;
    static boolean sCacheEnabled = true;
    // number of cells per page at the last data load; a change resets the stored positions
    private static int sCellCountInPage = 0;
    /**
     * Multiplied by the display density and used as the 3D camera distance for pages rotated
     * during overscroll.
     */
    private static float CAMERA_DISTANCE = 6500.0F;
    /**
     * Smallest page scale in applyScrollTransforms: with a fully eased overscroll of 1 the scale
     * is 1 - 1 + 1 * 0.74 = 0.74.
     */
    private static float OVERSCROLL_MIN_SCALE = 0.74F;
    /**
     * Pivot X as a fraction of page width for the first page when overscrolled; the last page uses
     * 1 - 0.65 = 0.35 so each rotates about the edge nearer the content.
     */
    private static float PIVOT_RATIO = 0.65F;
    /**
     * Largest Y rotation in degrees; rotation is -22 times the overscroll progress, so a progress
     * of 0.5 gives -11 degrees.
     */
    private static float MAX_ROTATION_Y = 22.0F;
    /**
     * Assigned in setup(); nearly every method dereferences it, so the view cannot be used before
     * setup.
     */
    Launcher launcher;
    /**
     * The controller currently in use; isEditMode() is true exactly when this is the same object
     * as mEditDragController.
     */
    private DragController mDragController;
    /**
     * The controller passed to setup(); restored when edit mode ends.
     */
    private DragController mNormalDragController;
    private DragController mEditDragController;
    private IBinder mWindowToken;
    /**
     * Set by onDragOver when the item is hovering over another app; performDrop then merges the
     * two into a new folder. Never true together with mDropOnFolder.
     */
    private boolean mSwapPending;
    private boolean mLastSwapPending;
    /**
     * The item being dragged inside this view; populatePage skips it so no second icon appears
     * while it is in flight.
     */
    ItemInfo mDragInfo;
    /**
     * The icon view removed from its page for an edit-mode drag; completeDrop or onDropCompleted
     * adds it back to a page.
     */
    private View mDragView;
    private View mDropTargetView;
    private View mLastTargetView;
    boolean mDragInProgress;
    /**
     * Set when a drag leaves this view and cleared on the next onDragEnter; onEnterScrollArea
     * ignores page scrolling while it is set.
     */
    private boolean mDragEnded;
    private ActionModeItem mEditModeSession;
    /**
     * The next populatePage that lays out this item plays a drop animation for it and then clears
     * the field, so the animation runs once.
     */
    private ItemInfo mLastDroppedInfo;
    /**
     * Tray view of the item being added from the tray; with mDropAnimationRect it lets
     * populatePage animate the new icon out of the tray.
     */
    private View mTrayDropView;
    private Bitmap mAppIconEditOverlay;
    private Bitmap mFolderIconEditOverlay;
    private AppsPageListener mEditModeListener;
    private int mPageContentWidth;
    /**
     * Cached page count, refreshed only by reloadPages; drag and drop code uses it as the bound
     * for valid page indexes.
     */
    int mNumAppsPages;
    /**
     * Guards the one-time setup of pivot, camera and transforms on the edge page while
     * overscrolling with a transition effect; cleared, and both end pages reset, once the scroll
     * is back in range.
     */
    private boolean mTransformsInitialized;
    private boolean mDropOnFolder;
    private boolean mLastDropOnFolder;
    /**
     * Buffers 1 to 15 and mTransformBuffer0 are all allocated together in ensureTransformArrays,
     * sized to the child count at the first call.
     */
    private float[] mTransformBuffer1;
    private float[] mTransformBuffer2;
    private float[] mTransformBuffer3;
    private float[] mTransformBuffer4;
    private float[] mTransformBuffer5;
    private float[] mTransformBuffer6;
    private float[] mTransformBuffer7;
    private float[] mTransformBuffer8;
    private float[] mTransformBuffer9;
    private float[] mTransformBuffer10;
    private float[] mTransformBuffer11;
    private float[] mTransformBuffer12;
    private float[] mTransformBuffer13;
    private float[] mTransformBuffer14;
    private float[] mTransformBuffer15;
    private float mTransitionProgress;
    /**
     * Created in setup(); when it is non-null, updateScrollTransforms hands page transforms to it
     * instead of applyScrollTransforms.
     */
    private TransitionEffects mTransitionEffect;

    // true while the launcher transition into this view is running
    private boolean mOnLauncherScreen;
    /**
     * Third controller, used while the page switcher is shown so page thumbnails can be dragged
     * and reordered.
     */
    private DragController mSwitcherDragController;
    /**
     * True while a switcher drag is inside a scroll zone; dispatchDraw then draws a top or bottom
     * edge highlight.
     */
    private boolean mSwitcherDragActive;
    /**
     * Which half of this view the switcher drag was in when it entered the scroll zone; picks the
     * top or bottom highlight.
     */
    private boolean mDragInTopHalf;
    AppsZoomListener mAppsZoomListener;
    /**
     * Entry animation for the next populatePage of the current page; populatePage clears it
     * afterwards so it runs only once.
     */
    private EntryAnimator mPageInitializer;
    /**
     * The mSaved fields hold the scroll and page transforms captured by
     * setFinalTransitionTransform and saveTransform.
     */
    private int mSavedScrollX;
    private float mSavedRotationY;
    private float mSavedTranslationX;
    private float mSavedScaleX;
    private float mSavedScaleY;
    private float mSavedLayoutRotationY;
    private float mSavedLayoutTranslationX;
    private float mSavedLayoutTranslationY;
    private float[] mTransformBuffer0;
    /**
     * Page to report for saved state; -1 means not captured yet, so getSaveInstanceStateIndex
     * takes the current page on first call.
     */
    private int mSaveStatePage = -1;
    /**
     * Set by setFilter; onDataReady then restores edit mode and reselects the components in
     * mPendingComponents.
     */
    private boolean mHasPendingSelection = false;
    /**
     * Set by setAllAppsVisible; onDataReady then shows the tray on the host.
     */
    private boolean mPendingHostUpdate = false;
    private ArrayList mPendingComponents = new ArrayList<>();
    /**
     * Becomes true in setApps; until then onMeasure never calls onDataReady.
     */
    private boolean mAppsLoaded = false;
    /**
     * These three interpolators shape the scale and alpha curves in applyScrollTransforms.
     */
    EaseInterpolator mOverscrollInterpolator = new EaseInterpolator(0.5F);
    private AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator(0.9F);
    private DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator(4.0F);
    /**
     * Cell under the dragged item's visual center, recomputed on each onDragOver.
     */
    CellPos mTargetCell = new CellPos();
    /**
     * mTargetCell from the previous onDragOver; a difference restarts the hover timers.
     */
    private CellPos mLastTargetCell = new CellPos();
    /**
     * Cell the dragged item currently occupies; a failed edit-mode drop puts the icon back here.
     */
    CellPos mCurrentDropCell = new CellPos();
    /**
     * Cell where the drag began; a drop back on this cell and page counts as no change, so
     * positions are not written again.
     */
    CellPos mDragOriginCell = new CellPos();
    /**
     * Fires mHoverRunnable 150 ms after the target cell settles; completeDrop uses whether it is
     * still armed to decide whether to retry.
     */
    private ResettableTimer mHoverTimer = new ResettableTimer();
    private ResettableTimer mClearTimer = new ResettableTimer();
    /**
     * Fires a CellDropListener 250 ms after an app hovers over another app.
     */
    private ResettableTimer mSwapAnimator = new ResettableTimer();
    FolderIconAnimator mFolderDragHandler = null;
    private final Rect mTempDragRect = new Rect();
    private final float[] mTempFloatPoint = new float[2];
    private final int[] mTempIntPoint = new int[2];
    /**
     * Apps chosen in edit mode; used to mark icons and to fill the tray.
     */
    SelectionSet mSelectionSet = new SelectionSet();
    private Rect mDropAnimationRect = new Rect();
    /**
     * True while a drag sits in a page scroll zone; onDragOver does nothing then, and dispatchDraw
     * draws the page edge highlight.
     */
    private boolean mIsDragHoveringPage = false;
    /**
     * Page that currently shows drag-overlap feedback; each switch calls onDragExit on the old
     * page before onDragEnter on the new one.
     */
    private PagedViewCellLayout mCurrentDropLayout = null;
    /**
     * Page index whose thumbnail is being dragged in the switcher; -1 when none. It follows the
     * pointer as pages are reordered.
     */
    int mHiddenPageIndex = -1;
    // the page last shown through the switcher
    int selectedPage = -1;
    /**
     * One flag object shared with every icon created here; enabled on entering switcher mode and
     * disabled when scrolling ends.
     */
    private BooleanFlag mIconSettings = new BooleanFlag();
    Rect mChildBounds = new Rect();
    Animator.AnimatorListener mEndAnimationListener = new PagedViewAnimatorListener(this);
    Interpolator mOvershootInterpolator = new OvershootInterpolator(1.5F);
    /**
     * Maps an icon's tag to its centre X and top in drag layer coordinates, filled by
     * saveChildPositions and consumed once per tag by animateFromSavedPosition.
     */
    private HashMap mViewPositionMap = new HashMap<>();
    int mSavedScrollPosition = 0;
    TimerListener mHoverRunnable = new LoadedListener(this);
    /**
     * Hover zone pairs passed to getHoverZone; the first and last columns each use their own pair
     * instead of the default.
     */
    private final float[] sDefaultHoverZone = {0.25F, 0.75F};
    private final float[] sLeftEdgeHoverZone = {0.5F, 0.95F};
    private final float[] sRightEdgeHoverZone = {0.25F, 1.0F};
    /**
     * Posted by postUpdate, either straight away or when the deferred handler is idle.
     */
    Runnable mDelayedUpdateRunnable = new PageInvalidateRunnable(this);
    private final LayoutInflater mInflater;
    /**
     * Source of truth for which item sits in which page and cell; page views are thrown away and
     * rebuilt from it.
     */
    AppsPageGrid mModel;
    private IconCache mIconCache;
    private int mIconSize;
    private int mDragMultiplyColor;
    /**
     * Column and row caps from the styled attributes at index 0 and 1; -1 means no cap.
     */
    private int mMaxColumnsSet;
    private int mMaxRowsSet;
    /**
     * Detached layout used only in onDataReady to measure the page content width.
     */
    private PagedViewCellLayout mMeasureLayout;

    /**
     * Reads icon size, drag colour and the grid caps; the typed array is recycled once the two
     * caps are read.
     */
    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mModel = createModel(sCacheEnabled);
        mIconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        Resources resources = context.getResources();
        mIconSize = resources.getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.app_icon_size);
        mDragMultiplyColor = resources.getColor(com.dlto.atom.launcher.R.color.drag_view_multiply_color);
        TypedArray typedarray = context.obtainStyledAttributes(attrs,
                com.dlto.atom.launcher.R.styleable.AppsCustomizePagedView, 0, 0);
        mMaxColumnsSet = typedarray.getInt(0, -1);
        mMaxRowsSet = typedarray.getInt(1, -1);
        typedarray.recycle();
        mMeasureLayout = new PagedViewCellLayout(getContext());
        fadeInAdjacentScreens = false;
        // Skips this view's own onDraw; children and the highlights drawn in dispatchDraw still
        // appear.
        setWillNotDraw(true);
    }

    public void setOnEditModeChangeListener(AppsPageListener editModeChangeListener) {
        mEditModeListener = editModeChangeListener;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        mLayoutPending = false;
        // The integer resource is a percentage, so a value of 80 gives a slope threshold of 0.8.
        setDragSlopeThreshold(getContext().getResources()
                .getInteger(com.dlto.atom.launcher.R.integer.config_appsCustomizeDragSlopeThreshold) / 100.0F);
    }

    @Override
    public void lockLayout() {
        // Collapses the model to one page and then rebuilds the page views to match.
        mModel.resetToSinglePage();
        repopulatePages();
    }

    @Override
    protected void onTouchDown(MotionEvent motionevent) {
        // Only large screens report touches to the launcher.
        if (LauncherApplication.isScreenLarge()) {
            launcher.onAllAppsTouched(true);
        }
    }

    /**
     * Captured lazily and then kept until onPageReset sets it back to -1 or
     * setSaveInstanceStatePage replaces it.
     */
    int getSaveInstanceStateIndex() {
        if (mSaveStatePage == -1) {
            mSaveStatePage = getCurrentPage();
        }
        return mSaveStatePage;
    }

    private boolean isAppsLoaded() {
        return mAppsLoaded;
    }

    void setSaveInstanceStatePage(int page) {
        // Negative pages are ignored so an unknown page never overwrites a stored one.
        if (page >= 0) {
            mSaveStatePage = page;
        }
    }

    /**
     * Must run after any model change before mNumAppsPages is trusted, since that field is only
     * updated here.
     */
    final void reloadPages() {
        mModel.setCurrentPage(getCurrentPage());
        mModel.updateItemPositions();
        mNumAppsPages = mModel.getPageCount();
    }

    protected void onDataReady(int width, int height) {
        // Caps default to Integer.MAX_VALUE, so on small screens only the styled attributes can
        // limit the grid.
        int maxCellCountX = Integer.MAX_VALUE;
        cellCountX = Launcher.sCellCountX;
        cellCountY = Launcher.sCellCountY;
        Log.d(DUMP_TAG, "onDataReady(" + width + ", " + height + ")  GridCellCount:" + cellCountX + "x"
                + cellCountY);
        // Configuration orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean isLandscape = getResources().getConfiguration().orientation == 2;
        int maxCellCountY;
        if (LauncherApplication.isScreenLarge()) {
            if (isLandscape) {
                // On large screens the long axis holds the columns in landscape and the rows in
                // portrait.
                maxCellCountX = LauncherModel.getLongAxisCellCount();
            } else {
                maxCellCountX = LauncherModel.getShortAxisCellCount();
            }
            if (isLandscape) {
                maxCellCountY = LauncherModel.getShortAxisCellCount();
            } else {
                maxCellCountY = LauncherModel.getLongAxisCellCount();
            }
        } else {
            maxCellCountY = Integer.MAX_VALUE;
        }
        // For example, a long axis of 6 with mMaxColumnsSet 5 gives maxX = min(6, 5) = 5; with
        // mMaxRowsSet -1, maxY stays the axis count.
        int maxX = mMaxColumnsSet > -1 ? Math.min(maxCellCountX, mMaxColumnsSet) : maxCellCountX;
        int maxY = mMaxRowsSet > -1 ? Math.min(maxCellCountY, mMaxRowsSet) : maxCellCountY;
        mMeasureLayout.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        mMeasureLayout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        mMeasureLayout.calculateCellCount(width, height, maxX, maxY);
        // AT_MOST specs let the measuring layout be smaller than this view, which setupPage later
        // centres.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        mMeasureLayout.measure(widthSpec, heightSpec);
        mPageContentWidth = mMeasureLayout.getContentWidth();
        // The stored cell count is static and so survives new instances; if the grid goes from 4x5
        // = 20 to 5x5 = 25 cells, old positions no longer fit, so the model is reset to one page
        // and the saved page to 0. The first load, with 0, skips this.
        if (sCellCountInPage != 0 && cellCountX * cellCountY != sCellCountInPage) {
            Log.d(DUMP_TAG, "CellCountInPage changed. old:" + sCellCountInPage + " new:"
                    + cellCountX * cellCountY);
            mModel.resetToSinglePage();
            mSaveStatePage = 0;
        }
        sCellCountInPage = cellCountX * cellCountY;
        reloadPages();
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        // Page data is applied immediately while the host is transitioning.
        boolean immediate = getAllAppsHost().isTransitioning();
        int page = mSaveStatePage;
        // Math.max maps a saved page of -1 to page 0.
        invalidatePageData(Math.max(0, page), immediate);
        if (mHasPendingSelection) {
            // restore the selection that was saved before the data was reloaded
            mHasPendingSelection = false;
            launcher.getSnowActionBarController().show(true);
            // Enters edit mode without animation, without saving positions and without
            // repopulating, since invalidatePageData below rebuilds the pages.
            setEditModeInternal(true, false, false, false);
            mSelectionSet.clear();
            TrayLayout tray = launcher.getTrayLayout();
            for (ComponentName name : (ArrayList<ComponentName>) mPendingComponents) {
                // Components no longer in the model are skipped; each one found is selected and
                // its tray entry is added on a later frame.
                AppInfo appInfo = mModel.findAppInfo(name);
                if (appInfo != null) {
                    mSelectionSet.add(appInfo);
                    post(new TrayLayoutRunnable(this, tray, appInfo));
                }
            }
            mPendingComponents.clear();
            // Invalidated again so the rebuilt pages show the selection just restored.
            invalidatePageData(Math.max(0, page), immediate);
            AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), 0, mSelectionSet.getSize(), false);
        }
        if (mPendingHostUpdate) {
            getAllAppsHost().setTrayShown(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The first measure after the apps are loaded builds the pages once; setDataIsReady runs
        // first so a measure during onDataReady does not repeat it.
        if (!isDataReady() && isAppsLoaded()) {
            setDataIsReady();
            // onDataReady reads getMeasuredWidth and getMeasuredHeight, so the measured size has
            // to be set before it is called.
            setMeasuredDimension(width, height);
            onDataReady(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onShow() {
        // Checks the model for changes half a second after the drawer is shown.
        postDelayed(new RefreshRunnable(this), 500L);
    }

    public void refreshIfChanged() {
        // Pages are reloaded whether or not anything changed; a relayout is requested only when
        // the model reports a change and the apps are loaded.
        boolean changed = mModel.refresh();
        reloadPages();
        if (changed && isAppsLoaded()) {
            requestLayout();
        }
    }

    @Override
    public void setFolderOpen(AllAppsFolderInfo folder, boolean update) {
        CellPos cell = mModel.getPosOf(folder);
        if (cell != null) {
            mModel.remove(folder);
            mModel.addItemsAt(cell, folder.items);
            // With update false, positions, the database and page views are left for the caller to
            // refresh.
            if (update) {
                mModel.updateItemPositions();
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                reloadPages();
                repopulatePages();
            }
            // A folder with id -1 is not written to the folder table.
            if (folder.id != -1L) {
                LauncherModel.updateFolderInDatabase(getContext(), folder);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the drawer is hidden or the workspace is changing state.
        if (launcher.isAllAppsVisible() && !launcher.getWorkspace().isSwitchingState()) {
            boolean editMode = isEditMode();
            if (view instanceof PagedViewIcon) {
                AppInfo appInfo = (AppInfo) view.getTag();
                // The tap feedback plays first; ItemClickAction runs after it, with the edit mode
                // read at click time.
                animateClickFeedback(view, new ItemClickAction(this, editMode, view, appInfo));
            } else if (view instanceof AllAppsFolderIcon) {
                if (isEditMode()) {
                }
                // Clicking a folder opens it in both normal and edit mode.
                onFolderIconAdded((AllAppsFolderIcon) view);
            } else if (view instanceof PagedViewCellLayout && isEditMode()) {
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        // Every key event on an icon is reported as handled.
        return true;
    }

    @Override
    protected void onTouchUp(MotionEvent motionevent) {
    }

    private void beginDragShared(View view) {
        // The action bar is hidden before a drag toward the workspace begins.
        if (launcher.getSnowActionBarController().isVisible()) {
            launcher.getSnowActionBarController().hide();
        }
        // The first workspace page supplies the cell size used for the drag icon, so the drag
        // image matches workspace cells.
        CellLayout cellLayout = (CellLayout) launcher.getWorkspace().getChildAt(0);
        if (view instanceof AllAppsFolderIcon) {
            AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) view.getTag();
            DummyFolderIcon dummyIcon = DummyFolderIcon.fromXml(com.dlto.atom.launcher.R.layout.dummy_folder_icon,
                    launcher, null, folderInfo);
            dummyIcon.measure(getMeasuredWidth(), getMeasuredHeight());
            dummyIcon.onMeasure(getMeasuredWidth(), getMeasuredHeight());
            dummyIcon.layout(0, 0, dummyIcon.getMeasuredWidth(), dummyIcon.getMeasuredHeight());
            dummyIcon.onLayout(true, 0, 0, dummyIcon.getMeasuredWidth(), dummyIcon.getMeasuredHeight());
            launcher.getWorkspace().setDragIconSize(dummyIcon, cellLayout.getCellWidth(), cellLayout.getCellHeight());
            launcher.getWorkspace().beginDragFolder((AllAppsFolderIcon) view, dummyIcon, this, mDragController);
        } else {
            launcher.getWorkspace().setDragIconSize(view, cellLayout.getCellWidth(), cellLayout.getCellHeight());
            launcher.getWorkspace().beginDragApp(view, this, mDragController);
        }
    }

    /**
     * Starts an edit-mode reorder drag; returns false when the current page is out of range or the
     * view is not in touch mode, and true otherwise.
     */
    public boolean beginEditDrag(View view) {
        int currentPage = getCurrentPage();
        boolean started;
        if (currentPage >= 0 && currentPage < mNumAppsPages) {
            PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(currentPage);
            Object tag = view.getTag();
            if (pagedviewcelllayout != null && (tag instanceof AppInfo || tag instanceof AllAppsFolderInfo)) {
                if (!view.isInTouchMode()) {
                    return false;
                }
                setMultiSelDrawing(true);
                ItemInfo itemInfo = (ItemInfo) tag;
                launcher.getWorkspace().beginDragApp(view, this, mDragController);
                mDragInfo = itemInfo;
                // Origin and current drop cell both start at the item's own cell; a drop that ends
                // there writes nothing.
                mDragOriginCell.page = currentPage;
                mDragOriginCell.cellX = itemInfo.cellX;
                mDragOriginCell.cellY = itemInfo.cellY;
                mCurrentDropCell.set(mDragOriginCell.page, mDragOriginCell.cellX, mDragOriginCell.cellY);
                mDragInProgress = false;
                mDragView = view;
                // The icon leaves its page for the drag; completeDrop or onDropCompleted puts it
                // back on a page.
                pagedviewcelllayout.removeView(mDragView);
            }
            started = true;
        } else {
            started = false;
        }
        return started;
    }

    @Override
    protected boolean onItemLongPress(View v) {
        boolean handled;
        if (!super.onItemLongPress(v)) {
            handled = false;
        } else if (isEditMode()) {
            handled = beginEditDrag(v);
        } else {
            launcher.onAllAppsItemLongPress();
            if (v instanceof PagedViewIcon || v instanceof BubbleTextView || v instanceof AllAppsFolderIcon) {
                beginDragShared(v);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void dragView(View v) {
        // Long-press preparation runs with false, then the same path as a real long press follows.
        launcher.prepareLongPress(false);
        onItemLongPress(v);
    }

    /**
     * The workspace is always told the drag ended; the drawer returns unless a successful drop
     * happened on the workspace or the delete target.
     */
    private void finishDrag(View target, boolean success) {
        launcher.getWorkspace().onAllAppsDragEnd(success);
        // drops onto the workspace or the delete target are handled there
        if (!success || target != launcher.getWorkspace() && !(target instanceof DeleteDropTarget)) {
            launcher.returnToAllApps();
        }
    }

    @Override
    public View getContent() {
        return null;
    }

    @Override
    public void show(Launcher launcher, boolean animated, boolean toWorkspace) {
        mOnLauncherScreen = true;
    }

    @Override
    public void hide(Launcher launcher, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void setProgress(Launcher launcher, float progress) {
    }

    @Override
    public void dismiss(Launcher launcher, boolean animated, boolean toWorkspace) {
        mOnLauncherScreen = false;
        // When leaving for somewhere other than the workspace, every child is drawn on the next
        // frame.
        forceDrawAllChildrenNextFrame = !toWorkspace;
    }

    @Override
    public void onDropCompleted(View target, DragObject dragobject, boolean success) {
        if (mPageMode == 1) {
            onSwitcherDrop(target, dragobject, success);
        } else if (!isEditMode()) {
            finishDrag(target, success);
        } else if (!success) {
            if (dragobject.dragSource == this) {
                if (mDragView != null) {
                    View currentDragView = mDragView;
                    ItemInfo currentDragInfo = mDragInfo;
                    if (!mCurrentDropCell.isInvalid()) {
                        // put the item back into the first free cell of the drop page
                        int toPage = mCurrentDropCell.page;
                        CellPos emptyCell = mModel.getEmptyCellPos(toPage);
                        // A failed drop must not leave the item after the packed items: when the
                        // drop cell is at or after the page's first empty cell, the item moves to
                        // the cell CellPos.offsetBy gives one step before that empty cell, or to
                        // the empty cell itself when it is column 0, row 0.
                        if (emptyCell != null && mCurrentDropCell.compareTo(emptyCell) >= 0) {
                            CellPos newCell = emptyCell.cellX > 0 || emptyCell.cellY > 0
                                    ? CellPos.offsetBy(emptyCell, -1, cellCountX, cellCountY) : emptyCell;
                            mCurrentDropCell.set(newCell.page, newCell.cellX, newCell.cellY);
                        }
                        ((PagedViewCellLayout) getPageView(mCurrentDropCell.page)).addViewToCellLayout(currentDragView,
                                -1, currentDragView.getId(), new PagedViewCellLayout.LayoutParams(
                                        mCurrentDropCell.cellX, mCurrentDropCell.cellY, 1, 1), true);
                        // Remove first so addItemAt places the item once, at the drop cell.
                        mModel.remove(currentDragInfo);
                        mModel.addItemAt(mCurrentDropCell, currentDragInfo);
                        mModel.updateItemPositions();
                        // Positions are stored again only when the item changed cell or the
                        // visible page is not its origin page.
                        if (mDragOriginCell.compareTo(mCurrentDropCell) != 0
                                || getCurrentPage() != mDragOriginCell.page) {
                            currentDragInfo.screen = mCurrentDropCell.page;
                            currentDragInfo.cellX = mCurrentDropCell.cellX;
                            currentDragInfo.cellY = mCurrentDropCell.cellY;
                            repopulatePagesTrailing();
                            LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                            post(new ClearPageRunnable(this));
                        }
                    }
                }
                // Runs for any failed drag from here, even one without a drag view, so no target
                // state carries into the next drag.
                clearDragTargets();
            }
            // Multi-select drawing resumes after any failed edit-mode drop.
            setMultiSelDrawing(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both controllers were created in setup(), which must have run first or this throws.
        mWindowToken = getWindowToken();
        mEditDragController.setWindowToken(mWindowToken);
        mSwitcherDragController.setWindowToken(mWindowToken);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWindowToken = null;
    }

    public void setContentType(AppsSection contentType) {
        // Only the Applications section reloads the data, starting from page 0.
        if (contentType == AppsSection.Applications) {
            invalidatePageData(0, true);
        }
    }

    private void setChildrenVisibility(ViewGroup viewgroup, int visibility) {
        int childCount = viewgroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewgroup.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Sizes a page to the grid, then grows its padding so the content is centred in this view.
     */
    private void setupPage(PagedViewCellLayout pagedviewcelllayout) {
        pagedviewcelllayout.setCellCount(cellCountX, cellCountY);
        pagedviewcelllayout.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        pagedviewcelllayout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        // Children stay hidden while the page is measured and are shown again at the end.
        setChildrenVisibility(pagedviewcelllayout, View.GONE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        pagedviewcelllayout.setMinimumWidth(getPageContentWidth());
        pagedviewcelllayout.measure(widthSpec, heightSpec);
        int left = pageLayoutPaddingLeft;
        int top = pageLayoutPaddingTop;
        int right = pageLayoutPaddingRight;
        int bottom = pageLayoutPaddingBottom;
        // Margin of 8 dp; at density 2 that is 16 pixels.
        int margin = (int) (8.0F * getContext().getResources().getDisplayMetrics().density);
        // center the page content when it is smaller than this view
        if (pagedviewcelllayout.getMeasuredWidth() < getMeasuredWidth() - margin) {
            int extra = getMeasuredWidth() - pagedviewcelllayout.getMeasuredWidth() - margin;
            left += extra / 2;
            right += extra - extra / 2;
        }
        if (pagedviewcelllayout.getMeasuredHeight() < getMeasuredHeight() - margin) {
            int extra = getMeasuredHeight() - pagedviewcelllayout.getMeasuredHeight() - margin;
            top += extra / 2;
            bottom += extra - extra / 2;
        }
        // A second measure happens only when the padding actually changed.
        if (left != pageLayoutPaddingLeft || top != pageLayoutPaddingTop || right != pageLayoutPaddingRight
                || bottom != pageLayoutPaddingBottom) {
            pagedviewcelllayout.setPadding(left, top, right, bottom);
            pagedviewcelllayout.measure(widthSpec, heightSpec);
        }
        setChildrenVisibility(pagedviewcelllayout, View.VISIBLE);
        pagedviewcelllayout.setOnClickListener(this);
    }

    private PagedViewIcon createAppIcon(AppInfo appsinfo, ViewGroup viewgroup) {
        // Inflated without attaching; populatePage adds it to a cell itself.
        PagedViewIcon pagedviewicon = (PagedViewIcon) mInflater.inflate(
                com.dlto.atom.launcher.R.layout.apps_customize_application, viewgroup, false);
        pagedviewicon.applyFromAppInfo(appsinfo, true, null);
        pagedviewicon.setOnClickListener(this);
        pagedviewicon.setOnLongClickListener(this);
        pagedviewicon.setOnTouchListener(this);
        pagedviewicon.setOnKeyListener(this);
        pagedviewicon.setTag(appsinfo);
        // Icons built in edit mode carry the edit overlay bitmap, built the first time it is
        // needed.
        if (isEditMode()) {
            ensureAppIconOverlay();
            pagedviewicon.setEditModeOverlay(mAppIconEditOverlay);
        }
        pagedviewicon.setIconSetting(mIconSettings);
        return pagedviewicon;
    }

    private void ensureAppIconOverlay() {
        // Built once and shared by every app icon. The wide drawable is used when no icon theme
        // package is set, and the bitmap takes the drawable's intrinsic size, so that size must be
        // positive or Bitmap.createBitmap throws.
        if (mAppIconEditOverlay == null) {
            ColorFilterProvider iconTheme = ((Launcher) getContext()).getIconThemeManager();
            Drawable overlay = iconTheme.getDrawableForResource(iconTheme.getThemePackage() == null
                    ? com.dlto.atom.launcher.R.drawable.appicon_overlay_editmode_wide
                    : com.dlto.atom.launcher.R.drawable.appicon_overlay_editmode);
            overlay.setBounds(0, 0, overlay.getIntrinsicWidth(), overlay.getIntrinsicHeight());
            mAppIconEditOverlay = Bitmap.createBitmap(overlay.getIntrinsicWidth(), overlay.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            overlay.draw(new Canvas(mAppIconEditOverlay));
        }
    }

    private AllAppsFolderIcon createFolderIcon(AllAppsFolderInfo allappsfolderinfo, ViewGroup viewgroup) {
        AbstractFolder openFolder = launcher.getOpenFolder();
        // When this very folder is open, the new icon is bound to the open folder rather than to
        // none.
        AllAppsFolder allappsfolder = openFolder instanceof AllAppsFolder
                && openFolder.getInfo() == allappsfolderinfo ? (AllAppsFolder) openFolder : null;
        AllAppsFolderIcon allappsfoldericon = AllAppsFolderIcon.fromXml(
                com.dlto.atom.launcher.R.layout.allapps_folder_icon, launcher, viewgroup, allappsfolderinfo,
                mIconCache, allappsfolder, mDragController, false);
        allappsfoldericon.setOnClickListener(this);
        allappsfoldericon.setOnLongClickListener(this);
        allappsfoldericon.setOnTouchListener(this);
        allappsfoldericon.setOnKeyListener(this);
        allappsfoldericon.setTag(allappsfolderinfo);
        if (isEditMode()) {
            ensureFolderIconOverlay();
            allappsfoldericon.setEditModeOverlay(mFolderIconEditOverlay);
        }
        allappsfoldericon.setIconSetting(mIconSettings);
        return allappsfoldericon;
    }

    private void ensureFolderIconOverlay() {
        // Built once and shared by every folder icon in edit mode, the same way as the app
        // overlay.
        if (mFolderIconEditOverlay == null) {
            Drawable drawable = ((Launcher) getContext()).getIconThemeManager()
                    .getDrawableForResource(com.dlto.atom.launcher.R.drawable.allapps_foldericon_overlay_editmode);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mFolderIconEditOverlay = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(mFolderIconEditOverlay));
        }
    }

    /**
     * Clears a page and refills it from the model row by row; the page must already have a view,
     * since it is cast and used without a check.
     */
    public void populatePage(int page, boolean immediate) {
        PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(page);
        pagedviewcelllayout.removeAllViewsOnPage();
        pagedviewcelllayout.clearSelection();
        pagedviewcelllayout.refreshSelection();
        // An empty page still counts as one item for the entry animation order.
        int itemCount = Math.max(1, ((AppsPage) mModel.pages.get(page)).items.size());
        if (mPageInitializer != null && page == getCurrentPage()) {
            mPageInitializer.prepareOrder(itemCount, cellCountX, cellCountY);
        }
        int maxDelay = 0;
        for (int y = 0; y < cellCountY; y++) {
            for (int x = 0; x < cellCountX; x++) {
                ItemInfo itemInfo = mModel.getItemAt(page, x, y);
                // The item being dragged is left out so it is not drawn twice.
                if (itemInfo != null && (mDragInfo == null || itemInfo != mDragInfo)) {
                    View view;
                    if (itemInfo instanceof AppInfo) {
                        AppInfo appsinfo = (AppInfo) itemInfo;
                        PagedViewIcon pagedviewicon = createAppIcon(appsinfo, pagedviewcelllayout);
                        view = pagedviewicon;
                        // Each view's cell is written back into its item; the child index is
                        // cellCountX * y + x, so with 4 columns cell (1, 2) gets 9.
                        appsinfo.cellX = x;
                        appsinfo.cellY = y;
                        pagedviewcelllayout.addViewToCellLayout(view, -1, cellCountX * y + x,
                                new PagedViewCellLayout.LayoutParams(x, y, 1, 1), true);
                        // Selected apps, and folders holding selected apps, get a layout listener
                        // that reacts once they are placed.
                        if (mSelectionSet.indexOf(appsinfo) != -1) {
                            pagedviewicon.addOnLayoutChangeListener(new ItemLayoutChangeListener(this));
                        }
                    } else {
                        AllAppsFolderInfo folderinfo = (AllAppsFolderInfo) itemInfo;
                        AllAppsFolderIcon foldericon = createFolderIcon(folderinfo, pagedviewcelllayout);
                        view = foldericon;
                        folderinfo.cellX = x;
                        folderinfo.cellY = y;
                        pagedviewcelllayout.addViewToCellLayout(view, -1, cellCountX * y + x,
                                new PagedViewCellLayout.LayoutParams(x, y, 1, 1), true);
                        if (AllAppsDragHelper.countPlacedItems(folderinfo.items, mSelectionSet) > 0) {
                            foldericon.addOnLayoutChangeListener(new FolderLayoutChangeListener(this, folderinfo));
                        }
                    }
                    // animate the item that was just dropped here
                    if (mLastDroppedInfo != null && mLastDroppedInfo == itemInfo && view != null) {
                        mLastDroppedInfo = null;
                        if (!mDropAnimationRect.isEmpty() && mTrayDropView != null) {
                            TrayLayout.setupDropAnimationFromTray(view, mTrayDropView, mDropAnimationRect,
                                    launcher.getDragLayer(),
                                    getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
                        } else {
                            Animator animator = AppsUtil.createIconAnimator(view, getResources());
                            view.post(new StartAnimatorRunnable(this, animator));
                        }
                    }
                    // The entry animation covers only the current page; other views animate from a
                    // saved position when one exists.
                    if (mPageInitializer != null && page == getCurrentPage() && view != null) {
                        int duration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
                        maxDelay = Math.max(maxDelay, mPageInitializer.startEntryAnimation(view, cellCountX * y + x, duration));
                    } else if (animateFromSavedPosition(view, cellCountY, y, x)) {
                        maxDelay = Math.max(maxDelay, AppsUtil.getAnimationDuration(getContext()));
                    }
                }
            }
        }
        // With no animation the page is marked populated at once; otherwise onPopulated waits for
        // the longest delay returned.
        if (maxDelay <= 0) {
            pagedviewcelllayout.onPopulated();
        } else {
            pagedviewcelllayout.postDelayed(new CellLayoutRunnable(this, pagedviewcelllayout), maxDelay);
        }
        // Cleared after its one use so later reloads of the page do not animate again.
        if (mPageInitializer != null && page == getCurrentPage()) {
            mPageInitializer = null;
        }
    }

    /**
     * Each saved position is removed when used, so a view animates from it only once; the movement
     * starts on the next global layout.
     */
    private boolean animateFromSavedPosition(View view, int cellCountY, int y, int x) {
        boolean animated = false;
        Object tag = view.getTag();
        if (tag != null && mViewPositionMap.containsKey(tag)) {
            Point point = (Point) mViewPositionMap.get(tag);
            mViewPositionMap.remove(tag);
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ScrollLayoutListener(this, view, point, cellCountY, y));
            animated = true;
        }
        return animated;
    }

    /**
     * Tells every top-level folder in the model that its contents changed.
     */
    private void refreshFolders() {
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) mModel.getAllItems()) {
            if (itemInfo instanceof AllAppsFolderInfo) {
                ((AllAppsFolderInfo) itemInfo).notifyContentsChanged();
            }
        }
    }

    /**
     * Same as refreshFolders but only for folders whose stored screen equals page.
     */
    void refreshFoldersOnPage(int page) {
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) mModel.getAllItems()) {
            if (itemInfo instanceof AllAppsFolderInfo && itemInfo.screen == page) {
                ((AllAppsFolderInfo) itemInfo).notifyContentsChanged();
            }
        }
    }

    @Override
    public void rebuildPages() {
        refreshFolders();
        removeAllViews();
        repopulatePagesTrailing();
        Context context = getContext();
        for (int i = 0; i < mModel.getPageCount(); i++) {
            PagedViewCellLayout pagedviewcelllayout = new PagedViewCellLayout(context);
            setupPage(pagedviewcelllayout);
            addView(pagedviewcelllayout);
            // Spare height below the first page is split into top padding: a 1200 px view with a
            // 1100 px page gets 50 px top padding and 0 bottom.
            if (i == 0) {
                int extra = getMeasuredHeight() - pagedviewcelllayout.getMeasuredHeight();
                if (extra > 0) {
                    setPadding(getPaddingLeft(), extra / 2, getPaddingRight(), 0);
                }
            }
        }
    }

    @Override
    public void onPageLoaded(int page, boolean immediate) {
        // Pages beyond the model are ignored.
        if (page < mModel.getPageCount()) {
            populatePage(page, immediate);
        }
    }

    // pages are stored in reverse child order
    @Override
    View getPageView(int page) {
        // With 3 children page 0 is child 2 and page 2 is child 0; an index outside the children
        // yields null from getChildAt.
        return getChildAt(getChildCount() - page - 1);
    }

    @Override
    protected int pageToChildIndex(int page) {
        return getChildCount() - page - 1;
    }

    @Override
    protected void updateScrollTransforms(int screenCenter) {
        super.updateScrollTransforms(screenCenter);
        if (mTransitionEffect == null) {
            applyScrollTransforms(screenCenter);
        } else if (!isLooping() && (overScrollX < 0 || overScrollX > maxScrollX)) {
            int index;
            if (overScrollX < 0) {
                index = 0;
            } else {
                index = getChildCount() - 1;
            }
            PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(index);
            float progress = getOverscrollProgress(screenCenter, pagedviewcelllayout, index);
            pagedviewcelllayout.setOverScrollAmount(Math.abs(progress), index == 0);
            pagedviewcelllayout.setRotationY(-MAX_ROTATION_Y * progress);
            // Edge page pivot, camera and base transforms are set only at the start of an
            // overscroll, not on every frame.
            if (!mTransformsInitialized) {
                mTransformsInitialized = true;
                pagedviewcelllayout.setCameraDistance(density * CAMERA_DISTANCE);
                pagedviewcelllayout.setPivotX(index == 0 ? PIVOT_RATIO * pagedviewcelllayout.getMeasuredWidth()
                        : (1.0F - PIVOT_RATIO) * pagedviewcelllayout.getMeasuredWidth());
                pagedviewcelllayout.setPivotY(pagedviewcelllayout.getMeasuredHeight() / 2);
                pagedviewcelllayout.setTranslationX(0.0F);
                pagedviewcelllayout.setScaleX(1.0F);
                pagedviewcelllayout.setScaleY(1.0F);
                pagedviewcelllayout.setAlpha(1.0F);
                pagedviewcelllayout.setOverscrollTransformsDirty(true);
            }
        } else {
            // Back in range, both end pages are reset once before the effect takes over.
            if (mTransformsInitialized) {
                mTransformsInitialized = false;
                ((PagedViewCellLayout) getChildAt(0)).resetOverscrollTransforms();
                ((PagedViewCellLayout) getChildAt(getChildCount() - 1)).resetOverscrollTransforms();
            }
            mTransitionEffect.onScrolled(screenCenter);
        }
    }

    /**
     * Sets scale, slide, fade and rotation of each page from its scroll progress.
     */
    protected void applyScrollTransforms(int screenCenter) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getPageView(i);
            if (child != null) {
                float progress = getOverscrollProgress(screenCenter, child, i);
                // Only negative progress shrinks and slides a page. An eased value of 0.5 gives
                // scale 1 - 0.5 + 0.5 * 0.74 = 0.87; a progress of -0.5 slides it left by half its
                // width.
                float interpolated = mOverscrollInterpolator.getInterpolation(Math.abs(Math.min(progress, 0.0F)));
                float scale = 1.0F - interpolated + interpolated * OVERSCROLL_MIN_SCALE;
                float translationX = Math.min(0.0F, progress) * child.getMeasuredWidth();
                float alpha;
                // Large screens fade pages on the positive side with the decelerate curve;
                // elsewhere only the negative side fades, with the accelerate curve, and positive
                // progress keeps alpha 1.
                if (LauncherApplication.isScreenLarge() && !(progress < 0.0F)) {
                    alpha = mDecelerateInterpolator.getInterpolation(1.0F - progress);
                } else {
                    alpha = progress < 0.0F ? mAccelerateInterpolator.getInterpolation(1.0F - Math.abs(progress)) : 1.0F;
                }
                child.setCameraDistance(density * CAMERA_DISTANCE);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Without looping, the first page at negative progress and the last page at
                // positive progress rotate about their outer pivot instead of shrinking or fading;
                // every other page loses rotation and has its pivot centred.
                if (!isLooping()) {
                    if (i == 0 && progress < 0.0F) {
                        // overscroll before the first page
                        ((PagedViewCellLayout) child).setOverScrollAmount(Math.abs(progress), i == 0);
                        child.setPivotX(PIVOT_RATIO * width);
                        child.setRotationY(-MAX_ROTATION_Y * progress);
                        setFadeForOverScroll(Math.abs(progress));
                        alpha = 1.0F;
                        translationX = 0.0F;
                        scale = 1.0F;
                    } else if (i == getChildCount() - 1 && progress > 0.0F) {
                        // overscroll past the last page
                        ((PagedViewCellLayout) child).setOverScrollAmount(Math.abs(progress), i == 0);
                        child.setPivotX((1.0F - PIVOT_RATIO) * width);
                        child.setRotationY(-MAX_ROTATION_Y * progress);
                        setFadeForOverScroll(Math.abs(progress));
                        alpha = 1.0F;
                        translationX = 0.0F;
                        scale = 1.0F;
                    } else {
                        ((PagedViewCellLayout) child).resetOverScroll();
                        child.setPivotY(height / 2.0F);
                        child.setPivotX(width / 2.0F);
                        child.setRotationY(0.0F);
                    }
                }
                child.setTranslationX(translationX);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setAlpha(alpha);
                // Pages faded below this small alpha are made invisible so they are not drawn at
                // all.
                if (alpha < 0.020833334F) {
                    child.setVisibility(View.INVISIBLE);
                } else if (child.getVisibility() != View.VISIBLE) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onOverscrollProgress(float amount) {
        updateOverscroll(amount);
    }

    public int getPageContentWidth() {
        return mPageContentWidth;
    }

    @Override
    protected void onPageReset() {
        super.onPageReset();
        forceDrawAllChildrenNextFrame = true;
        mSaveStatePage = -1;
    }

    public boolean hasPendingSelection() {
        return mHasPendingSelection;
    }

    @Override
    public boolean isEditMode() {
        // Edit mode is defined by which controller is active; nothing else is stored.
        return mEditDragController != null && mDragController == mEditDragController;
    }

    @Override
    public void setEditMode(boolean editModeFlag) {
        setEditModeInternal(editModeFlag, true, true, true);
    }

    /**
     * Switches between the normal and edit controllers; does nothing more when the mode already
     * matches, though an edit session is still started if none exists.
     */
    private void setEditModeInternal(boolean editModeFlag, boolean animate, boolean savePositions, boolean repopulate) {
        if (editModeFlag && mEditModeSession == null) {
            mEditModeSession = launcher.getSnowActionBarController().start(new ActionModeCallback(this), animate);
        }
        // setup() creates the edit controller, so calling this before setup throws.
        if (mEditDragController == null) {
            throw new RuntimeException("mEditDragController not initialized.");
        }
        if (isEditMode() != editModeFlag) {
            // Positions are saved before the switch so the rebuilt icons can animate from where
            // they were.
            if (savePositions) {
                saveChildPositions();
            }
            if (mEditModeListener != null) {
                mEditModeListener.onPageChanged(editModeFlag, savePositions);
            }
            // The old controller is reset before the drag layer and open folder are moved to the
            // other controller.
            mDragController.reset();
            if (editModeFlag) {
                mDragController = mEditDragController;
                launcher.getDragLayer().setup(launcher, mDragController);
                onEnterEditMode();
            } else {
                mDragController = mNormalDragController;
                launcher.getDragLayer().setup(launcher, mDragController);
                onExitEditMode();
                // The edit session is expanded and dropped so a later switch starts a new one.
                if (mEditModeSession != null) {
                    mEditModeSession.expandActionView();
                    mEditModeSession = null;
                }
            }
            if (repopulate) {
                repopulatePages();
            }
            if (launcher.getOpenFolder() != null) {
                launcher.getOpenFolder().onEditModeChanged();
            }
        }
    }

    /**
     * In edit mode the model keeps a trailing empty page so items can be dragged onto a new page.
     */
    private void onEnterEditMode() {
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.setDragController(mDragController);
        }
        mModel.ensureTrailingEmptyPage();
        reloadPages();
    }

    /**
     * Removes the trailing empty page, clears every selection and refreshes selection drawing on
     * all pages.
     */
    private void onExitEditMode() {
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.setDragController(mDragController);
        }
        mModel.removeTrailingEmptyPage();
        reloadPages();
        clearSelection();
        invalidateLayout();
    }

    // remembers where the icons of the current page are, so they can animate to their new cells
    private void saveChildPositions() {
        // Nothing is saved while a page change is under way, only the stored scroll position.
        mViewPositionMap.clear();
        mSavedScrollPosition = getScrollX();
        if (nextPage == -1) {
            int currentPage = getCurrentPage();
            if (currentPage >= 0 && currentPage < getPageCount()) {
                PagedViewCellLayoutChildren childrenLayout = ((PagedViewCellLayout) getPageView(currentPage))
                        .getChildrenLayout();
                for (int i = 0; i < childrenLayout.getChildCount(); i++) {
                    View child = childrenLayout.getChildAt(i);
                    mChildBounds.left = child.getLeft();
                    mChildBounds.top = child.getTop();
                    mChildBounds.bottom = child.getBottom();
                    mChildBounds.right = child.getRight();
                    // Bounds are converted to drag layer coordinates so they stay valid after the
                    // page views are rebuilt.
                    launcher.getDragLayer().offsetDescendantRectToMyCoords((View) child.getParent(), mChildBounds);
                    mViewPositionMap.put(child.getTag(), new Point(mChildBounds.centerX(), mChildBounds.top));
                }
            }
        }
    }

    /**
     * The edit controller drops only on this view and scrolls pages through this view's scroll
     * callbacks.
     */
    private void setupEditDragController(Launcher launcher) {
        mEditDragController = new DragController(launcher);
        mEditDragController.addDropTarget((DropTarget) this);
        mEditDragController.setScrollView(launcher.getDragLayer());
        mEditDragController.setDragScroller((DragScrollCallback) this);
        mEditDragController.addDragListener(new DragEventSink(this));
        // With a side tray, the scroll zones are offset by the search bar height plus the tray
        // width.
        if (LauncherApplication.hasSideTray(launcher)) {
            mEditDragController.setScrollZoneOffset(
                    getResources().getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.search_bar_height)
                            + getResources().getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.tray_width_land), 0);
        }
    }

    @Override
    public void setup(Launcher launcher, DragController controller) {
        // launcher is assigned before the helpers, because setupSwitcherDragController reads the
        // field.
        this.launcher = launcher;
        mDragController = controller;
        mNormalDragController = controller;
        setupEditDragController(launcher);
        setupSwitcherDragController();
        cellCountX = Launcher.sCellCountX;
        cellCountY = Launcher.sCellCountY;
        mTransitionEffect = new TransitionEffects(launcher, this);
    }

    @Override
    public boolean isAppListEmpty() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setApps(ArrayList arraylist) {
        mModel.addItemsByScreen(arraylist);
        reloadPages();
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        mPendingAppsLoad = false;
        mAppsLoaded = true;
        // A pending selection shows the edit bar; otherwise a requested selection mode shows the
        // action bar.
        if (mHasPendingSelection) {
            launcher.getSnowActionBarController().showEditBar(true);
        } else if (launcher.isSelectionModeRequested()) {
            launcher.getSnowActionBarController().show(true);
        }
        if (isAppsLoaded()) {
            requestLayout();
        }
    }

    @Override
    public ArrayList getApplications() {
        ArrayList arraylist = new ArrayList<>();
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) mModel.getAllItems()) {
            if (itemInfo instanceof AppInfo) {
                arraylist.add((AppInfo) itemInfo);
            }
            if (itemInfo instanceof AllAppsFolderInfo) {
                Iterator iterator = ((AllAppsFolderInfo) itemInfo).items.iterator();
                while (iterator.hasNext()) {
                    arraylist.add((AppInfo) (IconBackedItem) iterator.next());
                }
            }
        }
        return arraylist;
    }

    @Override
    public ArrayList getItems() {
        // Returned as a new list, so callers may change it without touching the model.
        return new ArrayList<>(mModel.getAllItems());
    }

    @Override
    public void addApps(ArrayList arraylist) {
        boolean editMode = isEditMode();
        if (editMode) {
            mModel.removeTrailingEmptyPage();
        }
        mModel.appendItems(arraylist);
        reloadPages();
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        if (editMode) {
            mModel.ensureTrailingEmptyPage();
            reloadPages();
        }
        repopulatePages();
    }

    @Override
    public void removeApps(ArrayList arraylist) {
        Log.d(TAG, "removeApps()");
        // In edit mode a drag of a removed app is cancelled, and removed apps are taken out of the
        // selection and the tray.
        if (isEditMode()) {
            if (mDragInfo instanceof AppInfo && -1 != arraylist.indexOf((AppInfo) mDragInfo)) {
                mDragController.cancelDrag();
            }
            int selectedCount = getSelectedCount();
            if (selectedCount > 0) {
                for (AppInfo appsinfo : (ArrayList<AppInfo>) arraylist) {
                    int index = mSelectionSet.indexOf(appsinfo);
                    if (-1 != index) {
                        mSelectionSet.removeAt(index);
                        launcher.getTrayLayout().removeItem(appsinfo);
                    }
                }
                AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount, getSelectedCount(), true);
            }
        }
        // Removed apps also leave the open folder; a removed app being dragged out of it is
        // cancelled without returning its icon.
        if (launcher.getOpenFolder() instanceof AllAppsFolder) {
            AllAppsFolder folder = (AllAppsFolder) launcher.getOpenFolder();
            AllAppsFolderInfo info = (AllAppsFolderInfo) launcher.getOpenFolder().getInfo();
            for (AppInfo appsinfo : (ArrayList<AppInfo>) arraylist) {
                if (isEditMode() && appsinfo == folder.getCurrentDragInfo()) {
                    folder.setSuppressIconReturnOnDropFail(true);
                    mDragController.cancelDrag();
                }
                if (-1 != info.items.indexOf(appsinfo)) {
                    info.removeItem(appsinfo);
                }
            }
        }
        int pageIndex = getCurrentPage();
        ArrayList list = new ArrayList<>(arraylist);
        mModel.removeAll(list);
        reloadPages();
        // If the page shown no longer exists the view jumps to the last page: on page 2 of 3, a
        // removal leaving 2 pages calls resetPages(1).
        if (pageIndex < mNumAppsPages) {
            repopulatePages();
        } else {
            resetPages(mNumAppsPages - 1);
        }
        Log.d(TAG, "removeApps() end");
    }

    @Override
    public void setAppOrder(ArrayList arraylist) {
        Log.d(TAG, "updateApps()");
        if (launcher.getOpenFolder() instanceof AllAppsFolder) {
            AllAppsFolder folder = (AllAppsFolder) launcher.getOpenFolder();
            AllAppsFolderInfo folderinfo = (AllAppsFolderInfo) launcher.getOpenFolder().getInfo();
            for (AppInfo appsinfo : (ArrayList<AppInfo>) arraylist) {
                if (-1 != folderinfo.items.indexOf(appsinfo)) {
                    folderinfo.itemChanged(appsinfo);
                    continue;
                }
                if (isEditMode() && appsinfo == folder.getCurrentDragInfo()) {
                    folderinfo.itemChanged(appsinfo);
                }
            }
        }
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        reloadPages();
        repopulatePages();
        Log.d(TAG, "updateApps() end");
    }

    @Override
    public void refreshAllApps() {
        Log.d(TAG, "reset()");
        // Jumps to page 0 when not already there, then always leaves edit mode.
        if (currentPage != 0) {
            resetPages(0);
        }
        setEditMode(false);
    }

    private AllAppsHost getAllAppsHost() {
        return (AllAppsHost) launcher.findViewById(com.dlto.atom.launcher.R.id.apps_customize_pane);
    }

    @Override
    public void dumpState() {
        Log.d(DUMP_TAG, "BEGIN dump ======");
        mModel.dumpState();
        Log.d(DUMP_TAG, "END dump ======");
    }

    @Override
    public void exitEditMode() {
    }

    @Override
    protected int getPrefetchStart(int page) {
        // Normally prefetches two pages either side, clamped: page 0 of 5 prefetches 0 to 2. In
        // switcher mode the visible thumbnails decide.
        return isSwitcherMode() ? switcher.getFirstVisiblePage() : Math.max(page - 2, 0);
    }

    @Override
    protected int getPrefetchEnd(int page) {
        return isSwitcherMode() ? switcher.getLastVisiblePage() : Math.min(page + 2, getChildCount() - 1);
    }

    @Override
    protected String getCurrentPageDescription() {
        int page;
        if (nextPage != -1) {
            page = nextPage;
        } else {
            page = currentPage;
        }
        int stringId;
        int count;
        if (page < mModel.getPageCount()) {
            stringId = com.dlto.atom.launcher.R.string.apps_customize_apps_scroll_format;
            count = mModel.getPageCount();
        } else {
            stringId = com.dlto.atom.launcher.R.string.default_scroll_format;
            count = 0;
        }
        return String.format(mContext.getString(stringId), page + 1, count);
    }

    /**
     * Row-major order with cells as {x, y}: {0, 2} is after {3, 1}, and {2, 1} is after {1, 1}.
     */
    boolean isAfter(int[] cell, int[] other) {
        return cell[1] > other[1] || cell[1] == other[1] && cell[0] > other[0];
    }

    /**
     * index is a row counted across all pages. The page is index / cellCountY and the row is
     * index % cellCountY, so with 5 rows, index 7 is page 1, row 2.
     */
    final View getCellView(int x, int index) {
        View pageView = getPageView(index / cellCountY);
        // Null when that page has no view.
        return pageView == null ? null : ((PagedViewCellLayout) pageView).getChildAt(x, index % cellCountY);
    }

    /**
     * Returns the same-page move result from moveChildTo; a move across pages always returns true,
     * re-adding the view only when the target page exists. With 5 rows, fromIndex 4 is page 0 row
     * 4 and toIndex 5 is page 1 row 0.
     */
    final boolean moveViewToCell(View child, int fromX, int fromIndex, int toX, int toIndex, int offsetX,
            int offsetY) {
        boolean moved = true;
        int fromPage = fromIndex / cellCountY;
        int toPage = toIndex / cellCountY;
        PagedViewCellLayout toLayout = (PagedViewCellLayout) getPageView(toPage);
        int toY = toIndex % cellCountY;
        if (fromPage == toPage) {
            moved = toLayout.moveChildTo(child, toX, toY, offsetX, offsetY);
        } else {
            ((PagedViewCellLayout) getPageView(fromPage)).removeView(child);
            if (toLayout != null) {
                toLayout.addViewToCellLayout(child, -1, child.getId(),
                        new PagedViewCellLayout.LayoutParams(toX, toY, 1, 1), true);
            }
        }
        return moved;
    }

    @Override
    void setFadeForOverScroll(float amount) {
        if (isOverscrollFadeEnabled()) {
            // Divider alpha runs from 1 with no overscroll down to 0.5 at full overscroll, and the
            // scrolling indicator fades from 1 to 0.
            float dividerAlpha = 0.5F + (1.0F - amount) * 0.5F;
            ImageView divider = (ImageView) ((ViewGroup) getParent())
                    .findViewById(com.dlto.atom.launcher.R.id.dock_divider);
            ImageView scrollingIndicator = getScrollingIndicator();
            updateScrollingIndicator();
            if (divider != null) {
                divider.setAlpha(dividerAlpha);
            }
            if (scrollingIndicator != null) {
                scrollingIndicator.setAlpha(1.0F - amount);
            }
        }
    }

    @Override
    public boolean isDropEnabled() {
        // Outside switcher mode only edit mode accepts drops.
        return isSwitcherMode() ? isSwitcherDropEnabled() : isEditMode();
    }

    @Override
    public void onDrop(DragObject dragobject) {
        if (isSwitcherMode()) {
            animateSwitcherReturn(dragobject);
        } else {
            // ensureEditMode throws outside edit mode, so a drop here must arrive in edit mode.
            ensureEditMode();
            if (isEditMode()) {
                performDrop(dragobject);
            }
        }
    }

    @Override
    public void onDragEnter(DragObject dragobject) {
        if (isSwitcherMode()) {
            onSwitcherDragEnter(dragobject);
        } else {
            ensureEditMode();
            mLastTargetCell.clear();
            // Items dragged out of an open folder have no cell yet, so pages are scanned forward
            // from the current one until getEmptyCellPos returns a free cell, which becomes the
            // item's current drop cell.
            if (dragobject.dragSource instanceof AllAppsFolder) {
                // an item dragged out of a folder starts at the first free cell
                int currentPage = getCurrentPage();
                CellPos cell = null;
                while (cell == null) {
                    cell = mModel.getEmptyCellPos(currentPage);
                    currentPage++;
                }
                mDragOriginCell.clear();
                mCurrentDropCell.set(cell.page, cell.cellX, cell.cellY);
                mDragInfo = (ItemInfo) dragobject.dragInfo;
                setMultiSelDrawing(true);
            }
            mClearTimer.cancel();
            // Feedback moves from the previous drop page to the current one.
            if (mCurrentDropLayout != null) {
                mCurrentDropLayout.setIsDragOverlapping(false);
                mCurrentDropLayout.onDragExit();
            }
            mCurrentDropLayout = getCurrentDropLayout();
            mCurrentDropLayout.setIsDragOverlapping(true);
            mCurrentDropLayout.onDragEnter();
            mDragInProgress = true;
            mModel.resetLastDragPage();
            mDragEnded = false;
        }
    }

    @Override
    public void onDragOver(DragObject dragobject) {
        boolean dropOnFolder = false;
        // While hovering a scroll zone the drag is waiting for a page change, so cell tracking
        // pauses.
        if (!mIsDragHoveringPage) {
            if (mPageMode == 1) {
                onSwitcherDragOver(dragobject);
            } else {
                ensureEditMode();
                int nextPage = getNextPage();
                // The target page must be within mNumAppsPages or this throws.
                if (nextPage < 0 || nextPage >= mNumAppsPages) {
                    throw new RuntimeException("invalid current page!. currentPage:" + nextPage + ", mNumAppsPages:"
                            + mNumAppsPages);
                }
                PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(nextPage);
                if (pagedviewcelllayout != mCurrentDropLayout) {
                    if (mCurrentDropLayout != null) {
                        mCurrentDropLayout.setIsDragOverlapping(false);
                        mCurrentDropLayout.onDragExit();
                    }
                    mCurrentDropLayout = pagedviewcelllayout;
                    if (mCurrentDropLayout != null) {
                        mCurrentDropLayout.setIsDragOverlapping(true);
                        mCurrentDropLayout.onDragEnter();
                    }
                }
                // The drag view's visual centre is moved into page coordinates by adding this
                // view's scroll and subtracting the page position.
                float[] center = DragView.getVisualCenter(dragobject.x, dragobject.y, dragobject.xOffset,
                        dragobject.yOffset, dragobject.dragView, mTempFloatPoint);
                mTempDragRect.left = mTempDragRect.right = (int) center[0];
                mTempDragRect.top = mTempDragRect.bottom = (int) center[1];
                mTempDragRect.left = (int) (mTempDragRect.left + (getScrollX() - pagedviewcelllayout.getX()));
                mTempDragRect.top = (int) (mTempDragRect.top + (getScrollY() - pagedviewcelllayout.getY()));
                int x = mTempDragRect.left;
                int y = mTempDragRect.top;
                pagedviewcelllayout.findNearestArea(x, y, 1, 1, mTempIntPoint);
                mTargetCell.page = nextPage;
                mTargetCell.cellX = mTempIntPoint[0];
                mTargetCell.cellY = mTempIntPoint[1];
                float[] zone = sDefaultHoverZone;
                if (mTargetCell.cellX == 0) {
                    zone = sLeftEdgeHoverZone;
                } else if (mTargetCell.cellX == cellCountX - 1) {
                    zone = sRightEdgeHoverZone;
                }
                int hoverZone = AbstractCellLayout.HOVER_NONE;
                // A target just right of the item's own cell counts as the item's cell unless
                // getHoverZone reports another zone, so small moves do not shuffle icons.
                if (mTargetCell.cellX == mCurrentDropCell.cellX + 1 && mTargetCell.cellY == mCurrentDropCell.cellY) {
                    // right next to the current drop cell: treat it as hovering over that cell
                    int zoneHit = pagedviewcelllayout.getHoverZone(x, y, mTargetCell.cellX, mTargetCell.cellY, zone);
                    if (zoneHit == AbstractCellLayout.HOVER_NONE || zoneHit == AbstractCellLayout.HOVER_ON_CELL) {
                        hoverZone = AbstractCellLayout.HOVER_ON_CELL;
                    }
                } else if (mTargetCell.cellX != mCurrentDropCell.cellX || mTargetCell.cellY != mCurrentDropCell.cellY) {
                    hoverZone = pagedviewcelllayout.getHoverZone(x, y, mTargetCell.cellX, mTargetCell.cellY, zone);
                }
                // A hover near the next cell moves the target one column right: with 4 columns (1,
                // 0) becomes (2, 0). In the last column it instead counts as hovering on the cell.
                if (hoverZone == AbstractCellLayout.HOVER_NEXT_CELL) {
                    if (mTargetCell.cellX >= 0 && mTargetCell.cellX < cellCountX - 1) {
                        mTargetCell.cellX = mTargetCell.cellX + 1;
                        hoverZone = AbstractCellLayout.HOVER_NONE;
                    } else if (mTargetCell.cellX == cellCountX - 1) {
                        hoverZone = AbstractCellLayout.HOVER_ON_CELL;
                    }
                }
                View view;
                boolean swapPending;
                // Only a dragged app can swap or enter a folder: another app under it arms a swap,
                // and a folder that accepts drops arms a folder drop instead.
                if (hoverZone == AbstractCellLayout.HOVER_ON_CELL && mDragInfo instanceof AppInfo) {
                    view = pagedviewcelllayout.getChildAt(mTargetCell.cellX, mTargetCell.cellY);
                    if (view != null) {
                        ItemInfo tag = (ItemInfo) view.getTag();
                        View swapView;
                        if (tag instanceof AppInfo && tag != mDragInfo) {
                            swapView = view;
                            swapPending = true;
                        } else {
                            swapView = null;
                            swapPending = false;
                        }
                        if (view.getTag() instanceof AllAppsFolderInfo && canDropIntoFolder((AllAppsFolderIcon) view,
                                (AllAppsFolderInfo) view.getTag(), (AppInfo) mDragInfo)) {
                            dropOnFolder = true;
                        } else {
                            view = swapView;
                        }
                    } else {
                        view = null;
                        swapPending = false;
                    }
                } else {
                    view = null;
                    swapPending = false;
                }
                mDropTargetView = view;
                mDropOnFolder = dropOnFolder;
                mSwapPending = swapPending;
                // The code keeps these two outcomes exclusive and throws a RuntimeException if
                // both are set.
                if (mDropOnFolder && mSwapPending) {
                    throw new RuntimeException("BUG !!");
                }
                // The timers restart only when the cell, swap or folder state changes, so movement
                // within one cell keeps them running.
                if (mTargetCell.compareTo(mLastTargetCell) != 0 || mSwapPending != mLastSwapPending
                        || mDropOnFolder != mLastDropOnFolder) {
                    cancelHoverTimers();
                    if (mLastTargetView != null && mLastTargetView instanceof AllAppsFolderIcon) {
                        ((AllAppsFolderIcon) mLastTargetView).clearDropPreview(dragobject.dragInfo);
                    }
                    mHoverTimer.cancel();
                    // A swap fires after 250 ms, a folder shows its drop preview at once, and a
                    // plain move reorders after 150 ms.
                    if (mSwapPending) {
                        mSwapAnimator.setListener(new CellDropListener(this, pagedviewcelllayout, mTargetCell.cellX,
                                mTargetCell.cellY));
                        mSwapAnimator.schedule(ANIM_DURATION_SWAP);
                    } else if (mDropOnFolder) {
                        ((AllAppsFolderIcon) view).placeDroppedItem(dragobject.dragInfo);
                    } else {
                        mHoverTimer.setListener(mHoverRunnable);
                        mHoverTimer.schedule(ANIM_DURATION_FAST);
                    }
                    mLastTargetView = view;
                    mDragInProgress = true;
                }
                mLastTargetCell.set(mTargetCell.page, mTargetCell.cellX, mTargetCell.cellY);
                mLastSwapPending = mSwapPending;
                mLastDropOnFolder = mDropOnFolder;
            }
        }
    }

    /**
     * Cancels the folder handler and swap timer and removes any drop preview from the last target
     * folder.
     */
    private void clearDropHover(DragObject dragobject) {
        if (mFolderDragHandler != null) {
            mFolderDragHandler.cancel();
        }
        if (mLastTargetView != null && mLastTargetView instanceof AllAppsFolderIcon && dragobject != null) {
            ((AllAppsFolderIcon) mLastTargetView).clearDropPreview(dragobject.dragInfo);
        }
        mSwapAnimator.cancel();
    }

    /**
     * Like clearDropHover, but leaves the folder's drop preview in place.
     */
    private void cancelHoverTimers() {
        if (mFolderDragHandler != null) {
            mFolderDragHandler.cancel();
        }
        mSwapAnimator.cancel();
    }

    @Override
    public void onDragExit(DragObject dragobject) {
        if (isSwitcherMode()) {
            onSwitcherDragLeave(dragobject);
        } else {
            ensureEditMode();
            clearDropHover(dragobject);
            clearDropHoverFlag();
            if (mCurrentDropLayout != null) {
                mCurrentDropLayout.setIsDragOverlapping(false);
                mCurrentDropLayout.onDragExit();
            }
            if (dragobject.dragSource != this) {
                if (!dragobject.dragComplete) {
                    mHoverTimer.cancel();
                    mModel.remove(mDragInfo);
                    // Positions are renumbered only when the item was not in a container.
                    if (mDragInfo.container == Favorites.CONTAINER_NONE) {
                        mModel.updateItemPositions();
                    }
                    onPageLoaded(getCurrentPage(), true);
                }
                mDragInfo = null;
                mDragView = null;
            }
            // Makes onEnterScrollArea ignore scroll zones until the next onDragEnter.
            mDragEnded = true;
        }
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject dragobject) {
        return null;
    }

    @Override
    public boolean acceptDrop(DragObject dragobject) {
        boolean accepted;
        if (isSwitcherMode()) {
            accepted = acceptSwitcherDrop(dragobject);
        } else {
            ensureEditMode();
            accepted = true;
        }
        return accepted;
    }

    private boolean canDropIntoFolder(AllAppsFolderIcon allappsfoldericon, AllAppsFolderInfo allappsfolderinfo,
            AppInfo appInfo) {
        return !allappsfoldericon.folder.isNewFolder();
    }

    @Override
    public void getLocationInDragLayer(int[] location) {
        launcher.getDragLayer().getLocationInDragLayer(this, location);
    }

    /**
     * Applies the flag to every page and to the open all-apps folder's content.
     */
    final void setMultiSelDrawing(boolean block) {
        for (int i = 0; i < getPageCount(); i++) {
            ((AbstractCellLayout) getPageView(i)).setBlockMultiSelDrawing(block);
        }
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder instanceof AllAppsFolder) {
            folder.mContent.setBlockMultiSelDrawing(block);
        }
    }

    private void clearDragState() {
        mHoverTimer.cancel();
        mDragView = null;
        mDragInfo = null;
    }

    /**
     * Drops from elsewhere use the drag object's info; drops from here use mDragInfo.
     */
    private void performDrop(DragObject dragobject) {
        ensureEditMode();
        View view = mDragView;
        ItemInfo itemInfo;
        if (dragobject.dragSource != this) {
            itemInfo = (ItemInfo) dragobject.dragInfo;
        } else {
            itemInfo = mDragInfo;
        }
        int nextPage = getNextPage();
        if (nextPage >= 0 && nextPage < mNumAppsPages) {
            if (dragobject.dragSource != this) {
            }
            // An armed swap merges into a new folder, an armed folder drop adds to that folder,
            // and anything else is placed by completeDrop.
            if (mSwapPending) {
                clearDragState();
                createFolderFromDrop((AppInfo) itemInfo, mTargetCell, dragobject.dragView);
                repopulatePagesTrailing();
            } else if (mDropOnFolder) {
                clearDragState();
                onDropOntoFolder((AppInfo) itemInfo, mTargetCell, dragobject);
                repopulatePagesTrailing();
            } else {
                completeDrop(view, dragobject.dragView, itemInfo, dragobject.dragSource, nextPage);
            }
        } else {
            // A drop onto an invalid page only clears the drag state.
            setMultiSelDrawing(false);
            clearDragState();
        }
    }

    /**
     * Places the dropped item in a cell of toPage and flies the drag view into it; may retry later
     * if the cell is busy.
     */
    final void completeDrop(View view, DragView dragView, ItemInfo info, DragSource source, int toPage) {
        // The item is removed first so its own cell counts as free when the first empty cell is
        // found.
        mModel.remove(info);
        CellPos nextEmptyCell = mModel.getEmptyCellPos(toPage);
        // Drops beyond the packed items snap back: if the first free cell is (2, 2) and the target
        // is (3, 4), the item goes to (2, 2).
        if (nextEmptyCell != null && mTargetCell.compareTo(nextEmptyCell) >= 0) {
            mTargetCell.set(nextEmptyCell.page, nextEmptyCell.cellX, nextEmptyCell.cellY);
        }
        PagedViewCellLayout targetLayout = (PagedViewCellLayout) getPageView(toPage);
        // If the target cell is still occupied while a reorder is pending, the hover timer fires
        // after 1 ms and the drop is retried after 380 ms, with the drag view kept for that long.
        if (targetLayout.isOccupied(mTargetCell.cellX, mTargetCell.cellY) && mHoverTimer.isArmed()) {
            // let the pending reorder run first, then retry the drop
            mHoverTimer.schedule(1L);
            dragView.setRemoveDelayTime(ANIM_DURATION_DROP);
            postDelayed(new DropRetryRunnable(this, view, dragView, info, source, toPage), ANIM_DURATION_DROP);
        } else {
            clearDragState();
            View dropView;
            // An item from a folder had no icon on a page, so a new icon is built; a drag view
            // coming with it is not expected and throws.
            if (source instanceof AllAppsFolder) {
                if (view != null) {
                    throw new RuntimeException("currentDragView must be null");
                }
                dropView = createAppIcon((AppInfo) info, targetLayout);
            } else {
                dropView = view;
            }
            PagedViewCellLayout.LayoutParams targetlayoutparams = new PagedViewCellLayout.LayoutParams(
                    mTargetCell.cellX, mTargetCell.cellY, 1, 1);
            try {
                targetLayout.addViewToCellLayout(dropView, -1, dropView.getId(), targetlayoutparams, true);
            } catch (IllegalStateException e) {
                String msg = "fCurrentDragView:" + dropView + ", tag:" + dropView.getTag() + ", parent:"
                        + dropView.getParent() + ", lp:" + targetlayoutparams;
                throw new IllegalStateException(msg, e);
            }
            mModel.addItemAt(mTargetCell, info);
            mModel.updateItemPositions();
            Log.d(TAG, "after buildup. targetCell:" + mTargetCell);
            boolean changed;
            if (mDragOriginCell.compareTo(mTargetCell) == 0 && toPage == mDragOriginCell.page) {
                changed = false;
            } else {
                changed = true;
            }
            // Only a real move updates the item's screen and cell fields.
            if (changed) {
                info.screen = mTargetCell.page;
                info.cellX = mTargetCell.cellX;
                info.cellY = mTargetCell.cellY;
                repopulatePagesTrailing();
            }
            clearDragTargets();
            Rect rect = new Rect();
            // Layout params are resolved on the grid just long enough to get the cell's pixel x
            // and y.
            targetlayoutparams.isLockedToGrid = true;
            targetLayout.getChildrenLayout().setupLp(targetlayoutparams);
            // A view that was never measured is measured so the centring below has real sizes.
            if (dropView.getMeasuredWidth() * dropView.getMeasuredHeight() == 0) {
                ((PagedViewCellLayout) getPageView(0)).getChildrenLayout().measureChild(dropView);
            }
            targetlayoutparams.isLockedToGrid = false;
            rect.left = rect.right = targetlayoutparams.x;
            rect.top = rect.bottom = targetlayoutparams.y;
            // The cell rect is converted through page 0 with this view's scroll set to 0, then the
            // scroll is restored.
            int scrollX = mScrollX;
            mScrollX = 0;
            launcher.getDragLayer().offsetDescendantRectToMyCoords(
                    ((PagedViewCellLayout) getPageView(0)).getChildrenLayout(), rect);
            mScrollX = scrollX;
            // For a text icon the drag view is centred over the top compound drawable: a 100 px
            // drag view over an 80 px drawable moves the top up by 10 px.
            if (dropView instanceof TextView) {
                TextView textview = (TextView) dropView;
                Drawable drawable = textview.getCompoundDrawables()[1];
                int top = rect.top;
                rect.top = Math.round(textview.getPaddingTop()) + top;
                rect.top -= (dragView.getHeight() - Math.round(drawable.getIntrinsicHeight())) / 2;
                rect.left -= (dragView.getMeasuredWidth() - Math.round(dropView.getMeasuredWidth())) / 2;
            } else if (dropView instanceof AbstractFolderIcon) {
                rect.top -= (dragView.getHeight() - Math.round(dropView.getMeasuredHeight())) / 2;
                rect.left -= (dragView.getMeasuredWidth() - Math.round(dropView.getMeasuredWidth())) / 2;
            }
            int[] location = {rect.left, rect.top};
            // The new icon stays invisible while the drag view animates into its cell;
            // ItemDropRunnable receives it and the changed flag.
            dropView.setAlpha(0.0F);
            launcher.getDragLayer().animateViewIntoPosition(dragView, location, 1.0F,
                    new ItemDropRunnable(this, dropView, changed));
        }
    }

    /**
     * Resets every per-drag field so nothing carries into the next drag.
     */
    final void clearDragTargets() {
        mDropOnFolder = false;
        mLastDropOnFolder = false;
        mSwapPending = false;
        mLastSwapPending = false;
        mDragInfo = null;
        mDragView = null;
        mDropTargetView = null;
        mLastTargetView = null;
    }

    /**
     * The app leaves the model and joins the folder under the drag; edit mode is entered 400 ms
     * later.
     */
    private void onDropOntoFolder(AppInfo appsinfo, CellPos cellpos, DragObject dragobject) {
        mModel.remove(appsinfo);
        // The drop target must be a folder or this throws a RuntimeException.
        if (!((ItemInfo) mDropTargetView.getTag() instanceof AllAppsFolderInfo)) {
            throw new RuntimeException("BUG !!");
        }
        mDropTargetView.invalidate();
        if (mDropTargetView instanceof AllAppsFolderIcon) {
            AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) mDropTargetView;
            if (folderIcon.canDropObject(dragobject.dragInfo)) {
                folderIcon.addOverlay(dragobject);
            }
        }
        postDelayed(new EditEnterRunnable(this), 400L);
    }

    /**
     * Makes a folder at tc and adds it to the model and the page; a negative cell means the first
     * vacant 1x1 cell, and with none the out-of-space message shows and null is returned.
     */
    AllAppsFolderIcon createFolder(PagedViewCellLayout layout, long container, CellPos tc, boolean insertToDB) {
        AllAppsFolderInfo appsfolderinfo = new AllAppsFolderInfo();
        appsfolderinfo.title = getContext().getText(com.dlto.atom.launcher.R.string.folder_name);
        int x = tc.cellX;
        int y = tc.cellY;
        if (x < 0 || y < 0) {
            int[] vacant = new int[2];
            if (!layout.findCellForSpan(vacant, 1, 1)) {
                launcher.showOutOfSpaceMessage();
                return null;
            }
            x = vacant[0];
            y = vacant[1];
        }
        appsfolderinfo.screen = tc.page;
        appsfolderinfo.cellX = x;
        appsfolderinfo.cellY = y;
        // Written to the database only when asked; other callers save positions later.
        if (insertToDB) {
            LauncherModel.addFolderToDatabase(launcher, appsfolderinfo, container, tc.page, x, y);
        }
        mModel.addItemAt(new CellPos(tc.page, x, y), appsfolderinfo);
        AllAppsFolderIcon appsfoldericon = createFolderIcon(appsfolderinfo, layout);
        PagedViewCellLayout.LayoutParams layoutparams = new PagedViewCellLayout.LayoutParams(x, y, 1, 1);
        layout.addViewToCellLayout(appsfoldericon, -1, 0, layoutparams, true);
        layout.getChildrenLayout().setupLp(layoutparams);
        return appsfoldericon;
    }

    // merges the dragged app with the app at the target cell into a new folder
    private void createFolderFromDrop(AppInfo dragApp, CellPos targetCell, View dragView) {
        PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(targetCell.page);
        if (!(mModel.getItemAt(targetCell) instanceof AppInfo)) {
            throw new RuntimeException("BUG !!");
        }
        View targetView = pagedviewcelllayout.getChildAt(targetCell.cellX, targetCell.cellY);
        AppInfo targetAppInfo = (AppInfo) mModel.getItemAt(targetCell);
        AllAppsFolderIcon folderIcon = createFolder(pagedviewcelllayout, Favorites.CONTAINER_NONE, targetCell, false);
        mModel.remove(dragApp);
        mModel.remove(targetAppInfo);
        IconBackedItem targetItem = (IconBackedItem) targetView.getTag();
        Rect rect = new Rect();
        // The target's on-screen rect is read before its view is removed from the page.
        float scale = launcher.getDragLayer().getDescendantRectRelativeToSelf(targetView, rect);
        pagedviewcelllayout.removeView(targetView);
        // With a drag view both icons animate into the folder; without one the two items are added
        // directly.
        if (dragView != null) {
            folderIcon.animateIconMerge(targetItem, targetView, dragApp, dragView, rect, scale, null);
        } else {
            folderIcon.addItem(targetItem);
            folderIcon.addItem(dragApp);
        }
        postDelayed(new EditExitRunnable(this), 400L);
    }

    /**
     * Scans page by page and column by column for a cell with no view; fills resultCell with page,
     * x and y and returns true on the first one found.
     */
    private boolean findEmptyCell(int[] resultCell) {
        boolean result = false;
        for (int i = 0; i < mNumAppsPages; i++) {
            PagedViewCellLayout layout = (PagedViewCellLayout) getPageView(i);
            for (int x = 0; x < cellCountX; x++) {
                for (int y = 0; y < cellCountY; y++) {
                    if (layout.getChildAt(x, y) == null) {
                        resultCell[0] = i;
                        resultCell[1] = x;
                        resultCell[2] = y;
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Called at the start of each edit-mode drop handler; throws outside edit mode.
     */
    private void ensureEditMode() {
        if (!isEditMode()) {
            throw new RuntimeException("It's not edit mode!");
        }
    }

    /**
     * Uses cellCountY as the stride: with cellCountY 5, (2, 1) gives 7.
     */
    int getCellIndex(int x, int y) {
        return cellCountY * y + x;
    }

    /**
     * Takes page * cellCountY off the index: with cellCountY 5, index 7 on page 1 gives 2.
     */
    int getCellColumn(int index, int page) {
        return index - cellCountY * page;
    }

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        boolean handled = false;
        if (mPageMode != 0) {
            if (isSwitcherMode() && y != -1) {
                mSwitcherDragActive = true;
                mDragInTopHalf = y < getHeight() / 2;
                invalidate();
                handled = true;
            }
        } else if (!mDragEnded) {
            mIsDragHoveringPage = true;
            int page = (direction != 0 ? 1 : -1) + currentPage;
            if (isLooping()) {
                int childCount = getChildCount();
                if (page < 0) {
                    page = childCount - 1;
                } else if (page > childCount - 1) {
                    page = 0;
                }
            }
            PagedViewCellLayout pagedviewcelllayout = (PagedViewCellLayout) getPageView(page);
            cancelHoverTimers();
            // With no neighbour page, as at either end without looping, the zone is not handled
            // and returns false.
            if (pagedviewcelllayout != null) {
                if (mCurrentDropLayout != null) {
                    mCurrentDropLayout.setIsDragOverlapping(false);
                    mCurrentDropLayout.onDragExit();
                }
                mCurrentDropLayout = pagedviewcelllayout;
                mCurrentDropLayout.setIsDragOverlapping(true);
                invalidate();
                handled = true;
            }
            if (handled) {
                mDragInProgress = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onExitScrollArea() {
        boolean handled = true;
        if (isSwitcherMode()) {
            mSwitcherDragActive = false;
            invalidate();
        } else if (mIsDragHoveringPage) {
            if (mCurrentDropLayout != null) {
                mCurrentDropLayout.setIsDragOverlapping(false);
                mCurrentDropLayout = getCurrentDropLayout();
                mCurrentDropLayout.onDragEnter();
            } else {
                handled = false;
            }
            mIsDragHoveringPage = false;
            invalidate();
        } else {
            handled = false;
        }
        return handled;
    }

    private void repopulatePagesTrailing() {
    }

    /**
     * In child order, which is the reverse of page order.
     */
    ArrayList getPagedViewCellLayoutChildren() {
        ArrayList arraylist = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            arraylist.add(((PagedViewCellLayout) getChildAt(i)).getChildrenLayout());
        }
        return arraylist;
    }

    // returns the view of the item itself, looking inside folders as well
    @Override
    public View findIconView(Object item) {
        View found = null;
        for (PagedViewCellLayoutChildren children
                : (ArrayList<PagedViewCellLayoutChildren>) getPagedViewCellLayoutChildren()) {
            int childCount = children.getChildCount();
            int i = 0;
            while (i < childCount) {
                View child = children.getChildAt(i);
                if (child instanceof AllAppsFolderIcon) {
                    if (!(item instanceof AllAppsFolderInfo)) {
                        AbstractFolderIcon folderIcon = (AbstractFolderIcon) child;
                        if (folderIcon.containsItem(item)) {
                            found = folderIcon.findViewForItem(item);
                        }
                        child = found;
                    } else if (((AbstractFolderIcon) child).getTag() != item) {
                        child = found;
                    }
                } else if (child.getTag() != item) {
                    child = found;
                }
                i++;
                found = child;
            }
        }
        return found;
    }

    // returns the page-level view of the item, or the folder icon that contains it
    @Override
    public View findViewForItem(Object item) {
        View found = null;
        for (PagedViewCellLayoutChildren children
                : (ArrayList<PagedViewCellLayoutChildren>) getPagedViewCellLayoutChildren()) {
            int childCount = children.getChildCount();
            int i = 0;
            while (i < childCount) {
                View child = children.getChildAt(i);
                if (child instanceof AllAppsFolderIcon
                        ? item instanceof AllAppsFolderInfo ? ((AbstractFolderIcon) child).getTag() != item
                        : !((AbstractFolderIcon) child).containsItem(item) : child.getTag() != item) {
                    child = found;
                }
                i++;
                found = child;
            }
        }
        return found;
    }

    @Override
    public void onFolderIconAdded(AllAppsFolderIcon folderIcon) {
        FolderOpener.open(folderIcon, launcher, launcher.getDragLayer(), mDragController, true);
        if (mSelectionSet.getSize() > 0) {
            launcher.getSnowActionBarController().setSelectionActive(true);
        } else {
            launcher.getSnowActionBarController().setSelectionActive(false);
        }
    }

    /**
     * Allocated only on the first call, so the buffers keep the child count of that moment.
     */
    private void ensureTransformArrays() {
        int childCount = getChildCount();
        if (mTransformBuffer0 == null) {
            mTransformBuffer0 = new float[childCount];
            mTransformBuffer1 = new float[childCount];
            mTransformBuffer2 = new float[childCount];
            mTransformBuffer3 = new float[childCount];
            mTransformBuffer4 = new float[childCount];
            mTransformBuffer5 = new float[childCount];
            mTransformBuffer6 = new float[childCount];
            mTransformBuffer7 = new float[childCount];
            mTransformBuffer8 = new float[childCount];
            mTransformBuffer9 = new float[childCount];
            mTransformBuffer10 = new float[childCount];
            mTransformBuffer11 = new float[childCount];
            mTransformBuffer12 = new float[childCount];
            mTransformBuffer13 = new float[childCount];
            mTransformBuffer14 = new float[childCount];
            mTransformBuffer15 = new float[childCount];
        }
    }

    /**
     * Only the first or last child is handled, by child index; for other children it returns
     * without change. It scrolls past the edge by its own offset plus child 1's, and clears that
     * child's translation and rotation.
     */
    public void setFinalTransitionTransform(AbstractCellLayout celllayout) {
        ensureTransformArrays();
        int index = indexOfChild(celllayout);
        int childCount = getChildCount();
        int scrollX;
        if (index == 0) {
            scrollX = -(getPageOffset(index) - getPageEdge(index) + (getPageOffset(1) - getPageEdge(1)));
        } else {
            if (index != childCount - 1) {
                return;
            }
            scrollX = getPageOffset(index) - getPageEdge(index) + (getPageOffset(1) - getPageEdge(1));
        }
        mSavedScrollX = getScrollX();
        AbstractCellLayout child = (AbstractCellLayout) getChildAt(index);
        mSavedTranslationX = child.getTranslationX();
        mSavedRotationY = child.getRotationY();
        setScrollX(scrollX);
        child.setTranslationX(0.0F);
        child.setRotationY(0.0F);
    }

    /**
     * Records the layout's current scale, translation and Y rotation in the saved fields.
     */
    public void saveTransform(AbstractCellLayout celllayout) {
        mSavedScaleX = celllayout.getScaleX();
        mSavedScaleY = celllayout.getScaleY();
        mSavedLayoutTranslationX = celllayout.getTranslationX();
        mSavedLayoutTranslationY = celllayout.getTranslationY();
        mSavedLayoutRotationY = celllayout.getRotationY();
        celllayout.setScaleX(mSavedScaleX);
        celllayout.setScaleY(mSavedScaleY);
        celllayout.setTranslationX(mSavedLayoutTranslationX);
        celllayout.setTranslationY(mSavedLayoutTranslationY);
        celllayout.setRotationY(mSavedLayoutRotationY);
    }

    public void cancelDragSession() {
        mDragController.cancelDrag();
    }

    /**
     * The page being scrolled to, else the current page.
     */
    public PagedViewCellLayout getCurrentDropLayout() {
        return (PagedViewCellLayout) getPageView(nextPage == -1 ? currentPage : nextPage);
    }

    private void clearDropHoverFlag() {
        mIsDragHoveringPage = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // During overscroll outside a looping layout, the grandparent is invalidated so transforms
        // drawn past this view's bounds are redrawn.
        if (!isLooping() && (overScrollX < 0 || overScrollX > maxScrollX)) {
            ((ViewGroup) ((ViewGroup) getParent()).getParent()).invalidate();
        }
        if (mIsDragHoveringPage) {
            // highlight the edge of the page the drag is hovering towards
            int width = getWidth();
            int height = getHeight();
            // Insets centre the highlight vertically on the page: (view height - page height -
            // paddings) / 2 on both ends.
            int extra = (height - getChildAt(0).getHeight() - mPaddingTop - mPaddingBottom) / 2;
            int top = mPaddingTop + extra;
            int bottom = mPaddingBottom + extra;
            int leftPage = currentPage - 1;
            int rightPage = currentPage + 1;
            if (isLooping()) {
                int childCount = getChildCount();
                if (leftPage < 0) {
                    leftPage = childCount - 1;
                }
                if (rightPage > childCount - 1) {
                    rightPage = 0;
                }
            }
            PagedViewCellLayout leftLayout = (PagedViewCellLayout) getPageView(leftPage);
            PagedViewCellLayout rightLayout = (PagedViewCellLayout) getPageView(rightPage);
            // The left highlight wins when both neighbours are overlapped; drawables are offset by
            // mScrollX because the canvas is scrolled.
            if (leftLayout != null && leftLayout.getIsDragOverlapping()) {
                Drawable drawable = launcher.getIconThemeManager()
                        .getDrawableForResource(com.dlto.atom.launcher.R.drawable.page_hover_left_holo);
                drawable.setBounds(mScrollX, top, mScrollX + drawable.getIntrinsicWidth(), height - bottom);
                drawable.draw(canvas);
            } else if (rightLayout != null && rightLayout.getIsDragOverlapping()) {
                Drawable drawable = launcher.getIconThemeManager()
                        .getDrawableForResource(com.dlto.atom.launcher.R.drawable.page_hover_right_holo);
                drawable.setBounds(mScrollX + width - drawable.getIntrinsicWidth(), top, mScrollX + width,
                        height - bottom);
                drawable.draw(canvas);
            }
        } else if (mSwitcherDragActive && switcher != null) {
            int width = getWidth();
            int height = getHeight();
            // The top arrow shows only when the switcher can still scroll up, the bottom one only
            // when it can scroll down.
            if (mDragInTopHalf && switcher.getScrollY() > 0) {
                Drawable drawable = launcher.getIconThemeManager()
                        .getDrawableForResource(com.dlto.atom.launcher.R.drawable.page_hover_top_holo);
                drawable.setBounds(mScrollX, mScrollY, width + mScrollX, mScrollY + drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            } else if (!mDragInTopHalf && switcher.getScrollY() < switcher.getMaxScrollY()) {
                Drawable drawable = launcher.getIconThemeManager()
                        .getDrawableForResource(com.dlto.atom.launcher.R.drawable.page_hover_bottom_holo);
                drawable.setBounds(mScrollX, mScrollY + height - drawable.getIntrinsicHeight(), width + mScrollX,
                        height + mScrollY);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        if (isEditMode()) {
            AbstractFolder folder = launcher.getOpenFolder();
            if (folder != null) {
                if (folder.isEditingName()) {
                    folder.doneEditingName();
                } else if (launcher.getSnowActionBarController().isSelectionMode()) {
                    launcher.getSnowActionBarController().exitSelectionMode(true);
                    folder.mContent.refreshSelection();
                    folder.setVisibilityDimTopView(0);
                    launcher.getSnowActionBarController().setSelectionActive(false);
                } else {
                    launcher.closeFolder();
                }
            } else if (launcher.getSnowActionBarController().isSelectionMode()) {
                launcher.getSnowActionBarController().exitSelectionMode(true);
                mSelectionSet.clear();
                launcher.getTrayLayout().removeAllItems();
            } else {
                setEditMode(false);
            }
        } else if (isSwitcherMode()) {
            closeSwitcher(true);
        }
    }

    @Override
    public void removeItem(ItemInfo info) {
        // Loads the stored screen, then snaps to the page holding the item, directly or inside a
        // folder.
        loadPage(info.screen, true);
        CellPos cellpos = mModel.getPosOfContaining(info);
        if (cellpos != null) {
            snapToPage(cellpos.page);
        }
    }

    private AppsPageGrid createModel(boolean cacheEnabled) {
        return new AppsPageGrid(this);
    }

    /**
     * Removes the first match and returns true. Apps match by component and are searched inside
     * folders; folders match by id among top-level entries only. Another entry type during an app
     * search throws.
     */
    static boolean removeIfPresent(ArrayList list, ItemInfo item) {
        boolean removed = false;
        if (item instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) item;
            for (int i = 0; i < list.size(); i++) {
                ItemInfo entry = (ItemInfo) list.get(i);
                if (entry instanceof AppInfo) {
                    if (((AppInfo) entry).intent.getComponent().equals(appInfo.intent.getComponent())) {
                        list.remove(i);
                        return true;
                    }
                } else {
                    if (!(entry instanceof AllAppsFolderInfo)) {
                        throw new RuntimeException("Illegal type :" + entry);
                    }
                    if (removeIfPresent(((AllAppsFolderInfo) entry).items, appInfo)) {
                        return true;
                    }
                }
            }
        } else if (item instanceof AllAppsFolderInfo) {
            AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) item;
            for (int i = 0; i < list.size(); i++) {
                ItemInfo entry = (ItemInfo) list.get(i);
                if (entry instanceof AllAppsFolderInfo && ((AllAppsFolderInfo) entry).id == folderInfo.id) {
                    list.remove(i);
                    return true;
                }
            }
            return removed;
        }
        return removed;
    }

    @Override
    public String[] getSelectedFlattenAppInfos() {
        return isEditMode() ? mSelectionSet.toComponentNames() : new String[0];
    }

    @Override
    public List getSelectedAppInfos() {
        return isEditMode() ? new ArrayList<>(mSelectionSet.toList()) : new ArrayList<>();
    }

    @Override
    public void setFilter(boolean pending, String[] flattenedNames) {
        mHasPendingSelection = pending;
        mPendingComponents.clear();
        if (pending && flattenedNames != null && flattenedNames.length > 0) {
            for (String name : flattenedNames) {
                mPendingComponents.add(ComponentName.unflattenFromString(name));
            }
        }
    }

    @Override
    public void setAllAppsVisible(boolean pending) {
        mPendingHostUpdate = pending;
    }

    /**
     * Resets every page's transform before the new effect starts; pivots are only set on measured
     * pages, so a zero size does not set a 0 pivot.
     */
    public void setTransitionEffect(int effect) {
        mTransitionEffect.setEffect(effect);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getPageView(i);
            view.setCameraDistance(density * Workspace.sCameraDistance);
            if (view.getMeasuredWidth() != 0) {
                view.setPivotX(view.getMeasuredWidth() / 2);
            }
            if (view.getMeasuredHeight() != 0) {
                view.setPivotY(view.getMeasuredHeight() / 2);
            }
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            view.setAlpha(1.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setRotationX(0.0F);
            view.setRotationY(0.0F);
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inserts one item at a cell and then writes positions, reloads and rebuilds every page.
     */
    public void addItemAt(int page, int x, int y, ItemInfo info) {
        mModel.addItemAt(new CellPos(page, x, y), info);
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        reloadPages();
        repopulatePages();
    }

    @Override
    public void updateAppLists(FolderInfo group, ArrayList removedItems, ArrayList addedItems) {
        ArrayList list = new ArrayList<>(removedItems);
        mModel.removeAll(list);
        group.updateItems(removedItems, addedItems);
        CellPos cell = group.items.size() <= 0 ? new CellPos(group.screen, group.cellX, group.cellY)
                : CellPos.offsetBy(new CellPos(group.screen, group.cellX, group.cellY), 1, cellCountX, cellCountY);
        mModel.addItemsAt(cell, addedItems);
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        reloadPages();
        repopulatePages();
    }

    @Override
    public AllAppsFolderInfo findFolderById(long id) {
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) mModel.getAllItems()) {
            if (itemInfo.id == id && itemInfo instanceof AllAppsFolderInfo) {
                return (AllAppsFolderInfo) itemInfo;
            }
        }
        return null;
    }

    @Override
    public AppInfo findAppByIntent(Intent intent) {
        AppInfo appInfo;
        for (ItemInfo itemInfo : (ArrayList<ItemInfo>) mModel.getAllItems()) {
            if (!(itemInfo instanceof AppInfo)) {
                if (itemInfo instanceof AllAppsFolderInfo) {
                    for (ItemInfo child : (ArrayList<ItemInfo>) ((AllAppsFolderInfo) itemInfo).items) {
                        if (child instanceof AppInfo) {
                            appInfo = (AppInfo) child;
                            if (appInfo.intent.getComponent().equals(intent.getComponent())) {
                                return appInfo;
                            }
                        }
                    }
                }
                continue;
            }
            appInfo = (AppInfo) itemInfo;
            if (appInfo.intent.getComponent().equals(intent.getComponent())) {
                return appInfo;
            }
        }
        return null;
    }

    @Override
    protected boolean supportsLooping() {
        return false;
    }

    @Override
    public void openSwitcher(boolean animate, int columns) {
        super.openSwitcher(animate, 2);
    }

    @Override
    protected void onSwitcherModeEntered(boolean animate) {
        launcher.getDragLayer().setup(launcher, mSwitcherDragController);
        if (isSwitcherMode()) {
            Resources resources = getResources();
            int left = resources.getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.workspace_switcher_child_left_margin);
            int top = resources.getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.workspace_switcher_child_top_margin);
            int right = resources.getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.workspace_switcher_child_right_margin);
            int bottom = resources.getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.workspace_switcher_child_bottom_margin);
            switcher.setPadding(left, top, right, bottom);
            switcher.setPanelBackground(getResources().getDrawable(com.dlto.atom.launcher.R.drawable.semantic_background),
                    getResources().getDrawable(com.dlto.atom.launcher.R.drawable.semantic_index_selectes));
            switcher.setVerticalScrollEnabled(true);
            // The last page is disabled in the switcher during edit mode.
            switcher.setDisableLastPage(isEditMode());
            switcher.setOnSwitcherActionListener(new PageSwitchListener(this));
            switcher.setOnSwitcherScrollListener(new PageVisibilityListener(this));
            mIconSettings.setEnabled(true);
            invalidatePageLayers();
        }
        setTransitionEffect(0);
    }

    /**
     * Invalidates every icon on every page, then has the launcher rebuild hardware layers for this
     * view.
     */
    private void invalidatePageLayers() {
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            PagedViewCellLayout layout = (PagedViewCellLayout) getPageView(i);
            int pageChildCount = layout.getPageChildCount();
            for (int j = 0; j < pageChildCount; j++) {
                layout.getPageChildAt(j).invalidate();
            }
        }
        launcher.recreateHardwareLayers(this);
    }

    void postUpdate(boolean idle) {
        // Nothing is posted while detached.
        if (mAttached) {
            if (idle) {
                launcher.mDeferredHandler.postIdle(mDelayedUpdateRunnable);
            } else {
                post(mDelayedUpdateRunnable);
            }
        }
    }

    @Override
    protected void onScrollStart() {
        postUpdate(true);
        awakenScrollBars();
    }

    @Override
    protected void onScrollEnd() {
        launcher.getDragLayer().setup(launcher, mDragController);
        post(new ScrollEndTask(this));
        setTransitionEffect(launcher.getAllAppsTransitionEffect());
        mIconSettings.setEnabled(false);
        invalidatePageLayers();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return isSwitcherMode() ? switcher.computeVerticalScrollExtent() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return isSwitcherMode() ? switcher.computeVerticalScrollOffset() : super.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isSwitcherMode() ? switcher.computeVerticalScrollRange() : super.computeVerticalScrollRange();
    }

    /**
     * Drags thumbnails vertically; the scroll zone is offset by the search bar height unless there
     * is a side tray.
     */
    private void setupSwitcherDragController() {
        mSwitcherDragController = new DragController(launcher);
        mSwitcherDragController.addDropTarget((DropTarget) this);
        mSwitcherDragController.setScrollView(launcher.getDragLayer());
        mSwitcherDragController.setDragScroller((DragScrollCallback) this);
        mSwitcherDragController.addDragListener(new SwitcherDragEventSink(this));
        mSwitcherDragController.setVerticalScroll(true);
        int topPadding = LauncherApplication.hasSideTray(launcher) ? 0
                : getResources().getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.search_bar_height);
        mSwitcherDragController.setScrollZoneOffset(topPadding, 0);
    }

    // starts dragging a page thumbnail in the switcher
    void hideSwitcherPage(int index) {
        if (isSwitcherMode()) {
            Bitmap bitmap = switcher.createPageBitmap(index);
            // Start point is this view's drag layer location plus the page's switcher bounds, less
            // the switcher's vertical scroll.
            launcher.getDragLayer().getLocationInDragLayer(this, mTempIntPoint);
            Rect bounds = new Rect();
            switcher.getPageBounds(index, bounds);
            mTempIntPoint[0] += bounds.left;
            mTempIntPoint[1] = bounds.top - switcher.getScrollY() + mTempIntPoint[1];
            // The page index travels as the drag info; onSwitcherDrop reads it back to learn where
            // the page began.
            mSwitcherDragController.startDragInternal(bitmap, mTempIntPoint[0], mTempIntPoint[1], this, Integer.valueOf(index),
                    DragController.DRAG_ACTION_HIDE, new Point(0, 0), null);
            bitmap.recycle();
            switcher.setVisibilityPage(index, View.INVISIBLE);
            mHiddenPageIndex = index;
        }
    }

    /**
     * Flies the drag view back to the slot of the page now at mHiddenPageIndex.
     */
    public void animateSwitcherReturn(DragObject dragobject) {
        int[] location = mTempIntPoint;
        Rect rect = mTempDragRect;
        switcher.getPageBounds(mHiddenPageIndex, rect);
        getLocationInDragLayer(location);
        location[0] += rect.left;
        location[1] = rect.top - switcher.getScrollY() + location[1];
        int page = mHiddenPageIndex;
        PageVisibilityRunnable dropListener = new PageVisibilityRunnable(this, page);
        launcher.getDragLayer().animateViewIntoPosition(dragobject.dragView, location, 1.0F, dropListener);
    }

    public void onSwitcherDragOver(DragObject dragobject) {
        // Ignored while scrolling near an edge or while the switcher is flinging.
        if (!mSwitcherDragActive && !switcher.isFlinging()) {
            int index = switcher.pageAt(dragobject.x, dragobject.y);
            if (index != -1 && mHiddenPageIndex != -1 && index != mHiddenPageIndex) {
                View view = getPageView(mHiddenPageIndex);
                // Child order is reversed, so after removal addView(view, getChildCount() - index)
                // is the child slot of page index: with 4 pages, page 1 lands at child 2.
                removeViewInLayout(view);
                addView(view, getChildCount() - index);
                switcher.applyPageRects();
                mHiddenPageIndex = index;
            }
        }
    }

    public void onSwitcherDragEnter(DragObject dragobject) {
    }

    public void onSwitcherDragLeave(DragObject dragobject) {
        if (mSwitcherDragActive) {
            mSwitcherDragActive = false;
            invalidate();
        }
    }

    public void onSwitcherDrop(View v, DragObject dragobject, boolean success) {
        // The drag info holds the start index; if it differs from the final index the model moves
        // that page and everything is written.
        if (mHiddenPageIndex != -1 && ((Integer) dragobject.dragInfo).intValue() != mHiddenPageIndex) {
            mModel.movePage(((Integer) dragobject.dragInfo).intValue(), mHiddenPageIndex);
            LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        }
        // A cancelled or failed drop shows the hidden thumbnail again; the index is always
        // cleared.
        if ((dragobject.cancelled || !success) && mHiddenPageIndex != -1) {
            switcher.setVisibilityPage(mHiddenPageIndex, View.VISIBLE);
        }
        mHiddenPageIndex = -1;
    }

    public boolean acceptSwitcherDrop(DragObject dragobject) {
        return true;
    }

    public boolean isSwitcherDropEnabled() {
        return true;
    }

    @Override
    public void scrollLeft() {
        if (isSwitcherMode()) {
            switcher.scrollUp();
        } else {
            super.scrollLeft();
        }
    }

    @Override
    public void scrollRight() {
        if (isSwitcherMode()) {
            switcher.scrollDown();
        } else {
            super.scrollRight();
        }
    }

    public boolean isSwitcherMode() {
        return mPageMode == 1;
    }

    @Override
    public void onAppsZoomOpen(boolean animate, int duration) {
    }

    @Override
    public void onAppsZoomClose(boolean animate) {
    }

    @Override
    public void setAppsZoomListener(AppsZoomListener appszoomlistener) {
        mAppsZoomListener = appszoomlistener;
    }

    @Override
    public int getSavedInstanceScrollState() {
        return getCurrentPage();
    }

    @Override
    public void selectView(View view) {
        if (view != null) {
            View foundIconView = findViewForItem(view.getTag());
            if (foundIconView instanceof AllAppsFolderIcon) {
                AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) foundIconView;
                if (FolderOpener.isOpen(folderIcon)) {
                    AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), mSelectionSet);
                } else {
                    // open the folder first, then select the item
                    folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenCallback(this, folderIcon, view));
                    onFolderIconAdded(folderIcon);
                }
                AllAppsDragHelper.addOverlayIcon(launcher, folderIcon, folderIcon.folderContents);
            } else {
                AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), mSelectionSet);
            }
        }
    }

    @Override
    public void highlightView(View view) {
        if (view != null) {
            View foundIconView = findViewForItem(view.getTag());
            if (foundIconView instanceof AllAppsFolderIcon) {
                AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) foundIconView;
                folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenHighlightCallback(this, view, folderIcon));
                onFolderIconAdded(folderIcon);
            } else {
                AllAppsDragHelper.onAppIconAdded(launcher, view, null);
            }
        }
    }

    @Override
    public boolean isViewSelectable(View view) {
        return view != null && view.getTag() instanceof AppInfo
                && mSelectionSet.indexOf((AppInfo) view.getTag()) != -1;
    }

    @Override
    public void clearSelection() {
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.mContent.clearSelection();
        }
        for (int i = 0; i < getPageCount(); i++) {
            ((AbstractCellLayout) getPageView(i)).clearSelection();
        }
        mSelectionSet.clear();
        if (mSelectionSet.getSize() == 0 && folder != null && folder instanceof AllAppsFolder) {
            folder.setVisibilityDimTopView(0);
        }
    }

    @Override
    public void invalidateLayout() {
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.mContent.refreshSelection();
        }
        for (int i = 0; i < getPageCount(); i++) {
            ((AbstractCellLayout) getPageView(i)).refreshSelection();
        }
    }

    @Override
    public int getSelectedCount() {
        return mSelectionSet.getSize();
    }

    @Override
    public void deselectView(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        AllAppsDragHelper.onItemRemoved(launcher, view, appInfo, mSelectionSet);
        if (appInfo.container != Favorites.CONTAINER_NONE) {
            AllAppsFolderInfo parentFolder = findFolderById(appInfo.container);
            View folderView = findViewForItem(parentFolder);
            if (parentFolder != null && folderView != null
                    && AllAppsDragHelper.countPlacedItems(parentFolder.items, mSelectionSet) == 0) {
                AllAppsDragHelper.removeIconFromLayout(folderView, parentFolder);
            }
        }
    }

    @Override
    public void setPageMode(int pageMode, boolean animate, int duration) {
        if (mPageMode == 1 && pageMode == 0 && mSwitcherDragController.isDragging()) {
            mSwitcherDragController.cancelDrag();
        }
        super.setPageMode(pageMode, animate, duration);
    }

    @Override
    public void onEditCancel() {
        super.onEditCancel();
        if (mDragController != null) {
            mDragController.cancelDrag();
        }
    }

    @Override
    public void addToTray(TrayLayout traylayout, AppInfo appinfo) {
        int invalidPage = -1;
        AllAppsFolder openFolder;
        if (launcher.getOpenFolder() instanceof AllAppsFolder) {
            openFolder = (AllAppsFolder) launcher.getOpenFolder();
        } else {
            openFolder = null;
        }
        int selectCount = mSelectionSet.getSize();
        mTrayDropView = null;
        mDropAnimationRect.setEmpty();
        // The tray view's rect in the drag layer is kept for the fly-out animation; it is emptied
        // if that rect cannot be found.
        if ((mTrayDropView = traylayout.findViewWithTag(appinfo)) != null
                && !AppsUtil.getRectInGroup(launcher.getDragLayer(), mTrayDropView, mDropAnimationRect)) {
            mDropAnimationRect.setEmpty();
        }
        View itemView = findViewForItem(appinfo);
        if (itemView instanceof AllAppsFolderIcon) {
            // the item sits inside a folder on the page
            if (openFolder == null) {
                int dropPage = getNextPage();
                deselectView(((AllAppsFolderIcon) itemView).findViewForItem(appinfo));
                mModel.remove(appinfo);
                CellPos toCellPos = new CellPos(dropPage, 0, 0);
                mModel.addItemAt(toCellPos, appinfo);
                mModel.updateItemPositions();
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                int index = mSelectionSet.indexOf(appinfo);
                if (index != -1) {
                    mSelectionSet.removeAt(index);
                }
                mLastDroppedInfo = appinfo;
                reloadPages();
                repopulatePages();
            } else if (((AllAppsFolderIcon) itemView).folder == openFolder) {
                ((AllAppsFolderIcon) itemView).findViewForItem(appinfo).performClick();
            } else if (openFolder.isNewFolder()) {
                launcher.cancelNewFolder();
            } else {
                deselectView(((AllAppsFolderIcon) itemView).findViewForItem(appinfo));
                mModel.remove(appinfo);
                openFolder.addFromTray(appinfo, mTrayDropView, mDropAnimationRect);
                openFolder.mTrayItems.add(appinfo);
                mModel.updateItemPositions();
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                int index = mSelectionSet.indexOf(appinfo);
                if (index != -1) {
                    mSelectionSet.removeAt(index);
                }
                if (mSelectionSet.getSize() == 0) {
                    if (launcher.getSnowActionBarController().isSelectionMode()) {
                        launcher.getSnowActionBarController().exitSelectionMode(true);
                    }
                } else {
                    AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectCount, mSelectionSet.getSize(), true);
                }
                traylayout.removeItem(appinfo);
                reloadPages();
                resetPages(-1);
            }
        } else if (itemView instanceof PagedViewIcon) {
            // the item sits directly on a page
            CellPos targetCellPos = mModel.getPosOf(appinfo);
            if (targetCellPos != null) {
                if (openFolder == null) {
                    int dropPage = getNextPage();
                    // An app already on the drop page is only deselected; it does not move.
                    if (targetCellPos.page == dropPage) {
                        deselectView(itemView);
                    } else {
                        deselectView(itemView);
                        mModel.remove(appinfo);
                        CellPos toCellPos = new CellPos(dropPage, 0, 0);
                        mModel.addItemAt(toCellPos, appinfo);
                        mModel.updateItemPositions();
                        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                        int index = mSelectionSet.indexOf(appinfo);
                        if (index != -1) {
                            mSelectionSet.removeAt(index);
                        }
                        mLastDroppedInfo = appinfo;
                        reloadPages();
                        CellPos newCellPos = mModel.getPosOf(appinfo);
                        // Jumps to the app's new page, or passes -1 when the position is missing
                        // or fails these checks.
                        resetPages(newCellPos != null && !newCellPos.isInvalid() && newCellPos.page != -2147483525
                                ? newCellPos.page : -1);
                    }
                } else if (openFolder.isNewFolder()) {
                    launcher.cancelNewFolder();
                } else {
                    deselectView(itemView);
                    mModel.remove(appinfo);
                    openFolder.addFromTray(appinfo, mTrayDropView, mDropAnimationRect);
                    openFolder.mTrayItems.add(appinfo);
                    mModel.updateItemPositions();
                    LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                    int index = mSelectionSet.indexOf(appinfo);
                    if (index != -1) {
                        mSelectionSet.removeAt(index);
                    }
                    if (mSelectionSet.getSize() == 0) {
                        if (launcher.getSnowActionBarController().isSelectionMode()) {
                            launcher.getSnowActionBarController().exitSelectionMode(true);
                        }
                    } else {
                        AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectCount, mSelectionSet.getSize(), true);
                    }
                    traylayout.removeItem(appinfo);
                    reloadPages();
                    // Jumps to the page holding the open folder so the moved app is seen arriving.
                    CellPos folderCellPos = mModel.getPosOf(openFolder.mFolderInfo);
                    resetPages(folderCellPos != null && !folderCellPos.isInvalid() && folderCellPos.page != -2147483525
                            ? folderCellPos.page : invalidPage);
                }
            }
        } else if (itemView == null && mModel.getPosOfContaining(appinfo) != null) {
            // the item is known to the model but has no view
            if (openFolder == null) {
                traylayout.removeItem(appinfo);
                int dropPage = getNextPage();
                mModel.remove(appinfo);
                CellPos toCellPos = new CellPos(dropPage, 0, 0);
                mModel.addItemAt(toCellPos, appinfo);
                mModel.updateItemPositions();
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                int index = mSelectionSet.indexOf(appinfo);
                if (index != -1) {
                    mSelectionSet.removeAt(index);
                }
                if (mSelectionSet.getSize() == 0 && launcher.getSnowActionBarController().isSelectionMode()) {
                    launcher.getSnowActionBarController().exitSelectionMode(true);
                }
                mLastDroppedInfo = appinfo;
                reloadPages();
                CellPos newCellPos = mModel.getPosOf(appinfo);
                resetPages(newCellPos != null && !newCellPos.isInvalid() && newCellPos.page != -2147483525
                        ? newCellPos.page : invalidPage);
            } else if (openFolder.isNewFolder()) {
                launcher.cancelNewFolder();
            } else {
                traylayout.removeItem(appinfo);
                mModel.remove(appinfo);
                openFolder.addFromTray(appinfo, mTrayDropView, mDropAnimationRect);
                openFolder.mTrayItems.add(appinfo);
                mModel.updateItemPositions();
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
                int index = mSelectionSet.indexOf(appinfo);
                if (index != -1) {
                    mSelectionSet.removeAt(index);
                }
                if (mSelectionSet.getSize() == 0) {
                    if (launcher.getSnowActionBarController().isSelectionMode()) {
                        launcher.getSnowActionBarController().exitSelectionMode(true);
                    }
                } else {
                    AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectCount, mSelectionSet.getSize(), true);
                }
                reloadPages();
                CellPos folderCellPos = mModel.getPosOf(openFolder.mFolderInfo);
                resetPages(folderCellPos != null && !folderCellPos.isInvalid() && folderCellPos.page != -2147483525
                        ? folderCellPos.page : invalidPage);
            }
        }
    }

    @Override
    public void hideSelectedApps() {
        int selectedCount = getSelectedCount();
        List list = mSelectionSet.toList();
        mSelectionSet.clear();
        removeItems(list);
        launcher.getTrayLayout().removeAllItems();
        AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount, mSelectionSet.getSize(), true);
    }

    /**
     * Workspace items are updated first, then the model, database and every page.
     */
    private void removeItems(List list) {
        AppsUtil.updateWorkspaceItems(list, launcher);
        mModel.removeAll(list);
        mModel.updateItemPositions();
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
        reloadPages();
        repopulatePages();
    }

    /**
     * Builds a folder in cell (0, 0) of the current page holding the given apps, which are first
     * removed from the model.
     */
    void createFolderFromItems(List items) {
        CellPos targetCell = new CellPos(getCurrentPage(), 0, 0);
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageView(targetCell.page);
        mModel.removeAll(items);
        AllAppsFolderIcon newFolder = createFolder(layout, Favorites.CONTAINER_NONE, targetCell, false);
        for (AppInfo info : (List<AppInfo>) items) {
            newFolder.addItem(info);
        }
        newFolder.folderContents.creationTime = System.currentTimeMillis();
        // With no tray view and an empty rect, the next populate plays the icon animator on the
        // new folder.
        mLastDroppedInfo = newFolder.folderContents;
        mDropAnimationRect.setEmpty();
        mTrayDropView = null;
        reloadPages();
        invalidatePageData(getCurrentPage(), false);
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), mModel.getAllItems());
    }

    @Override
    public void setEntryAnimator(EntryAnimator entryanimator) {
        // Used on the next populatePage of the current page, then cleared.
        mPageInitializer = entryanimator;
    }

    /**
     * Plays the tap feedback on v; r runs when the feedback turns back.
     */
    protected void animateClickFeedback(View v, Runnable r) {
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(),
                com.dlto.atom.launcher.R.anim.paged_view_click_feedback);
        anim.setTarget(v);
        anim.addListener(new SearchRunOnRepeatListener(this, r));
        anim.start();
    }

    /**
     * Before the drawer comes back in reverse, the current page is filled so that it shows at
     * once.
     */
    void prepareReverseTransition() {
        loadPage(getCurrentPage(), true);
    }

    /**
     * Brings the switcher to the page last shown through it.
     */
    void syncSwitcherPage(int page) {
        // Negative pages and a missing switcher are ignored.
        if (switcher != null && page >= 0) {
            switcher.setCurrentPosition(page);
        }
    }

    @Override
    protected boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }
}
