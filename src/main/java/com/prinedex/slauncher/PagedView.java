/*
 * Scrolls a row or column of child pages one page at a time. Touch events reach
 * onInterceptTouchEvent first, which uses determineScrollingStart to decide whether a drag belongs
 * to the pages. onTouchEvent then moves them through scrollBy and scrollTo, which clamp at the
 * ends and turn the excess into overscroll. On touch up a page is chosen and snapToPage starts the
 * Scroller. computeScroll then advances it frame by frame, and when the scroller ends it commits
 * nextPage to currentPage and loads the pages around it. dispatchDraw reports each change of the
 * screen centre to screenScrolled and draws only the visible pages, plus a wrapped copy while
 * looping. In switcher mode, drawing, touch and computeScroll all go to the PagedViewSwitcher
 * instead.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages laid out side by side (or stacked, when isVerticalScroll is set) and scrolled one page at
 * a time. Touch drags scroll the pages, a fling or a drag past half a page snaps to the next one.
 * With looping, scrolling past one end shows the page at the other end.
 *
 * Page data is loaded lazily: once a subclass calls setDataIsReady, invalidatePageData rebuilds
 * the pages (syncPages) and fills the pages near the current one (syncPageItems); the others stay
 * marked in dirtyPageContent until they come near.
 *
 * Several hooks exist under more than one name, because subclasses were written against
 * different names. Each alias calls the next one by default, so a subclass may override any one
 * name of a hook and is still called.
 */
public abstract class PagedView extends ViewGroup {
    private static final String TAG = "PagedView";

    /**
     * Value of nextPage while no snap is running; getNextPage then falls back to currentPage.
     * Because of this, clampPage never yields -1 as a target page.
     */
    static final int INVALID_PAGE = -1;
    static final int INVALID_POINTER = -1;

    /**
     * REST means no gesture and SCROLLING means a drag is moving the pages. PREV_PAGE and
     * NEXT_PAGE mean the down landed in the margin beside the current page, so the touch up steps
     * one page that way.
     */
    static final int TOUCH_STATE_REST = 0;
    static final int TOUCH_STATE_SCROLLING = 1;
    static final int TOUCH_STATE_PREV_PAGE = 2;
    static final int TOUCH_STATE_NEXT_PAGE = 3;

    /**
     * mPageMode holds one of these; in SWITCHER, drawing, touch and computeScroll are handed to
     * the switcher.
     */
    static final int PAGE_MODE_NORMAL = 0;
    static final int PAGE_MODE_SWITCHER = 1;

    /**
     * Durations in milliseconds. The normal one is used for taps, slow flings and
     * snapToDestination, and MAX caps the velocity-based snaps.
     */
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    protected static final int MAX_PAGE_SNAP_DURATION = 750;
    protected static final int SLOW_PAGE_SNAP_ANIMATION_DURATION = 950;
    /**
     * Divides System.nanoTime() into seconds for smoothingTime.
     */
    protected static final float NANOTIME_DIV = 1000000000.0f;

    /**
     * acceleratedOverScroll shows twice the dragged distance past an end, up to one screen.
     */
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2.0f;
    /**
     * dampedOverScroll never shows more than this fraction of the viewport past an end.
     */
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;
    /**
     * Both are fractions of the current page's size along the scroll axis, compared with the drag
     * from the down point on touch up.
     */
    private static final float RETURN_TO_ORIGINAL_PAGE_THRESHOLD = 0.33f;
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;

    // dp values, scaled by density in init()
    private static final int MIN_LENGTH_FOR_FLING = 25;
    /**
     * MIN_SNAP_VELOCITY is the slowest speed snapToPageWithVelocity computes a duration from.
     * Below MIN_FLING_VELOCITY it uses the fixed snap duration. A touch up counts as a fling only
     * above FLING_THRESHOLD_VELOCITY. After scaling, all three are in pixels per second.
     */
    private static final int MIN_SNAP_VELOCITY = 1500;
    private static final int MIN_FLING_VELOCITY = 250;
    private static final int FLING_THRESHOLD_VELOCITY = 500;

    // the pages
    int currentPage;
    /**
     * Target of the running snap. While looping it may be INVALID_PAGE - 1 (the copy of the last
     * page before the first) or the page count (the copy of the first after the last);
     * computeScrollHelper maps both back to real pages.
     */
    int nextPage = INVALID_PAGE;
    /**
     * Reused by dispatchDraw for getVisiblePages, so no array is allocated per frame.
     */
    int[] tempVisiblePagesRange = new int[2];
    /**
     * Told the current page when it is set, when each snap starts and when each snap ends.
     */
    ViewPositionListener pageSwitchListener;

    // scrolling
    Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled on up, cancel and, in
     * onInterceptTouchEvent, on a secondary pointer up.
     */
    VelocityTracker velocityTracker;
    int activePointerId = INVALID_POINTER;
    int touchState = TOUCH_STATE_REST;
    /**
     * touchSlop decides the cross-axis move and, with usePagingTouchSlop off, the scroll-axis
     * move. pagingTouchSlop decides the scroll-axis move when usePagingTouchSlop is on.
     */
    int touchSlop;
    int pagingTouchSlop;
    boolean usePagingTouchSlop = true;
    int maximumVelocity;
    int minFlingVelocity;
    int minSnapVelocity;
    int flingThresholdVelocity;
    /**
     * Total travel along the scroll axis a gesture needs before its velocity can count as a fling.
     */
    int minFlingDistance;
    float density;
    int pageSpacing;

    /**
     * Position along the scroll axis last applied by scrollTo or the overscroll methods, used for
     * vertical scrolling too. Within range it equals the real scroll. Past an end it holds the
     * damped or accelerated position the pages were moved to.
     */
    int overScrollX;
    /**
     * Scroll position that centres the last page, recomputed on every measure and layout; scrollTo
     * clamps to [0, maxScrollX] unless looping.
     */
    int maxScrollX;
    boolean allowOverScroll = true;
    boolean loopingEnabled;
    boolean isVerticalScroll;
    boolean isLandscape;
    /**
     * When set, touch moves only invalidate instead of scrolling, and a snap loads its target's
     * pages at once instead of marking mLayoutPending.
     */
    boolean deferScrollUpdate;

    float downMotionX;
    float downMotionY;
    float lastMotionX;
    /**
     * Fractional pixels dropped when a move delta is cast to int, added back into the next move.
     */
    float lastMotionXRemainder;
    float lastMotionY;
    /**
     * Sum of absolute travel along the scroll axis (Y when vertical) since the down; used to tell
     * a fling from a flick in place.
     */
    float totalMotionX;
    /**
     * Set on each down and cleared once the gesture moves or ends, so cancelCurrentPageLongPress
     * acts only once per gesture.
     */
    boolean allowLongPress = true;
    private float smoothingTime;
    private float touchX;

    /**
     * dispatchDraw calls screenScrolled only when the screen centre differs from this or
     * forceScreenScrolled is set.
     */
    private int lastScreenCenter = -1;
    private boolean forceScreenScrolled;
    /**
     * True until the first layout with a valid current page, which then puts the scroll on that
     * page.
     */
    private boolean firstLayout = true;
    /**
     * Guards pageBeginMoving and pageEndMoving, so their hooks fire once per movement, however
     * often they are called.
     */
    private boolean pageMoving;

    // look of the pages
    boolean fadeInAdjacentScreens = true;
    /**
     * Draws every page for one frame, then resets itself in dispatchDraw.
     */
    boolean forceDrawAllChildrenNextFrame;
    boolean centerPagesVertically = true;
    boolean childLayersEnabled = true;

    // cell grid and page layout values used by the subclasses that build the pages
    int cellCountX;
    int cellCountY;
    int pageLayoutPaddingTop;
    int pageLayoutPaddingBottom;
    int pageLayoutPaddingLeft;
    int pageLayoutPaddingRight;
    int pageLayoutWidthGap;
    int pageLayoutHeightGap;

    // lazy page data
    private boolean isDataReady;
    /**
     * One flag per page; true means the page's items are not loaded yet. loadAssociatedPages pads
     * the list with true up to the page count, and invalidatePageData resets it.
     */
    ArrayList<Boolean> dirtyPageContent = new ArrayList<Boolean>();
    /**
     * Set when a snap leaves its target's pages unloaded and cleared by invalidatePageData.
     */
    boolean mLayoutPending;
    boolean mAttached;
    boolean mPendingAppsLoad;

    // scroll indicator (an ImageView the parent holds as R.id.paged_view_indicator)
    private ImageView scrollIndicator;
    /**
     * Turns the indicator lookup and its updates on or off; isScrollingIndicatorEnabled also
     * requires horizontal scrolling.
     */
    private boolean hasScrollIndicator = true;

