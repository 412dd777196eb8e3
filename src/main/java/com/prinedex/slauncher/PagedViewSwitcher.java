/*
 * Shows the pages of a paged view as a scrollable grid of scaled thumbnails: three columns by
 * default, or rectangles from a layout preset. Around each thumbnail it draws a panel background,
 * a delete button and a mark or normal icon, plus an optional add-page slot. computePageRects
 * turns the padding, the mode and maxPageCount into pageRects and addButtonRect. applyPageRects
 * then scales and translates the real pages of pagedView onto those rects. Show, hide and relayout
 * capture per-page start and end ViewTransforms, and separate listener objects drive the three
 * animators. handleTouch turns touches into hit tests, taps, long presses, vertical drags and
 * flings, reported to the action, state and scroll listeners.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.dlto.atom.launcher.R;

/**
 * Extends ViewGroup but places no children of its own; it moves and scales pagedView's pages, and
 * only its own vertical scroll (mScrollY) is used.
 */
public class PagedViewSwitcher extends ViewGroup {
    /**
     * Sentinel for pressedPage, currentPage, markPosition and lastReportedFirstPage; as
     * maxPageCount it means no limit, since every check there tests maxPageCount > 0.
     */
    static final int NO_PAGE = -1;
    protected static final int STATE_IDLE = 0;
    /**
     * Entered only from handleDrag, when verticalScrollEnabled is set and the vertical move
     * exceeds touchSlop.
     */
    protected static final int STATE_DRAGGING = 1;
    /**
     * Also used as the row count of one viewport: cells are height / 3 tall, so the default grid
     * shows 3 x 3 cells per screen height.
     */
    static final int GRID_COLUMNS = 3;

    static final int MODE_PAGES = 0;
    /**
     * Any mode other than MODE_PAGES hides the add slot and the delete buttons; MODE_DELETE also
     * hides the mark and normal icons in drawIcons.
     */
    static final int MODE_EDIT = 1;
    static final int MODE_DELETE = 2;

    /**
     * Loaded in init only when useDefaultLayout is false; while it is null, computePageRects uses
     * the uniform grid.
     */
    private WorkspaceLayoutPresets layoutPreset;
    /**
     * Set by the overridden setPadding instead of View padding; they inset the grid inside
     * pagedView's size at the next computePageRects.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Inset taken off every side of a grid cell.
     */
    private int pagePadding;
    private int buttonOffset;
    private int buttonLeftOffset;
    private float downX;
    private float downY;
    private int touchSlop;
    private int touchState;
    /**
     * Created on first use and posted on pagedView for the long-press timeout; the same instance
     * is reused for every press.
     */
    private PagedViewResetRunnable longPressTask;
    /**
     * The three press flags are cleared on every ACTION_DOWN and again in handleRelease.
     */
    private boolean pressedEmptyArea;
    private boolean pressedDeleteButton;
    private boolean pressedMarkButton;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Drawable panelBackground;
    private Drawable panelSelectedBackground;
    private PagedViewSwitcherListener actionListener;

    /**
     * Package-private; receives onShow when the grid is shown without animation and onHide from
     * stopSwitch.
     */
    LifecycleListener stateListener;
    private ScrollStateListener scrollListener;
    private Drawable markDrawable;
    private Drawable normalIconDrawable;
    /**
     * Gaps between a page rect and its scaled page, written by each transformPage call; drawing
     * adds them to every page, so all pages share the last values.
     */
    private int iconOffsetLeft;
    private int iconOffsetTop;
    private int iconOffsetRight;
    private int iconOffsetBottom;
    /**
     * Vertical scroll limit of this view: contentHeight minus viewportHeight, or 0 when the
     * content fits.
     */
    private int maxScrollY;
    private int contentHeight;
    private OverScroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Set by a fling and by scrollUp/scrollDown; computeScroll clears it and reports onReset once
     * the scroller stops.
     */
    private boolean flinging;
    /**
     * Cleared on a second pointer down, so moves are ignored until the next ACTION_DOWN.
     */
    private boolean touchTracking;
    protected float lastX;
    protected float lastY;

    ValueAnimator alphaAnimator;
    /**
     * Entry i describes page firstVisiblePage + i; both arrays have getAnimatingPageCount()
     * entries and are rebuilt in ensureStates.
     */
    ViewTransform[] fromStates;
    ViewTransform[] toStates;
    int startScrollX;
    int targetScrollX;
    int startScrollY;
    int targetScrollY;

    /**
     * One rect per counted page, in this view's scrolled content coordinates; pageAt adds mScrollY
     * before testing against them.
     */
    private Rect[] pageRects;
    /**
     * The extra grid slot after the last page; null whenever computePageRects gives no slot.
     */
    private Rect addButtonRect;
    /**
     * A scaleX of -1 in these states marks an element that fades in through alphaAnimator instead
     * of moving.
     */
    ViewTransform addButtonState;
    ViewTransform addButtonTargetState;
    ViewTransform addButtonSavedState;

    private Drawable addButtonDrawable;
    private Drawable deleteButtonDrawable;
    int mode = MODE_PAGES;

    final PagedView pagedView;
    private Rect tempRect = new Rect();

    protected boolean tapPending = true;
    private int pressedPage = NO_PAGE;
    private int currentPage = NO_PAGE;
    private Rect panelPadding = new Rect();
    /**
     * Alpha 0..255 for panels and icons; the add slot is drawn only while it is at least 128.
     */
    int panelAlpha = 0xff;
    private int markPosition = NO_PAGE;
    private boolean layoutAnimationPending = false;

    private boolean useDefaultLayout = true;
    /**
     * When set, the last page of pagedView is left out of getPageCount and therefore of all rects,
     * hit tests and drawing.
     */
    private boolean disableLastPage = false;
    private int maxPageCount = NO_PAGE;
    private boolean verticalScrollEnabled = false;
    /**
     * Number of pages drawn from firstVisiblePage, set by computePageRects.
     */
    private int visiblePageCount = 0;
    int firstVisiblePage = 0;
    /**
     * Stays NO_PAGE until the first drawSwitcher, so the first draw does not report a scroll to
     * scrollListener.
     */
    private int lastReportedFirstPage = NO_PAGE;
    private int viewportWidth = 0;
    private int viewportHeight = 0;

    /**
     * pagedView is assigned before init because init reads the current page from it; the context
     * must be a Launcher, since init casts it.
     */
    public PagedViewSwitcher(Context context, PagedView view) {
        super(context);
        pagedView = view;
        init();
    }

