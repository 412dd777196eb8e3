/*
 * Shows the all-apps list as horizontally paged grids of app and folder icons. It also runs an
 * edit mode in which icons are selected, moved into or out of folders, hidden, or grouped into new
 * folders. The ordered list apps drives everything: sortApps puts folders before apps,
 * updatePageCount derives pageCount from its size, syncPages creates empty pages, and layoutPage
 * fills one page from the matching slice. Data arrives through setApps, and the first onMeasure
 * after that calls onDataReady, which fixes the grid, picks the page to show and reapplies a
 * selection queued by setFilter. Changes to apps or folder contents are followed by
 * updatePageCount and a page rebuild, and most edits also write the list through
 * LauncherModel.updateAllAppsItemsInDatabase.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppsSimplePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, AllAppsView,
        AppsZoomScrollHintProvider, DragSource, OverviewTransition {
    static final String TAG = "AppsSimplePagedView";
    static final boolean LOG_ENABLED = true;

    private static final boolean DEBUG_FLAG = true;

    /**
     * Pages within this many positions before a page, and NEXT_PAGE_WINDOW after it, count as
     * associated with it; see getAssociatedLowerPageBound and getAssociatedUpperPageBound.
     */
    static final int PREV_PAGE_WINDOW = 2;
    static final int NEXT_PAGE_WINDOW = 2;

    // Tuning values for the page scroll and overscroll effects
    private static float CAMERA_DISTANCE = 6500.0f;
    /**
     * Scale a page reaches when its interpolated scroll progress is 1; updatePageTransforms blends
     * from 1 toward this value.
     */
    private static float PAGE_SCALE_FACTOR = 0.74f;
    /**
     * Fraction of the page width used as the overscroll pivot for page 0; the last page uses one
     * minus this fraction.
     */
    private static float OVERSCROLL_PIVOT_FRACTION = 0.65f;
    /**
     * Degrees of Y rotation per unit of scroll progress while overscrolling; a progress of -0.5
     * gives 11 degrees.
     */
    private static float OVERSCROLL_MAX_ROTATION = 22.0f;

    /**
     * Content width of one page, measured on pageLayoutHelper in onDataReady; it stays 0 until
     * then.
     */
    private int contentWidth;

    Launcher launcher;
    /**
     * Number of pages needed for apps at the current grid size; updatePageCount recomputes it, and
     * syncPages and syncPageItems read it.
     */
    private int pageCount;
    /**
     * Upper limits on columns and rows taken from the view's attributes, or -1 when the attribute
     * is absent, which means no limit.
     */
    private int maxCellCountX, maxCellCountY;
    /**
     * Page used only for measuring in onDataReady; this class never adds it as a child.
     */
    private PagedViewCellLayout pageLayoutHelper;

    /**
     * Set once the end page has had its overscroll pivot and transforms set up in screenScrolled.
     * The setup therefore runs once per overscroll, and the reset runs once when the overscroll
     * ends.
     */
    private boolean pagesTransformed;
    /**
     * Created in setup; while it is null, screenScrolled falls back to updatePageTransforms.
     */
    private TransitionEffects scrollEffect;
    Animator.AnimatorListener animatorListener = new PagedViewInvalidateListener(this);
    Interpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    /**
     * One-shot entry animation for the current page, set through setEntryAnimator and dropped
     * after layoutPage has laid out the current page.
     */
    private EntryAnimator pageAnimator;

    EaseInterpolator scaleInterpolator = new EaseInterpolator(0.5f);
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9f);
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4.0f);

    private boolean dragActive;

    /**
     * Items per page from the previous onDataReady. Because the field is static, every instance
     * shares it; 0 means there is no earlier value.
     */
    static private int sLastCellCount = 0;

    /**
     * Page to restore, or -1 when none is held. getSaveInstanceStateIndex latches the current page
     * into it, and onPageEndMoving clears it.
     */
    private int savedPage = -1;

    /**
     * Edit-mode overlay bitmap shared by every app icon built while edit mode is on;
     * ensureEditModeOverlay builds it on first need.
     */
    private Bitmap editModeOverlay;
    /**
     * Action mode handle returned by startEditMode; it is held while edit mode is on and dropped
     * when edit mode is left.
     */
    private ActionModeItem editModeToken;
    private AppsPageListener editModeListener;
    /**
     * Edit-mode flag, read through isDragging.
     */
    private boolean editMode;
    private Bitmap folderEditOverlay;
    private DragController dragLayer;

    private final LayoutInflater inflater;

    /**
     * Reads the column and row limits from the styled attributes at indexes 0 and 1, with -1 as
     * the default when an attribute is unset.
     */
    public AppsSimplePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.dlto.atom.launcher.R.styleable.AppsCustomizePagedView, 0, 0);
        maxCellCountX = a.getInt(0, -1);
        maxCellCountY = a.getInt(1, -1);

        // The TypedArray is recycled once both values are read, as the platform requires.
        a.recycle();

        pageLayoutHelper = new PagedViewCellLayout(getContext());
        fadeInAdjacentScreens = false;

        // Nothing of this view's own is drawn; dispatchDraw still draws the pages.
        setWillNotDraw(true);
    }

    /**
     * The listener hears of edit-mode changes from setEditModeInternal before the flag changes.
     */
    public void setOnEditModeChangeListener(AppsPageListener listener) {
        editModeListener = listener;
    }

    @Override
    protected void init() {
        super.init();

        centerPagesVertically = false;
        // The resource integer is a percentage, so a value of 25 gives a threshold of 0.25.
        setDragSlopeThreshold(getContext().getResources().getInteger(
                com.dlto.atom.launcher.R.integer.config_appsCustomizeDragSlopeThreshold) / 100.0f);
    }

    public void clearAllApps() {
        apps.clear();

        invalidatePageData();
    }

    /**
     * A tap that no item handles returns to the workspace, but only on large screens.
     */
    @Override
    protected void onUnhandledTap(MotionEvent ev) {
        if (LauncherApplication.isScreenLarge()) {
            launcher.showWorkspace(true);
        }
    }

    /**
     * Returns the held savedPage if there is one. Otherwise the current page is returned and kept
     * until onPageEndMoving clears it.
     */
    int getSaveInstanceStateIndex() {
        if (savedPage == -1) {
            savedPage = getCurrentPage();
        }
        return savedPage;
    }

    private boolean isDataLoaded() {
        return hasData;
    }

    /**
     * Negative indexes are ignored, so passing -1 here cannot clear a held page.
     */
    void setSavedPage(int index) {
        if (index >= 0)
            savedPage = index;
    }

    private void updatePageCount() {
        // Rounds up: 45 items at 4 by 5 cells give (45 + 19) / 20 = 3 pages, and an empty list
        // gives 0. A grid of zero cells gives 0 pages instead of dividing by zero.
        int numItemsPerPage = cellCountX * cellCountY;

        if (numItemsPerPage > 0) {
            pageCount = (apps.size() + numItemsPerPage - 1) / numItemsPerPage;
        } else {
            pageCount = 0;
        }
    }

    /**
     * Runs once, on the first measurement after loading. It fixes the grid from
     * Launcher.appsCellCountX and appsCellCountY, measures a sample page to learn its content
     * width, picks the page to show and reapplies a selection queued by setFilter.
     */
    protected void onDataReady(int width, int height) {
        cellCountX = Launcher.appsCellCountX;
        cellCountY = Launcher.appsCellCountY;

        Log.d(TAG, "onDataReady(" + width + ", " + height + ")  GridCellCount:"
                + cellCountX + "x" + cellCountY);

        // Without a large screen both caps stay at Integer.MAX_VALUE, so only the attribute limits
        // apply. On a large screen the model's counts are swapped in portrait.
        int maxCols = Integer.MAX_VALUE;
        int maxRows = Integer.MAX_VALUE;
        if (LauncherApplication.isScreenLarge()) {
            boolean landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            maxCols = landscape ? LauncherModel.getCellCountX() : LauncherModel.getCellCountY();
            maxRows = landscape ? LauncherModel.getCellCountY() : LauncherModel.getCellCountX();
        }

        // An attribute of -1 leaves the cap unchanged; otherwise the smaller value wins, so a cap
        // of 6 and an attribute of 5 give 5.
        int maxAllowedWidth = (maxCellCountX > -1) ? Math.min(maxCols,
                maxCellCountX) : maxCols;
        int maxAllowedHeight = (maxCellCountY > -1) ? Math.min(maxRows,
                maxCellCountY) : maxRows;

        // Need to set the correct spacing before we compute the number of
        // cells we can fit.
        pageLayoutHelper.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        pageLayoutHelper.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop,
                pageLayoutPaddingRight, pageLayoutPaddingBottom);
        pageLayoutHelper.calculateCellCount(width, height,
                maxAllowedWidth, maxAllowedHeight);
        // Measured with AT_MOST specs from this view's size, which onMeasure sets before calling
        // here.
        int wms = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                MeasureSpec.AT_MOST);
        int hms = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.AT_MOST);
        pageLayoutHelper.measure(wms, hms);
        contentWidth = pageLayoutHelper.getContentWidth();

        // A change in items per page makes a saved page index point at different items, so the
        // saved page falls back to 0. The first call, while sLastCellCount is still 0, keeps the
        // saved page.
        if (sLastCellCount != 0 && (cellCountX * cellCountY) != sLastCellCount) {
            Log.d(TAG, "CellCountInPage changed. old:" + sLastCellCount
                    + " new:" + (cellCountX * cellCountY));
            savedPage = 0;
        }
        sLastCellCount = (cellCountX * cellCountY);

        updatePageCount();

        final boolean isTransitioning = getAllAppsHost().isTransitioning();
        final int savePage = savedPage;

        // A savedPage of -1 means no page is held, and Math.max turns it into page 0.
        invalidatePageDataAt(Math.max(0, savePage), isTransitioning);

        // Restore the edit mode selection requested before the data was ready
        if (hasPendingComponents) {
            hasPendingComponents = false;
            launcher.getSnowActionBarController().show(true);
            // Edit mode is turned on with no animation, no position capture and no page rebuild,
            // because the pages are rebuilt a few lines below.
            setEditModeInternal(true, false, false, false);
            selection.clear();
            TrayLayout trayLayout = launcher.getTrayLayout();
            // Components that AppsUtil.findItemByComponent does not find in apps are skipped. Each
            // one found is selected, and its tray entry is added on a posted task.
            for (ComponentName component : (ArrayList<ComponentName>) pendingComponents) {
                AppInfo appInfo = AppsUtil.findItemByComponent(component, apps);
                if (appInfo != null) {
                    selection.add(appInfo);
                    post(new TrayUpdateTask(this, trayLayout, appInfo));
                }
            }
            pendingComponents.clear();
            // The second rebuild lets layoutPage see the restored selection.
            invalidatePageDataAt(Math.max(0, savePage), isTransitioning);
            // The action bar is given 0 as the earlier count and the restored selection size as
            // the new one.
            AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), 0,
                    selection.getSize(), false);
        }

        // A call to setAllAppsVisible(true) made earlier asks for the tray to be shown once the
        // data is ready.
        if (pendingAllAppsRefresh) {
            getAllAppsHost().setTrayShown(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // onDataReady runs only on the first measurement after setApps has marked the data loaded,
        // and setDataIsReady records that before it runs. The measured size is set first so that
        // getMeasuredWidth and getMeasuredHeight inside onDataReady report this pass's size.
        if (!isDataReady()) {
            if (isDataLoaded()) {
                setDataIsReady();

                setMeasuredDimension(width, height);
                onDataReady(width, height);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onShow() {
        // Posts a PagedViewRefreshTask to run 500 ms after the view is shown.
        postDelayed(new PagedViewRefreshTask(this), 500);
    }

    public void refreshApps() {
        boolean needsRelayout;
        // When apps is empty, a layout pass is requested (only once data has loaded) so onMeasure
        // can take the data path. Otherwise the pages are rebuilt from apps.
        needsRelayout = apps.isEmpty();

        updatePageCount();

        if (needsRelayout) {
            if (isDataLoaded()) {
                requestLayout();
            }
        } else {
            invalidatePageData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks act only while all apps is visible and no folder drag is active on the workspace.
        // An app icon plays the tap feedback and then runs a SelectItemTask given the edit-mode
        // state read at click time; a folder icon is opened.
        if (launcher.isAllAppsVisible() && !launcher.getWorkspace().isFolderDragActive()) {

            boolean dragging = isDragging();

            if (v instanceof PagedViewIcon) {
                AppInfo appInfo = (AppInfo) v.getTag();

                SelectItemTask selectItemTask = new SelectItemTask(this, dragging, v, appInfo);
                animateClickFeedback(v, selectItemTask);
            } else if ((!(v instanceof PagedViewCellLayout) || !isDragging())
                    && v instanceof AllAppsFolderIcon) {
                onFolderIconAdded((AllAppsFolderIcon) v);
            }
        }
    }

    @Override
    public void onFolderIconAdded(AllAppsFolderIcon folderIcon) {
        // Opens the folder, then sets the action bar's selection-active flag to whether anything
        // is selected.
        FolderOpener.open(folderIcon, launcher,
                launcher.getDragLayer(), dragLayer, true);

        if (selection.getSize() > 0) {
            launcher.getSnowActionBarController().setSelectionActive(true);
        } else {
            launcher.getSnowActionBarController().setSelectionActive(false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Outside touch mode the long press is not consumed. Otherwise, while all apps is visible
        // and no folder drag runs, the view goes to dragView and the press is consumed.
        if (!v.isInTouchMode()) {
            return false;
        }

        if (!launcher.isAllAppsVisible() || launcher.getWorkspace()
                .isFolderDragActive()) {
            return false;
        }
        dragView(v);

        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true for every key marks each key event on an icon as handled, so it goes no
        // further.
        return true;
    }

    /**
     * The empty override means no drag begins from touch movement here; drags start from long
     * presses through dragView.
     */
    @Override
    protected void determineDraggingStart(MotionEvent ev) {
    }

    private void beginDrag(View v) {
        // An open action bar menu is dismissed first. The drag view is then sized to a cell of the
        // workspace's first child layout, so the dragged icon matches the workspace cells.
        if (launcher.getSnowActionBarController().isMenuShowing()) {
            launcher.getSnowActionBarController().dismissMenu();
        }

        final CellLayout layout = (CellLayout) launcher.getWorkspace().getChildAt(0);

        if (v instanceof AllAppsFolderIcon) {
            // Folders are dragged through a stand-in icon laid out off screen
            final FolderInfo info = (FolderInfo) v.getTag();
            // The icon is inflated with no parent, so it is measured and laid out by hand to give
            // it a size before the workspace prepares the drag view.
            DummyFolderIcon dummyIcon = DummyFolderIcon.fromXml(
                    com.dlto.atom.launcher.R.layout.dummy_folder_icon,
                    launcher, null, info);
            dummyIcon.measure(getMeasuredWidth(), getMeasuredHeight());
            dummyIcon.onMeasure(getMeasuredWidth(), getMeasuredHeight());
            dummyIcon.layout(0, 0, dummyIcon.getMeasuredWidth(), dummyIcon.getMeasuredHeight());
            dummyIcon.onLayout(true, 0, 0, dummyIcon.getMeasuredWidth(), dummyIcon.getMeasuredHeight());
            launcher.getWorkspace().prepareDragView(dummyIcon, layout.getCellWidth(), layout.getCellHeight());
            launcher.getWorkspace().startFolderDrag((AllAppsFolderIcon) v, dummyIcon, this, dragLayer);
        } else {
            launcher.getWorkspace().prepareDragView(v, layout.getCellWidth(), layout.getCellHeight());
            launcher.getWorkspace().startDrag(v, this, dragLayer);
        }
    }

    @Override
    protected boolean beginDragging(View v) {
        // A drag starts only when the superclass allows it and edit mode is off; the launcher
        // enters spring-loaded mode before the drag begins.
        if (super.beginDragging(v) && !isDragging()) {
            launcher.enterSpringLoadedDragMode();
            if (v instanceof PagedViewIcon) {
                beginDrag(v);
            } else if (v instanceof BubbleTextView) {
                beginDrag(v);
            } else if (v instanceof AllAppsFolderIcon) {
                beginDrag(v);
            }

            return true;
        }
        return false;
    }

    @Override
    public void dragView(View v) {
        // In edit mode a long press adds the item through AllAppsDragHelper.onAppIconAdded and
        // shows a short message. A toast still on screen is cancelled first so messages do not
        // queue up. Outside edit mode the launcher hint is hidden and a drag begins.
        if (isDragging()) {
            AllAppsDragHelper.onAppIconAdded(launcher, v, (ItemInfo) v.getTag());
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast
                    .makeText(
                            v.getContext(),
                            com.dlto.atom.launcher.R.string.allapps_index_long_clock_msg,
                            Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        launcher.setHintVisible(false);
        beginDragging(v);
    }

    private Toast toast;

    private void finishDrop(View v, boolean success) {
        // The workspace is told the drop's outcome in every case.
        launcher.getWorkspace().onExternalDropCompleted(success);

        // Parsed as !success || (v is not the workspace && v is not a DeleteDropTarget).
        // Spring-loaded mode is therefore left after a failed drop or a drop on any other target,
        // and kept after a successful drop on the workspace or the delete target.
        if (!success || v != launcher.getWorkspace() && !(v instanceof DeleteDropTarget)) {
            launcher.exitSpringLoadedDragMode();
        }
    }

    @Override
    public View getContent() {
        return null;
    }

    @Override
    public void show(Launcher launcher, boolean animate, boolean instant) {
        dragActive = true;
    }

    @Override
    public void hide(Launcher launcher, boolean animate, boolean instant) {
    }

    @Override
    public void setProgress(Launcher launcher, float progress) {
    }

    @Override
    public void dismiss(Launcher launcher, boolean animate, boolean instant) {
        dragActive = false;
        // Only a non-instant dismiss sets forceDrawAllChildrenNextFrame, so an animated dismiss
        // draws every page on the next frame.
        forceDrawAllChildrenNextFrame = !instant;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (LOG_ENABLED) {
            Log.d(TAG, "onDropCompleted(" + target + ", " + d + ", " + success
                    + ")");
        }
        // Drags start only when edit mode is off, so a drop that completes while edit mode is on
        // is raised as an error.
        if (isDragging()) {
            throw new RuntimeException(
                    "There's no internal dragging in AppsSimplePagedView");
        }

        finishDrop(target, success);
    }

    public void setContentType(AppsSection type) {
        // Only the Applications section rebuilds the pages, starting from page 0 and at once.
        if (AppsSection.Applications == type) {
            invalidatePageDataAt(0, true);
        }
    }

    private void setChildrenVisibility(ViewGroup parent, int visibility) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    /**
     * Prepares an empty page. It applies the grid size, gaps and padding from this view, measures
     * the page, then adds padding so the grid is centered inside this view less an 8 dp margin.
     */
    private void setupPage(PagedViewCellLayout page) {
        page.setCellCount(cellCountX, cellCountY);
        page.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        page.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop,
                pageLayoutPaddingRight, pageLayoutPaddingBottom);

        // Children stay hidden while the page is measured and are made visible again at the end of
        // this method.
        setChildrenVisibility(page, View.GONE);
        int wms = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                MeasureSpec.AT_MOST);
        int hms = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.AT_MOST);
        page.setMinimumWidth(getPageContentWidth());

        page.measure(wms, hms);

        int paddingLeft = pageLayoutPaddingLeft;
        int paddingTop = pageLayoutPaddingTop;
        int paddingRight = pageLayoutPaddingRight;
        int paddingBottom = pageLayoutPaddingBottom;
        // 8 dp in pixels; at a density of 3.0 this is 24.
        int padding = (int) (8 * getContext().getResources()
                .getDisplayMetrics().density);

        // Center the page content when the page is smaller than this view
        if (page.getMeasuredWidth() < getMeasuredWidth() - padding) {
            // Example: a 1080 px view, a 1000 px page and a 24 px margin leave 56 px, split 28 and
            // 28; an odd 57 px is split 28 left and 29 right.
            int thinner = getMeasuredWidth() - page.getMeasuredWidth()
                    - padding;
            paddingLeft += thinner / 2;
            paddingRight += thinner - thinner / 2;
        }
        if (page.getMeasuredHeight() < getMeasuredHeight() - padding) {
            int shorter = getMeasuredHeight() - page.getMeasuredHeight()
                    - padding;
            paddingTop += shorter / 2;
            paddingBottom += shorter - shorter / 2;
        }

        // The page is measured again only when its padding changed, so its measured size reflects
        // the new padding.
        if (paddingLeft != pageLayoutPaddingLeft || paddingTop != pageLayoutPaddingTop
                || paddingRight != pageLayoutPaddingRight
                || paddingBottom != pageLayoutPaddingBottom) {
            page.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            page.measure(wms, hms);
        }
        setChildrenVisibility(page, View.VISIBLE);
        // The page itself takes clicks, but onClick acts only on app and folder icons.
        page.setOnClickListener(this);
    }

    // apps
    private PagedViewIcon createAppIcon(AppInfo info, ViewGroup parent) {
        // The icon is inflated without being attached, and parent only supplies layout params;
        // layoutPage adds the icon to the page. The tag holds info, which onClick,
        // isViewSelectable and findViewForItem read back.
        PagedViewIcon icon = (PagedViewIcon) inflater.inflate(
                com.dlto.atom.launcher.R.layout.apps_customize_application, parent,
                false);

        icon.applyFromAppInfo(info, true, null);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnTouchListener(this);
        icon.setOnKeyListener(this);
        icon.setTag(info);

        // Icons built during edit mode get the shared overlay bitmap.
        if (isDragging()) {
            ensureEditModeOverlay();
            icon.setEditModeOverlay(editModeOverlay);
        }

        return icon;
    }

    private void ensureEditModeOverlay() {
        // Draws the edit-mode overlay drawable once into an ARGB_8888 bitmap at its intrinsic
        // size. The wide variant is used when the color filter provider has no app icon
        // background.
        if (editModeOverlay == null) {
            ColorFilterProvider cfp = ((Launcher) getContext()).getColorFilterProvider();
            boolean iconBgVisible = (cfp.getAppIconBackground() == null);
            Drawable d = cfp
                    .getColorFilteredDrawable(iconBgVisible ? com.dlto.atom.launcher.R.drawable.appicon_overlay_editmode_wide
                            : com.dlto.atom.launcher.R.drawable.appicon_overlay_editmode);

            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            editModeOverlay = Bitmap.createBitmap(
                    d.getIntrinsicWidth(),
                    d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            d.draw(new Canvas(editModeOverlay));
        }
    }

    private void ensureFolderOverlay() {
        // Works like ensureEditModeOverlay, for the folder icon overlay, and uses one drawable in
        // all cases.
        if (folderEditOverlay == null) {
            ColorFilterProvider cfp = ((Launcher) getContext()).getColorFilterProvider();
            Drawable d = cfp
                    .getColorFilteredDrawable(com.dlto.atom.launcher.R.drawable.allapps_foldericon_overlay_editmode);

            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            folderEditOverlay = Bitmap.createBitmap(
                    d.getIntrinsicWidth(),
                    d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            d.draw(new Canvas(folderEditOverlay));
        }
    }

    public void layoutPage(int pageIndex, boolean doInvalidate) {
        // Clears the page and fills it from apps row by row, starting at pageIndex times the cells
        // per page. An icon gets the entry animation if one is set and this is the current page;
        // otherwise it slides from its captured position if one exists. The pending drop item also
        // gets an arrival animation. onItemsLaidOut is called on the page at once, or after the
        // longest of those animations.
        PagedViewCellLayout pageLayout = (PagedViewCellLayout) getPageAt(pageIndex);
        pageLayout.removeAllViewsOnPage();
        pageLayout.clearItemSelection();
        pageLayout.refreshItemStates();

        int maxItemNumberInPage = cellCountX * cellCountY;
        // Only the last page holds the remainder. With 45 items and 20 per page, the last page
        // gets (45 - 1) % 20 + 1 = 5 items, and with 40 items it gets a full 20. The value is
        // kept at 1 or more before it is passed to prepareOrder.
        int itemCount = pageIndex == getPageCount() - 1 ? (apps.size() - 1) % maxItemNumberInPage + 1
                : maxItemNumberInPage;
        itemCount = Math.max(1, itemCount);

        // prepareOrder receives this page's item count, and is called only when the entry animator
        // applies to the current page.
        if (pageAnimator != null && pageIndex == getCurrentPage()) {
            pageAnimator.prepareOrder(itemCount, cellCountX, cellCountY);
        }

        // Longest delay of the item animations started on this page
        int maxEndDelay = 0;

        for (int j = 0; j < cellCountY; ++j) {
            for (int i = 0; i < cellCountX; ++i) {
                // Example at 4 by 5 cells: page 1, row 2, column 3 gives cell 11 and list index 11
                // + 20 = 31.
                int childIndex = (j * cellCountX) + i;
                int index = childIndex + maxItemNumberInPage * pageIndex;

                // Stop at the end of the list.
                if (index >= apps.size()) {
                    // The break leaves only the column loop; each later row also breaks on its
                    // first cell, because indexes only grow.
                    break;
                }

                ItemInfo item = (ItemInfo) apps.get(index);

                // A null entry leaves its cell empty.
                if (item == null) {
                    continue;
                }

                View v;
                if (item instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) item;

                    PagedViewIcon icon = createAppIcon(appInfo, pageLayout);
                    v = icon;
                    pageLayout.addViewToCellLayout(v, -1, childIndex,
                            new PagedViewCellLayout.LayoutParams(i, j, 1, 1), true);

                    // Only icons of selected apps get an ItemLayoutChangeListener. Folder icons
                    // get a FolderLayoutChangeListener only when at least one of their items is
                    // selected.
                    if (selection.indexOf(appInfo) != -1) {
                        icon.addOnLayoutChangeListener(new ItemLayoutChangeListener(
                                this));
                    }
                } else {
                    final AllAppsFolderInfo folderInfo = (AllAppsFolderInfo) item;

                    AllAppsFolderIcon folderIcon = createFolderIcon(folderInfo, pageLayout);
                    v = folderIcon;
                    pageLayout.addViewToCellLayout(v, -1, childIndex,
                            new PagedViewCellLayout.LayoutParams(i, j, 1, 1), true);

                    if (AllAppsDragHelper.countPlacedItems(folderInfo.items, selection) > 0) {
                        folderIcon
                                .addOnLayoutChangeListener(new FolderLayoutChangeListener(
                                        this, folderInfo));
                    }
                }

                // The item marked by addToTray or createFolderFrom is animated once, and the mark
                // is cleared. With tray bounds and a source view it flies in from the tray over
                // the medium animation time; otherwise a generic icon animator starts on a posted
                // task.
                if (pendingDropItem != null && pendingDropItem == item
                        && v != null) {
                    pendingDropItem = null;
                    if (!dropBounds.isEmpty() && dropSourceView != null) {
                        TrayLayout.setupDropAnimationFromTray(v, dropSourceView,
                                dropBounds, launcher.getDragLayer(),
                                getContext().getResources().getInteger(
                                        android.R.integer.config_mediumAnimTime));
                    } else {
                        Animator animator = AppsUtil.createIconAnimator(v, getResources());
                        v.post(new AnimatorStartTask(this, animator));
                    }
                }

                if (pageAnimator != null && pageIndex == getCurrentPage()
                        && v != null) {
                    // Each icon on the current page is given the medium animation time as its
                    // start delay, and the largest end delay returned is kept. Icons on other
                    // pages count the standard duration only when a slide was set up.
                    int startDelayTime = getContext().getResources().getInteger(
                            android.R.integer.config_mediumAnimTime);
                    maxEndDelay = Math.max(maxEndDelay, pageAnimator
                            .startEntryAnimation(v,
                                    childIndex, startDelayTime));
                } else {
                    if (animateFromPreviousPosition(v, cellCountY, j, i)) {
                        maxEndDelay = Math.max(maxEndDelay,
                                AppsUtil.getAnimationDuration(getContext()));
                    }
                }
            }
        }

        // With no animation started, the page learns at once that its items are in place;
        // otherwise it is told after the longest delay.
        if (maxEndDelay <= 0) {
            pageLayout.onItemsLaidOut();
        } else {
            pageLayout.postDelayed(new CellLayoutUpdateTask(this, pageLayout),
                    maxEndDelay);
        }

        // Clearing the animator here makes the entry animation run for one layout of the current
        // page only.
        if (pageAnimator != null && pageIndex == getCurrentPage()) {
            pageAnimator = null;
        }
    }

    private boolean animateFromPreviousPosition(View v, int rowCount, int row,
            int column) {
        boolean result = false;
        final Object tag = v.getTag();
        // Each captured position is used once. It is removed from iconPositions, and the slide is
        // handed to a listener that runs on the next global layout, once the view has its new
        // place.
        if (tag != null && iconPositions.containsKey(tag)) {
            Point p = (Point) iconPositions.get(tag);
            iconPositions.remove(tag);
            v.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewSlideInListener(this, v, p, rowCount, row));
            result = true;
        }
        return result;
    }

    private AllAppsFolderIcon createFolderIcon(AllAppsFolderInfo info, ViewGroup parent) {
        // When the open folder shows this same info, the icon is bound to that open AllAppsFolder;
        // otherwise null is passed.
        AbstractFolder folder = launcher.getOpenFolder();
        AllAppsFolder allAppsFolder = null;
        if ((folder instanceof AllAppsFolder) && folder.getInfo() == info) {
            allAppsFolder = (AllAppsFolder) folder;
        }

        AllAppsFolderIcon folderIcon = AllAppsFolderIcon.fromXml(
                com.dlto.atom.launcher.R.layout.allapps_folder_icon,
                launcher, parent, info, null,
                allAppsFolder, dragLayer, true);
        folderIcon.setOnClickListener(this);
        folderIcon.setOnLongClickListener(this);
        folderIcon.setOnTouchListener(this);
        folderIcon.setOnKeyListener(this);
        folderIcon.setTag(info);

        // Removing the listener before adding it keeps folderChangeListener from being added to
        // info twice when pages are rebuilt.
        info.removeListener(folderChangeListener);
        info.addListener(folderChangeListener);

        if (isDragging()) {
            ensureFolderOverlay();
            folderIcon.setEditModeOverlay(folderEditOverlay);
        }

        return folderIcon;
    }

    /**
     * PagedView methods
     */
    @Override
    public void syncPages() {
        // Rebuilds the page views: all children are removed, then pageCount empty pages are
        // created and measured. layoutPage fills them later through syncPageItems.
        removeAllViews();
        prepareLayout();

        Context context = getContext();
        for (int i = 0; i < pageCount; ++i) {
            PagedViewCellLayout layout = new PagedViewCellLayout(context);
            setupPage(layout);
            addView(layout);

            // The first page's height sets this view's top padding; a 1200 px view and a 1000 px
            // page give a top padding of 100 and a bottom padding of 0.
            if (i == 0) {
                int paddingTopBottom = getMeasuredHeight()
                        - layout.getMeasuredHeight();
                if (paddingTopBottom > 0) {
                    setPadding(getPaddingLeft(), paddingTopBottom / 2,
                            getPaddingRight(), 0);
                }
            }
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // Page indexes at or past pageCount are ignored.
        if (page < pageCount) {
            layoutPage(page, immediate);
        }
    }

    // Pages are kept in reverse child order.
    @Override
    View getPageAt(int index) {
        // With 3 children, page 0 is child 2 and page 2 is child 0, so the last page added by
        // syncPages is page 0.
        return getChildAt(getChildCount() - index - 1);
    }

    @Override
    protected int indexToPage(int pageIndex) {
        // Uses the same mapping as getPageAt, so it is its own inverse: with 3 children, 0 maps to
        // 2 and 2 maps to 0.
        return (getChildCount() - pageIndex - 1);
    }

    @Override
    protected void screenScrolled(int screenCenter) {
        // With no scroll effect, the default per-page transforms apply. With an effect, an
        // overscroll past either end rotates the end page and the effect does not run; back in
        // range, the rotated end pages are reset once and the effect runs.
        super.screenScrolled(screenCenter);
        if (scrollEffect == null) {
            updatePageTransforms(screenCenter);
        } else if (!isScrollLocked() && (overScrollX < 0 || overScrollX > maxScrollX)) {
            // Rotate the first or last page while overscrolling
            int index;
            // Overscroll to the left rotates page 0, and overscroll to the right rotates the page
            // at the last index.
            if (overScrollX < 0) {
                index = 0;
            } else {
                index = getChildCount() - 1;
            }
            PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(index);
            float scrollProgress = getScrollProgress(screenCenter, layout, index);
            layout.setOverScrollAmount(Math.abs(scrollProgress), index == 0);
            layout.setRotationY(-OVERSCROLL_MAX_ROTATION * scrollProgress);
            if (!pagesTransformed) {
                pagesTransformed = true;
                layout.setCameraDistance(density * CAMERA_DISTANCE);
                // For a 1000 px page the pivot sits at 650 px for page 0 and at 350 px for the
                // last page.
                layout.setPivotX(index == 0 ? OVERSCROLL_PIVOT_FRACTION * layout.getMeasuredWidth()
                        : (1.0f - OVERSCROLL_PIVOT_FRACTION) * layout.getMeasuredWidth());
                layout.setPivotY(layout.getMeasuredHeight() / 2);
                layout.setTranslationX(0.0f);
                layout.setScaleX(1.0f);
                layout.setScaleY(1.0f);
                layout.setAlpha(1.0f);
                layout.setOverscrollTransformsDirty(true);
            }
        } else {
            // getChildAt(0) and getChildAt(count - 1) are the two end pages, whichever page index
            // each one holds.
            if (pagesTransformed) {
                pagesTransformed = false;
                ((PagedViewCellLayout) getChildAt(0)).resetOverscrollTransforms();
                ((PagedViewCellLayout) getChildAt(getChildCount() - 1)).resetOverscrollTransforms();
            }
            scrollEffect.onScrolled(screenCenter);
        }
    }

    /**
     * Applies the default scroll look to each page. A negative progress shrinks, shifts and fades
     * the page, while a positive one leaves it at full size. The first and last pages rotate
     * instead when scrolled past the ends. While scrolling is locked, pivots and rotation are left
     * as they are.
     */
    protected void updatePageTransforms(int screenCenter) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page != null) {
                float scrollProgress = getScrollProgress(screenCenter, page, i);
                // Only the negative part of the progress drives the scale: p = -0.6 interpolates
                // 0.6, while p = 0.4 interpolates 0.
                float interpolatedProgress = scaleInterpolator.getInterpolation(
                        Math.abs(Math.min(scrollProgress, 0.0f)));
                // Blends from 1 toward PAGE_SCALE_FACTOR; an interpolated value of 0.5 gives 1 -
                // 0.5 + 0.37 = 0.87.
                float scale = 1.0f - interpolatedProgress + interpolatedProgress * PAGE_SCALE_FACTOR;
                // A negative progress shifts the page left by that fraction of its width, so -0.25
                // of 1000 px gives -250 px; a positive progress gives 0.
                float translationX = Math.min(0.0f, scrollProgress) * page.getMeasuredWidth();
                float alpha;
                // On large screens a non-negative progress fades along the decelerate curve of 1 -
                // p. Elsewhere only a negative progress fades, along the accelerate curve of 1 -
                // |p|.
                if (LauncherApplication.isScreenLarge() && !(scrollProgress < 0.0f)) {
                    alpha = decelerateInterpolator.getInterpolation(1.0f - scrollProgress);
                } else {
                    alpha = scrollProgress < 0.0f
                            ? accelerateInterpolator.getInterpolation(1.0f - Math.abs(scrollProgress))
                            : 1.0f;
                }
                page.setCameraDistance(density * CAMERA_DISTANCE);
                int pageWidth = page.getMeasuredWidth();
                int pageHeight = page.getMeasuredHeight();
                if (!isScrollLocked()) {
                    // Page 0 with a negative progress, or the last page with a positive one, is
                    // overscrolling. It rotates about the off-center pivot at full alpha and size,
                    // and the dock divider and scroll indicator fade.
                    if (i == 0 && scrollProgress < 0.0f) {
                        ((PagedViewCellLayout) page).setOverScrollAmount(Math.abs(scrollProgress), i == 0);
                        page.setPivotX(OVERSCROLL_PIVOT_FRACTION * pageWidth);
                        page.setRotationY(-OVERSCROLL_MAX_ROTATION * scrollProgress);
                        setFadeForOverScroll(Math.abs(scrollProgress));
                        alpha = 1.0f;
                        translationX = 0.0f;
                        scale = 1.0f;
                    } else if (i == getChildCount() - 1 && scrollProgress > 0.0f) {
                        ((PagedViewCellLayout) page).setOverScrollAmount(Math.abs(scrollProgress), i == 0);
                        page.setPivotX((1.0f - OVERSCROLL_PIVOT_FRACTION) * pageWidth);
                        page.setRotationY(-OVERSCROLL_MAX_ROTATION * scrollProgress);
                        setFadeForOverScroll(Math.abs(scrollProgress));
                        alpha = 1.0f;
                        translationX = 0.0f;
                        scale = 1.0f;
                    } else {
                        ((PagedViewCellLayout) page).resetOverScrollAmount();
                        // Other pages drop any overscroll amount and return to a centered pivot
                        // with no rotation.
                        page.setPivotY(pageHeight / 2.0f);
                        page.setPivotX(pageWidth / 2.0f);
                        page.setRotationY(0.0f);
                    }
                }
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(alpha);
                // Hide pages that are almost fully transparent
                if (alpha < 0.020833334f) {
                    page.setVisibility(View.INVISIBLE);
                } else if (page.getVisibility() != View.VISIBLE) {
                    page.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void overScroll(float amount) {
        // Overscroll is handed to acceleratedOverScroll.
        acceleratedOverScroll(amount);
    }

    public int getPageContentWidth() {
        return contentWidth;
    }

    @Override
    protected void onPageEndMoving() {
        // When paging settles, every child is drawn on the next frame and any held savedPage is
        // dropped, so the next save reads the page now shown.
        super.onPageEndMoving();

        forceDrawAllChildrenNextFrame = true;
        savedPage = -1;
    }

    @Override
    public boolean isEditMode() {
        // Reports whether a selection queued by setFilter is waiting; onDataReady clears it when
        // it applies the selection.
        return hasPendingComponents;
    }

    @Override
    public boolean isDragging() {
        // Returns the edit-mode flag set by setEditModeInternal; the rest of this class reads edit
        // mode through this method.
        return editMode;
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Public entry point: it animates, captures icon positions for the slide and rebuilds the
        // pages.
        setEditModeInternal(editMode, true, true, true);
    }

    private void setEditModeInternal(boolean editMode, boolean animating,
            boolean captureIconPositions, boolean updatePageCount) {
        // The action mode is started before the early return below, so turning edit mode on while
        // the flag is already set still gets a token if none is held.
        if (editMode) {
            if (editModeToken == null) {
                editModeToken = launcher.getSnowActionBarController().startEditMode(
                        new AllAppsActionModeCallback(this), animating);
            }
        }

        // Setting the current state again stops here with nothing else changed.
        if (isDragging() == editMode) {
            return;
        }

        // Positions are captured before the pages are rebuilt, so layoutPage can slide icons from
        // where they were.
        if (captureIconPositions) {
            captureIconPositions();
        }

        // The listener hears the new state before the flag changes and before the pages are
        // rebuilt.
        if (editModeListener != null) {
            editModeListener.onPageChanged(editMode, animating);
        }

        this.editMode = editMode;
        dragLayer.notifyDragEnd();

        if (editMode) {
            enterEditState();
        } else {
            // Leaving edit mode clears the selection and refreshes item states before the action
            // mode is closed through expandActionView and the token is dropped.
            resetEditState();
            if (editModeToken != null) {
                editModeToken.expandActionView();
                editModeToken = null;
            }
        }

        // setEditMode always passes true here, while onDataReady passes false and rebuilds the
        // pages itself.
        if (updatePageCount) {
            invalidatePageData();
        }
    }

    private void enterEditState() {
        updatePageCount();
    }

    private void resetEditState() {
        updatePageCount();
        clearSelection();
        invalidateLayout();
    }

    // Icon position cache for inplace layout animation, keyed by the item tag.
    private HashMap iconPositions = new HashMap();
    /**
     * Scroll position recorded by the last captureIconPositions call.
     */
    int savedScrollX = 0;
    /**
     * Scratch rect reused by captureIconPositions.
     */
    Rect tempRect = new Rect();

    private void captureIconPositions() {
        // Records, for each icon on the current page, its horizontal center and top edge in drag
        // layer coordinates, keyed by the icon's tag. The map is cleared first, so while paging is
        // under way or the current page is out of range nothing is kept and no icon slides.
        iconPositions.clear();
        savedScrollX = getScrollX();

        if (nextPage != -1) {
            return;
        }

        int activePage = getCurrentPage();

        if (activePage < 0 || activePage >= getPageCount()) {
            return;
        }

        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(activePage);

        PagedViewCellLayoutChildren children = layout.getChildrenLayout();

        for (int i = 0; i < children.getChildCount(); ++i) {
            View v = children.getChildAt(i);
            tempRect.left = v.getLeft();
            tempRect.top = v.getTop();
            tempRect.bottom = v.getBottom();
            tempRect.right = v.getRight();
            launcher.getDragLayer().offsetDescendantRectToMyCoords(
                    (View) v.getParent(), tempRect);
            iconPositions.put(v.getTag(),
                    new Point(tempRect.centerX(), tempRect.top));
        }
    }

    @Override
    public void setup(Launcher launcher, DragController dragLayer) {
        // Must run before clicks or data arrive: most methods read launcher and dragLayer, and
        // scrollEffect moves screenScrolled off updatePageTransforms.
        this.launcher = launcher;
        this.dragLayer = dragLayer;
        cellCountX = Launcher.appsCellCountX;
        cellCountY = Launcher.appsCellCountY;
        scrollEffect = new TransitionEffects(launcher, this);
    }

    @Override
    public boolean isAppListEmpty() {
        return (getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean isViewSelectable(View view) {
        // True only for a view tagged with an AppInfo that is in the selection; folder icons and
        // untagged views give false.
        return view != null
                && view.getTag() instanceof AppInfo
                && selection
                        .indexOf((AppInfo) view.getTag()) != -1;
    }

    @Override
    public void selectView(View view) {
        // Finds the top-level view for the item. If it is a folder icon, the item is added at once
        // when that folder is open, or otherwise after the folder opens through a
        // FolderOpenEndAction. An overlay icon is added to the folder in both cases.
        if (view != null) {
            View originV = findViewForItem(view.getTag());
            if (originV instanceof AllAppsFolderIcon) {
                final AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) originV;

                if (FolderOpener.isOpen(folderIcon)) {
                    AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), selection);
                } else {
                    folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenEndAction(this, view, folderIcon));

                    onFolderIconAdded(folderIcon);
                }

                AllAppsDragHelper.addOverlayIcon(launcher, folderIcon, folderIcon.folderContents);
            } else {
                AllAppsDragHelper.onItemAdded(launcher, view, (AppInfo) view.getTag(), selection);
            }
        }
    }

    @Override
    public void clearSelection() {
        // 현재 열려있는 폴더의 선택을 모두 해제한다.
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.content.clearItemSelection();
        }
        // Every page drops its selection marks, and then the selection set itself is cleared.
        for (int i = 0; i < this.getPageCount(); i++) {
            ((AbstractCellLayout) getPageAt(i)).clearItemSelection();
        }
        selection.clear();
        // After the clear, an open all-apps folder shows its dimmed top view again.
        if (selection.getSize() == 0 && folder != null && folder instanceof AllAppsFolder) {
            folder.setVisibilityDimTopView(View.VISIBLE);
        }
    }

    @Override
    public void invalidateLayout() {
        // 열려있는 폴더의 뷰도 갱신한다.
        AbstractFolder folder = launcher.getOpenFolder();
        if (folder != null) {
            folder.content.refreshItemStates();
        }
        for (int i = 0; i < this.getPageCount(); i++) {
            ((AbstractCellLayout) getPageAt(i)).refreshItemStates();
        }
    }

    public PagedViewCellLayout getCurrentDropLayout() {
        // During a page animation this returns the target page; otherwise it returns the current
        // page.
        return (PagedViewCellLayout) getPageAt(
                nextPage == -1 ? currentPage : nextPage);
    }

    // Returns the last icon on the pages that shows the item, or a folder icon containing it.
    @Override
    public View findViewForItem(Object item) {
        View result = null;
        ArrayList<PagedViewCellLayoutChildren> layouts = getPagedViewCellLayoutChildren();
        for (PagedViewCellLayoutChildren layout : layouts) {
            final int itemCount = layout.getChildCount();
            for (int j = 0; j < itemCount; j++) {
                View v = layout.getChildAt(j);
                if (v instanceof AllAppsFolderIcon) {
                    if (item instanceof FolderInfo) {
                        // A folder icon matches a FolderInfo by its tag and any other item by
                        // containsItem, so an app inside a folder resolves to the folder icon.
                        if (((AbstractFolderIcon) v).getTag() != item) {
                            v = result;
                        }
                    } else {
                        if (!((AbstractFolderIcon) v).containsItem(item)) {
                            v = result;
                        }
                    }
                } else {
                    if (v.getTag() != item) v = result;
                }

                // A child that does not match keeps the earlier result, so the value returned is
                // the last match met; children are walked from the last page to page 0.
                result = v;
            }
        }
        return result;
    }

    // Like findViewForItem, but returns the icon inside a folder for items held in folders.
    @Override
    public View findIconView(Object item) {
        View result = null;
        ArrayList<PagedViewCellLayoutChildren> layouts = getPagedViewCellLayoutChildren();
        for (PagedViewCellLayoutChildren layout : layouts) {
            final int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View v = layout.getChildAt(j);
                if (v instanceof AllAppsFolderIcon) {
                    if (!(item instanceof FolderInfo)) {
                        AbstractFolderIcon folderIcon = ((AbstractFolderIcon) v);
                        if (folderIcon.containsItem(item)) {
                            // For a non-folder item held in a folder icon, the result is the icon
                            // inside that folder, as returned by folderIcon.findViewForItem.
                            result = folderIcon.findViewForItem(item);
                        }
                        v = result;
                    } else if (((AbstractFolderIcon) v).getTag() != item) {
                        v = result;
                    }
                } else { // normal icon
                    if (v.getTag() != item) v = result;
                }

                result = v;
            }
        }
        return result;
    }

    // get all PagedViewCellLayoutChildren
    ArrayList<PagedViewCellLayoutChildren> getPagedViewCellLayoutChildren() {
        // The returned list is in child order, which is the reverse of page order.
        ArrayList<PagedViewCellLayoutChildren> layoutsChildren = new ArrayList<PagedViewCellLayoutChildren>();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final PagedViewCellLayout layout = ((PagedViewCellLayout) getChildAt(i));
            layoutsChildren.add(layout.getChildrenLayout());
        }
        return layoutsChildren;
    }

    @Override
    protected int getAssociatedLowerPageBound(int index) {
        // Example: index 1 gives 0, and index 5 gives 3.
        return Math.max(index - PREV_PAGE_WINDOW, 0);
    }

    @Override
    protected int getAssociatedUpperPageBound(int index) {
        // With 4 children, index 0 gives 2 and index 3 stays 3.
        return Math.min(index + NEXT_PAGE_WINDOW, getChildCount() - 1);
    }

    @Override
    protected String getCurrentPageDescription() {
        // During a page animation the target page is described. Page index 2 of 5 fills the apps
        // format with 3 and 5; an index at or past pageCount uses the default format with a total
        // of 0.
        int page = (this.nextPage != -1) ? this.nextPage : currentPage;
        int stringId = (page < this.pageCount ? com.dlto.atom.launcher.R.string.apps_customize_apps_scroll_format
                : com.dlto.atom.launcher.R.string.default_scroll_format);
        int cellCount = (page < this.pageCount) ? this.pageCount : 0;
        return String.format(mContext.getString(stringId), page + 1, cellCount);
    }

    @Override
    void setFadeForOverScroll(float overScrollAmount) {
        // Does nothing unless the scrolling indicator is enabled.
        if (!isScrollingIndicatorEnabled()) return;

        // An overscroll of 0.4 gives the dock divider an alpha of 0.5 + 0.6 * 0.5 = 0.8 and the
        // indicator an alpha of 0.6, so the divider never drops below half.
        float alpha = 0.5f + (1 - overScrollAmount) * 0.5f;
        ImageView dock = (ImageView) ((ViewGroup) this.getParent()).findViewById(com.dlto.atom.launcher.R.id.dock_divider);
        ImageView scrollIndicator = this.getScrollingIndicator();
        this.updateScrollingIndicator();

        if (dock != null) {
            dock.setAlpha(alpha);
        }

        if (scrollIndicator != null) {
            scrollIndicator.setAlpha(1 - overScrollAmount);
        }
    }

    private void prepareLayout() {
    }

    /**
     * Registered on each folder's info by createFolderIcon.
     */
    private FolderListener folderChangeListener = new PagedViewSearchListener(
            this);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Redraw the container so the overscroll effect outside this view is updated
        if (!isScrollLocked() && (overScrollX < 0 || overScrollX > maxScrollX)) {
            ViewGroup parent = (ViewGroup) getParent();
            ((ViewGroup) parent.getParent()).invalidate();
        }
    }

    @Override
    public void onSelectionChanged() {
        // Does nothing outside edit mode. Each call backs out one step: with a folder open it
        // leaves the folder's selection mode, else exits the selection, else closes the folder;
        // with no folder it exits the selection and empties the tray, or else leaves edit mode.
        if (isDragging()) {
            AbstractFolder folder = launcher.getOpenFolder();
            // 폴더 열려있을때
            if (folder != null) {
                if (folder.isSelectionMode()) {
                    folder.exitSelectionMode();
                } else {
                    if (launcher.getSnowActionBarController().isSelectionActive()) {
                        launcher.getSnowActionBarController().exitSelection(true);
                        folder.content.refreshItemStates();
                        folder.setVisibilityDimTopView(View.VISIBLE);
                        launcher.getSnowActionBarController().setSelectionActive(false);
                    } else {
                        launcher.closeFolder();
                    }
                }
            } else {
                // 폴더 없을 때
                if (launcher.getSnowActionBarController().isSelectionActive()) {
                    launcher.getSnowActionBarController().exitSelection(true);
                    selection.clear();
                    launcher.getTrayLayout().removeAllItems();
                } else {
                    setEditMode(false);
                }
            }
        }
    }

    @Override
    public void removeItem(ItemInfo itemInfo) {
        // Loads the pages associated with the item's page and snaps to that page; nothing happens
        // when no page holds the item.
        final int pageIndex = getPageForItem(itemInfo);
        if (pageIndex != -1) {
            loadAssociatedPages(pageIndex, true);
            snapToPage(pageIndex);
        }
    }

    private int getPageForItem(ItemInfo itemInfo) {
        // The page comes from the list position, so an entry at index 45 with 20 cells per page is
        // on page 45 / 20 = 2. Apps match by component, and inside a folder the folder's page is
        // returned; folders match by id. A grid of zero cells returns -1 up front.
        int itemsPerPage = cellCountX * cellCountY;

        if (itemsPerPage == 0) {
            return -1;
        }

        if (itemInfo instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) itemInfo;
            for (int i = 0; i < apps.size(); ++i) {
                ItemInfo item = (ItemInfo) apps.get(i);
                if (item instanceof AppInfo) {
                    final AppInfo app = (AppInfo) item;
                    if (app.matchesComponent(appInfo.componentName)) {
                        return i / itemsPerPage;
                    }
                } else if (item instanceof FolderInfo) {
                    FolderInfo group = (FolderInfo) item;
                    for (IconBackedItem info : (ArrayList<IconBackedItem>) group.items
                            .clone()) {
                        if (info instanceof AppInfo
                                && (((AppInfo) info).matchesComponent(appInfo.componentName))) {
                            return i / itemsPerPage;
                        }
                    }
                }
            }
        } else if (itemInfo instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) itemInfo;
            for (int i = 0; i < apps.size(); ++i) {
                ItemInfo item = (ItemInfo) apps.get(i);
                if (item instanceof FolderInfo && (((FolderInfo) item).id == folderInfo.id)) {
                    return i / itemsPerPage;
                }
            }
        }
        return -1;
    }

    private void notifyLauncher() {
        launcher.refreshEditModeBar();
    }

    @Override
    public String[] getSelectedFlattenAppInfos() {
        // Returns the flattened component strings of the selection, but only in edit mode;
        // setFilter accepts the same form back.
        return isDragging() ? selection.toComponentNames() : new String[0];
    }

    @Override
    public void setAllAppsVisible(boolean visible) {
        // onDataReady reads this flag and shows the tray when it is set.
        pendingAllAppsRefresh = visible;
    }

    @Override
    public void setFilter(boolean editMode, String[] componentList) {
        // Queues edit mode and a selection, given as flattened component names, for onDataReady.
        // The queue is emptied on every call and refilled only when editMode is true and the list
        // is non-empty.
        this.hasPendingComponents = editMode;
        pendingComponents.clear();
        if (editMode && componentList != null && componentList.length > 0) {
            for (String comp : componentList) {
                pendingComponents.add(ComponentName.unflattenFromString(comp));
            }
        }
    }

    public void setTransitionEffect(int page) {
        // Selects a scroll effect and clears every transform that an earlier effect or overscroll
        // may have left on the pages.
        scrollEffect.setEffect(page);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getPageAt(i);
            child.setCameraDistance(Workspace.cameraDistanceScale * density);

            // Pivots are set only on pages that have been measured, because a width or height of 0
            // would put them at the corner.
            if (child.getMeasuredWidth() != 0) {
                child.setPivotX(child.getMeasuredWidth() / 2);
            }

            if (child.getMeasuredHeight() != 0) {
                child.setPivotY(child.getMeasuredHeight() / 2);
            }

            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setAlpha(1.0f);
            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
            child.setRotationX(0);
            child.setRotationY(0);

            if (child.getVisibility() != View.VISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ArrayList getApplications() {
        // Flattens one level: top-level apps are added in list order, and each folder contributes
        // its app entries at its own position.
        ArrayList<AppInfo> appsList = new ArrayList<AppInfo>();
        for (ItemInfo item : (ArrayList<ItemInfo>) apps) {
            if (item instanceof AppInfo) {
                appsList.add((AppInfo) item);
            }
            if (item instanceof FolderInfo) {
                for (IconBackedItem i : (ArrayList<IconBackedItem>) ((FolderInfo) item).items) {
                    if (i instanceof AppInfo) {
                        appsList.add((AppInfo) i);
                    }
                }
            }
        }

        return appsList;
    }

    @Override
    public ArrayList getItems() {
        // A shallow copy, so callers can reorder it without changing apps.
        return new ArrayList(apps);
    }

    @Override
    public int getAppsZoomScrollHint() {
        // Finds the section holding the first item of the current page; page 2 at 4 by 5 cells
        // reads apps index 40. Returns -1 when no section holds that item.
        AppSection[] sections = AppSorter.getSections(launcher, getItems());

        int infoIndex = getCurrentPage() * cellCountX * cellCountY;
        ItemInfo info = (ItemInfo) apps.get(infoIndex);

        int result = -1;
        for (int i = 0; i < sections.length; ++i) {
            if (sections[i].items.indexOf(info) != -1) {
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public void addApps(ArrayList apps) {
        // New items are appended and the whole list is re-sorted, so they end up in sorted
        // position.
        this.apps.addAll(apps);
        sortApps(this.apps);

        updatePageCount();

        invalidatePageData();
    }

    /**
     * The count is read before the selection is cleared. Clearing it first makes removeApps skip
     * its per-item tray removal, so the whole tray is emptied here instead.
     */
    @Override
    public void hideSelectedApps() {
        int selectedCount = getSelectedCount();

        List selected = selection.toList();

        selection.clear();
        removeItems(selected);

        TrayLayout t = launcher.getTrayLayout();
        t.removeAllItems();
        AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount,
                selection.getSize(), true);
    }

    @Override
    public int getSelectedCount() {
        return selection.getSize();
    }

    @Override
    public List getSelectedAppInfos() {
        return isDragging() ? new ArrayList<AppInfo>(selection.toList()) : new ArrayList<AppInfo>();
    }

    @Override
    public void removeApps(ArrayList itemsToRemove) {
        // Removes items from the selection and tray first, then from the model: items inside a
        // folder leave that folder, and the rest leave the top level. The pages are rebuilt in
        // full when the current page still exists, or otherwise from the new last page.
        int selectedCount = getSelectedCount();
        if (selectedCount > 0) {
            // Tray entries are removed only for items that were selected, and the action bar gets
            // the counts from before and after.
            for (AppInfo info : (ArrayList<AppInfo>) itemsToRemove) {
                int indexOfSel = selection.indexOf(info);
                if (-1 != indexOfSel) {
                    selection.removeAt(indexOfSel);
                    launcher.getTrayLayout().removeItem(info);
                }
            }

            AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount,
                    getSelectedCount(), true);
        }

        final int page = getCurrentPage();

        ArrayList itemsToRemove2 = new ArrayList(itemsToRemove);

        // Items held in folders are removed from their folders instead of the list
        HashMap<FolderInfo, ArrayList> removedInfo = new HashMap<FolderInfo, ArrayList>();

        // Items are grouped per folder, so each folder gets a single removeItems call.
        for (ItemInfo item : (ArrayList<ItemInfo>) apps) {
            if (item instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) item;
                for (ItemInfo itemToRemove : (ArrayList<ItemInfo>) itemsToRemove2) {
                    if (!(itemToRemove instanceof IconBackedItem)) {
                        continue;
                    }
                    IconBackedItem appItemInfo = (IconBackedItem) itemToRemove;
                    if (folder.containsItem(appItemInfo)) {
                        ArrayList list = removedInfo.get(folder);
                        if (list == null) {
                            list = new ArrayList();
                        }

                        list.add(appItemInfo);
                        removedInfo.put(folder, list);
                    }
                }
            }
        }

        for (final FolderInfo folder : removedInfo.keySet()) {
            final ArrayList list = removedInfo.get(folder);
            folder.removeItems(list);
            // Items taken out of folders are dropped from the list, so the top-level removal below
            // sees only the rest.
            itemsToRemove2.removeAll(list);
        }

        apps.removeAll(itemsToRemove2);

        updatePageCount();

        // Example: on page 3 when the removal leaves 3 pages, page 3 no longer exists, and
        // rebuilding starts from page 2.
        if (page < pageCount) {
            invalidatePageData();
        } else {
            invalidatePageDataFrom(pageCount - 1);
        }
    }

    @Override
    public void refreshAllApps() {
        Log.d(TAG, "reset()");
        // Rebuilds from page 0 only when another page is shown, then leaves edit mode.
        if (currentPage != 0) {
            invalidatePageDataFrom(0);
        }
        setEditMode(false);
    }

    @Override
    public void dumpState() {
    }

    @Override
    public void exitEditMode() {
    }

    @Override
    public void setEntryAnimator(EntryAnimator animator) {
        pageAnimator = animator;
    }

    @Override
    public AppInfo findAppByIntent(Intent intent) {
        // Compares component names across top-level apps and one level into folders, returns the
        // first match in list order, and returns null when nothing matches.
        for (ItemInfo item : (ArrayList<ItemInfo>) apps) {
            if (item instanceof AppInfo) {
                final AppInfo app = (AppInfo) (item);
                if (app.intent.getComponent().equals(
                        intent.getComponent())) {
                    return app;
                }
            } else if (item instanceof FolderInfo) {
                final ArrayList<ItemInfo> contents = (ArrayList<ItemInfo>) ((FolderInfo) (item)).items;
                for (ItemInfo c : contents) {
                    if (c instanceof AppInfo) {
                        final AppInfo app = (AppInfo) (c);
                        if (app.intent.getComponent().equals(
                                intent.getComponent())) {
                            return app;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Items in os are removed in the same way as in removeApps, then ns is appended. The result
     * is re-sorted and written to the model.
     */
    @Override
    public void updateAppLists(FolderInfo srcfc, ArrayList os, ArrayList ns) {

        ArrayList itemsToRemove = new ArrayList(os);

        HashMap<FolderInfo, ArrayList> removedInfo = new HashMap<FolderInfo, ArrayList>();

        for (ItemInfo item : (ArrayList<ItemInfo>) apps) {
            if (item instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) item;
                for (ItemInfo itemToRemove : (ArrayList<ItemInfo>) itemsToRemove) {
                    if (!(itemToRemove instanceof IconBackedItem)) {
                        continue;
                    }
                    IconBackedItem appItemInfo = (IconBackedItem) itemToRemove;
                    if (folder.containsItem(appItemInfo)) {
                        ArrayList list = removedInfo.get(folder);
                        if (list == null) {
                            list = new ArrayList();
                        }

                        list.add(appItemInfo);
                        removedInfo.put(folder, list);
                    }
                }
            }
        }

        for (final FolderInfo folder : removedInfo.keySet()) {
            final ArrayList list = removedInfo.get(folder);
            folder.removeItems(list);
            itemsToRemove.removeAll(list);
        }

        apps.removeAll(itemsToRemove);

        // After the removal, srcfc is given both lists, and ns is also added at the top level
        // before the sort and the database write.
        srcfc.updateItems(os, ns);
        apps.addAll(ns);
        sortApps(apps);

        LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);

        updatePageCount();

        invalidatePageData();
    }

    @Override
    public void setFolderOpen(AllAppsFolderInfo folderInfo, boolean save) {
        // Dissolves the folder: its items take its place in apps, then the list is re-sorted, so
        // their final position depends only on the sort. Each item's screen and cells are set to
        // Integer.MAX_VALUE.
        final int index = apps.indexOf(folderInfo);
        if (index != -1) {
            apps.remove(folderInfo);
            apps.addAll(index, folderInfo.items);
            sortApps(apps);
            for (IconBackedItem info : (ArrayList<IconBackedItem>) folderInfo.items) {
                info.screen = Integer.MAX_VALUE;
                info.cellX = Integer.MAX_VALUE;
                info.cellY = Integer.MAX_VALUE;
            }

            // With save, the list is written and the pages rebuilt. A folder whose id is not -1 is
            // deleted from the database whether or not save is set.
            if (save) {
                LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
                updatePageCount();
                invalidatePageData();
            }

            if (folderInfo.id != -1L) {
                LauncherModel.deleteFolderFromDatabase(getContext(), folderInfo);
            }
        }
    }

    @Override
    public void highlightView(View view) {
        // A folder holding the item is opened, and a FolderOpenHighlightEndAction is set to run
        // once it has opened. Any other view goes to AllAppsDragHelper.onAppIconAdded with no
        // item.
        if (view != null) {
            View originV = findViewForItem(view.getTag());
            if (originV instanceof AllAppsFolderIcon) {
                final AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) originV;

                folderIcon.folder.setOnFinishFolderOpenListener(new FolderOpenHighlightEndAction(this, view, folderIcon));

                onFolderIconAdded(folderIcon);
            } else {
                AllAppsDragHelper.onAppIconAdded(launcher, view, null);
            }
        }
    }

    /**
     * Tray icon bounds in drag layer coordinates for the pending drop animation, empty when
     * unknown. addToTray and createFolderFrom set them, and layoutPage reads them.
     */
    private Rect dropBounds = new Rect();

    /**
     * Tray view of the pending drop item, or null; layoutPage uses it together with dropBounds.
     */
    private View dropSourceView;

    @Override
    public void deselectView(View view) {
        // Removes the item from the selection. For an item held in a folder, once no selected item
        // is left in that folder, the folder's view is passed to
        // AllAppsDragHelper.removeIconFromLayout. findFolderById searches top-level entries only.
        final AppInfo tag = (AppInfo) view.getTag();
        AllAppsDragHelper.onItemRemoved(launcher, view, tag, selection);

        if (tag.container != Favorites.CONTAINER_NONE) {
            // has parent, find parent
            final FolderInfo folder = findFolderById(tag.container);
            View folderV = findViewForItem(folder);
            if (folder != null
                    && folderV != null
                    && AllAppsDragHelper.countPlacedItems(
                            folder.items, selection) == 0) {
                AllAppsDragHelper.removeIconFromLayout(folderV, folder);
            }
        }
    }

    /**
     * Puts appInfo in the selection or takes it out, with its icon's marking.
     */
    void setChecked(AppInfo appInfo, boolean checked) {
        View v = findViewForItem(appInfo);
        if (checked) {
            AllAppsDragHelper.onItemAdded(launcher, v, appInfo, selection);
        } else {
            AllAppsDragHelper.onItemRemoved(launcher, v, appInfo, selection);
        }
    }

    @Override
    public AllAppsFolderInfo findFolderById(long idToFind) {
        // Checks top-level entries only, and returns null when none has the id.
        for (ItemInfo item : (ArrayList<ItemInfo>) apps) {
            if (item.id == idToFind && item instanceof FolderInfo) {
                return (AllAppsFolderInfo) item;
            }
        }
        return null;
    }

    @Override
    public void addToTray(TrayLayout t, AppInfo thisAppInfo) {
        // Handles a tap on the tray entry for thisAppInfo. What happens depends on where the app
        // sits now and whether an all-apps folder is open.
        int count = 0;
        AllAppsFolder sourceFolder = null;
        if (launcher.getOpenFolder() instanceof AllAppsFolder) {
            sourceFolder = (AllAppsFolder) launcher.getOpenFolder();
        }

        // The tray view and its bounds are found first for the arrival animation; the bounds are
        // emptied when AppsUtil.getRectInGroup returns false.
        dropSourceView = null;
        dropBounds.setEmpty();
        if ((dropSourceView = t.findViewWithTag(thisAppInfo)) != null
                && !AppsUtil.getRectInGroup(launcher.getDragLayer(), dropSourceView, dropBounds)) {
            dropBounds.setEmpty();
        }

        int selectedCount = selection.getSize();

        View v = findViewForItem(thisAppInfo);
        // The app sits in a folder. With no folder open, it moves out to the top level and is
        // marked to animate in. With another folder open, it moves into the open folder unless
        // that folder is full. In the open folder itself, its icon is clicked.
        if (v instanceof AllAppsFolderIcon) {
            if (sourceFolder == null) {
                getNextPage();
                View targetV = ((AllAppsFolderIcon) v).findViewForItem(thisAppInfo);
                deselectView(targetV);
                ((AllAppsFolderIcon) v).removeItem(thisAppInfo);
                apps.add(thisAppInfo);
                count = selection.indexOf(thisAppInfo);
                if (count != -1) {
                    selection.removeAt(count);
                }

                pendingDropItem = thisAppInfo;
                sortApps(apps);
                updatePageCount();
                invalidatePageDataAt(-1, false);

                LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
            } else if (sourceFolder != null && ((AllAppsFolderIcon) v).folder != sourceFolder) {
                if (sourceFolder.isFull()) {
                    launcher.showOutOfSpaceMessage();
                } else {
                    View targetV = ((AllAppsFolderIcon) v).findViewForItem(thisAppInfo);
                    deselectView(targetV);
                    ((AllAppsFolderIcon) v).removeItem(thisAppInfo);
                    sourceFolder.addItemFromTray(thisAppInfo, dropSourceView, dropBounds);
                    sourceFolder.folderInfo.add(thisAppInfo);

                    sortApps(apps);
                    updatePageCount();
                    invalidatePageDataAt(-1, false);

                    LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
                }
            } else {
                View targetV = ((AllAppsFolderIcon) v).findViewForItem(thisAppInfo);
                targetV.performClick();
            }
        } else if (v instanceof PagedViewIcon) {
            // The app is at the top level. With no folder open, its icon is clicked and the
            // launcher is notified if the icon is on a page other than the current one. With a
            // folder open, it moves into that folder unless the folder is full, and leaves the
            // selection and the tray.
            if (sourceFolder == null) {
                v.performClick();

                // Find the page that holds the icon
                int index = -1;

                final int cellCount = this.getPageCount();
                for (int i = 0; i < cellCount; i++) {
                    if (((AbstractCellLayout) getPageAt(i)).indexOfItemView(v) != -1) {
                        index = i;
                        break;
                    }
                }

                if (index != currentPage) {
                    notifyLauncher();
                }
            } else {
                if (sourceFolder.isFull()) {
                    launcher.showOutOfSpaceMessage();
                } else {
                    deselectView(v);
                    apps.remove(thisAppInfo);

                    sourceFolder.addItemFromTray(thisAppInfo, dropSourceView, dropBounds);
                    sourceFolder.folderInfo.add(thisAppInfo);
                    sortApps(apps);
                    LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
                    count = selection.indexOf(thisAppInfo);
                    if (count != -1) {
                        selection.removeAt(count);
                    }
                    // Once the selection is empty, the action bar leaves selection; otherwise it
                    // gets the counts from before and after.
                    if (selection.getSize() == 0) {
                        if (launcher.getSnowActionBarController().isSelectionActive()) {
                            launcher.getSnowActionBarController().exitSelection(true);
                        }
                    } else {
                        AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount,
                                selection.getSize(), true);
                    }
                    // remove from tray
                    t.removeItem(thisAppInfo);

                    updatePageCount();
                    invalidatePageDataFrom(-1);
                }
            }
        } else {
            // No view shows the app. With a folder open, it is removed through removeApps and
            // added to that folder; otherwise it only leaves the selection and the tray.
            if (sourceFolder != null) {
                if (sourceFolder.isFull()) {
                    launcher.showOutOfSpaceMessage();
                } else {
                    ArrayList<AppInfo> tempList = new ArrayList<AppInfo>();
                    tempList.add(thisAppInfo);
                    // remove from tray
                    t.removeItem(thisAppInfo);

                    removeApps(tempList);
                    sourceFolder.addItemFromTray(thisAppInfo, dropSourceView, dropBounds);
                    sourceFolder.folderInfo.add(thisAppInfo);
                    sortApps(apps);
                    updatePageCount();
                    invalidatePageDataFrom(-1);
                    LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
                }
            } else {
                count = selection.indexOf(thisAppInfo);
                if (count != -1) {
                    selection.removeAt(count);
                    // remove from tray
                    t.removeItem(thisAppInfo);
                    AllAppsDragHelper.updateSelectionState(launcher.getSnowActionBarController(), selectedCount,
                            selection.getSize(), true);
                    notifyLauncher();
                }
            }
        }
    }

    private void removeItems(List selected) {
        // Removes the items, re-sorts, writes the list, updates the workspace items, then rebuilds
        // the pages.
        ArrayList list = new ArrayList(selected);
        removeApps(list);
        sortApps(apps);
        LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);

        AppsUtil.updateWorkspaceItems(selected, launcher);
        updatePageCount();
        invalidatePageData();
    }

    /**
     * Item to animate on its next layout; layoutPage clears it when it places the item.
     */
    private ItemInfo pendingDropItem;

    void createFolderFrom(List selected) {
        // Takes the selected apps out of the top level and out of any folder, then wraps them in a
        // new folder at screen 0, cell 0. Each app's cellX is set to its position in selected, so
        // three apps get 0, 1 and 2.
        ArrayList list = new ArrayList(selected);
        removeApps(list);
        AllAppsFolderInfo folderInfo = new AllAppsFolderInfo();
        folderInfo.title = getContext().getText(com.dlto.atom.launcher.R.string.folder_name);
        folderInfo.screen = 0;
        folderInfo.cellX = 0;
        folderInfo.cellY = 0;
        folderInfo.container = Favorites.CONTAINER_NONE;
        folderInfo.creationTime = System.currentTimeMillis();

        apps.add(folderInfo);
        final int size = selected.size();
        for (int i = 0; i < size; i++) {
            final AppInfo info = (AppInfo) selected.get(i);
            info.screen = 0;
            info.cellX = i;
            info.cellY = 0;
            folderInfo.items.add(info);
        }
        sortApps(apps);
        // The new folder is marked to animate in; because the drop bounds are cleared, it uses the
        // generic animator.
        pendingDropItem = folderInfo;
        dropBounds.setEmpty();
        dropSourceView = null;

        updatePageCount();
        invalidatePageDataAt(0, false);

        LauncherModel.updateAllAppsItemsInDatabase(getContext(), apps);
    }

    @Override
    public void setApps(ArrayList list) {
        // Replaces the data: apps is cleared and filled from list in sorted order, the data is
        // marked loaded and a layout pass is requested, which leads onMeasure to onDataReady. A
        // queued filter shows the edit bar; otherwise an edit mode requested on the launcher shows
        // the action bar.
        apps.clear();
        // This works because sortApps copies list before clearing apps, then writes the result
        // into apps.
        sortApps(list);
        updatePageCount();
        mPendingAppsLoad = false;
        hasData = true;
        if (hasPendingComponents) {
            launcher.getSnowActionBarController().showEditBar(true);
        } else if (launcher.isEditModeRequested()) {
            launcher.getSnowActionBarController().show(true);
        }
        if (isDataLoaded()) {
            requestLayout();
        }
    }

    // Rebuilds the item list with folders first, followed by the sorted apps
    void sortApps(ArrayList list) {
        // The copy is needed when list is apps itself, which is cleared below. Entries that are
        // neither apps nor folders are left out of the result.
        ArrayList clone = (ArrayList) list.clone();
        ArrayList appInfoList = new ArrayList();
        ArrayList folderList = new ArrayList();
        final Iterator iterator = clone.iterator();
        while (iterator.hasNext()) {
            ItemInfo info = (ItemInfo) iterator.next();
            if (info instanceof AppInfo) {
                appInfoList.add((AppInfo) info);
            }
            if (info instanceof FolderInfo) {
                folderList.add((FolderInfo) info);
            }
        }
        // The sort order follows the default locale's language.
        String language = Locale.getDefault().getLanguage();
        Comparator appComparator = AppSorter.getComparator(language);
        Collections.sort(appInfoList, appComparator);
        Comparator folderComparator = ComparatorChain.wrap(appComparator);
        ComparatorChain comparatorChain = new ComparatorChain();
        comparatorChain.addComparator(folderComparator);
        comparatorChain.addComparator(LauncherModel.FOLDER_TITLE_COMPARATOR, true);
        Collections.sort(folderList, comparatorChain);
        apps.clear();
        apps.addAll(folderList);
        apps.addAll(appInfoList);
    }

    @Override
    public void setAppOrder(ArrayList newLocation) {
        // Sorts apps with the language comparator for the default locale, without the folder-first
        // split that sortApps makes, then rebuilds the pages.
        String language = Locale.getDefault().getLanguage();
        Collections.sort(apps, AppSorter.getComparator(language));
        updatePageCount();
        invalidatePageData();
    }

    private AllAppsHost getAllAppsHost() {
        // The host pane is looked up by id in the launcher on each call.
        return (AllAppsHost) launcher.findViewById(com.dlto.atom.launcher.R.id.apps_customize_pane);
    }

    /**
     * Apps selected in edit mode; it is passed to the AllAppsDragHelper calls that add or remove
     * items.
     */
    SelectionSet selection = new SelectionSet();
    /**
     * Set by setFilter; it tells onDataReady to turn edit mode on and restore pendingComponents.
     */
    private boolean hasPendingComponents = false;
    private boolean pendingAllAppsRefresh = false;
    /**
     * ComponentName values from setFilter, emptied once onDataReady has applied them.
     */
    private ArrayList pendingComponents = new ArrayList();
    /**
     * Set by setApps; onMeasure waits for it before calling onDataReady.
     */
    private boolean hasData = false;
    /**
     * All-apps entries in page order, one cell per entry; after sortApps the folders come first,
     * then the apps.
     */
    ArrayList apps = new ArrayList();

    /**
     * Drops the custom order: the items go back to their sorted order and the pages are rebuilt.
     */
    @Override
    public void lockLayout() {
        sortApps(apps);
        updatePageCount();
        invalidatePageData();
    }

    /**
     * Plays the tap feedback on v; r runs when the feedback turns back.
     */
    protected void animateClickFeedback(View v, Runnable r) {
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(),
                com.dlto.atom.launcher.R.anim.paged_view_click_feedback);
        anim.setTarget(v);
        // The animator is loaded fresh on each call, so separate taps do not share one instance,
        // and the listener runs r.
        anim.addListener(new SearchRunOnRepeatListener(this, r));
        anim.start();
    }
}
