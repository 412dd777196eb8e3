/*
 * Runs the launcher's dock as a set of CellLayout pages that each hold an all-apps button, placed
 * from the allAppsIndex order slot. When isRtl is set the pages scroll vertically and page and
 * cell orders are mirrored, so order 0 maps to the last page and the bottom row. Touch moves are
 * sorted by their angle to the scroll axis. Steep drags are taken from the children, and on
 * release a fast enough negative fling opens all apps through the launcher; flatter drags scroll
 * the pages. setup must run before initCellLayouts, because creating a button reads the theme
 * resources from the launcher.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

public class Hotseat
        extends SmoothPagedView implements DragScrollCallback {        
    private static final String TAG = "Hotseat";
    /**
     * Read from the styled attributes; -1 means the attribute was absent and onFinishInflate falls
     * back to the model's counts.
     */
    private int cellCountX;
    private int cellCountY;
    private boolean isRtl;
    /**
     * Set to numScreens / 2 in initCellLayouts, e.g. 3 pages give 1; it is the page showAllApps
     * moves to.
     */
    private int centerIndex;
    private CellLayout[] cellLayouts;
    private View[] allAppsButtons;
    /**
     * Left and top of the first page, cached in onLayout so dispatchDraw can place the extra
     * button draw.
     */
    private int layoutOffsetX;
    private int layoutOffsetY;
    /**
     * Order slot of the all-apps button within a page, taken from a resource integer.
     */
    private int allAppsIndex;        

    private boolean hasAllAppsButton;        
    static final float ANGLE_MAX = 1.0471976f; // pi / 3
    static final float ANGLE_MIN = 0.5235988f; // pi / 6
    /**
     * Multiplies the square-rooted angle fraction into the slop ratio passed to
     * determineScrollingStart.
     */
    static final float SCALE_FACTOR = 4.0f;
    /**
     * Set once a steep drag passes the touch slop; reset on every ACTION_DOWN and read by
     * onInterceptTouchEvent and handleTouchUp.
     */
    private boolean mInterceptingTouch = false;
    private float downX, downY;
    Launcher launcher;
    /**
     * Last value of isChildLayersEnabled seen by updateLayerEnabled; starting true means the first
     * call acts only if that value is false.
     */
    boolean isLandscape = true;
    
    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Hotseat, defStyle, 0);        
        cellCountX = a.getInt(0, -1);
        cellCountY = a.getInt(1, -1);        
        
        a.recycle();

        allAppsIndex = context.getResources().getInteger(
                R.integer.hotseat_all_apps_index);          
        
        // isRtl does double duty: it mirrors the cell orders and also switches paging to the
        // vertical axis.
        isRtl = AppsUtil.isLandscape(context);
        if (isRtl) isVerticalScroll = true;
          
        // Pages do not wrap around from the last page back to the first.
        loopingEnabled = false;

        fadeInAdjacentScreens = this.getResources().getBoolean(R.bool.config_workspaceFadeAdjacentScreens);

        // This is the only place the flag is set, so initCellLayouts gives every page its own
        // button.
        hasAllAppsButton = true;
        init();
    }
    
    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before initCellLayouts: createAllAppsButton dereferences launcher for its theme
     * drawable.
     */
    public void setup(Launcher activity) {
        launcher = activity;
        setOnKeyListener(new HotseatKeyListener());
        updateLayerEnabled();
    }

    CellLayout getLayout() {
        // Indexes cellLayouts by the current page, so it needs initCellLayouts to have run with
        // enough pages.
        return cellLayouts[getCurrentPage()];
    }

    CellLayout getCellLayout(int index) {
        return cellLayouts[index];
    }

    /**
     * Lays the pages out and draws them again, after the workspace changed state.
     */
    void refresh() {
        updateLayerEnabled();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
        invalidate();
    }

    /**
     * The page index of the hotseat, as items of the dock name it in their screen.
     */
    CellLayout getScreen(int index) {
        // Unlike getCellLayout, an index out of range gives null here rather than throwing.
        return index >= 0 && index < getChildCount() ? (CellLayout) getChildAt(index) : null;
    }

    View getAllAppsButton(int index) { 
        return allAppsButtons[index];
    }

    public CellLayout getCurrentDropLayout() {
        // While a scroll is heading to nextPage, drops go to that page; -1 means no scroll is
        // pending.
        return cellLayouts[nextPage == -1 ? getCurrentPage() : nextPage];
    }

     int getCurrentPageFromOrder() {
        // With isRtl and 3 pages, page 0 reports order 2 and page 2 reports order 0; otherwise the
        // page index is returned unchanged.
        return isRtl ? (getChildCount() - (getCurrentPage() + 1)) : getCurrentPage();
    }

    int getPageIndexInOrder(int order) {
        // Uses the same mirror as getCurrentPageFromOrder; applied twice it gives back the input.
        return isRtl ? (getChildCount() - (order + 1)) : order;
    }

    /**
     * The parameters shadow the fields. With isRtl the result is column 0 and row rows -
     * cellCountX - 1, e.g. 5 rows and an argument of 0 give row 4; otherwise it is column columns
     * - cellCountY - 1 and row 0.
     */
    int[] getAllAppsCell(int cellCountX, int cellCountY) {
        int result[] = new int[2];
        if (isRtl) {
            result[0] = 0;
            result[1] = getLayout().getCellCountY() - cellCountX - 1;
        } else {
            result[0] = getLayout().getCellCountX() - cellCountY - 1;
            result[1] = 0;
        }
        return result;
    }

    int getCellXInLayout(int screen, int x) {
        // With isRtl, x is mirrored against the current page's row count; otherwise the screen
        // argument is returned and x is ignored.
        if (isRtl) return cellLayouts[getCurrentPage()].getCellCountY() - x - 1;
        else return screen;
    }

    int getCellXForOrder(int order) {
        return isRtl ? 0 : order;
    }

    int getCellYForOrder(int order) {
        // With isRtl and 5 rows, order 0 gives row 4, so the first order sits at the bottom;
        // otherwise every order is on row 0.
        return isRtl ? cellLayouts[getCurrentPage()].getCellCountY() - (order + 1): 0;
    }

    @Override
    int getCurrentPage() {
        return currentPage;
    }

    public boolean isAllAppsIndex(int index) {
        return index == allAppsIndex;
    }
    
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each page must be a CellLayout, because the cell and button code casts children to it.
        if (!(child instanceof CellLayout)) {
            throw new IllegalArgumentException("A Hotseat can only have CellLayout"
                    + " children.");
        }
        CellLayout cl = (CellLayout) child;

        cl.setClickable(true);
	cl.markAsHotseat();
    }     
          
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A negative count means the attribute was missing, so the counts held by the model are
        // used instead.
        if (cellCountX < 0) cellCountX = LauncherModel.getCellCountX();
        if (cellCountY < 0) cellCountY = LauncherModel.getCellCountY();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getChildAt(0) assumes at least one page is present when layout runs.
        layoutOffsetX = getChildAt(0).getLeft();
        layoutOffsetY = getChildAt(0).getTop();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Draw the all-apps button on top while it is hidden or the pages are moving
        if (allAppsButtons[getCurrentPage()] != null && hasAllAppsButton && (allAppsButtons[getCurrentPage()].getVisibility() == View.INVISIBLE || touchState == 1 || ! scroller.isFinished())) {
            // The button is drawn a second time after the children, so it stays on top of them.
            final View tempView = getAllAppsButton(getCurrentPage());
            // save and restore bracket the translate, so drawing after this block is not shifted.
            canvas.save();

            if (tempView != null) {
                final View parent = (View) tempView.getParent();
                // Adding mScrollY (vertical) or mScrollX (horizontal) cancels the scroll on the
                // paging axis. The copy stays put on screen, at the first page's offset plus its
                // place in its page, while the pages move underneath.
                if (isRtl) {
                    canvas.translate(layoutOffsetX+ parent.getLeft() - tempView.getScrollX(),
                            layoutOffsetY + mScrollY
                            + parent.getTop() + tempView.getTop());
                } else {
                    canvas.translate(layoutOffsetX + mScrollX
                            + parent.getLeft() + tempView.getLeft() - tempView.getScrollX(),
                            layoutOffsetY + parent.getTop());
                }
                tempView.draw(canvas);
            }

            canvas.restore();
        }
    }

     /**
      * Expects at least numScreens CellLayout children. Each page gets the hotseat cell count, and
      * then a button on each page, or only on the centre page when the flag is off.
      */
     void initCellLayouts(int numScreens) {
         cellLayouts = new CellLayout[numScreens];
         allAppsButtons = new View[numScreens];
         centerIndex = numScreens / 2;
         if (hasAllAppsButton) {
             for (int i = 0; i < numScreens; i++) {
                 cellLayouts[i] = (CellLayout) getChildAt(i);
                 cellLayouts[i].setCellCount(cellCountX, cellCountY);
                 createAllAppsButton(i);
             }
         } else {
             for (int i = 0; i < numScreens; i++) {
                 cellLayouts[i] = (CellLayout) getChildAt(i);
                 cellLayouts[i].setCellCount(cellCountX, cellCountY);
             }
             createAllAppsButton(centerIndex);
         }
     }

     /**
      * If the top drawable's width differs from app_icon_size, every padding is cut by half the
      * difference. For example, 96 against 72 removes 12 from each side; a smaller drawable gives
      * a negative amount and the padding grows.
      */
     private void adjustIconPadding(BubbleTextView BubbleTextView) {
         int icon_size = (int) getResources().getDimension(R.dimen.app_icon_size);
         Drawable[] topDrawable = BubbleTextView.getCompoundDrawables();
         if (topDrawable[1] != null && icon_size != topDrawable[1].getIntrinsicWidth()) {            
             int remaining = (topDrawable[1].getIntrinsicWidth() - icon_size) / 2;
             BubbleTextView.setPadding(BubbleTextView.getPaddingLeft() - remaining, 
             BubbleTextView.getPaddingTop() - remaining, 
             BubbleTextView.getPaddingRight() - remaining, 
             BubbleTextView.getPaddingBottom() - remaining);
         } 
     }    
     
     void createAllAppsButton(int index) {
         final Context context = getContext();
         LayoutInflater mInflater = LayoutInflater.from(context);        
         // Empties the page first, so the button becomes its only child and anything placed there
         // before is removed.
         cellLayouts[index].removeAllViewsInLayout();

         BubbleTextView allAppsButton = (BubbleTextView) mInflater.inflate(
                 R.layout.application, cellLayouts[index], false);            
         allAppsButton.setCompoundDrawablesWithIntrinsicBounds(null, launcher.getThemeResources().getDrawable(R.drawable.home_home2apps_button), null, null);                                
         adjustIconPadding(allAppsButton);        
         allAppsButton.setContentDescription(context.getString(R.string.all_apps_button_label));
         allAppsButton.setOnTouchListener(new HotseatAllAppsTouchListener(this));
         allAppsButton.setOnLongClickListener(new HotseatAllAppsLongClickListener(this));
         allAppsButton.setOnClickListener(new HotseatAllAppsClickListener(this));
         // Horizontal: column allAppsIndex on row 0. Vertical: column 0 on the mirrored row from
         // getCellYForOrder.
         int cellXY[] = {
             getCellXForOrder(allAppsIndex), getCellYForOrder(allAppsIndex)
         };         
         int childId = -1;

         // If the add fails, the slot in allAppsButtons stays null, and the draw and visibility
         // code skip null entries.
         boolean result = cellLayouts[index].addViewToCellLayout(allAppsButton, childId, 0,
                 new CellLayout.LayoutParams(cellXY[0], cellXY[1], 1, 1),
                 true);
         if (result) {
             allAppsButtons[index] = allAppsButton;
         }
     }                      
     
     void showAllApps(boolean animated) {
         // Animated snaps to the centre page; otherwise it jumps there at once. Either way that
         // page then takes focus.
         if (animated) {         
             snapToPage(centerIndex);
         } else {         
             setCurrentPage(centerIndex);
         }
         getChildAt(centerIndex).requestFocus();
     } 

     void setCurrentPageFromOrder(int index) {
         // Inverse of getCurrentPageFromOrder: with 3 pages, order 0 becomes page 2.
         if (isRtl) {
             int currIndex = getChildCount() - index - 1;
             setCurrentPage(currIndex);
         } else {
             setCurrentPage(index);
         }
     }    

    public void onDragStart() {
    }

    public void onPageChanged(int page, boolean b) {
    }

    public boolean canAcceptDrop(int x, int y, int screen) {
        // Returning false turns down a drop through this callback for every position and screen.
        return false;
    }

    /**
     * A drag may scroll the hotseat to a page in the direction, when there is one.
     */
    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        // SCROLL_LEFT aims one page back and any other direction one page forward; the result says
        // whether that page exists.
        int page = getCurrentPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        return page >= 0 && page < getPageCount();
    }

    @Override
    public boolean onExitScrollArea() {
        return true;
    }

    @Override
    public boolean isScrollLocked() {
        return false;
    }

    // Steep drags across the scroll axis are kept for the all-apps swipe;
    // moderate angles need a larger slop before the pages start scrolling.
    @Override
    protected void handleTouchMove(MotionEvent ev) {
        // Distances are measured from the down point that onInterceptTouchEvent recorded.
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // This is zero only when the distance along the scroll axis is zero; that move is ignored,
        // which avoids dividing by zero below.
        float ratio = isVerticalScroll ? Float.compare(dy, 0.0f) : Float.compare(dx, 0.0f);
        if (ratio != 0) {
            // The angle is 0 when moving along the scroll axis and nears pi / 2 when moving
            // straight across it.
            float angle = (float) Math.atan(isVerticalScroll ? (dx / dy) : (dy / dx));
            if (dx > touchSlop || dy > touchSlop) {
                // Any move past the slop on either axis cancels a pending long press on the page.
                cancelCurrentPageLongPress();
            }
            // Past 60 degrees the pages never scroll; the gesture is only claimed once the
            // cross-axis distance passes the slop.
            if (angle > ANGLE_MAX) {
                if (!isVerticalScroll && (dy > touchSlop)) {
                    mInterceptingTouch = true;
                } else if (isVerticalScroll && (dx > touchSlop)) {
                    mInterceptingTouch = true;
                }
            } else if (angle > ANGLE_MIN) {
                // At 45 degrees (0.785): f = (0.785 - 0.524) / 0.524 = 0.5, sqrt gives 0.707,
                // times 4 plus 1 gives about 3.83. The ratio runs from 1 at 30 degrees to 5 at 60
                // degrees.
                float f = (angle - ANGLE_MIN) / ANGLE_MIN;
                float finalRatio = (float) Math.sqrt(f) * SCALE_FACTOR + 1.0f;
                super.determineScrollingStart(ev, finalRatio);
            } else {
                super.handleTouchMove(ev);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a steep drag is claimed, every later MOVE of that gesture returns true, so the
        // children stop getting it.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mInterceptingTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInterceptingTouch) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void handleTouchUp(MotionEvent ev) {
        // Only a gesture claimed as a steep drag is handled here; others fall through with no
        // action in this override.
        if (mInterceptingTouch) {    
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_UP:
                    final int activePointerId = this.activePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        // Uses the cross-axis coordinate: y when paging horizontally, x when
                        // paging vertically.
                        final float x = isVerticalScroll ? ev.getX(pointerIndex) : ev.getY(pointerIndex);
                        final int deltaX = (int) (x - (isVerticalScroll ? downX : downY));
                        
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Velocity is in pixels per second, capped at maximumVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                        final int velocityX = (int) (isVerticalScroll ? velocityTracker.getXVelocity(activePointerId) : velocityTracker.getYVelocity(activePointerId));                        
                        // Only the size of the distance is checked, but the velocity must be
                        // negative (upward, or leftward when vertical) and faster than the
                        // threshold.
                        if (Math.abs(deltaX) >= minFlingDistance && velocityX < -flingThresholdVelocity) {
                            openAllApps(); 
                        } 
                    }
                    break;
            }            
        }        
    }    

    private void openAllApps() {     
        // A hidden hotseat never opens all apps.
        if(getVisibility() == View.VISIBLE) {
            launcher.showAllApps(true);
        }
    }    
        
    @Override
    protected void hideAllAppsButtons() {
        super.hideAllAppsButtons();
        if (hasAllAppsButton) {
            for (int i = 0, length = allAppsButtons.length; i < length; i++) {
                if (allAppsButtons[i] != null) {
                    allAppsButtons[i].setVisibility(View.INVISIBLE);
                }
            }            
            // Repaints so dispatchDraw can draw the now-invisible button on top.
            invalidate();           
        }
    }

    @Override
    protected void showAllAppsButtons() {
        super.showAllAppsButtons();
        if (hasAllAppsButton) {
            for (int i = 0, length = allAppsButtons.length; i < length; i++) {
                if (allAppsButtons[i] != null) {
                    allAppsButtons[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }    

    @Override
    public void scrollTo(int i, int ii) {
        super.scrollTo(i, ii);
    }

    void updateLayerEnabled() {
        // Acts only when isChildLayersEnabled changes from the stored value. On Jelly Bean and
        // later, true enables layers on the visible pages and false disables them on every page;
        // on older versions only the disabling happens.
        boolean portrait = isChildLayersEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (portrait != isLandscape) {
                isLandscape = portrait;
                if (isLandscape) {
                    updateCellLayers();
                } else {
                    for (int i = 0; i < getPageCount(); i++) {
                        CellLayout cl = (CellLayout)getChildAt(i);
                        cl.disableHardwareLayers();
                    }
                }
            }
        } else {
            if (portrait != isLandscape) {
                isLandscape = portrait;
                if (!isLandscape) {
                    for (int i = 0; i < getPageCount(); i++) {
                        CellLayout cl = (CellLayout)getChildAt(i);
                        cl.disableHardwareLayers();
                    }
                }
            }
        }
    }

    private void updateCellLayers() {        
        if(isLandscape)
        {
            int pageCount = getChildCount();        
            // If one page is visible, the range is widened to the next page, or to the previous
            // one on the last page. For example, [2,2] of 3 pages becomes [1,2].
            getVisiblePages(tempVisiblePagesRange);
            int start = tempVisiblePagesRange[0];
            int end = tempVisiblePagesRange[1];
            if (start == end) {
                if (end < pageCount - 1) {
                    end++;
                } else if (start > 0) {
                    start--;
                }
            }
            // All disabling is done before any enabling, over two passes.
            for (int i = 0; i < pageCount; i++) {
                CellLayout cl = (CellLayout)getChildAt(i);
                if (start > i || i > end || !shouldDrawChild(cl)) {
                    cl.disableHardwareLayers();                
                }
            }
            for (int i = 0; i < pageCount; i++) {
                CellLayout cl = (CellLayout)getChildAt(i);
                if (start <= i && i <= end && shouldDrawChild(cl)) {
                    cl.enableHardwareLayers();                
                }
            }
        }
   
    }

   /**
    * True when scrolled before the start while child is the last page, or past the end while child
    * is the first. For example, with 3 pages 1080 wide, scrollX above 2160 and page 0.
    */
   boolean isAtScrollEnd(View child) {
        final int numPages = getPageCount();        
        if(isVerticalScroll) {            
            if ((getScrollY() < 0 && child == getPageAt(numPages - 1)) ||
                    (getScrollY() > ((numPages - 1) * getHeight()) && child == getPageAt(0))) {
                return true;
            }
        }
        else {            
            if ((getScrollX() < 0 && child == getPageAt(numPages - 1))
                    || (getScrollX() > ((numPages - 1) * getWidth())
                    && child == getPageAt(0))) {
                return true;
            }
        }        
        return false;
    }    
}