    /**
     * Intentionally empty: the pages belong to pagedView and are placed through translation and
     * scale, not through layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public Resources getResources() {
        // Resolves resources from the context given to the constructor.
        return mContext.getResources();
    }

    private void init() {
        ColorFilterProvider cfp = ((Launcher) mContext).getColorFilterProvider();
        Resources r = getResources();
        if (!useDefaultLayout) {
            layoutPreset = WorkspaceLayoutPresets
                    .load(mContext, R.xml.pagedviewswitcher_layoutpreset);
        }
        currentPage = pagedView.getCurrentPage();
        panelBackground = r.getDrawable(R.drawable.workspace_switcher_panel_background);
        // The background's padding becomes panelPadding, the inset between a page rect and the
        // scaled page inside it.
        panelBackground.getPadding(panelPadding);
        panelSelectedBackground = cfp
                .getColorFilteredDrawable(R.drawable.workspace_switcher_panel_background_select);
        pagePadding = r.getDimensionPixelSize(R.dimen.workspace_switcher_page_padding);
        buttonOffset = r.getDimensionPixelSize(R.dimen.workspace_switcher_btn_offset);
        buttonLeftOffset = r.getDimensionPixelSize(R.dimen.workspace_switcher_btn_left_offset);
        addButtonDrawable = r.getDrawable(R.drawable.workspace_switcher_add_btn_normal);
        deleteButtonDrawable = cfp
                .getColorFilteredDrawable(R.drawable.workspace_switcher_delete_btn);
        normalIconDrawable = r.getDrawable(R.drawable.workspace_switcher_normal_icon);

        ViewConfiguration vc = ViewConfiguration.get(mContext);
        touchSlop = vc.getScaledTouchSlop();

        // All three animators run from 0 to 1 over 300 ms; the interpolation itself lives in the
        // listener objects passed this.
        showAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        showAnimator.addUpdateListener(showUpdateListener);
        showAnimator.addListener(showEndListener);

        hideAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        hideAnimator.addUpdateListener(hideUpdateListener);
        hideAnimator.addListener(hideEndListener);

        alphaAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        alphaAnimator.addUpdateListener(alphaUpdateListener);

        // Drives flings and the paged scrollUp/scrollDown moves of this view's vertical scroll.
        scroller = new OverScroller(pagedView.getContext());
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Re-reads panelPadding from the new background; page transforms pick up the new inset only at
     * the next applyPageRects.
     */
    public void setPanelBackground(Drawable background, Drawable selectedBackground) {
        panelBackground = background;
        panelBackground.getPadding(panelPadding);
        panelSelectedBackground = selectedBackground;
    }

    /**
     * Example with the default grid: pagedView 1080x1500, no padding and pagePadding 10 give
     * 360x500 cells. Page 4 sits at column 1, row 1, with rect (370,510)-(710,990).
     */
    private void computePageRects() {
        int paddingLeft = this.paddingLeft;
        int paddingTop = this.paddingTop;
        int paddingRight = this.paddingRight;
        int paddingBottom = this.paddingBottom;
        int padding = this.pagePadding;

        int width = pagedView.getWidth() - paddingLeft - paddingRight;
        int height = pagedView.getHeight() - paddingTop - paddingBottom;
        viewportWidth = width;
        viewportHeight = height;

        int pageCount = getPageCount();
        int totalPageCount = pageCount;

        // Only MODE_PAGES with a positive maxPageCount reserves an add slot.
        if (mode == MODE_PAGES && maxPageCount > 0) {
            ++totalPageCount; // create an extra rect for the "add panel" button
        }
        // Caps the slot count at the maximum. With maxPageCount 9 and 9 pages the total of 10
        // becomes 9, so no slot is left and addButtonRect stays null.
        if (maxPageCount > 0 && totalPageCount > maxPageCount) {
            totalPageCount = maxPageCount;
        }

        // Only the first pageCount rects are stored here; any further rect becomes addButtonRect.
        // Both are rebuilt on every call.
        pageRects = new Rect[pageCount];
        addButtonRect = null;

        if (layoutPreset == null) {
            int cellWidth = width / GRID_COLUMNS;
            int cellHeight = height / GRID_COLUMNS;

            for (int i = 0; i < totalPageCount; i++) {
                int x = i % GRID_COLUMNS;
                int y = i / GRID_COLUMNS;

                Rect r = new Rect();
                // Each cell starts at x * width / 3 rather than x * cellWidth, so integer rounding
                // does not add up across columns. For a width of 1000, cells start at 0, 333 and
                // 666.
                r.set(x * width / GRID_COLUMNS + padding, y * height / GRID_COLUMNS + padding, x
                        * width / GRID_COLUMNS
                        + cellWidth
                        - padding, y * height / GRID_COLUMNS + cellHeight - padding);
                r.offset(paddingLeft, paddingTop);
                if (i < pageCount) {
                    pageRects[i] = r;
                } else {
                    addButtonRect = r;
                }
            }
        } else {
            // Use rects defined in the preset.
            PresetPageSet presetPageSet = layoutPreset.findPreset(totalPageCount);
            for (int i = 0; i < totalPageCount; i++) {
                Rect r = new Rect();
                RectF pr = presetPageSet.rects.get(i);
                r.set((int) (pr.left * width), (int) (pr.top * height), (int) (pr.right * width),
                        (int) (pr.bottom * height));
                r.offset(paddingLeft, paddingTop);
                if (i < pageCount) {
                    pageRects[i] = r;
                } else {
                    addButtonRect = r;
                }
            }
        }

        // Height of the content below the top padding. With 12 pages in the example grid the last
        // bottom is 1990, giving a maxScrollY of 490 for a viewport 1500 high.
        contentHeight = pageRects[pageCount - 1].bottom - paddingTop;
        maxScrollY = contentHeight > height ? (contentHeight - height) : 0;
        if (maxPageCount > 0) {
            // With a page limit, at most 9 pages (three rows) are drawn. Without one, 12 pages are
            // drawn, plus three per page-height of padding. Example: padding totalling 600 with
            // 480-high rects adds (600 / 480 + 1) * 3 = 6, giving 18.
            visiblePageCount = Math.min(maxPageCount, 9);
        } else {
            visiblePageCount = 12;
            if (paddingTop + paddingBottom > 0) {
                visiblePageCount += ((paddingTop + paddingBottom) / pageRects[0].height() + 1) * 3;
            }
        }
    }