    // switcher (overview) mode
    int mPageMode = PAGE_MODE_NORMAL;
    PagedViewSwitcher switcher;
    /**
     * Made visible by beginTransition when the switcher starts showing.
     */
    ViewGroup transitionContainer;
    /**
     * Made visible again by endTransition when the pages return.
     */
    View fadingView;
    private boolean inTransition;
    /**
     * Created only by setScaleGestureEnabled(true) and fed events only while scaleEnabled is set.
     */
    private ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The pages produce no haptic feedback of their own.
        setHapticFeedbackEnabled(false);
        init();
    }

    /**
     * Sets up the scroller and the touch constants. Subclasses that change isVerticalScroll,
     * looping or the slop after the constructor call it again.
     */
    protected void init() {
        // Replaces the list, so a second init drops all dirty flags; loadAssociatedPages re-pads
        // it with true before use.
        dirtyPageContent = new ArrayList<Boolean>();
        dirtyPageContent.ensureCapacity(32);
        // A fresh scroller each call, so a snap in progress when init runs again is dropped.
        scroller = createScroller();
        // Keeps currentPage inside the page range; with no pages it becomes 0.
        currentPage = Math.max(0, Math.min(currentPage, Math.max(0, getPageCount() - 1)));
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        // Example at density 2: flingThresholdVelocity is 1000, minFlingVelocity 500,
        // minSnapVelocity 3000 px/s and minFlingDistance 50 px.
        flingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * density);
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
        minSnapVelocity = (int) (MIN_SNAP_VELOCITY * density);
        minFlingDistance = (int) (MIN_LENGTH_FOR_FLING * density);
        setWillNotDraw(false);
        // Runs last, so the hook chain sees all constants already set.
        onInitialize();
    }

    /** The same as init(), under the name some subclasses call. */
    protected void initPagedView() {
        init();
    }

    /** The scroller the pages move with; SmoothPagedView gives one with its own curve. */
    protected Scroller createScroller() {
        // The scroller starts with ScrollInterpolator's easing.
        return new Scroller(getContext(), new ScrollInterpolator());
    }

    // Hook names for the end of init(); each calls the next.
    protected void onInitialize() {
        onPrepare();
    }

    protected void onPrepare() {
        initPageTemplate();
    }

    protected void initPageTemplate() {
    }

    /**
     * Quintic ease-out, (t - 1)^5 + 1. t = 0 gives 0, t = 0.5 gives 0.96875 and t = 1 gives 1, so
     * almost all of a snap's travel happens in its first half.
     */
    static class ScrollInterpolator implements android.view.animation.Interpolator {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    }

    // ------------------------------------------------------------------ pages

    int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page a running snap heads to, else the current page.
     */
    int getNextPage() {
        return (nextPage != INVALID_PAGE) ? nextPage : currentPage;
    }

    /**
     * Every child counts as a page.
     */
    int getPageCount() {
        return getChildCount();
    }

    View getPageAt(int index) {
        return getPageView(index);
    }

    /**
     * Goes through pageToChildIndex, so subclasses that order children differently only override
     * that chain.
     */
    View getPageView(int index) {
        return getChildAt(pageToChildIndex(index));
    }

    /** Child index of the page index; the reverse-ordered subclasses override it. */
    protected int pageToChildIndex(int page) {
        // Chain pageToChildIndex, indexToPage, getReversedIndex; the last is the identity unless
        // overridden.
        return indexToPage(page);
    }

    protected int indexToPage(int index) {
        return getReversedIndex(index);
    }

    protected int getReversedIndex(int index) {
        return index;
    }

    /**
     * Linear scan over the pages only; a view nested deeper inside a page gives -1.
     */
    int indexOfPage(View page) {
        final int count = getPageCount();
        for (int i = 0; i < count; i++) {
            if (getPageAt(i) == page) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports the current page at once, so a new listener need not wait for the next page change.
     */
    public void setPageSwitchListener(ViewPositionListener listener) {
        pageSwitchListener = listener;
        if (pageSwitchListener != null) {
            pageSwitchListener.onChildSelected(getPageAt(currentPage), currentPage);
        }
    }

    /** Tells the page switch listener about the current page. */
    protected void notifyPageChanged() {
        if (pageSwitchListener != null) {
            pageSwitchListener.onChildSelected(getPageAt(currentPage), currentPage);
        }
    }

    /** Called when currentPage has changed. */
    protected void onPageChanged(int page) {
    }

    /** Called when a snap to a page has finished and the scroller rests on it. */
    public void onPageSwitchEnd(int page, boolean end) {
    }

    /** Called when a drag would have scrolled but canScroll() is false. */
    public void onPageScrollDisabled() {
    }

    /** False keeps touch drags from scrolling the pages; snapToPage still works. */
    public boolean canScroll() {
        return true;
    }

    /** Sets the current page at once, without animation. */
    void setCurrentPage(int page) {
        // Aborts a running snap; nextPage is cleared below so computeScrollHelper does not commit
        // the old target afterwards.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getPageCount() == 0) {
            return;
        }
        final int oldPage = currentPage;
        // Clamped into range: page 7 with 5 pages becomes 4, page -3 becomes 0.
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        nextPage = INVALID_PAGE;
        updateCurrentPageScroll();
        updateScrollingIndicator();
        notifyPageChanged();
        // onPageChanged fires only for a real change, after the scroll and listener are up to
        // date.
        if (oldPage != currentPage) {
            onPageChanged(currentPage);
        }
        invalidate();
    }

    /** Moves the scroll position to the current page. */
    protected void updateCurrentPageScroll() {
        // Silently does nothing with no pages or an out-of-range currentPage.
        if (currentPage < 0 || currentPage >= getPageCount()) {
            return;
        }
        int offset = getChildOffset(currentPage);
        int relOffset = getRelativeChildOffset(currentPage);
        // Leading edge minus the centring margin gives the scroll that centres the page. Example:
        // width 1080, no padding, pages 1000 wide, spacing 20, so the margin is 40; page 2's edge
        // is 40 + 2 * 1020 = 2080, giving 2040.
        int newPos = offset - relOffset;
        if (isVerticalScroll) {
            scrollTo(getScrollX(), newPos);
            // Aligning the scroller's final position and forcing it finished means a later touch
            // down finds no distance left, so it does not treat the pages as mid-snap.
            scroller.setFinalY(newPos);
        } else {
            scrollTo(newPos, getScrollY());
            scroller.setFinalX(newPos);
        }
        scroller.forceFinished(true);
    }

    boolean isPageMoving() {
        return pageMoving;
    }

    protected void pageBeginMoving() {
        if (!pageMoving) {
            pageMoving = true;
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        if (pageMoving) {
            pageMoving = false;
            onPageEndMoving();
        }
    }

    protected void onPageBeginMoving() {
        // While pages move, Hotseat buttons hide and the indicator is shown again.
        hideAllAppsButtons();
        showScrollingIndicator(false);
    }

    protected void onPageEndMoving() {
        onPageReset();
        showAllAppsButtons();
        // View.post runs DelayedPageUpdate on a later pass of the UI thread's queue, after the
        // current event or frame.
        post(new DelayedPageUpdate(this));
    }

    // Names of the page-end-moving hook; each calls the next.
    protected void onPageReset() {
        onResetState();
    }

    protected void onResetState() {
        onReset();
    }

    protected void onReset() {
    }

    /** Hotseat keeps its all-apps buttons floating while the pages move. */
    protected void hideAllAppsButtons() {
    }

    protected void showAllAppsButtons() {
    }

    // ------------------------------------------------------------------ measure and layout

    private int getViewportSize() {
        // These three helpers pick height or width, and Y or X, by isVerticalScroll, so the rest
        // of the code works on one scroll axis.
        return isVerticalScroll ? getMeasuredHeight() : getMeasuredWidth();
    }

    private int getPageSize(View page) {
        return isVerticalScroll ? page.getMeasuredHeight() : page.getMeasuredWidth();
    }

    private int getScrollPos() {
        return isVerticalScroll ? getScrollY() : getScrollX();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxChildHeight = 0;
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = child.getLayoutParams();
            // WRAP_CONTENT pages may come out smaller than the view; all others are given exactly
            // the view's size minus padding.
            int childWidthMode = (lp != null && lp.width == LayoutParams.WRAP_CONTENT)
                    ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            int childHeightMode = (lp != null && lp.height == LayoutParams.WRAP_CONTENT)
                    ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, widthSize - horizontalPadding), childWidthMode);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, heightSize - verticalPadding), childHeightMode);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        int width = widthSize;
        int height = heightSize;
        // AT_MOST hugs the tallest page plus padding but stays within the limit; UNSPECIFIED uses
        // that height outright; EXACTLY keeps the given height.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, maxChildHeight + verticalPadding);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = maxChildHeight + verticalPadding;
        }
        // An unspecified width measures as 0.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = 0;
        }
        setMeasuredDimension(width, height);

        // Drops cached offsets in subclasses before the pages' new sizes are read back through
        // getChildOffset.
        invalidateCachedOffsets();
        updateScrollingIndicatorPosition();
        if (childCount > 0) {
            // The scroll of the last page's centred position, i.e. getPageEdge(last). With the
            // example sizes and 5 pages, this is 4120 - 40 = 4080.
            maxScrollX = getChildOffset(childCount - 1) - getRelativeChildOffset(childCount - 1);
        } else {
            maxScrollX = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int pageCount = getPageCount();
        if (pageCount == 0) {
            return;
        }
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();

        if (isVerticalScroll) {
            // Pages are stacked down from page 0's centring margin and each is centred across the
            // width, minus padding.
            int childTop = getRelativeChildOffset(0);
            for (int i = 0; i < pageCount; i++) {
                final View child = getPageAt(i);
                // GONE or missing pages get no bounds here and the running position does not
                // advance for them.
                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int childLeft = getPaddingLeft()
                        + (getMeasuredWidth() - horizontalPadding - childWidth) / 2;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop += childHeight + pageSpacing;
            }
        } else {
            // Pages run left to right from page 0's centring margin, each spaced by pageSpacing;
            // vertical centring is optional.
            int childLeft = getRelativeChildOffset(0);
            for (int i = 0; i < pageCount; i++) {
                final View child = getPageAt(i);
                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int childTop = getPaddingTop();
                if (centerPagesVertically) {
                    childTop += (getMeasuredHeight() - verticalPadding - childHeight) / 2;
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childLeft += childWidth + pageSpacing;
            }
        }

        // The first layout with a valid page scrolls to it. Later layouts re-centre the current
        // page only when no snap or drag is running and the switcher is closed, so neither is cut
        // short.
        if (firstLayout && currentPage >= 0 && currentPage < pageCount) {
            updateCurrentPageScroll();
            firstLayout = false;
        } else if (scroller.isFinished() && touchState == TOUCH_STATE_REST && currentPage >= 0
                && currentPage < pageCount && !isInOverviewMode()) {
            // keeps the current page in place after the pages change size
            updateCurrentPageScroll();
        }
        // Recomputed because layout can follow a change of page count without a fresh measure.
        if (childCount() > 0) {
            maxScrollX = getChildOffset(pageCount - 1) - getRelativeChildOffset(pageCount - 1);
        }
    }

    private int childCount() {
        return getChildCount();
    }

    /**
     * Empty here; subclasses that cache page offsets clear them, since getChildOffset is called
     * with new sizes after it.
     */
    protected void invalidateCachedOffsets() {
    }

    /** Offset of the page's leading edge in scroll coordinates. */
    protected int getChildOffset(int index) {
        // Sums each earlier page's size plus spacing onto page 0's margin, counting GONE pages
        // too. Example with margin 40, pages 1000, spacing 20: index 3 gives 40 + 3 * 1020 = 3100.
        // Indices past the end stop at the page count.
        if (getPageCount() == 0) {
            return 0;
        }
        int offset = getRelativeChildOffset(0);
        for (int i = 0; i < index && i < getPageCount(); ++i) {
            View page = getPageAt(i);
            offset += (page != null ? getPageSize(page) : 0) + pageSpacing;
        }
        return offset;
    }

    /** Distance from the view's edge to a page centred in it. */
    protected int getRelativeChildOffset(int index) {
        // Half of the space left beside the page, plus the leading padding. Width 1080 with a 1000
        // wide page gives 40. A missing page, for example an out-of-range index, gives just the
        // padding.
        View page = getPageAt(index);
        if (page == null) {
            return isVerticalScroll ? getPaddingTop() : getPaddingLeft();
        }
        if (isVerticalScroll) {
            int padding = getPaddingTop() + getPaddingBottom();
            return getPaddingTop() + (getMeasuredHeight() - padding - page.getMeasuredHeight()) / 2;
        }
        int padding = getPaddingLeft() + getPaddingRight();
        return getPaddingLeft() + (getMeasuredWidth() - padding - page.getMeasuredWidth()) / 2;
    }

    int getPageOffset(int index) {
        return getChildOffset(index);
    }

    int getRelativePageOffset(int index) {
        return getRelativeChildOffset(index);
    }

    /** Scroll position at which the page is centred. */
    int getPageEdge(int index) {
        return getChildOffset(index) - getRelativeChildOffset(index);
    }

    // ------------------------------------------------------------------ drawing

    /**
     * How far the page is from the screen centre, in pages: 0 centred, -1 one page to the
     * left (or above), 1 one page to the right; clamped to [-1, 1].
     */
    protected float getScrollProgress(int screenCenter, View v, int page) {
        // By this code, delta is the screen centre minus the page's centre, so a positive value
        // means the centre lies past the page. Example with pages 1000 wide, spacing 20, viewport
        // 1080: centred on page 2 (scroll 2040, centre 2580), page 1's centre is 1560, giving 1020
        // / 1020 = 1.0.
        final int halfScreenSize = getViewportSize() / 2;
        int totalDistance = getPageSize(v) + pageSpacing;
        if (totalDistance == 0) {
            return 0;
        }
        int delta = screenCenter - (getChildOffset(page) - getRelativeChildOffset(page) + halfScreenSize);
        // While looping, delta is taken to the nearest copy of the page. With 5 pages the period
        // is 5100, so a delta of 4800 becomes -300 and progress -0.29, and page 0 fades in past
        // the last page.
        if (isLooping()) {
            int period = totalDistance * getPageCount();
            if (delta > period / 2) {
                delta -= period;
            } else if (delta < -period / 2) {
                delta += period;
            }
        }
        float scrollProgress = delta / (totalDistance * 1.0f);
        scrollProgress = Math.min(scrollProgress, 1.0f);
        scrollProgress = Math.max(scrollProgress, -1.0f);
        return scrollProgress;
    }

    protected float getOverscrollProgress(int screenCenter, View v, int page) {
        return getScrollProgress(screenCenter, v, page);
    }

    /** Called while drawing whenever the scroll position has moved. */
    protected void screenScrolled(int screenCenter) {
        // Default per-frame transform; subclasses override it or updateScrollTransforms.
        updateScrollTransforms(screenCenter);
    }

    protected void updateScrollTransforms(int screenCenter) {
        // Alpha is 1 - |progress|: 1 when centred, 0.5 half a page away and 0 one page or more
        // away. Pages at 0 are then skipped by shouldDrawChild.
        if (fadeInAdjacentScreens && !isInOverviewMode()) {
            for (int i = 0; i < getPageCount(); i++) {
                View child = getPageAt(i);
                if (child != null) {
                    float scrollProgress = getScrollProgress(screenCenter, child, i);
                    float alpha = 1 - Math.abs(scrollProgress);
                    child.setAlpha(alpha);
                }
            }
            // The extra frame this asks for ends the loop, because dispatchDraw only calls back
            // when the centre has moved.
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int halfScreenSize = getViewportSize() / 2;
        // Built on overScrollX, so pages also fade while overscrolled past an end, where the
        // logical position is what moves.
        int screenCenter = overScrollX + halfScreenSize;

        if (screenCenter != lastScreenCenter || forceScreenScrolled) {
            forceScreenScrolled = false;
            screenScrolled(screenCenter);
            lastScreenCenter = screenCenter;
        }

        final int pageCount = getPageCount();
        if (pageCount == 0) {
            return;
        }

        // The switcher draws its own background, then every visible page, then its icons on top,
        // with no clipping or fading.
        if (isSwitcherMode() && switcher != null) {
            switcher.drawSwitcher(canvas);
            final long drawingTime = getDrawingTime();
            for (int i = 0; i < pageCount; i++) {
                View page = getPageAt(i);
                if (page != null && page.getVisibility() == View.VISIBLE) {
                    drawChild(canvas, page, drawingTime);
                }
            }
            switcher.drawIcons(canvas);
            return;
        }

        final long drawingTime = getDrawingTime();
        // Clips to the visible area at the current scroll, so pages drawn outside it cost nothing
        // on screen.
        canvas.save();
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getRight() - getLeft(),
                getScrollY() + getBottom() - getTop());

        // Draws every page for this one frame, last to first, then drops the flag.
        if (forceDrawAllChildrenNextFrame) {
            for (int i = pageCount - 1; i >= 0; i--) {
                View page = getPageAt(i);
                if (page != null) {
                    drawChild(canvas, page, drawingTime);
                }
            }
            forceDrawAllChildrenNextFrame = false;
        } else {
            getVisiblePages(tempVisiblePagesRange);
            final int leftScreen = tempVisiblePagesRange[0];
            final int rightScreen = tempVisiblePagesRange[1];
            if (leftScreen != -1 && rightScreen != -1) {
                // Visible pages are drawn from last to first, so earlier pages end up on top where
                // they overlap.
                for (int i = rightScreen; i >= leftScreen; i--) {
                    View page = getPageAt(i);
                    if (page != null && shouldDrawChild(page)) {
                        drawChild(canvas, page, drawingTime);
                    }
                }
            }
        }

        // With looping, the page at the far end shows beyond the near end.
        if (isLooping()) {
            // Only while looping can the scroll lie below 0 or past maxScrollX, since scrollTo
            // does not clamp then. Before 0 the last page is drawn one period earlier, and past
            // the end the first page is drawn one period later.
            final int period = getLoopPeriod();
            final int pos = getScrollPos();
            if (pos < 0) {
                View last = getPageAt(pageCount - 1);
                if (last != null) {
                    canvas.save();
                    if (isVerticalScroll) {
                        canvas.translate(0, -period);
                    } else {
                        canvas.translate(-period, 0);
                    }
                    drawChild(canvas, last, drawingTime);
                    canvas.restore();
                }
            } else if (pos > maxScrollX) {
                View first = getPageAt(0);
                if (first != null) {
                    canvas.save();
                    if (isVerticalScroll) {
                        canvas.translate(0, period);
                    } else {
                        canvas.translate(period, 0);
                    }
                    drawChild(canvas, first, drawingTime);
                    canvas.restore();
                }
            }
        }
        canvas.restore();
    }

    /**
     * Length of one full round of pages, with the trailing spacing. Example with 5 pages 1000
     * wide, spacing 20, margin 40: 4120 + 1000 + 20 - 40 = 5100, i.e. 5 * 1020.
     */
    private int getLoopPeriod() {
        final int pageCount = getPageCount();
        if (pageCount == 0) {
            return 0;
        }
        View last = getPageAt(pageCount - 1);
        return getChildOffset(pageCount - 1) + (last != null ? getPageSize(last) : 0) + pageSpacing
                - getChildOffset(0);
    }

    /**
     * Pages faded to 0 alpha or hidden are not drawn.
     */
    protected boolean shouldDrawChild(View child) {
        return child.getAlpha() > 0 && child.getVisibility() == View.VISIBLE;
    }

    /** Fills range with the first and last page that show on screen, or -1 with no pages. */
    protected void getVisiblePages(int[] range) {
        // Moves past pages whose far edge is at or before the scroll position, then extends while
        // the next page starts before the viewport's end, using bounds from the last layout.
        // Example: scroll 2040, viewport 1080, pages at 40, 1060, 2080 and 3100, each 1000 wide,
        // gives pages 1 to 3.
        final int pageCount = getPageCount();
        if (pageCount > 0) {
            final int screenSize = getViewportSize();
            final int pos = getScrollPos();
            int leftScreen = 0;
            int rightScreen;
            View currPage = getPageAt(leftScreen);
            while (leftScreen < pageCount - 1 && currPage != null
                    && (isVerticalScroll ? currPage.getBottom() : currPage.getRight()) <= pos) {
                leftScreen++;
                currPage = getPageAt(leftScreen);
            }
            rightScreen = leftScreen;
            currPage = getPageAt(rightScreen + 1);
            while (rightScreen < pageCount - 1 && currPage != null
                    && (isVerticalScroll ? currPage.getTop() : currPage.getLeft()) < pos + screenSize) {
                rightScreen++;
                currPage = getPageAt(rightScreen + 1);
            }
            range[0] = leftScreen;
            range[1] = rightScreen;
        } else {
            range[0] = -1;
            range[1] = -1;
        }
    }

    /** True while the pages may use hardware layers (not while in overview). */
    protected boolean isChildLayersEnabled() {
        // Pages use hardware layers only while the switcher is closed.
        return childLayersEnabled && !isInOverviewMode();
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only widens drawChild to public, so the switcher can draw pages itself.
        return super.drawChild(canvas, child, drawingTime);
    }

    // ------------------------------------------------------------------ scrolling

    /** True when scrolling wraps from the last page to the first. */
    protected boolean isLooping() {
        // Looping needs at least two pages; with one page the ends clamp as usual.
        return loopingEnabled && supportsLooping() && getPageCount() > 1;
    }

    protected boolean supportsLooping() {
        return true;
    }

    boolean isPageLoopEnabled() {
        return isLooping();
    }

    /** Same question as isLooping(): looping pages have no edge to overscroll or rotate at. */
    public boolean isScrollLocked() {
        // Both checks answer the same question: looping pages have no end to lock at or rotate at.
        return isLooping();
    }

    protected boolean isRotationDisabled() {
        return isLooping();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (isVerticalScroll) {
            scrollTo(getScrollX(), overScrollX + y);
        } else {
            scrollTo(overScrollX + x, getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        final int pos = isVerticalScroll ? y : x;
        // touchX and smoothingTime record each applied position and the time it was applied.
        touchX = pos;
        smoothingTime = System.nanoTime() / NANOTIME_DIV;

        // Looping applies any position unclamped; dispatchDraw fills the gap past an end with the
        // wrapped page.
        if (isLooping()) {
            overScrollX = pos;
            super.scrollTo(x, y);
        } else if (pos < 0) {
            if (isVerticalScroll) {
                super.scrollTo(x, 0);
            } else {
                super.scrollTo(0, y);
            }
            if (allowOverScroll) {
                overScroll(pos);
            }
        } else if (pos > maxScrollX) {
            if (isVerticalScroll) {
                super.scrollTo(x, maxScrollX);
            } else {
                super.scrollTo(maxScrollX, y);
            }
            if (allowOverScroll) {
                overScroll(pos - maxScrollX);
            }
        } else {
            // Inside the range, the logical and real positions are the same.
            overScrollX = pos;
            super.scrollTo(x, y);
        }
    }

    /**
     * Calls View.scrollTo directly, skipping the clamping in scrollTo, so the overscroll methods
     * can place the pages past an end.
     */
    private void scrollToPrimary(int pos) {
        if (isVerticalScroll) {
            super.scrollTo(getScrollX(), pos);
        } else {
            super.scrollTo(pos, getScrollY());
        }
    }

    /** Called with the amount scrolled past an end (negative before the first page). */
    protected void overScroll(float amount) {
        // The overscroll chain ends in dampedOverScroll unless a subclass overrides a link or
        // picks acceleratedOverScroll.
        onOverscrollProgress(amount);
    }

    protected void onOverscrollProgress(float amount) {
        onScrollProgress(amount);
    }

    protected void onScrollProgress(float amount) {
        dampedOverScroll(amount);
    }

    private float overScrollInfluenceCurve(float f) {
        // 1 - (1 - f)^3, an ease-out that maps 0 to 0 and 1 to 1 and rises fastest near 0.
        f -= 1.0f;
        return f * f * f + 1.0f;
    }

    protected void acceleratedOverScroll(float amount) {
        int screenSize = getViewportSize();
        if (screenSize == 0) {
            return;
        }
        // Example on a 1080 viewport: 270 px past an end gives f = 0.5 and moves the pages 540 px.
        // Any excess of half a screen or more is clamped to one full screen.
        float f = OVERSCROLL_ACCELERATE_FACTOR * (amount / screenSize);
        if (f == 0) {
            return;
        }
        // clamp to one screen
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        int overScrollAmount = Math.round(f * screenSize);
        if (amount < 0) {
            // A negative amount means before the first page, so the offset is measured from 0;
            // otherwise it is measured from maxScrollX.
            overScrollX = overScrollAmount;
            scrollToPrimary(overScrollAmount);
        } else {
            overScrollX = maxScrollX + overScrollAmount;
            scrollToPrimary(maxScrollX + overScrollAmount);
        }
        invalidate();
    }

    /** Same as acceleratedOverScroll, under the name some subclasses call. */
    protected void updateOverscroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /**
     * Example on a 1080 viewport: 200 px before the first page gives f = -0.185. The curve gives 1
     * - 0.815^3 = 0.459, so the pages move -0.14 * 0.459 * 1080, about -69 px. The largest shift
     * is 0.14 * 1080, about 151 px.
     */
    protected void dampedOverScroll(float amount) {
        int screenSize = getViewportSize();
        if (screenSize == 0) {
            return;
        }
        float f = (amount / screenSize);
        if (f == 0) {
            return;
        }
        f = f / (Math.abs(f)) * (overScrollInfluenceCurve(Math.abs(f)));
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        int overScrollAmount = Math.round(OVERSCROLL_DAMP_FACTOR * f * screenSize);
        if (amount < 0) {
            overScrollX = overScrollAmount;
            scrollToPrimary(overScrollAmount);
        } else {
            overScrollX = maxScrollX + overScrollAmount;
            scrollToPrimary(maxScrollX + overScrollAmount);
        }
        invalidate();
    }

    protected boolean computeScrollHelper() {
        // While the scroller runs, its position goes through scrollTo, so clamping and overscroll
        // apply to snaps too.
        if (scroller.computeScrollOffset()) {
            int cur = getScrollPos();
            int target = isVerticalScroll ? scroller.getCurrY() : scroller.getCurrX();
            // scrollTo is skipped only when both the real scroll and overScrollX already equal the
            // scroller's position.
            if (cur != target || overScrollX != target) {
                if (isVerticalScroll) {
                    scrollTo(getScrollX(), target);
                } else {
                    scrollTo(target, getScrollY());
                }
            }
            // Asks for another frame, so computeScroll runs again until the scroller finishes.
            invalidate();
            return true;
        } else if (nextPage != INVALID_PAGE) {
            final int pageCount = getPageCount();
            int page = nextPage;
            // a snap past an end while looping lands on the page at the other end
            if (page < 0) {
                // Example with 5 pages: a target of INVALID_PAGE - 1 lands on page 4, and a target
                // of 5 lands on page 0.
                page = pageCount - 1;
            } else if (page >= pageCount) {
                page = 0;
            }
            final int oldPage = currentPage;
            currentPage = Math.max(0, Math.min(page, pageCount - 1));
            final boolean wrapped = page != nextPage;
            nextPage = INVALID_PAGE;
            if (wrapped) {
                // After a wrap the scroll sits on the copy's position, so it jumps to the real
                // page. The same page was drawn there, so nothing moves on screen.
                updateCurrentPageScroll();
            }
            notifyPageChanged();
            if (oldPage != currentPage) {
                onPageChanged(currentPage);
            }
            // Load the associated pages if necessary
            loadAssociatedPages(currentPage);
            // With a finger still down the pages are still moving, so the end hooks wait for the
            // gesture's own snap.
            if (touchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            onPageSwitchEnd(currentPage, true);
            final AccessibilityEvent ev = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
            // Spoken as position over count, for example 3 / 5.
            ev.getText().add(getCurrentPageDescription());
            try {
                sendAccessibilityEventUnchecked(ev);
            } catch (RuntimeException e) {
                // no accessibility service
            }
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // In switcher mode the switcher runs its own animation and the page scroller is not
        // advanced.
        if (isSwitcherMode() && switcher != null) {
            switcher.computeScroll();
            return;
        }
        computeScrollHelper();
    }

    protected String getCurrentPageDescription() {
        int page = (nextPage != INVALID_PAGE) ? nextPage : currentPage;
        return (page + 1) + " / " + getPageCount();
    }

    /**
     * Compares each page's centre, its offset plus half its size, with the screen's centre.
     * Example: at scroll 1500 (centre 2040) page 1's centre is 1560 and page 2's is 2580, so page
     * 1 wins.
     */
    protected int getPageNearestToCenterOfScreen() {
        int minDistanceFromScreenCenter = Integer.MAX_VALUE;
        int minDistanceFromScreenCenterIndex = -1;
        int screenCenter = getScrollPos() + (getViewportSize() / 2);
        final int childCount = getPageCount();
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            if (layout == null) {
                continue;
            }
            int childSize = getPageSize(layout);
            int halfChildSize = (childSize / 2);
            int childCenter = getChildOffset(i) + halfChildSize;
            int distanceFromScreenCenter = Math.abs(childCenter - screenCenter);
            if (distanceFromScreenCenter < minDistanceFromScreenCenter) {
                minDistanceFromScreenCenter = distanceFromScreenCenter;
                minDistanceFromScreenCenterIndex = i;
            }
        }
        // While looping, the copy of the last page before the first returns -1 and the copy of the
        // first after the last returns the page count; snapToPage maps them through clampPage.
        if (isLooping() && childCount > 0) {
            // past an end the wrapped page may be nearer
            int period = getLoopPeriod();
            View first = getPageAt(0);
            View last = getPageAt(childCount - 1);
            if (last != null) {
                int c = getChildOffset(childCount - 1) - period + getPageSize(last) / 2;
                if (Math.abs(c - screenCenter) < minDistanceFromScreenCenter) {
                    minDistanceFromScreenCenter = Math.abs(c - screenCenter);
                    // Kept current, so the first page's copy must beat the last page's copy too.
                    minDistanceFromScreenCenterIndex = -1;
                }
            }
            if (first != null) {
                int c = getChildOffset(0) + period + getPageSize(first) / 2;
                if (Math.abs(c - screenCenter) < minDistanceFromScreenCenter) {
                    minDistanceFromScreenCenterIndex = childCount;
                }
            }
        }
        return minDistanceFromScreenCenterIndex;
    }

    protected void snapToDestination() {
        snapToPage(getPageNearestToCenterOfScreen(), PAGE_SNAP_ANIMATION_DURATION);
    }

    private static class DistanceInterpolator {
        /**
         * sin((f - 0.5) * 0.3 * π / 2): f = 0 gives about -0.233, f = 0.5 gives 0 and f = 1 gives
         * about 0.233. A snap's effective distance thus ranges over ±23% of half a screen.
         */
        static float distanceInfluenceForSnapDuration(float f) {
            f -= 0.5f;
            f *= 0.3f * Math.PI / 2.0f;
            return (float) Math.sin(f);
        }
    }

    protected void snapToPageWithVelocity(int whichPage, int velocity) {
        // Clamped first, so a looping target of -1 becomes INVALID_PAGE - 1 and an overshoot stops
        // at the copy one past the last page.
        whichPage = clampPage(whichPage);
        int halfScreenSize = getViewportSize() / 2;

        final int newPos = getPagePosition(whichPage);
        int delta = newPos - getScrollPos();
        int duration;

        // A fling slower than minFlingVelocity gets the fixed duration, not one computed from its
        // speed.
        if (Math.abs(velocity) < minFlingVelocity) {
            // snap at the normal speed for a slow fling
            snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
            return;
        }

        // The duration follows the fling velocity, scaled by how far the page is.
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(delta) / (2 * Math.max(1, halfScreenSize)));
        // Example: half screen 540, delta 1020 gives ratio 0.944, influence 0.208 and distance
        // 652. At 6000 px/s the duration is 4 * round(108.7) = 436 ms; at 3000 px/s it would be
        // 868, capped to 750.
        float distance = halfScreenSize + halfScreenSize
                * DistanceInterpolator.distanceInfluenceForSnapDuration(distanceRatio);

        velocity = Math.abs(velocity);
        // Raising slow speeds to minSnapVelocity bounds the duration before the cap.
        velocity = Math.max(minSnapVelocity, velocity);

        duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        duration = Math.min(duration, MAX_PAGE_SNAP_DURATION);

        snapToPage(whichPage, delta, duration);
    }

    /**
     * Looping: any negative target becomes INVALID_PAGE - 1 and larger targets stop at the page
     * count. Otherwise targets clamp to [0, count - 1], and with no pages the result is 0.
     */
    private int clampPage(int whichPage) {
        final int pageCount = getPageCount();
        if (isLooping()) {
            // the wrapped page before the first must not equal INVALID_PAGE
            return whichPage < 0 ? INVALID_PAGE - 1 : Math.min(whichPage, pageCount);
        }
        return Math.max(0, Math.min(whichPage, pageCount - 1));
    }

    /** Scroll position for a page; -1 and pageCount stand for the wrapped pages when looping. */
    private int getPagePosition(int whichPage) {
        final int pageCount = getPageCount();
        if (pageCount == 0) {
            return 0;
        }
        // The wrapped targets sit one period before the last page or after the first. Example with
        // 5 pages: the copy before the first sits at 4080 - 5100 = -1020. The recursion goes one
        // level deep because its argument is in range.
        if (whichPage < 0) {
            return getPagePosition(pageCount - 1) - getLoopPeriod();
        }
        if (whichPage >= pageCount) {
            return getPagePosition(0) + getLoopPeriod();
        }
        return getChildOffset(whichPage) - getRelativeChildOffset(whichPage);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPage(int whichPage, int duration) {
        whichPage = clampPage(whichPage);
        int newPos = getPagePosition(whichPage);
        // Looping starts from the real scroll. Otherwise it starts from overScrollX, which after
        // an overscroll holds where the pages are drawn.
        final int sPos = isLooping() ? getScrollPos() : overScrollX;
        int delta = newPos - sPos;
        snapToPage(whichPage, delta, duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        // Set first, so getNextPage and the listener already see the target during the rest of the
        // call.
        nextPage = whichPage;

        View focusedChild = getFocusedChild();
        // Focus inside the page being left is cleared, so it does not stay on an off-screen page.
        if (focusedChild != null && whichPage != currentPage
                && focusedChild == getPageAt(currentPage)) {
            focusedChild.clearFocus();
        }

        pageBeginMoving();
        awakenScrollBars(duration);
        if (duration == 0) {
            // A zero duration becomes one millisecond per pixel of travel.
            duration = Math.abs(delta);
        }

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Must match the start used to compute delta, or the snap would end off the page.
        final int sPos = isLooping() ? getScrollPos() : overScrollX;
        if (isVerticalScroll) {
            scroller.startScroll(getScrollX(), sPos, 0, delta, duration);
        } else {
            scroller.startScroll(sPos, getScrollY(), delta, 0, duration);
        }

        onPageSwitch(whichPage, delta, duration);

        // Load associated pages immediately if someone else is handling the scroll, otherwise
        // defer loading associated pages until the scroll settles
        if (deferScrollUpdate) {
            loadAssociatedPages(nextPage);
        } else {
            mLayoutPending = true;
        }
        notifyPageChanged();
        invalidate();
    }

    /** Called when a snap to newPage starts. */
    protected void onPageSwitch(int newPage, int delta, int duration) {
    }

    public void scrollLeft() {
        if (scroller.isFinished()) {
            // At rest it steps from currentPage. While a snap runs it steps from nextPage, so
            // repeated presses chain; while looping, page 0 can step back to the wrapped last
            // page.
            if (currentPage > 0 || isLooping()) {
                snapToPage(currentPage - 1);
            }
        } else {
            if (nextPage > 0 || (isLooping() && nextPage == 0)) {
                snapToPage(nextPage - 1);
            }
        }
    }

    public void scrollRight() {
        if (scroller.isFinished()) {
            // Mirror of scrollLeft; while looping, the last page steps to the wrapped copy of the
            // first.
            if (currentPage < getPageCount() - 1 || isLooping()) {
                snapToPage(currentPage + 1);
            }
        } else {
            if (nextPage < getPageCount() - 1 || (isLooping() && nextPage == getPageCount() - 1)) {
                snapToPage(nextPage + 1);
            }
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event feeds the tracker, even those that return early, so velocities at touch up
        // cover the whole gesture.
        acquireVelocityTrackerAndAddMovement(ev);

        if (getPageCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }

        if (isSwitcherMode() && switcher != null) {
            // the switcher takes every touch while it shows
            return true;
        }

        final int action = ev.getAction();
        // Once scrolling, every move is taken without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState == TOUCH_STATE_SCROLLING)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // A move with no known pointer falls through to the down case and starts the
                // gesture there.
                if (activePointerId != INVALID_POINTER) {
                    handleTouchMove(ev);
                    break;
                }
                // no pointer yet: treat as a down
            }
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                downMotionX = x;
                downMotionY = y;
                lastMotionX = x;
                lastMotionY = y;
                lastMotionXRemainder = 0;
                totalMotionX = 0;
                activePointerId = ev.getPointerId(0);
                allowLongPress = true;

                final int pos = isVerticalScroll ? scroller.getFinalY() : scroller.getFinalX();
                final int curr = isVerticalScroll ? scroller.getCurrY() : scroller.getCurrX();
                // A snap still more than touchSlop from its end counts as caught mid-flight: the
                // state becomes SCROLLING and the gesture is intercepted. Otherwise the snap is
                // aborted and the touch goes on to the pages.
                final boolean finishedScrolling = (scroller.isFinished()
                        || Math.abs(pos - curr) < touchSlop);
                if (finishedScrolling) {
                    touchState = TOUCH_STATE_REST;
                    scroller.abortAnimation();
                } else {
                    touchState = TOUCH_STATE_SCROLLING;
                }

                // tapping a page edge sends the tap to the adjacent page
                if (touchState != TOUCH_STATE_PREV_PAGE && touchState != TOUCH_STATE_NEXT_PAGE) {
                    if (getPageCount() > 0) {
                        if (hitsPreviousPage(x, y)) {
                            touchState = TOUCH_STATE_PREV_PAGE;
                        } else if (hitsNextPage(x, y)) {
                            touchState = TOUCH_STATE_NEXT_PAGE;
                        }
                    }
                }
                onTouchDown(ev);
                break;
            }

            // The gesture is over, so its state, pointer and tracker are reset before the hook.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                allowLongPress = false;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                onTouchUp(ev);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                break;
        }

        // Taking the gesture while scrolling or on an edge tap sends its remaining events to
        // onTouchEvent instead of the children.
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * Hit when the touch is in the margin before the current page, less the spacing. With a 40 px
     * margin and 20 px spacing, that is x < 20.
     */
    protected boolean hitsPreviousPage(float x, float y) {
        if (isVerticalScroll) {
            return (y < getRelativeChildOffset(currentPage) - pageSpacing);
        }
        return (x < getRelativeChildOffset(currentPage) - pageSpacing);
    }

    protected boolean hitsNextPage(float x, float y) {
        if (isVerticalScroll) {
            // Hit in the margin after the current page, plus the spacing: width 1080, margin 40,
            // spacing 20 gives x > 1060.
            return (y > (getMeasuredHeight() - getRelativeChildOffset(currentPage) + pageSpacing));
        }
        return (x > (getMeasuredWidth() - getRelativeChildOffset(currentPage) + pageSpacing));
    }

    // Names of the touch-down and touch-up hooks; each calls the next.
    protected void onTouchDown(MotionEvent ev) {
        onDownTouch(ev);
    }

    protected void onDownTouch(MotionEvent ev) {
    }

    protected void onTouchUp(MotionEvent ev) {
        onTouchEnd(ev);
    }

    protected void onTouchEnd(MotionEvent ev) {
    }

    /** Called on a tap that neither scrolled nor hit a page edge. */
    protected void onUnhandledTap(MotionEvent ev) {
    }

    /** Move while not yet scrolling: decides whether the pages start to scroll. */
    protected void handleTouchMove(MotionEvent ev) {
        // Until a drag starts, a move only decides whether scrolling begins.
        determineScrollingStart(ev);
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /** Starts scrolling when the move along the scroll axis passes the slop times touchSlopScale. */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        // Differences are taken from lastMotionX and lastMotionY, which stay at the down point
        // until scrolling starts.
        final int xDiff = (int) Math.abs(x - lastMotionX);
        final int yDiff = (int) Math.abs(y - lastMotionY);
        final int primaryDiff = isVerticalScroll ? yDiff : xDiff;

        // A scale above 1 makes starting a scroll harder; pagingTouchSlop is not scaled.
        final int touchSlop = Math.round(touchSlopScale * this.touchSlop);
        boolean xPaged = primaryDiff > pagingTouchSlop;
        boolean xMoved = primaryDiff > touchSlop;
        boolean yMoved = (isVerticalScroll ? xDiff : yDiff) > touchSlop;

        // Moving past slop on either axis cancels the long press. Only a move along the scroll
        // axis starts scrolling, judged by pagingTouchSlop or touchSlop depending on
        // usePagingTouchSlop.
        if (xMoved || xPaged || yMoved) {
            if (usePagingTouchSlop ? xPaged : xMoved) {
                if (!canScroll()) {
                    onPageScrollDisabled();
                } else {
                    // Scroll if the user moved far enough along the scroll axis
                    touchState = TOUCH_STATE_SCROLLING;
                    // The distance used up by the slop counts toward totalMotionX, so a fling's
                    // distance includes it.
                    totalMotionX += Math.abs((isVerticalScroll ? lastMotionY : lastMotionX) - (isVerticalScroll ? y : x));
                    lastMotionX = x;
                    lastMotionY = y;
                    lastMotionXRemainder = 0;
                    touchX = getScrollPos();
                    smoothingTime = System.nanoTime() / NANOTIME_DIV;
                    pageBeginMoving();
                }
            }
            // Either way, cancel any pending longpress
            cancelCurrentPageLongPress();
        }
    }

    protected void cancelCurrentPageLongPress() {
        // Acts once per gesture; the next down re-arms the flag.
        if (allowLongPress) {
            allowLongPress = false;
            // Try canceling the long press. It could also have been scheduled
            // by a distant descendant, so use the mAllowLongPress flag to block
            // everything
            final View currentPage = getPageAt(this.currentPage);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    /** Move while scrolling: moves the pages by deltaX along the scroll axis. */
    protected void handleTouchMove(MotionEvent ev, float deltaX) {
        // Moves under one pixel are neither scrolled nor applied to lastMotion, so they build up
        // until the next delta reaches a pixel.
        totalMotionX += Math.abs(deltaX);
        if (Math.abs(deltaX) >= 1.0f) {
            touchX += deltaX;
            smoothingTime = System.nanoTime() / NANOTIME_DIV;
            if (!deferScrollUpdate) {
                // The cast drops the fraction; lastMotionXRemainder below carries it into the next
                // move.
                scrollBy(isVerticalScroll ? 0 : (int) deltaX, isVerticalScroll ? (int) deltaX : 0);
            } else {
                invalidate();
            }
            final int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex != -1) {
                lastMotionX = ev.getX(pointerIndex);
                lastMotionY = ev.getY(pointerIndex);
            }
            // Example: a delta of 3.7 scrolls 3 px and carries 0.7 into the next delta.
            lastMotionXRemainder = deltaX - (int) deltaX;
        } else {
            awakenScrollBars();
        }
    }

    /** Extra work on a touch up, after the snap; Hotseat opens all apps on an upward fling. */
    protected void handleTouchUp(MotionEvent ev) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getPageCount() <= 0) {
            return super.onTouchEvent(ev);
        }

        // In switcher mode, the pinch detector and the switcher get every event and the pages
        // never scroll.
        if (isSwitcherMode() && switcher != null) {
            if (scaleDetector != null && scaleEnabled) {
                scaleDetector.onTouchEvent(ev);
            }
            switcher.handleTouch(ev);
            return true;
        }

        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down stops a running snap, so the finger catches the pages where they are.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downMotionX = lastMotionX = ev.getX();
                downMotionY = lastMotionY = ev.getY();
                lastMotionXRemainder = 0;
                totalMotionX = 0;
                activePointerId = ev.getPointerId(0);
                // onInterceptTouchEvent may already have set SCROLLING for a snap caught
                // mid-flight, and the movement hooks start now.
                if (touchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                onTouchDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    final float pos = isVerticalScroll ? ev.getY(pointerIndex) : ev.getX(pointerIndex);
                    final float last = isVerticalScroll ? lastMotionY : lastMotionX;
                    // Positive when the finger moves toward the start of the axis (left or up),
                    // which scrolls forward.
                    final float deltaX = last + lastMotionXRemainder - pos;
                    handleTouchMove(ev, deltaX);
                } else {
                    handleTouchMove(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerId = this.activePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        final float pos = isVerticalScroll ? ev.getY(pointerIndex) : ev.getX(pointerIndex);
                        final float down = isVerticalScroll ? downMotionY : downMotionX;
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Velocity in pixels per second, capped at the system maximum.
                        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                        int velocityX = (int) (isVerticalScroll
                                ? velocityTracker.getYVelocity(activePointerId)
                                : velocityTracker.getXVelocity(activePointerId));
                        // Opposite sign from the move delta: positive means the finger moved right
                        // or down, toward the previous page.
                        final int deltaX = (int) (pos - down);
                        View current = getPageAt(currentPage);
                        final int pageSize = current != null ? getPageSize(current) : getViewportSize();
                        // Example: with a 1000 px page, a drag of more than 400 px is significant.
                        boolean isSignificantMove = Math.abs(deltaX) > pageSize * SIGNIFICANT_MOVE_THRESHOLD;

                        totalMotionX += Math.abs((isVerticalScroll ? lastMotionY : lastMotionX)
                                + lastMotionXRemainder - pos);

                        // A fling needs both enough total travel and enough speed.
                        boolean isFling = totalMotionX > minFlingDistance
                                && Math.abs(velocityX) > flingThresholdVelocity;

                        // A fling or drag back toward the start of the move, past a third of a
                        // page, returns to the page the drag began on.
                        boolean returnToOriginalPage = false;
                        final int scrollPos = getScrollPos();
                        // Example: drag 400 px right, then fling left. Both thresholds pass with
                        // opposite signs, so the forward branch below picks currentPage, which
                        // returns the pages to where the drag began.
                        if (Math.abs(deltaX) > pageSize * RETURN_TO_ORIGINAL_PAGE_THRESHOLD
                                && Math.signum(velocityX) != Math.signum(deltaX) && isFling) {
                            returnToOriginalPage = true;
                        }

                        int finalPage;
                        final boolean canGoBack = currentPage > 0 || isLooping();
                        final boolean canGoForward = currentPage < getPageCount() - 1 || isLooping();
                        // Back is chosen on a slow significant drag right or a rightward fling, if
                        // a page exists before (or looping); forward mirrors this. Anything else
                        // snaps to the nearest page. A looping step back from page 0 reaches the
                        // wrapped copy of the last page.
                        if (((isSignificantMove && deltaX > 0 && !isFling)
                                || (isFling && velocityX > 0)) && canGoBack) {
                            finalPage = returnToOriginalPage ? currentPage : currentPage - 1;
                            snapToPageWithVelocity(finalPage, velocityX);
                        } else if (((isSignificantMove && deltaX < 0 && !isFling)
                                || (isFling && velocityX < 0)) && canGoForward) {
                            finalPage = returnToOriginalPage ? currentPage : currentPage + 1;
                            snapToPageWithVelocity(finalPage, velocityX);
                        } else {
                            snapToDestination();
                        }
                    } else {
                        // The active pointer is missing from this event, so the pages settle on
                        // the nearest page.
                        snapToDestination();
                    }
                } else if (touchState == TOUCH_STATE_PREV_PAGE) {
                    // at this point we have not moved beyond the touch slop
                    int nextPage = Math.max(isLooping() ? -1 : 0, currentPage - 1);
                    if (nextPage != currentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                } else if (touchState == TOUCH_STATE_NEXT_PAGE) {
                    int nextPage = Math.min(isLooping() ? getPageCount() : getPageCount() - 1,
                            currentPage + 1);
                    if (nextPage != currentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                } else {
                    onUnhandledTap(ev);
                }
                // Runs after the snap has started but before touchState is reset, so subclasses
                // still see the gesture's state.
                handleTouchUp(ev);
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                onTouchUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag still settles on a whole page.
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                onTouchUp(ev);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        return true;
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        // One tracker per gesture, reused until released.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // The pointer index comes from the action bits. The replacement is the other of the first
        // two pointers, and the down point is reset to it, so the touch-up distance is measured
        // from there.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = downMotionX = ev.getX(newPointerIndex);
            lastMotionY = ev.getY(newPointerIndex);
            lastMotionXRemainder = 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // Cleared, so the lifted pointer's motion is not mixed into the new pointer's
                // velocity.
                velocityTracker.clear();
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Only direct pages match; outside touch mode, focus moving into another page (for example
        // by keys) snaps to it.
        int page = indexToPageOfChild(child);
        if (page >= 0 && page != getCurrentPage() && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    private int indexToPageOfChild(View child) {
        return indexOfPage(child);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Forces screenScrolled on the next draw, so the new page gets its fade even if the scroll
        // did not move.
        forceScreenScrolled = true;
        invalidateCachedOffsets();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        ViewParent parent = getParent();
        // The indicator is looked up among the parent's views once; getScrollingIndicator retries
        // later if it was not found here.
        if (parent instanceof View && scrollIndicator == null && hasScrollIndicator) {
            View indicator = ((View) parent).findViewById(com.dlto.atom.launcher.R.id.paged_view_indicator);
            if (indicator instanceof ImageView) {
                scrollIndicator = (ImageView) indicator;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    // ------------------------------------------------------------------ lazy page data

    protected boolean isDataReady() {
        // Gates loadAssociatedPages and invalidatePageData; both do nothing until setDataIsReady.
        return isDataReady;
    }

    protected void setDataIsReady() {
        // Loads nothing itself; invalidatePageData must follow to build and fill the pages.
        isDataReady = true;
    }

    /** Rebuilds the pages; subclasses override one of these names. */
    public void syncPages() {
        // Chain syncPages, rebuildPages, populatePages, which is empty here; a subclass overrides
        // one link.
        rebuildPages();
    }

    public void rebuildPages() {
        populatePages();
    }

    public void populatePages() {
    }

    /** Fills one page with its items; subclasses override one of these names. */
    public void loadPage(int page, boolean immediate) {
        // Chain loadPage, onPageLoaded, syncPageItems, which is empty here.
        onPageLoaded(page, immediate);
    }

    public void onPageLoaded(int page, boolean immediate) {
        syncPageItems(page, immediate);
    }

    public void syncPageItems(int page, boolean immediate) {
    }

    /** Called after page items were synced for the page. */
    protected void onPageSettled(int newPage, boolean immediate) {
    }

    // The window of pages kept loaded around a page; subclasses override one of these names.
    protected int getAssociatedLowerPageBound(int page) {
        // Chains ending in getFirstVisiblePage and getLastVisiblePage. By default the window is
        // one page on each side, clamped: with 5 pages, page 0 gives 0 to 1 and page 4 gives 3 to
        // 4.
        return getPrefetchStart(page);
    }

    protected int getAssociatedUpperPageBound(int page) {
        return getPrefetchEnd(page);
    }

    protected int getPrefetchStart(int page) {
        return getFirstVisiblePage(page);
    }

    protected int getPrefetchEnd(int page) {
        return getLastVisiblePage(page);
    }

    protected int getFirstVisiblePage(int page) {
        return Math.max(0, page - 1);
    }

    protected int getLastVisiblePage(int page) {
        final int count = getChildCount();
        // With no children this is -1, so the window is empty.
        return Math.min(page + 1, count - 1);
    }

    protected void loadAssociatedPages(int page) {
        loadAssociatedPages(page, false);
    }

    /** Fills the dirty pages near page; with immediateAndOnly, only page itself. */
    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        if (!isDataReady) {
            return;
        }
        final int count = getPageCount();
        // An out-of-range page, such as -1 from an empty list, loads nothing.
        if (page < 0 || page >= count) {
            return;
        }
        // Pages added since the last invalidatePageData count as dirty.
        while (dirtyPageContent.size() < count) {
            dirtyPageContent.add(true);
        }
        int lowerPageBound = getAssociatedLowerPageBound(page);
        int upperPageBound = getAssociatedUpperPageBound(page);
        // Each dirty page inside the window is filled once. Example: page 2 of 5 fills pages 1, 2
        // and 3 if dirty. With immediateAndOnly only page itself is filled, and it is the only one
        // passed immediate = true.
        for (int i = 0; i < count; ++i) {
            if ((i != page) && immediateAndOnly) {
                continue;
            }
            if (lowerPageBound <= i && i <= upperPageBound) {
                if (dirtyPageContent.get(i)) {
                    // Cleared before loading, so a call made from inside loadPage finds the page
                    // already clean.
                    dirtyPageContent.set(i, false);
                    loadPage(i, (i == page) && immediateAndOnly);
                    onPageSettled(i, (i == page) && immediateAndOnly);
                }
            }
        }
    }

    /** Loads the pages around the current one; posted when the pages stop moving. */
    void updatePages(boolean immediate) {
        // Fills the window around the current page, not around a pending target.
        loadAssociatedPages(currentPage, immediate);
    }

    protected void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    protected void invalidatePageData(int currentPage) {
        invalidatePageData(currentPage, false);
    }

    /**
     * Rebuilds all pages and marks their content dirty, moves to currentPage (-1 keeps the page)
     * and fills the pages around it; with immediateAndOnly only that page is filled now.
     */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Before setDataIsReady this does nothing at all, not even stopping a snap.
        if (!isDataReady) {
            return;
        }

        // Force all scrolling-related behavior to end
        scroller.forceFinished(true);
        nextPage = INVALID_PAGE;

        // Update all the pages
        syncPages();

        // We must force a measure after we've loaded the pages to update the content width and
        // to determine the full scroll width
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));

        // Set a new page as the current page if necessary
        if (currentPage > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        } else if (this.currentPage >= getPageCount()) {
            setCurrentPage(getPageCount() - 1);
        }

        // Mark each of the pages as dirty
        final int count = getPageCount();
        // Every rebuilt page starts dirty, so stale items from before the rebuild are never kept.
        dirtyPageContent.clear();
        for (int i = 0; i < count; ++i) {
            dirtyPageContent.add(true);
        }

        // Load any pages that are necessary for the current window of views
        loadAssociatedPages(this.currentPage, immediateAndOnly);
        // Loading is done here, so no deferred load is pending.
        mLayoutPending = false;
        requestLayout();
    }

    protected void invalidatePageDataAt(int currentPage, boolean immediateAndOnly) {
        // These five methods are other names for invalidatePageData with the same arguments.
        invalidatePageData(currentPage, immediateAndOnly);
    }

    protected void invalidatePageDataFrom(int currentPage) {
        invalidatePageData(currentPage);
    }

    void repopulatePages() {
        invalidatePageData();
    }

    void resetPages(int currentPage) {
        invalidatePageData(currentPage);
    }

    void refreshPages(int currentPage, boolean immediateAndOnly) {
        invalidatePageData(currentPage, immediateAndOnly);
    }

    // ------------------------------------------------------------------ scroll indicator

    protected boolean isScrollingIndicatorEnabled() {
        // The indicator is used only for horizontal scrolling.
        return hasScrollIndicator && !isVerticalScroll;
    }

    protected boolean isOverscrollFadeEnabled() {
        return isScrollingIndicatorEnabled();
    }

    protected ImageView getScrollingIndicator() {
        // Looks the indicator up in the parent lazily, in case it was not there at attach time.
        if (scrollIndicator == null && hasScrollIndicator) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View indicator = ((View) parent).findViewById(com.dlto.atom.launcher.R.id.paged_view_indicator);
                if (indicator instanceof ImageView) {
                    scrollIndicator = (ImageView) indicator;
                }
            }
        }
        return scrollIndicator;
    }

    protected void showScrollingIndicator(boolean immediately) {
        // With one page or none, the indicator is left as it is.
        if (getPageCount() <= 1 || !isScrollingIndicatorEnabled()) {
            return;
        }
        ImageView indicator = getScrollingIndicator();
        if (indicator != null) {
            updateScrollingIndicatorPosition();
            indicator.setVisibility(View.VISIBLE);
            indicator.setAlpha(1f);
        }
    }

    protected void updateScrollingIndicator() {
        if (getPageCount() <= 1 || !isScrollingIndicatorEnabled()) {
            return;
        }
        if (getScrollingIndicator() != null) {
            updateScrollingIndicatorPosition();
        }
    }

    void updatePageIndicator(boolean animate) {
        updateScrollingIndicator();
    }

    /** Places the indicator along the width in proportion to the scroll position. */
    private void updateScrollingIndicatorPosition() {
        // Example: width 1080, 5 pages gives 216 px per page slot, and an indicator 100 px wide.
        // At scroll 0 it sits at 58; at maxScrollX it sits at 864 + 58 = 922. Uses the real X
        // scroll clamped to range, so overscroll does not move it, and with maxScrollX 0 it stays
        // at 0.
        if (!isScrollingIndicatorEnabled() || scrollIndicator == null) {
            return;
        }
        int numPages = getPageCount();
        int pageWidth = getMeasuredWidth();
        int trackWidth = pageWidth;
        int indicatorWidth = scrollIndicator.getMeasuredWidth() - scrollIndicator.getPaddingLeft()
                - scrollIndicator.getPaddingRight();
        int indicatorSpace = trackWidth / Math.max(1, numPages);
        int indicatorPos = 0;
        if (maxScrollX > 0) {
            float scrollPos = Math.max(0, Math.min(getScrollX(), maxScrollX)) / (float) maxScrollX;
            indicatorPos = (int) (scrollPos * (trackWidth - indicatorSpace)) + (indicatorSpace - indicatorWidth) / 2;
        }
        scrollIndicator.setTranslationX(indicatorPos);
    }

    /** Fades the indicators outside the pages as an end page is overscrolled. */
    void setFadeForOverScroll(float amount) {
        if (!isOverscrollFadeEnabled()) {
            return;
        }
        ImageView indicator = getScrollingIndicator();
        if (indicator != null) {
            // An amount of 0 leaves the indicator opaque and 1 hides it; the amount is used as is.
            indicator.setAlpha(1 - amount);
        }
    }

    // ------------------------------------------------------------------ switcher (overview)

    public boolean isSwitcherMode() {
        return mPageMode == PAGE_MODE_SWITCHER;
    }

    public boolean isInOverviewMode() {
        // Overview and switcher are the same mode here.
        return isSwitcherMode();
    }

    /** Lets a pinch open and close the switcher. */
    protected void setScaleGestureEnabled(boolean enabled) {
        scaleEnabled = enabled;
        if (enabled && scaleDetector == null) {
            // Made once and kept; disabling only stops feeding it.
            scaleDetector = new ScaleGestureDetector(getContext(), new PagedViewScaleListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In normal mode the pinch detector sees each event before interception. In switcher mode
        // onTouchEvent feeds it instead, so no event reaches it twice.
        if (scaleEnabled && scaleDetector != null && !isSwitcherMode()) {
            scaleDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Switches between the pages (0) and the switcher (1). */
    public void setPageMode(int pageMode, boolean animate, int columns) {
        // Any mode other than PAGE_MODE_SWITCHER closes the switcher.
        if (pageMode == mPageMode) {
            return;
        }
        if (pageMode == PAGE_MODE_SWITCHER) {
            openSwitcher(animate, columns);
        } else {
            closeSwitcher(animate);
        }
    }

    public void openSwitcher(boolean animate, int columns) {
        // Does nothing when already open or with no pages.
        if (isSwitcherMode() || getPageCount() == 0) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A pending snap is finished at once on its target, so the switcher opens on a settled
        // page.
        if (nextPage != INVALID_PAGE) {
            currentPage = Math.max(0, Math.min(nextPage, getPageCount() - 1));
            nextPage = INVALID_PAGE;
        }
        updateCurrentPageScroll();
        onScrollStart();
        if (switcher == null) {
            switcher = new PagedViewSwitcher(getContext(), this);
            // The switcher and its state callback are made once and reused on later openings.
            switcher.setOnSwitcherStateListener(new PagedViewTransitionCallback(this));
        }
        mPageMode = PAGE_MODE_SWITCHER;
        setClipToPadding(false);
        // Clears the fade and any page transforms, so every page shows in full in the switcher.
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPageAt(i);
            if (page != null) {
                page.setAlpha(1f);
                page.setVisibility(View.VISIBLE);
                page.setRotationY(0f);
                page.setTranslationX(0f);
            }
        }
        switcher.setCurrentPosition(currentPage);
        // The mode is already set when the hook runs, and the switcher shows after it.
        onSwitcherModeEntered(animate);
        switcher.show(animate);
        invalidate();
    }

    public void closeSwitcher(boolean animate) {
        if (!isSwitcherMode()) {
            return;
        }
        if (switcher != null) {
            switcher.hide(animate);
        } else {
            // Without a switcher there is nothing to hide, so the pages are restored at once.
            endTransition();
        }
    }

    /** Called once the switcher mode is set, before the switcher shows. */
    protected void onSwitcherModeEntered(boolean animate) {
    }

    /** Called when the switcher opens. */
    protected void onScrollStart() {
    }

    /** Called when the switcher has closed. */
    protected void onScrollEnd() {
    }

    public void enterOverviewMode(boolean animate) {
        openSwitcher(animate, PagedViewSwitcher.GRID_COLUMNS);
    }

    public void exitOverviewMode(boolean animate) {
        // A pending target makes the switcher move to that page; otherwise it just closes.
        if (isSwitcherMode() && switcher != null && nextPage != INVALID_PAGE) {
            switcher.moveToPage(animate, nextPage);
            nextPage = INVALID_PAGE;
        } else {
            closeSwitcher(animate);
        }
    }

    /** The switcher starts showing. */
    void beginTransition() {
        inTransition = true;
        if (transitionContainer != null) {
            transitionContainer.setVisibility(View.VISIBLE);
        }
    }

    /** The switcher is gone: the pages go back to their places. */
    void endTransition() {
        // inTransition is always cleared. The rest runs only while still in switcher mode, so a
        // second call does nothing.
        inTransition = false;
        if (!isSwitcherMode()) {
            return;
        }
        mPageMode = PAGE_MODE_NORMAL;
        int page = currentPage;
        if (switcher != null) {
            switcher.resetPageTransforms();
        }
        for (int i = 0; i < getPageCount(); i++) {
            View child = getPageAt(i);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
        if (fadingView != null) {
            fadingView.setVisibility(View.VISIBLE);
        }
        setClipToPadding(true);
        // setCurrentPage puts the scroll back on the page and notifies the listener.
        // forceScreenScrolled re-applies the fade on the next draw.
        setCurrentPage(page);
        forceScreenScrolled = true;
        onScrollEnd();
        requestLayout();
        invalidate();
    }

    boolean isInTransition() {
        return inTransition;
    }

    /** Cancels an edit: leaves the switcher if it shows. */
    public void onEditCancel() {
        // Does nothing when the switcher is closed.
        if (isSwitcherMode()) {
            closeSwitcher(true);
        }
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        int focusablePage;
        // Focus goes into the page a snap is heading to, not the one being left.
        if (nextPage != INVALID_PAGE) {
            focusablePage = nextPage;
        } else {
            focusablePage = currentPage;
        }
        View v = getPageAt(focusablePage);
        if (v != null) {
            return v.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Arrow keys step one page without looping; at either end the move goes on to the default
        // handling.
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentPage() > 0) {
                snapToPage(getCurrentPage() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getCurrentPage() < getPageCount() - 1) {
                snapToPage(getCurrentPage() + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }
}
