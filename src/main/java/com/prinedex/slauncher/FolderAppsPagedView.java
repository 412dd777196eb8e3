/*
 * Shows a folder's items as horizontally paged grids of cellCountX by cellCountY cells, in list
 * order, so item i sits on page i / (cells per page). setApps or refreshApps recomputes the page
 * count; until data is ready the view only asks for layout, and onMeasure then marks it ready and
 * rebuilds the pages. populatePages creates empty pages shaped like pageTemplate, and
 * syncPageItems fills one through layoutPage. layoutPage skips the item set by setDragInfo,
 * animates cells found in the cacheLayoutParams snapshot and plays a one-time animation for the
 * setDropTarget item. setup must supply the launcher before any page is laid out, and setCellCount
 * needs initPageTemplate to have run.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderAppsPagedView extends PagedView {
    static final String TAG = "FolderAppsPagedView";

    private static final int CELL_ALPHA = 230;

    protected Launcher launcher;
    private Rect dropRect = new Rect();
    private IconTextSetting iconTextSetting;

    private final LayoutInflater inflater;
    private IconCache model;
    private ArrayList<IconBackedItem> apps;
    private PagedViewCellLayout pageTemplate;
    private View.OnClickListener appsOnClickListener;
    private View.OnLongClickListener appsOnLongClickListener;

    /**
     * -1 means not yet computed: getSaveInstanceStateIndex fills it lazily from the current page,
     * setSaveInstanceStateIndex ignores negative values, and onReset puts it back to -1.
     */
    private int saveInstanceStateIndex = -1;
    private int pageCount;
    private HashMap<Long, PagedViewCellLayout.LayoutParams> paramsById;

    /**
     * Item being dragged: layoutPage skips it by identity and cacheLayoutParams records no
     * position for its id.
     */
    private IconBackedItem dragInfo;
    /**
     * Pending drop from setDropTarget; layoutPage consumes it, together with dropView and
     * dropRect, the first time it lays out this same item.
     */
    private IconBackedItem dropInfo;
    private View dropView;
    /**
     * When true, layoutPage writes each item's computed cell and page back into the item and sets
     * requiresDbUpdate for those that changed.
     */
    private boolean cellInfoUpdated = true;

    /**
     * Scroll and one page's transform saved by setFinalScrollForPageChange and put back by
     * restoreScrollForPageChange; the scale pair is saved only when fadePage is true, so both
     * calls need the same page index and fadePage.
     */
    private int savedScrollX;
    private float savedTranslationX;
    private float savedRotationY;
    private float savedScaleX;
    private float savedScaleY;

    public FolderAppsPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        model = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        apps = new ArrayList<IconBackedItem>();

        fadeInAdjacentScreens = false;
    }

    public FolderAppsPagedView(Context context) {
        this(context, null);
    }

    @Override
    protected void initPageTemplate() {
        super.initPageTemplate();
        centerPagesVertically = false;

        Context context = getContext();
        Resources res = context.getResources();

        // Template whose gaps and cell size setupPage copies onto every page; its cell count comes
        // later from setCellCount.
        pageTemplate = new PagedViewCellLayout(context);
        pageTemplate.setGap(res.getDimensionPixelSize(R.dimen.folder_width_gap),
                res.getDimensionPixelSize(R.dimen.folder_height_gap));
        pageTemplate.setCellDimensions(res.getDimensionPixelSize(R.dimen.folder_cell_width),
                res.getDimensionPixelSize(R.dimen.folder_cell_height));
    }

    public void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setCellCount(int x, int y) {
        cellCountX = x;
        cellCountY = y;
        // pageTemplate must already exist, so this must not run before initPageTemplate.
        pageTemplate.setCellCount(x, y);
    }

    /**
     * Index into apps of the middle item on the current page: on a 4x4 grid, page 1 holding 6
     * cells gives 1*16 + 6/2 = 19. Returns -1 when there are no pages or the current page is
     * empty.
     */
    private int getMiddleComponentIndexOnCurrentPage() {
        if (getPageCount() > 0) {
            int currentPage = getCurrentPage();
            PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(currentPage);
            PagedViewCellLayoutChildren childrenLayout = layout.getChildrenLayout();
            int numItemsPerPage = cellCountX * cellCountY;
            int childCount = childrenLayout.getChildCount();
            if (childCount > 0) {
                return (currentPage * numItemsPerPage) + (childCount / 2);
            }
        }
        return -1;
    }

    int getSaveInstanceStateIndex() {
        // Cached until onReset; if the current page gave -1, nothing is cached and the next call
        // tries again.
        if (saveInstanceStateIndex == -1) {
            saveInstanceStateIndex = getMiddleComponentIndexOnCurrentPage();
        }
        return saveInstanceStateIndex;
    }

    /**
     * Page holding list position index, e.g. 19 with 16 cells per page is on page 1; negative
     * indexes, including the unset -1, map to page 0.
     */
    int getPageForIndex(int index) {
        if (index < 0)
            return 0;
        return index / (cellCountX * cellCountY);
    }

    void setSaveInstanceStateIndex(int index) {
        if (index >= 0) {
            saveInstanceStateIndex = index;
        }
    }

    /**
     * At least one page whenever the grid has cells, even for an empty list; e.g. 17 items on a
     * 4x4 grid give ceil(17/16.0) = 2. A grid with no cells gives 0 pages.
     */
    private void updatePageCount() {
        int itemsPerPage = cellCountX * cellCountY;
        if (itemsPerPage <= 0) {
            pageCount = 0;
        } else {
            pageCount = (apps.size() <= itemsPerPage) ? 1 : (int) Math.ceil(apps.size() / (float) itemsPerPage);
        }
    }

    protected void onDimensionsChanged(int width, int height) {
        updatePageCount();
        // Reopens at the page holding the saved index, or page 0 when none is saved.
        int page = Math.max(0, getPageForIndex(saveInstanceStateIndex));
        invalidatePageData(page);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Runs only on the first measure after items exist; an empty list never marks data ready
        // here. The measured size is set first so pages built during onDimensionsChanged read it
        // through getMeasuredWidth and getMeasuredHeight in setupPage.
        if (!isDataReady() && !apps.isEmpty()) {
            setDataIsReady();
            setMeasuredDimension(width, height);
            onDimensionsChanged(width, height);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getPageContentWidth() {
        // setupPage uses this as each page's minimum width.
        return pageTemplate.getContentWidth() + getPaddingLeft() + getPaddingRight();
    }

    public int getPageContentHeight() {
        return pageTemplate.getContentHeight() + getPaddingTop() + getPaddingBottom();
    }

    public int getCellCountX() {
        return cellCountX;
    }

    public int getCellCountY() {
        return cellCountY;
    }

    void setApps(ArrayList<IconBackedItem> apps) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up at the next
        // layout.
        this.apps = apps;
        refreshApps();
    }

    private void setChildrenVisibility(ViewGroup parent, int visibility) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            parent.getChildAt(i).setVisibility(visibility);
        }
    }

    private void setupPage(PagedViewCellLayout layout) {
        layout.setCellCount(cellCountX, cellCountY);
        layout.setGap(pageTemplate.getWidthGap(), pageTemplate.getHeightGap());
        layout.setCellDimensions(pageTemplate.getCellWidth(), pageTemplate.getCellHeight());

        layout.setPadding(0, 0, 0, 0);

        // Children are set GONE for this measure, then all set VISIBLE whatever their visibility
        // was before.
        setChildrenVisibility(layout, View.GONE);
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        layout.setMinimumWidth(getPageContentWidth());
        layout.measure(widthSpec, heightSpec);
        setChildrenVisibility(layout, View.VISIBLE);

        // With splitting off, a touch sequence goes to a single cell instead of being split across
        // several.
        layout.getChildrenLayout().setMotionEventSplittingEnabled(false);
    }

    /**
     * Snapshots a copy of each cell's layout params on the page, keyed by item id, so layoutPage
     * can animate cells from their old spots to their new ones. Copies are used so later edits to
     * the live params leave the snapshot unchanged. Every cell's tag must be an IconBackedItem. The
     * snapshot is dropped once a page settles.
     */
    public void cacheLayoutParams(int page) {
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
        // A new map per call, so only the most recently cached page's positions are kept;
        // layoutPage looks them up by item id.
        paramsById = new HashMap<Long, PagedViewCellLayout.LayoutParams>();
        for (int i = 0, count = layout.getPageChildCount(); i < count; ++i) {
            View cell = layout.getChildOnPageAt(i);
            long itemId = ((IconBackedItem) cell.getTag()).id;
            // The item being dragged keeps no cached position
            if (dragInfo != null && (dragInfo.id == itemId))
                continue;
            PagedViewCellLayout.LayoutParams live = (PagedViewCellLayout.LayoutParams) cell.getLayoutParams();
            PagedViewCellLayout.LayoutParams copy = new PagedViewCellLayout.LayoutParams(live);
            copy.cellX = live.cellX;
            copy.cellY = live.cellY;
            copy.spanX = live.spanX;
            copy.spanY = live.spanY;
            copy.x = live.x;
            copy.y = live.y;
            copy.isLockedToGrid = live.isLockedToGrid;
            copy.canReorder = live.canReorder;
            copy.isDragging = live.isDragging;
            copy.dropped = live.dropped;
            copy.useTempCoords = live.useTempCoords;
            copy.tempCellX = live.tempCellX;
            copy.tempCellY = live.tempCellY;
            copy.setTag(live.getTag());
            paramsById.put(itemId, copy);
        }
    }

    @Override
    protected void onPageSettled(int newPage, boolean immediate) {
        super.onPageSettled(newPage, immediate);
        // Dropping the snapshot makes later layouts place cells directly instead of animating from
        // old spots.
        if (paramsById != null) {
            paramsById = null;
        }
    }

    public void layoutPage(int page, boolean immediate) {
        int numItemsPerPage = cellCountX * cellCountY;
        int firstIndex = page * numItemsPerPage;
        // Indexes firstIndex up to count (exclusive) belong here: page 1 of a 4x4 grid with 20
        // items covers 16 to 19.
        int count = Math.min(numItemsPerPage + firstIndex, apps.size());

        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
        // The page is rebuilt from scratch on every call, so no view carries over between layouts.
        layout.removeAllViewsOnPage();

        List<AppInfo> selectedAppList = launcher.getAllAppsView().getSelectedAppInfos();

        // Each animated cell gets a larger offset by a shrinking step: 0, 30, 57, then 81, since
        // yOffset is an int and 57 + 24.3 truncates.
        int yOffset = 0;
        float yChange = 30;
        for (int index = firstIndex; index < count; ++index) {
            IconBackedItem appItemInfo = apps.get(index);
            // The dragged item gets no view, and because positions come from list indexes its cell
            // stays empty.
            if (dragInfo == appItemInfo)
                continue;
            PagedViewCellLayout.LayoutParams previousParams = null;
            if (paramsById != null) {
                previousParams = paramsById.get(appItemInfo.id);
            }

            TextView view;
            // Shortcuts get their view from the launcher; other items are inflated here and given
            // icon, title and tag directly.
            if (appItemInfo instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) appItemInfo;
                view = (TextView) launcher.createShortcut(shortcutInfo);
            } else {
                view = (TextView) inflater.inflate(R.layout.application, layout.getChildrenLayout(), false);

                Drawable icon = new IconDrawable(appItemInfo.loadIcon(model));
                view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                view.setText(appItemInfo.title);
                view.setTag(appItemInfo);
            }

            view.setEllipsize(TextUtils.TruncateAt.END);

            view.setOnClickListener(appsOnClickListener);
            view.setOnLongClickListener(appsOnLongClickListener);
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).setIconTextSetting(iconTextSetting);
            }

            // Grid position from the slot on this page, row by row: slot 6 on a 4-wide grid is x
            // 2, y 1.
            int cellIndex = index - firstIndex;
            int x = cellIndex % cellCountX;
            int y = cellIndex / cellCountX;
            // With a snapshot the view starts at its old params and animates to the new cell;
            // otherwise it goes straight into a 1x1 cell.
            if (previousParams != null) {
                layout.addViewToCellLayout(view, -1, index, previousParams, false);
                boolean animate = layout.animateChildToPosition(view, x, y, CELL_ALPHA, yOffset);
                if (animate) {
                    yOffset += yChange;
                    yChange *= 0.9;
                }
            } else {
                layout.addViewToCellLayout(view, -1, index, new PagedViewCellLayout.LayoutParams(x, y, 1, 1), false);
            }

            if (cellInfoUpdated && (appItemInfo.cellX != x || appItemInfo.cellY != y
                    || appItemInfo.screen != page)) {
                appItemInfo.requiresDbUpdate = true;
                appItemInfo.cellX = x;
                appItemInfo.cellY = y;
                appItemInfo.screen = page;
            }

            // contains compares with equals, so selection is matched by item equality rather than
            // identity.
            if (selectedAppList.contains(appItemInfo)) {
                view.addOnLayoutChangeListener(new ItemLayoutChangeListener(this));
            }

            // The drop fields are copied to locals and cleared before animating, so the drop
            // animation runs once even if the page is laid out again.
            if (dropInfo != null && dropInfo == appItemInfo && view != null) {
                Rect dRect = new Rect(dropRect);
                View dropDragView = dropView;
                dropInfo = null;
                dropView = null;
                dropRect.setEmpty();
                // The tray animation needs both a non-empty source rect and the dragged view;
                // otherwise an icon animator is posted to start later on the UI thread instead of
                // during this layout.
                if (!dRect.isEmpty() && dropDragView != null) {
                    TrayLayout.setupDropAnimationFromTray(view, dropDragView, dRect, launcher.getDragLayer(),
                            getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
                } else {
                    Animator animator = AppsUtil.createIconAnimator(view, getResources());
                    view.post(new StartAnimatorRunnable(this, animator));
                }
            }
        }
    }

    @Override
    public void populatePages() {
        // Discards every page and creates pageCount empty ones; cells are added later through
        // syncPageItems.
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < pageCount; ++i) {
            PagedViewCellLayout layout = new PagedViewCellLayout(context);
            setupPage(layout);
            addView(layout);
        }
    }

    /**
     * Fills the page with its cells.
     */
    @Override
    public void syncPageItems(int whichPage, boolean immediate) {
        layoutPage(whichPage, immediate);
    }

    @Override
    protected void onReset() {
        super.onReset();
        forceDrawAllChildrenNextFrame = true;
        // Cleared so the next getSaveInstanceStateIndex recomputes from the current page.
        saveInstanceStateIndex = -1;
    }

    public void refreshApps() {
        updatePageCount();
        // If the pages haven't been laid out yet, just request another layout pass
        if (!isDataReady()) {
            this.requestLayout();
        } else {
            int prevWS = -1;
            boolean hasDrop = (dropInfo != null);
            if (hasDrop) {
                // Show the last page while an item is being dropped in
                prevWS = pageCount - 1;
            }
            invalidatePageData(prevWS);
            // The scroll indicator appears only for a drop with more than one page to scroll
            // through.
            if (hasDrop && pageCount > 1) {
                showScrollingIndicator(true);
            }
        }
    }

    public void setAppsOnClickListener(View.OnClickListener onClickListener) {
        appsOnClickListener = onClickListener;
    }

    public void setAppsOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        appsOnLongClickListener = onLongClickListener;
    }

    public PagedViewCellLayout getCurrentDropLayout() {
        // Uses the page being scrolled to while a page change is under way (nextPage not -1), else
        // the current page.
        return (PagedViewCellLayout) getPageAt(nextPage == -1 ? currentPage : nextPage);
    }

    public void setBlockMultiSelDrawing(boolean isBlock) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PagedViewCellLayout page = (PagedViewCellLayout)getPageAt(i);
            page.setBlockMultiSelDrawing(isBlock);
        }
    }

    public void resetPageLayouts() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PagedViewCellLayout)getPageAt(i)).resetCells();
        }
    }

    public void refreshAllPages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((PagedViewCellLayout)getPageAt(i)).refreshCells();
        }
    }

    public void setDragInfo(IconBackedItem dragInfo) {
        this.dragInfo = dragInfo;
    }

    /**
     * Puts page pageIndex flat at its resting scroll position, first saving the scroll and the
     * page's translation, rotation and, with fadePage, scale for restoreScrollForPageChange.
     */
    public void setFinalScrollForPageChange(int pageIndex, boolean fadePage) {
        int childCount = getChildCount();
        if (pageIndex >= 0 && pageIndex < childCount) {
            savedScrollX = getScrollX();
            PagedViewCellLayout cl = (PagedViewCellLayout) getPageAt(pageIndex);
            savedTranslationX = cl.getTranslationX();
            savedRotationY = cl.getRotationY();
            if (fadePage) {
                savedScaleX = cl.getScaleX();
                savedScaleY = cl.getScaleY();
            }
            int newX = getChildOffset(pageIndex) - getRelativeChildOffset(pageIndex);
            setScrollX(newX);
            cl.setTranslationX(0f);
            cl.setRotationY(0f);
            if (fadePage) {
                cl.setScaleX(1f);
                cl.setScaleY(1f);
            }
        } else if (isPageLoopEnabled() &&
                (pageIndex == -1 || pageIndex == childCount)) {
            savedScrollX = getScrollX();
            // With page looping, -1 and childCount wrap around: with 3 pages, -1 maps to page 2
            // and 3 to page 0; other out-of-range indexes do nothing.
            pageIndex = (pageIndex == -1 ? (childCount - 1) :
                    ((pageIndex == childCount) ? 0 : pageIndex));
            PagedViewCellLayout cl = (PagedViewCellLayout) getPageAt(pageIndex);
            savedTranslationX = cl.getTranslationX();
            savedRotationY = cl.getRotationY();
            if (fadePage) {
                savedScaleX = cl.getScaleX();
                savedScaleY = cl.getScaleY();
            }
            int newX = getChildOffset(pageIndex) - getRelativeChildOffset(pageIndex);
            setScrollX(newX);
            cl.setTranslationX(0f);
            cl.setRotationY(0f);
            if (fadePage) {
                cl.setScaleX(1f);
                cl.setScaleY(1f);
            }
        }
    }

    /**
     * Undoes setFinalScrollForPageChange from the saved fields; the scale is restored from values
     * saved only if fadePage was true then.
     */
    public void restoreScrollForPageChange(int pageIndex, boolean fadePage) {
        int childCount = getChildCount();
        if (pageIndex >= 0 && pageIndex < childCount) {
            PagedViewCellLayout cl = (PagedViewCellLayout) getPageAt(pageIndex);
            setScrollX(savedScrollX);
            cl.setTranslationX(savedTranslationX);
            cl.setRotationY(savedRotationY);
            if (fadePage) {
                cl.setScaleX(savedScaleX);
                cl.setScaleY(savedScaleY);
            }
        } else if (isPageLoopEnabled() &&
                (pageIndex == -1 || pageIndex == childCount)) {
            pageIndex = (pageIndex == -1 ? (childCount - 1) :
                    ((pageIndex == childCount) ? 0 : pageIndex));
            CellLayout cl = (CellLayout) getPageAt(pageIndex);
            setScrollX(savedScrollX);
            cl.setTranslationX(savedTranslationX);
            cl.setRotationY(savedRotationY);
            if (fadePage) {
                cl.setScaleX(savedScaleX);
                cl.setScaleY(savedScaleY);
            }
        }
    }

    public void setDropTarget(IconBackedItem dropInfo, View dropView, Rect r) {
        this.dropInfo = dropInfo;
        // The rect's values are copied into dropRect, so the caller may reuse r afterwards.
        dropRect.set(r);
        this.dropView = dropView;
    }

    public void setCellInfoUpdated(boolean arg) {
        cellInfoUpdated = arg;
    }

    /**
     * Matches by identity, not equals; returns -1 when the item is absent.
     */
    public int indexOfApp(IconBackedItem info) {
        int size = apps.size();
        for (int i = 0; i < size; ++i) {
            IconBackedItem item = apps.get(i);
            if (item == info) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same identity search as indexOfApp but returns the page: index 19 on a 4x4 grid is page 1.
     */
    public int pageOfApp(IconBackedItem info) {
        int size = apps.size();
        for (int i = 0; i < size; ++i) {
            IconBackedItem item = apps.get(i);
            if (item == info) {
                return i / (cellCountX * cellCountY);
            }
        }
        return -1;
    }

    @Override
    protected void onPageChanged(int page) {
        super.onPageChanged(page);
    }

    public void setIconTextSetting(IconTextSetting setting) {
        // Keeps its own object holding only the text color and shadow, so later edits to the
        // caller's setting don't reach the icons; null clears it.
        if (setting == null) {
            iconTextSetting = null;
        } else {
            iconTextSetting = new IconTextSetting();
            iconTextSetting.setTextColor(setting.getTextColor());
            iconTextSetting.setTextShadow(setting.getTextShadow());
        }
    }
}