    /**
     * True only when an add slot can exist: MODE_PAGES, a positive limit and fewer counted pages
     * than the limit.
     */
    final boolean canAddPage() {
        return mode == MODE_PAGES && maxPageCount > 0 && getPageCount() < maxPageCount;
    }

    /**
     * Counts the pages from firstVisiblePage that animate, bounded by visiblePageCount and the
     * pages left. Example: 10 pages, 9 visible, first visible 3 gives min(9, 10) = 9, then 3 + 9 >
     * 10 cuts it to 7.
     */
    private int getAnimatingPageCount() {
        int pageCount = getPageCount();
        int animatingPageCount = Math.min(visiblePageCount, pageCount);
        if (firstVisiblePage + animatingPageCount > pageCount) {
            animatingPageCount = pageCount - firstVisiblePage;
        }
        return animatingPageCount;
    }

    /**
     * Field initializers run before the constructor body, so this listener and the others exist by
     * the time init registers them.
     */
    private ValueAnimator.AnimatorUpdateListener showUpdateListener = new PagedViewSwitcherUpdateListener(
            this);

    private Animator.AnimatorListener showEndListener = new AnimationEndCallbackListener(this);

    /**
     * Keeps existing ViewTransform objects when they still fit, so repeated animations reuse them;
     * the add-button states exist exactly when canAddPage is true.
     */
    private void ensureStates() {
        int animatingPageCount = getAnimatingPageCount();
        // Arrays are rebuilt when the animating count changes or when the add-button states no
        // longer match whether a page can be added.
        if (fromStates == null || fromStates.length != animatingPageCount
                || canAddPage() != (addButtonState != null)) {
            fromStates = new ViewTransform[animatingPageCount];
            toStates = new ViewTransform[animatingPageCount];
            for (int i = 0; i < animatingPageCount; i++) {
                fromStates[i] = new ViewTransform();
                toStates[i] = new ViewTransform();
            }
            if (canAddPage()) {
                addButtonState = new ViewTransform();
                addButtonTargetState = new ViewTransform();
                addButtonSavedState = new ViewTransform();
            } else {
                addButtonState = null;
                addButtonTargetState = null;
                addButtonSavedState = null;
            }
        }
    }

    public void setMarkPosition(int position) {
        markPosition = position;
    }
    
    /**
     * markDrawable stays null until this is called; drawIcons then draws the normal icon in its
     * place.
     */
    public void setMarker(int color) {
        markDrawable = ((Launcher)mContext).getColorFilterProvider().getColorFilteredDrawable(color);
    }

    /**
     * Stores the insets without calling super, so View padding is untouched; they apply at the
     * next computePageRects.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Recomputes the rects, resyncs currentPage from pagedView and records pagedView's scrollX in
     * startScrollX; prepareLayoutAnimation relies on that last value.
     */
    public void relayout() {
        computePageRects();
        setCurrentPosition(pagedView.getCurrentPage());
        saveScrollX();
    }

    public int getMode() {
        return mode;
    }

    public void show(boolean animate) {
        showInMode(animate, MODE_PAGES);
    }

    /**
     * The mode is set before computePageRects because it decides whether the add slot exists.
     * Example: currentPage 7 with viewportHeight 1500 asks for row 2, scroll 1000, then clamps to
     * maxScrollY 490.
     */
    public void showInMode(boolean animate, int mode) {
        this.mode = mode;
        computePageRects();

        // Stops any show, hide or fade in progress before new start and target values are written.
        cancelAnimators();

        startScrollY = mScrollY;
        targetScrollY = Math.min(maxScrollY, (currentPage / GRID_COLUMNS)
                * (viewportHeight / GRID_COLUMNS));
        // firstVisiblePage must be fixed before animateShow, because the animated states are
        // indexed from it.
        firstVisiblePage = pageForScroll(targetScrollY);
        if (scrollListener != null) {
            scrollListener.onDragged(firstVisiblePage, getLastVisiblePage());
        }

        if (animate) {
            animateShow();
        } else {
            // Without animation the pages jump straight to their rects and the grid scrolls to the
            // target row.
            this.applyPageRects();
            scrollTo(0, targetScrollY);
            if (stateListener != null) {
                stateListener.onShow();
            }
        }

        // On API level 16 only, every child page of pagedView is invalidated after showing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            for (int i = 0; i < pagedView.getChildCount(); i++) {
                pagedView.getPageAt(i).invalidate();
            }
        }
    }

    public void hide(boolean animate) {
        // Passing NO_PAGE keeps currentPage, so the grid closes back to the page it was on.
        moveToPage(animate, NO_PAGE);
    }

    public void moveToPage(boolean animate, int pageIndex) {
        if (pageIndex >= 0) {
            currentPage = pageIndex;
        }
        cancelAnimators();
        // The hide animates only when the target page is among the drawn pages; otherwise
        // stopSwitch closes at once.
        boolean animateHide = animate
                && currentPage >= getFirstVisiblePage()
                && currentPage <= getLastVisiblePage();
        if (animateHide) {
            animateHide();
        } else {
            this.stopSwitch();
        }
    }

    /**
     * onHide is reported before the animators are cancelled.
     */
    final void stopSwitch() {
        if (stateListener != null) {
            stateListener.onHide();
        }
        cancelAnimators();
    }

    /**
     * Animator.cancel also delivers onAnimationEnd, so cancelling a running show or hide still
     * runs its end listener.
     */
    private void cancelAnimators() {
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    public void setOnSwitcherActionListener(PagedViewSwitcherListener listener) {
        actionListener = listener;
    }

    public void setOnSwitcherStateListener(LifecycleListener listener) {
        stateListener = listener;
    }

    public void setOnSwitcherScrollListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    /**
     * First half of a two-step update: this captures where the visible pages are, and
     * startLayoutAnimation, called after the page set changes, captures where they end and starts
     * the fade.
     */
    public void prepareLayoutAnimation() {
        layoutAnimationPending = true;
        // Read before relayout overwrites startScrollX. Each page is then shifted by the
        // difference, so a scroll change of 1080 moves every page 1080 right to keep its old
        // screen position.
        int oldStartScrollX = startScrollX;

        cancelAnimators();
        ViewTransform addButtonPreviousState = addButtonSavedState;
        relayout();
        ensureStates();

        int animatingPageCount = getAnimatingPageCount();
        for (int i = 0; i < animatingPageCount; i++) {
            View child = pagedView.getPageAt(firstVisiblePage + i);
            child.setX(child.getX() + (startScrollX - oldStartScrollX));
            fromStates[i].capture(child);
            int w = child.getWidth();
            // A page of width 0 has not been laid out yet; scale -1 marks it as new, so it fades
            // in through alphaAnimator.
            if (w == 0) {
                fromStates[i].capture(child);
                fromStates[i].scaleX = -1.0f;
                fromStates[i].scaleY = -1.0f;
            }
        }
        if (canAddPage()) {
            // The add button continues from its saved state. Without one it starts at its slot,
            // flagged with -1 so it fades in.
            if (addButtonPreviousState != null) {
                addButtonState.scaleX = addButtonPreviousState.scaleX;
                addButtonState.scaleY = addButtonPreviousState.scaleY;
                addButtonState.x = addButtonPreviousState.x;
                addButtonState.y = addButtonPreviousState.y;
            } else {
                addButtonState.scaleX = -1.0f;
                addButtonState.scaleY = -1.0f;
                addButtonState.x = addButtonRect.left;
                addButtonState.y = addButtonRect.top;
            }
        }

    }

    /**
     * Overrides the ViewGroup method and does nothing unless prepareLayoutAnimation ran first; the
     * flag makes each prepare start at most one animation.
     */
    @Override
    public void startLayoutAnimation() {
        if (layoutAnimationPending) {
            layoutAnimationPending = false;

            int animatingPageCount = getAnimatingPageCount();
            for (int i = 0; i < animatingPageCount; i++) {
                View child = pagedView.getPageAt(firstVisiblePage + i);
                toStates[i].capture(child);

                // animate in the new widgets
                if (fromStates[i].scaleX == -1.0f) {
                    fromStates[i].x = toStates[i].x;
                    fromStates[i].y = toStates[i].y;
                }
            }
            if (canAddPage()) {
                addButtonTargetState.scaleX = 1.0f;
                addButtonTargetState.scaleY = 1.0f;
                addButtonTargetState.x = addButtonRect.left;
                addButtonTargetState.y = addButtonRect.top;
            }

            alphaAnimator.start();
        }
    }

    /**
     * Returns false without starting anything when there is no current page.
     */
    private boolean animateShow() {
        int page = currentPage;
        if (page < 0) {
            return false;
        }
        int pageCount = getPageCount();
        int animatingPageCount = getAnimatingPageCount();

        if (page >= pageCount) {
            page = pageCount - 1;
        }

        ensureStates();

        int w = 0, h = 0;
        // Captures each page at its current size; w and h keep the last page's size for the add
        // button.
        for (int i = 0; i < animatingPageCount; i++) {
            View child = pagedView.getPageAt(firstVisiblePage + i);
            fromStates[i].capture(child);
            w = child.getWidth();
            h = child.getHeight();
        }
        if (canAddPage()) {
            // Starts the add button at full page size, one page width right of the last animating
            // page. Example: w 1080 over a 340-wide rect gives 1 / (340 / 1080), a scale of about
            // 3.18.
            addButtonState.scaleX = 1.0f / ((float) pageRects[animatingPageCount - 1].width() / w);
            addButtonState.scaleY = 1.0f / ((float) pageRects[animatingPageCount - 1].height() / h);
            addButtonState.x = fromStates[animatingPageCount - 1].x + w;
            addButtonState.y = fromStates[animatingPageCount - 1].y;
        }
        // Pages jump to their thumbnail transforms and are captured as end states; fromStates
        // still hold where they were.
        applyPageRects();

        for (int i = 0; i < animatingPageCount; i++) {
            View child = pagedView.getPageAt(firstVisiblePage + i);
            toStates[i].capture(child);
        }
        if (canAddPage()) {
            addButtonTargetState.scaleX = 1.0f;
            addButtonTargetState.scaleY = 1.0f;
            addButtonTargetState.x = addButtonRect.left;
            addButtonTargetState.y = addButtonRect.top;
        }

        showAnimator.start();

        return true;
    }

    private void saveScrollX() {
        startScrollX = pagedView.getScrollX();
    }

    private ValueAnimator.AnimatorUpdateListener hideUpdateListener = new PagedViewFadeUpdateListener(
            this);

    private Animator.AnimatorListener hideEndListener = new PagedViewHideEndListener(this);

    /**
     * Mirrors animateShow: start states are the thumbnails as drawn, end states the full-size
     * pages at the target scroll.
     */
    private boolean animateHide() {
        int page = currentPage;
        if (page < 0) {
            return false;
        }
        int pageCount = getPageCount();
        int animatingPageCount = getAnimatingPageCount();

        if (page >= pageCount) {
            page = pageCount - 1;
        }

        ensureStates();

        // Both scroll origins are recorded before the pages are reset, so the hide can run from
        // the current scroll.
        startScrollX = pagedView.getScrollX();
        startScrollY = mScrollY;

        for (int i = 0; i < animatingPageCount; i++) {
            View child = pagedView.getPageAt(firstVisiblePage + i);
            fromStates[i].capture(child);
        }

        if (canAddPage()) {
            // A saved scale of 0 counts as no saved state, so the button starts from its slot at
            // scale 1.
            if (addButtonSavedState.scaleX != 0f) {
                addButtonState.scaleX = addButtonSavedState.scaleX;
                addButtonState.scaleY = addButtonSavedState.scaleY;
                addButtonState.x = addButtonSavedState.x;
                addButtonState.y = addButtonSavedState.y;
            } else {
                addButtonState.scaleX = 1.0f;
                addButtonState.scaleY = 1.0f;
                addButtonState.x = addButtonRect.left;
                addButtonState.y = addButtonRect.top;
            }
        }

        // Clears every transform so that the captures below record full-size positions.
        resetPageTransforms();
        // The pagedView scroll that brings currentPage into view when the grid closes.
        targetScrollX = pagedView.getPageOffset(currentPage) - pagedView.getRelativePageOffset(currentPage);

        int w = 0, h = 0;
        for (int i = 0; i < animatingPageCount; i++) {
            View child = pagedView.getPageAt(firstVisiblePage + i);
            toStates[i].capture(child);
            w = child.getWidth();
            h = child.getHeight();
        }
        if (canAddPage()) {
            // The add button ends at page size, one page width right of the last animating page's
            // end capture, mirroring animateShow.
            addButtonTargetState.scaleX = 1.0f / ((float) pageRects[animatingPageCount - 1].width() / w);
            addButtonTargetState.scaleY = 1.0f / ((float) pageRects[animatingPageCount - 1].height() / h);
            addButtonTargetState.x = toStates[animatingPageCount - 1].x + w;
            addButtonTargetState.y = toStates[animatingPageCount - 1].y;
        }

        hideAnimator.start();

        return true;
    }

    /**
     * Covers only the counted pages; with disableLastPage the last page keeps its transform.
     */
    public void applyPageRects() {
        if (pageRects != null) {
            int n = pageRects.length;
            PagedView pv = pagedView;
            for (int i = 0; i < n; i++) {
                transformPage(pv.getPageAt(i), pageRects[i]);
            }
        }
    }

    public void resetPageTransforms() {
        if (pageRects != null) {
            int n = pageRects.length;
            PagedView pv = pagedView;
            for (int i = 0; i < n; i++) {
                View view = pv.getPageAt(i);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }

    /**
     * Scales the page uniformly to fit inside the rect less panelPadding, centres it, and records
     * the resulting gaps. Example: rect (370,510)-(710,990) with padding 10 gives a 320x460 hit
     * area; a 1080x1500 page scales by min(0.296, 0.307) = 0.296 to 320x444, centred at top 528,
     * so iconOffsetTop and iconOffsetBottom are 18.
     */
    private void transformPage(View child, Rect r) {
        Rect hit = tempRect;

        hit.set(r);
        hit.left += panelPadding.left;
        hit.top += panelPadding.top;
        hit.right -= panelPadding.right;
        hit.bottom -= panelPadding.bottom;

        float sx = (float) hit.width() / child.getWidth();
        float sy = (float) hit.height() / child.getHeight();
        float s = sx < sy ? sx : sy;

        Gravity.apply(Gravity.CENTER, (int) (child.getWidth() * s),
                (int) (child.getHeight() * s), hit, hit);

        // Scaling uses the default pivot at the view centre, so these translations move the page's
        // centre onto the centre of hit; the scroll terms keep the result relative to pagedView's
        // scroll.
        float tX = pagedView.getScrollX() - child.getLeft() - child.getWidth() / 2 + hit.left
                + hit.width() / 2;
        float tY = pagedView.getScrollY() - child.getTop() - child.getHeight() / 2 + hit.top
                + hit.height() / 2;

        child.setTranslationX(tX);
        child.setTranslationY(tY);
        child.setScaleX(s);
        child.setScaleY(s);

        iconOffsetLeft = hit.left - r.left;
        iconOffsetTop = hit.top - r.top;
        iconOffsetRight = r.right - hit.right;
        iconOffsetBottom = r.bottom - hit.bottom;
    }

    public void setCurrentPosition(int pageIndex) {
        currentPage = pageIndex;
    }

    /**
     * drawSwitcher and drawIcons skip pages that are not VISIBLE.
     */
    public void setVisibilityPage(int pageIndex, int value) {
        if (pagedView != null) {
            if (pagedView.getPageAt(pageIndex) != null) {
                pagedView.getPageAt(pageIndex).setVisibility(value);
            }
        }
    }

    public int getPageCount() {
        return disableLastPage ? (pagedView.getPageCount() - 1) : pagedView.getPageCount();
    }

    public boolean canDeletePage() {
        return mode == MODE_PAGES && getPageCount() > 1;
    }

    public boolean canMarkPage() {
        return mode == MODE_PAGES && getPageCount() > 1;
    }

    /**
     * Maps a scroll offset to the first page of the top row. Example: scroll 1000, no top padding
     * and viewportHeight 1500 give 1000 / 500 = row 2, page 6; negative results clamp to 0.
     */
    private int pageForScroll(int scrollValue) {
        return Math.max(0, ((scrollValue - paddingTop) / (viewportHeight / GRID_COLUMNS))
                * GRID_COLUMNS);
    }

    public int getFirstVisiblePage() {
        return firstVisiblePage;
    }

    /**
     * Clamped to the last counted page. Example: first visible 6 plus 12 visible, minus 1, gives
     * 17, which becomes 9 with 10 pages.
     */
    public int getLastVisiblePage() {
        int last = firstVisiblePage + visiblePageCount - 1;
        if (last >= getPageCount()) {
            last = getPageCount() - 1;
        }
        return last;
    }

    /**
     * True for pages that prepareLayoutAnimation marked as new; pages outside the captured range
     * never fade.
     */
    private boolean isFadingIn(int page) {
        int index = page - firstVisiblePage;
        return fromStates != null && index >= 0 && index < fromStates.length
                && fromStates[index] != null && fromStates[index].scaleX == -1.0f;
    }

    /**
     * While a show or hide runs, firstVisiblePage stays frozen so it keeps matching the captured
     * state arrays. Otherwise it follows the scroll, and scrollListener hears of each change of
     * the top row.
     */
    public void drawSwitcher(Canvas canvas) {
        int lastPage;
        if (showAnimator.isRunning() || hideAnimator.isRunning()) {
            lastPage = getLastVisiblePage();
        } else {
            firstVisiblePage = pageForScroll(mScrollY);
            lastPage = getLastVisiblePage();
            if (lastReportedFirstPage != NO_PAGE && lastReportedFirstPage != firstVisiblePage
                    && scrollListener != null) {
                scrollListener.onDragged(firstVisiblePage, lastPage);
            }
            lastReportedFirstPage = firstVisiblePage;
        }
        int pageCount = lastPage;
        for (int i = firstVisiblePage; i <= pageCount; ++i) {
            // Draw the panel background
            View child = pagedView.getPageAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            int state = i;
            Drawable pdc = panelBackground;
            // A press on a page's delete or mark button does not highlight its panel.
            if (state == pressedPage && !pressedDeleteButton && !pressedMarkButton) {
                pdc.setState(PRESSED_ENABLED_STATE_SET);
            } else if (state == currentPage) {
                pdc.setState(SELECTED_STATE_SET);
            } else {
                pdc.setState(ENABLED_STATE_SET);
            }

            // Visual size and top-left of the scaled page. Because scaling is about the centre, a
            // 1080-wide page at scale 0.296 is 320 wide and starts at getX() + 380.
            int cw = (int) (child.getWidth() * child.getScaleX() + 0.5f);
            int ch = (int) (child.getHeight() * child.getScaleY() + 0.5f);
            int cx = (int) (child.getX() + (child.getWidth() - cw) / 2 + 0.5f);
            int cy = (int) (child.getY() + (child.getHeight() - ch) / 2 + 0.5f);

            if (mode == MODE_PAGES && alphaAnimator.isRunning() && isFadingIn(state)) {
                pdc.setAlpha((int) ((Float) alphaAnimator.getAnimatedValue() * 255.0f));
            } else {
                pdc.setAlpha(panelAlpha);
            }

            // The iconOffsets grow the bounds from the scaled page back out to its full page rect.
            pdc.setBounds(cx - iconOffsetLeft, cy - iconOffsetTop, cx + cw + iconOffsetRight, cy
                    + ch + iconOffsetBottom);
            pdc.draw(canvas);

            if (pdc.getState() == SELECTED_STATE_SET) {
                panelSelectedBackground.setBounds(cx - iconOffsetLeft, cy - iconOffsetTop, cx + cw
                        + iconOffsetRight, cy + ch + iconOffsetBottom);
                panelSelectedBackground.draw(canvas);
            }
        }
        canvas.save();
        // Translates by pagedView's scroll so the add slot, given in rect coordinates without that
        // scroll, lands in the same space as the translated pages.
        canvas.translate(pagedView.getScrollX(), pagedView.getScrollY());

        // Add a spot for the add page button at the end if the pageCount
        // demands it
        if (canAddPage() && panelAlpha >= 128) {
            if (pressedPage == -1 && pressedEmptyArea) {
                panelBackground.setState(PRESSED_ENABLED_STATE_SET);
            } else {
                panelBackground.setState(ENABLED_STATE_SET);
            }
            int alpha = panelAlpha;
            if (alphaAnimator.isRunning() && addButtonState != null
                    && addButtonState.scaleX == -1.0f) {
                alpha = (int) ((Float) alphaAnimator.getAnimatedValue() * 255.0f);
            }
            Rect r = tempRect;
            r.set(addButtonRect);
            // A saved state takes over the slot: its x and y give the top-left and its scales
            // multiply the slot's size.
            if (addButtonSavedState != null) {
                int w = r.width();
                int h = r.height();
                r.left = (int) (addButtonSavedState.x);
                r.top = (int) (addButtonSavedState.y);
                r.right = r.left + (int) (w * addButtonSavedState.scaleX);
                r.bottom = r.top + (int) (h * addButtonSavedState.scaleY);
            }
            panelBackground.setAlpha(alpha);
            panelBackground.setBounds(r);
            panelBackground.draw(canvas);
            addButtonDrawable.setAlpha(alpha);

            // Centres the plus drawable at its intrinsic size in the slot.
            int bx = r.left + (r.width() - addButtonDrawable.getIntrinsicWidth()) / 2;
            int by = r.top + (r.height() - addButtonDrawable.getIntrinsicHeight()) / 2;
            addButtonDrawable.setBounds(bx, by, bx + addButtonDrawable.getIntrinsicWidth(), by
                    + addButtonDrawable.getIntrinsicHeight());
            addButtonDrawable.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Reads firstVisiblePage as drawSwitcher last set it, so it should run after drawSwitcher in
     * the same frame to stay in step.
     */
    public void drawIcons(Canvas canvas) {
        int lastPage = getLastVisiblePage();
        int pageCount = lastPage;
        for (int i = firstVisiblePage; i <= pageCount; i++) {
            View child = pagedView.getPageAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            int state = i;

            int cw = (int) (child.getWidth() * child.getScaleX() + 0.5f);
            int ch = (int) (child.getHeight() * child.getScaleY() + 0.5f);
            int cx = (int) (child.getX() + (child.getWidth() - cw) / 2 + 0.5f);
            int cy = (int) (child.getY() + (child.getHeight() - ch) / 2 + 0.5f);

            int alpha = panelAlpha;
            if (mode == MODE_PAGES && alphaAnimator.isRunning() && isFadingIn(state)) {
                alpha = (int) ((Float) alphaAnimator.getAnimatedValue() * 255.0f);
            }

            tempRect.set(pageRects[i]);

            // Draw the delete button
            if (canDeletePage()) {
                deleteButtonDrawable.setAlpha(alpha);
                // The delete button is right-aligned inside the panel's top-right corner, inset by
                // the panel padding and buttonOffset.
                int dbx = cx + cw + iconOffsetRight - panelPadding.right - buttonOffset;
                int dby = cy - iconOffsetTop + panelPadding.top + buttonOffset;

                deleteButtonDrawable.setBounds(dbx - deleteButtonDrawable.getIntrinsicWidth(), dby,
                        dbx,
                        dby + deleteButtonDrawable.getIntrinsicHeight());
                deleteButtonDrawable.draw(canvas);
            }

            // MODE_DELETE draws neither the mark nor the normal icon.
            if (mode != MODE_DELETE) {
                // Draw the mark button
                if (markDrawable != null && markPosition == i) {
                    markDrawable.setAlpha(alpha);
                    int mbx = cx - iconOffsetLeft + panelPadding.left + buttonLeftOffset;
                    int mby = cy - iconOffsetTop + panelPadding.top + buttonOffset;
                    markDrawable.setBounds(mbx, mby, mbx + markDrawable.getIntrinsicWidth(), mby
                            + markDrawable.getIntrinsicHeight());
                    markDrawable.draw(canvas);
                } else if (normalIconDrawable != null) {
                    normalIconDrawable.setAlpha(alpha);
                    int nx = cx - iconOffsetLeft + panelPadding.left + buttonLeftOffset;
                    int ny = cy - iconOffsetTop + panelPadding.top + buttonOffset;
                    normalIconDrawable.setBounds(nx, ny,
                            nx + normalIconDrawable.getIntrinsicWidth(),
                            ny + normalIconDrawable.getIntrinsicHeight());
                    normalIconDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * Event coordinates are in this view's unscrolled space; pageAt adds mScrollY itself. Events
     * are dropped while a show or hide animation runs.
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getAction();

        // skip events while animating
        if (showAnimator.isRunning() || hideAnimator.isRunning()) {
            return;
        }

        trackVelocity(event);

        switch (action & MotionEvent.ACTION_MASK) {
        // A second finger ends drag tracking until the next ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_DOWN:
            touchTracking = false;
            break;
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            pressedEmptyArea = false;
            pressedDeleteButton = false;
            pressedMarkButton = false;
            flinging = false;
            touchTracking = true;

            // A touch stops any running fling or paged scroll where it is.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            if (touchState == STATE_IDLE) {
                tapPending = true;
                // start timer for the long press
                postLongPress(0);
                pressedPage = pageAt((int) downX, (int) downY);
                if (mode == MODE_PAGES) {
                    if (pressedPage == NO_PAGE) {
                        if (addButtonRect != null
                                && addButtonRect.contains((int) downX, (int) downY)) {
                            pressedEmptyArea = true;
                        }
                    } else {
                        // The delete and mark checks both reuse tempRect and only set flags;
                        // performTap decides which one wins.
                        if (canDeletePage()) {
                            Rect r = tempRect;
                            getDeleteButtonBounds(pressedPage, r);
                            if (r.contains((int) downX, (int) downY)) {
                                pressedDeleteButton = true;
                            }
                        }
                        if (canMarkPage()) {
                            Rect r = tempRect;
                            getIconBounds(pressedPage, r);
                            if (r.contains((int) downX, (int) downY)) {
                                pressedMarkButton = true;
                            }
                        }
                    }
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchTracking) {
                handleDrag(event);
            }
            break;
        // Cancelling drops the tap and the long press, then falls through so the release still
        // resets all state, with no tap performed.
        case MotionEvent.ACTION_CANCEL:
            tapPending = false;
            removeLongPress();
            // falls through
        case MotionEvent.ACTION_UP:
            handleRelease(event);
            releaseVelocityTracker();
            touchTracking = false;
            break;
        }
    }

    private void handleDrag(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // lastX and lastY advance only while dragging, so in idle state these deltas are measured
        // from the down point. Example: with slop 16, a 20-pixel vertical move counts as moved.
        int deltaX = (int) (lastX - x);
        int deltaY = (int) (lastY - y);

        if (touchState == STATE_IDLE) {
            final boolean xMoved = Math.abs(deltaX) > touchSlop;
            final boolean yMoved = Math.abs(deltaY) > touchSlop;

            if (xMoved || yMoved) {
                tapPending = false;
                removeLongPress();
                pressedPage = NO_PAGE;
                invalidate();
            }

            // With vertical scrolling off, moving past the slop only cancels the tap and the long
            // press.
            if (verticalScrollEnabled && yMoved) {
                touchState = STATE_DRAGGING;
            }
        }

        if (touchState == STATE_DRAGGING) {
            int oldScrollY = mScrollY;
            // Moving the finger up gives a positive delta and scrolls down; the overridden
            // scrollTo clamps the result.
            scrollBy(0, deltaY);
            if (scrollListener != null) {
                scrollListener.onDropped(oldScrollY, mScrollY);
            }
            lastX = x;
            lastY = y;
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Forces x to 0 and keeps y within 0..maxScrollY. Example: y 600 with maxScrollY 490
        // becomes 490.
        if (y < 0) {
            y = 0;
        } else if (y > maxScrollY) {
            y = maxScrollY;
        }
        super.scrollTo(0, y);
    }

    private void handleRelease(MotionEvent event) {
        if (touchState == STATE_DRAGGING) {
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Velocity in pixels per second, capped at the system maximum. The fling uses the
            // negated value because scrolling runs opposite to the finger, and it is bounded to
            // 0..maxScrollY.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

            int yVelocity = (int) velocityTracker.getYVelocity();

            if (Math.abs(yVelocity) > minFlingVelocity) {
                scroller.fling(0, mScrollY, 0, -yVelocity, 0, 0, 0, maxScrollY);
                flinging = true;
            } else {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                touchState = STATE_IDLE;

                if (scrollListener != null) {
                    scrollListener.onReset();
                }
            }
            invalidate();
        } else if (tapPending) {
            removeLongPress();
            performTap();
        }
        // Runs after every release, so the next ACTION_DOWN always starts in idle state with no
        // press recorded.
        touchState = STATE_IDLE;
        pressedPage = NO_PAGE;
        pressedEmptyArea = false;
        pressedDeleteButton = false;
        pressedMarkButton = false;
        invalidate();
    }

    /**
     * Redraw requests go to pagedView instead of this view.
     */
    @Override
    public void invalidate() {
        pagedView.invalidate();
    }

    /**
     * The add slot is not tested here; the caller checks addButtonRect separately when this
     * returns NO_PAGE.
     */
    protected int pageAt(int x, int y) {
        y += mScrollY;
        final int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            if (pageRects[i].contains(x, y)) {
                return i;
            }
        }
        return NO_PAGE;
    }

    public void cancelPendingLongPress() {
        removeLongPress();
    }

    private void postLongPress(int initialDelay) {
        if (longPressTask == null) {
            longPressTask = new PagedViewResetRunnable(this);
        }
        // The delay is the system long-press timeout minus initialDelay.
        pagedView.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout()
                - initialDelay);
    }

    private void removeLongPress() {
        if (longPressTask != null) {
            pagedView.removeCallbacks(longPressTask);
        }
    }

    /**
     * Dispatch order: delete button, then mark button, then the page itself; a press on the empty
     * add slot reports onSwitchStart only while fewer than maxPageCount pages are counted.
     */
    protected void performTap() {
        int page = pressedPage;
        if (page != NO_PAGE) {
            if (pressedDeleteButton) {
                if (actionListener != null && getPageCount() > 1) {
                    actionListener.onPageSelected(this, page);
                }
            } else if (pressedMarkButton) {
                // The mark moves locally before the listener is told.
                setMarkPosition(page);
                if (actionListener != null && getPageCount() > page) {
                    actionListener.onPageDeselected(this, page);
                }
            } else if (actionListener != null) {
                actionListener.onViewAdded(this, pagedView.getPageAt(page), page);
            }
        } else if (pressedEmptyArea && actionListener != null
                && getPageCount() < maxPageCount) {
            actionListener.onSwitchStart(this);
        }
    }

    /**
     * A long press that began on a delete button does nothing.
     */
    protected void performLongPress() {
        int page = pressedPage;
        if (page != NO_PAGE && !pressedDeleteButton) {
            if (actionListener != null) {
                actionListener.onViewRemoved(this, pagedView.getPageAt(page), page);
            }
        }
    }

    /**
     * The hit area is larger than the drawn button: its width and height each add four times the
     * panel padding. Example: padding 10 and a 48-pixel drawable give an 88x88 area at the rect's
     * top-right.
     */
    public void getDeleteButtonBounds(int pageIndex, Rect out) {
        Rect r = pageRects[pageIndex];
        out.set(r.right - panelPadding.right * 2 - deleteButtonDrawable.getIntrinsicWidth()
                - panelPadding.right * 2, r.top, r.right, r.top + panelPadding.top * 2
                + deleteButtonDrawable.getIntrinsicHeight() + panelPadding.top * 2);
    }

    /**
     * The same enlarged area as the delete button, taken at the rect's top-left for the mark icon.
     */
    public void getIconBounds(int pageIndex, Rect out) {
        Rect r = pageRects[pageIndex];
        out.set(r.left, r.top, r.left + panelPadding.left * 2 + normalIconDrawable.getIntrinsicWidth()
                + panelPadding.left * 2, r.top + panelPadding.top * 2 + normalIconDrawable.getIntrinsicHeight()
                + panelPadding.top * 2);
    }

    public void getPageBounds(int pageIndex, Rect out) {
        Rect r = pageRects[pageIndex];
        out.set(r);
    }

    /**
     * Renders one thumbnail into a bitmap the size of its page rect, for example 340x480. The page
     * is drawn at its current scale, so the bitmap matches the grid only after applyPageRects has
     * run.
     */
    public Bitmap createPageBitmap(int pageIndex) {
        View child = pagedView.getPageAt(pageIndex);
        Rect r = tempRect;
        r.set(pageRects[pageIndex]);
        r.offsetTo(0, 0);
        Bitmap b = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        int cw = (int) (child.getWidth() * child.getScaleX());
        int ch = (int) (child.getHeight() * child.getScaleY());

        panelBackground.setState(ENABLED_STATE_SET);
        panelBackground.setBounds(0, 0, b.getWidth(), b.getHeight());
        panelBackground.draw(c);

        r.left += panelPadding.left;
        r.top += panelPadding.top;
        r.right -= panelPadding.right;
        r.bottom -= panelPadding.bottom;

        // Centres the scaled page inside the padded panel area, as transformPage does on screen.
        Gravity.apply(Gravity.CENTER, cw, ch, r, r);

        c.save();
        c.translate(r.left, r.top);
        c.scale(child.getScaleX(), child.getScaleY(), 0, 0);
        child.draw(c);
        c.restore();

        if (canDeletePage()) {
            deleteButtonDrawable.setBounds(
                    b.getWidth() - panelPadding.right - deleteButtonDrawable.getIntrinsicWidth()
                            - buttonOffset,
                    panelPadding.top + buttonOffset,
                    b.getWidth() - panelPadding.right - buttonOffset,
                    panelPadding.top + deleteButtonDrawable.getIntrinsicHeight() + buttonOffset);
            deleteButtonDrawable.draw(c);
        }
        
        if (canMarkPage()) {
            if (pageIndex == markPosition) {
                markDrawable.setBounds(panelPadding.left + buttonLeftOffset, panelPadding.top
                        + buttonOffset, panelPadding.left
                        + markDrawable.getIntrinsicWidth() + buttonLeftOffset, panelPadding.top
                        + markDrawable.getIntrinsicHeight() + buttonOffset);
                markDrawable.draw(c);
            } else {
                normalIconDrawable.setBounds(panelPadding.left + buttonLeftOffset,
                        panelPadding.top + buttonOffset, panelPadding.left
                                + normalIconDrawable.getIntrinsicWidth() + buttonLeftOffset,
                        panelPadding.top + normalIconDrawable.getIntrinsicHeight() + buttonOffset);
                normalIconDrawable.draw(c);
            }
        }

        // Detaches the bitmap from the canvas before returning it.
        c.setBitmap(null);

        return b;
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return viewportHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mScrollY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Unless scrolling is enabled, no show animation runs and the content overflows, the range
        // equals the extent, so no scroll position is shown.
        return verticalScrollEnabled && !showAnimator.isRunning() && contentHeight > viewportHeight ? contentHeight
                : viewportHeight;
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position, reports it as onDropped and posts another
        // redraw of pagedView to request the next frame.
        if (scroller.computeScrollOffset()) {
            int oldScrollY = mScrollY;
            scrollTo(0, scroller.getCurrY());
            if (scrollListener != null) {
                scrollListener.onDropped(oldScrollY, mScrollY);
            }
            pagedView.postInvalidate();
        } else {
            // onReset is sent once when a fling or paged scroll ends, because flinging is cleared
            // straight after.
            if (flinging && scrollListener != null) {
                scrollListener.onReset();
            }
            flinging = false;
        }
    }

    private void trackVelocity(MotionEvent event) {
        // Obtained on first use and recycled by releaseVelocityTracker on every up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A value of 0 or less removes both the add slot and the cap; it takes effect at the next
     * computePageRects.
     */
    public void setMaxPageCount(int count) {
        maxPageCount = count;
    }

    public boolean isFlinging() {
        return flinging;
    }

    /**
     * Scrolls up one row, ignoring the request while a scroll is still running. Example: first
     * visible page 6 goes to 3, row 1, scroll 500, clamped to maxScrollY.
     */
    public void scrollUp() {
        if (scroller.isFinished()) {
            int newFirstVisible = Math.max(0, firstVisiblePage - GRID_COLUMNS);
            int scrollY = Math.min(maxScrollY,
                    (newFirstVisible / GRID_COLUMNS) * (viewportHeight / GRID_COLUMNS));
            scroller.startScroll(0, mScrollY, 0, scrollY - mScrollY);
            flinging = true;
            invalidate();
        }
    }

    public void scrollDown() {
        if (scroller.isFinished()) {
            // One row down; clamping to maxScrollY keeps it from scrolling past the end.
            int newFirstVisible = firstVisiblePage + GRID_COLUMNS;
            int scrollY = Math.min(maxScrollY,
                    (newFirstVisible / GRID_COLUMNS) * (viewportHeight / GRID_COLUMNS));
            scroller.startScroll(0, mScrollY, 0, scrollY - mScrollY);
            flinging = true;
            invalidate();
        }
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    /**
     * Takes effect at the next computePageRects.
     */
    public void setDisableLastPage(boolean disableLastPage) {
        this.disableLastPage = disableLastPage;
    }

    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new PagedViewLayoutUpdateListener(
            this);
}
