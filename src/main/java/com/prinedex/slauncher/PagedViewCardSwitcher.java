package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.dlto.atom.launcher.R;

/**
 * Cards are this view's children in index order; the last child draws on top, and positionCard
 * counts a card's depth z from that end, so the last card has z 0 and slides out first as the
 * scroll grows.
 */
public class PagedViewCardSwitcher extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = 0x00000000;
    public static final int ORIENTATION_VERTICAL = 0x00000001;

    public static final int NO_POSITION = -1;
    /**
     * Index of the card the stack is scrolled to; onLayout clamps it to the last child and
     * reapplies it with an animated setCurrentPosition, and both transition starters use it to
     * pick their card.
     */
    int currentPosition = NO_POSITION;

    /**
     * Gesture states: IDLE until the finger passes the touch slop (a release then counts as a
     * tap), SCROLLING for a drag or fling along the stack axis, SWIPING for a drag across it that
     * moves only the pressed card.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_SCROLLING = 1;
    protected static final int STATE_SWIPING = 2;


    /**
     * Share of half the view size used as overscroll in startFlingFromDelta; in effect each pixel
     * past the scroll range stores 0.24 px, e.g. 145 px past the end gives round(34.8) = 35,
     * capped at 0.24 of half the view size.
     */
    private static final float FLING_FACTOR = 0.24f;

    private static final float MAX_ROTATION_DEGREES = 24f;
    /**
     * Swipe offset in raw pixels, not scaled by density, that the pressed card may travel before
     * it starts to rotate and fade.
     */
    private static final int SWIPE_THRESHOLD = 50;
    /**
     * Degrees of rotation, and alpha lost per 255 px, for each pixel past SWIPE_THRESHOLD; an
     * offset of 305 px is 255 px past it and gives 20.4 degrees and alpha 0.65, and alpha reaches
     * 0 about 729 px past it.
     */
    private static final float SWIPE_ROTATION_FACTOR = 0.08f;
    private static final float SWIPE_REMOVE_DECAY = 0.35f;
    /**
     * A swipe released with the card's alpha below this is reported as a removal; alpha falls
     * under 0.45 once the offset is more than about 401 px past the threshold, about 451 px in
     * all.
     */
    private static final float REMOVE_DECAY_THRESHOLD = 0.45f;

    /**
     * Defaults to 0, which is ORIENTATION_HORIZONTAL; every branch treats any value other than
     * ORIENTATION_VERTICAL as horizontal.
     */
    private int orientation;

    private float density;
    /**
     * Stagger between stacked card edges; at density 3 it is 15 px, and stackPadding below is 75
     * px.
     */
    private int cardOffset;
    private int stackPadding;
    /**
     * Number of cards that get their own stagger step; from this count on, cards share the deepest
     * step. Fixed at 4 by init.
     */
    private int visibleCount;
    /**
     * Extra insets around each card, used in measurement and layout and, for the right and bottom
     * ones, in positionCard's slide limit; setChildMargin only stores them.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;

    /**
     * Posted at touch down for the long-press timeout and removed once the touch becomes a drag,
     * is cancelled or ends as a tap; created once and reused.
     */
    private CardSwitcherResetTask longPressCheck;
    
    private VelocityTracker velocityTracker;
    /**
     * flinger moves the stack scroll and is stepped in computeScroll into setScrollPosition;
     * snapScroller below moves the pressed card's swipe offset back to zero through
     * setSwipeOffset.
     */
    private OverScroller flinger;
    private Scroller snapScroller;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * The down point; lastX and lastY stay at it until a drag starts, so the slop test measures
     * from the down point, and then follow each move so every step applies only the change since
     * the previous event.
     */
    private float downX, downY;
    protected float lastX, lastY;
    private int touchState;
    /**
     * Cleared once a drag starts or the touch is cancelled; if still true when an idle touch is
     * released, the release is reported as a click.
     */
    protected boolean tapPending = true;

    /**
     * Raw scroll along the stack axis as dragged or flung, which may lie outside minScroll to
     * maxScroll; the clamp methods derive targetScroll and overscroll from it.
     */
    protected int scrollX, scrollY;
    /**
     * minScroll is always 0 and maxScroll is stackStep times one less than the card count.
     */
    protected int minScroll, maxScroll;
    protected int targetScrollX, targetScrollY;
    /**
     * Damped amount past the range: a negative value before the start, or maxScroll plus the
     * excess beyond the end, as written by setVerticalOverscroll and setHorizontalOverscroll.
     */
    protected int overscrollX, overscrollY;
    /**
     * Half the content length along the stack axis, used as the fling's allowed overscroll
     * distance.
     */
    protected int centerOffset;
    
    /**
     * Card under the touch-down point, or null if none; it stays set after release so the snap
     * back in computeScroll can still move it, and onLayout clears it.
     */
    private View pressedCard;
    /**
     * Index of pressedCard; reset to NO_POSITION on every release.
     */
    private int pressedPosition = NO_POSITION;
    private Rect hitRect = new Rect();
    
    /**
     * Swipe displacement of the pressed card: X in vertical mode, Y in horizontal, the axis
     * positionCard leaves at 0.
     */
    protected int swipeOffsetX , swipeOffsetY;
    /**
     * positionAnimator runs 200 ms for setCurrentPosition, transitionAnimator 150 ms for
     * startTransitionFromCard and reorderAnimator 300 ms for startReorderAnimation; each animates
     * a 0 to 1 fraction and has listeners built with this view.
     */
    private ValueAnimator positionAnimator;
    private ValueAnimator transitionAnimator;
    private ValueAnimator reorderAnimator;
    private ValueAnimator.AnimatorUpdateListener swipeUpdateListener;
    private ValueAnimator.AnimatorUpdateListener snapUpdateListener;
    private ValueAnimator.AnimatorUpdateListener reorderUpdateListener;
    private Animator.AnimatorListener swipeListener;
    private Animator.AnimatorListener snapListener;
    private Animator.AnimatorListener reorderListener;

    private CardSwitcherCallback cardActionListener;
    
    /**
     * Scroll distance that brings one more card out of the stack, set by computeStackMetrics;
     * scrollToPosition also counts in this unit.
     */
    private int stackStep;

    /**
     * Container last passed to bindPagedView, whose children became the cards.
     */
    private PagedView pagedView;

    /**
     * Filled by startTransitionFromCard and startReorderAnimation before their animator starts:
     * the chosen card, its content offset, starting translation, scale and alpha ends, and
     * per-card start and end positions.
     */
    ScaledPreviewView transitionCard;
    float transitionDx, transitionDy;
    float startTranslationX, startTranslationY;
    float startScale, endScale;
    float startAlpha, endAlpha;
    float startXs[];
    float startYs[];
    float endXs[]; 
    float endYs[];
    
    /**
     * While true, the next onLayout starts the transition from the current card instead of
     * scrolling to it.
     */
    boolean interactionLocked;

    /**
     * Told onTransitionStart when interaction is unlocked and onTransitionEnd in
     * cancelAllAnimations.
     */
    ViewTransitionCallback stateListener;

    public PagedViewCardSwitcher(Context context) {
        this(context, null);
    }

    public PagedViewCardSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewCardSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }
    
    /**
     * Builds the fixed state: density-scaled sizes, slop and fling limits from ViewConfiguration,
     * the two scrollers, and three animators, each paired with an update listener and a lifecycle
     * listener that receive this view.
     */
    private void init() {
        
        Resources res = getResources();
        density = res.getDisplayMetrics().density;
        
        cardOffset = (int)(5 * density);
        stackPadding = (int)(25 * density);
        visibleCount = 4;
        
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();

        flinger = new OverScroller(getContext());
        snapScroller = new Scroller(getContext());
        
        // Listeners are attached once here and never replaced, so every later start or cancel of
        // an animator reaches the same listener objects.
        positionAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        swipeUpdateListener = new CardSwitcherPositionUpdater(this);
        positionAnimator.addUpdateListener(swipeUpdateListener);
        swipeListener = new CardSwitcherSwipeListener(this);
        positionAnimator.addListener(swipeListener);

        transitionAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        snapUpdateListener = new CardSwitcherFocusUpdater(this);
        transitionAnimator.addUpdateListener(snapUpdateListener);
        snapListener = new CardSwitcherAnimationListener(this);
        transitionAnimator.addListener(snapListener);
        
        reorderAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        reorderUpdateListener = new CardSwitcherChildUpdater(this);
        reorderAnimator.addUpdateListener(reorderUpdateListener);
        reorderListener = new CardSwitcherEndListener(this);
        reorderAnimator.addListener(reorderListener);
    }
    
    /**
     * Reallocates all four arrays only when the child count changed, so each holds one slot per
     * card; a new array starts at zeros, and every caller fills each slot before starting an
     * animator.
     */
    private void ensureCardArrays() {

        int childCount = getChildCount();

        if (startXs == null || startXs.length != childCount) {

            startXs = new float[childCount];
            startYs = new float[childCount];
            endXs = new float[childCount];
            endYs = new float[childCount];
        }
    }
    
    /**
     * The parent's measure gives this view its own size; the cards are then measured exactly for
     * the chosen orientation, which also recomputes the stack metrics.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (orientation == ORIENTATION_VERTICAL) measureVertical();
        else measureHorizontal();
    }
    
    /**
     * Each card gets the content width less the side margins and the content height less the
     * margins and a stack inset of cardOffset * visibleCount, so the deepest stagger still fits:
     * 1800 px of content with a 15 px offset and no margins gives 1740 px cards.
     */
    private void measureVertical() {

        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom(); 
                
        int offset = cardOffset * visibleCount;
      
        int cardCount = getChildCount();
        
        for (int i=0; i < cardCount; i++) {
            View card = getChildAt(i);
            
            int width = contentWidth - marginLeft - marginRight; 
            int height = contentHeight - offset - marginTop - marginBottom;
            
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            card.measure(widthSpec, heightSpec);
        }

        // Scroll metrics use the axis the stack moves along, here the height.
        computeStackMetrics(contentHeight, cardCount);
    }
    
    /**
     * Mirror of measureVertical with the stack inset taken from the width, and the width passed to
     * computeStackMetrics.
     */
    private void measureHorizontal() {

        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom(); 
                
        int offset = cardOffset * visibleCount;
      
        int cardCount = getChildCount();
        
        for (int i=0; i < cardCount; i++) {
            View card = getChildAt(i);
            
            int width = contentWidth - offset - marginLeft - marginRight; 
            int height = contentHeight - marginTop - marginBottom;
            
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            card.measure(widthSpec, heightSpec);
        }

        computeStackMetrics(contentWidth, cardCount);        
    }
    
    /**
     * With fewer cards than visibleCount the step is (stackPadding + length) / count, else (length
     * - stackPadding) / visibleCount. For length 1080 and padding 75, two cards give 577 and six
     * give 251, so maxScroll is 577 or 1255 and centerOffset 540; no cards give step 0 and
     * maxScroll 0.
     */
    private void computeStackMetrics(int contentLength, int cardCount) {

        if (cardCount == 0) {
            stackStep = 0;
        } else if (cardCount < visibleCount) {
            stackStep = (stackPadding + contentLength) / cardCount;
        } else {
            stackStep = (contentLength - stackPadding) / visibleCount;
        }

        minScroll = 0;
        maxScroll = stackStep * (cardCount - 1);

        centerOffset = contentLength / 2;
    }
        
    /**
     * Lays out the cards, then sets their translations: a locked view starts the transition from
     * the current card, otherwise a set position is clamped and reapplied with animation.
     * Resetting the swipe offset while pressedCard is still set restores that card's translation,
     * rotation and alpha before the reference is dropped.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        if (orientation == ORIENTATION_VERTICAL) layoutVertical();
        else layoutHorizontal();
        
        boolean positionSet = false;
        
        if (interactionLocked) {
            positionSet = startTransitionFromCard();
        }
        
        if (!positionSet && currentPosition != NO_POSITION) {
            int i = getChildCount();
            // With no children left this gives -1, which is NO_POSITION.
            if (currentPosition >= i) 
                currentPosition = --i;
            setCurrentPosition(currentPosition, true);
        }
        
        setSwipeOffset(0, 0);

        pressedCard = null;
    }
 
    /**
     * Every card sits at the padded, margined top-left and is pushed down by cardOffset per index
     * up to visibleCount cards: with offset 15, indices 0 to 3 get 0, 15, 30 and 45, and every
     * index from 4 on gets 60.
     */
    private void layoutVertical() {
        
        int left = getPaddingLeft();
        int top = getPaddingTop();
         
        int cardCount = getChildCount();
        
        for (int i=0; i < cardCount; i++) {
            View card = getChildAt(i);
            
            int cardLeft = left + marginLeft;
            int cardTop = top + marginTop;
            
            if (i > visibleCount - 1)
                cardTop += cardOffset * visibleCount;
            else cardTop += cardOffset * i;
            
            int cardRight = cardLeft + card.getMeasuredWidth();
            int cardBottom = cardTop + card.getMeasuredHeight();
            
            card.layout(cardLeft, cardTop, cardRight, cardBottom);
        }
    }
    
    /**
     * Same as layoutVertical with the stagger applied to the left edge.
     */
    private void layoutHorizontal() {
        
        int left = getPaddingLeft();
        int top = getPaddingTop();
         
        int cardCount = getChildCount();
        
        for (int i=0; i < cardCount; i++) {
            View card = getChildAt(i);
            
            int cardLeft = left + marginLeft;
            int cardTop = top + marginTop;
            
            if (i > visibleCount - 1)
                cardLeft += cardOffset * visibleCount;
            else cardLeft += cardOffset * i;
            
            int cardRight = cardLeft + card.getMeasuredWidth();
            int cardBottom = cardTop + card.getMeasuredHeight();
            
            card.layout(cardLeft, cardTop, cardRight, cardBottom);
        }
    }
    
    /**
     * Each running scroller yields its next value, the flinger into the stack scroll and the snap
     * scroller into the swipe offset, and postInvalidate asks for another frame until both are
     * finished.
     */
    @Override
    public void computeScroll() {

        if (flinger.computeScrollOffset()) {
            setScrollPosition(flinger.getCurrX(), flinger.getCurrY());
            postInvalidate();
        }

        if (snapScroller.computeScrollOffset()) {
            setSwipeOffset(snapScroller.getCurrX(), snapScroller.getCurrY());
            postInvalidate();
        }
    }
    
    /**
     * Covers only the three ValueAnimators; a running fling or snap back does not count.
     */
    public boolean isAnimating() {
        
        return transitionAnimator.isRunning() || positionAnimator.isRunning()
                || reorderAnimator.isRunning();
    }
    
    /**
     * Claims every touch, so the cards never receive events and every tap and gesture is resolved
     * in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        if (getChildCount() <= 0) return super.onTouchEvent(ev);
        
        // Touches during an animation are consumed but otherwise ignored.
        if (isAnimating()) return true;
        
        // Every event, the down included, goes into the tracker whose velocity the release reads.
        trackVelocity(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            // A down during a fling stops it and carries on as a scroll, so it can never become a
            // tap.
            if (!flinger.isFinished()) {
                flinger.abortAnimation();
                touchState = STATE_SCROLLING;
            } else if (touchState == STATE_IDLE) {
                tapPending = true;
                schedulePressCheck(0);
                pressedPosition = findCardAt((int)downX, (int)downY);
                pressedCard = getChildAt(pressedPosition);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            {
                if (orientation == ORIENTATION_VERTICAL) 
                    handleVerticalMove(ev);
                else handleHorizontalMove(ev);
                
                // Once the move handler has entered a drag state, the touch can no longer count as
                // a tap or long press.
                if (touchState != STATE_IDLE) {
                    tapPending = false;
                    cancelPressCheck();
                }             
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled touch is neither a tap nor a long press.
            tapPending = false;
            cancelPressCheck();
            // fall through
        case MotionEvent.ACTION_UP:
            onTouchUp(ev);
            break;
        }
        
        return true;
    }
    
    /**
     * Creates the runnable on first use and posts it for the long-press timeout less the time
     * already spent; callers here pass 0.
     */
    private void schedulePressCheck(int elapsed) {
        if (longPressCheck == null)
            longPressCheck = new CardSwitcherResetTask(this);
        postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout() - elapsed);
    }

    /**
     * Does nothing before the first schedulePressCheck.
     */
    private void cancelPressCheck() {
        if (longPressCheck != null)
            removeCallbacks(longPressCheck);
    }

    /**
     * Reports a tap through the callback's onCardSwiped with the tapped card and its index;
     * nothing happens when the tap missed every card or no callback is set.
     */
    protected void dispatchCardClick() {
        
        if (pressedPosition != NO_POSITION && cardActionListener != null) {
            cardActionListener.onCardSwiped(this, 
                    (ScaledPreviewView)getChildAt(pressedPosition), 
                    pressedPosition);
        }
    }
    
    /**
     * Reports the pressed card through onCardSelected, under the same conditions as
     * dispatchCardClick.
     */
    protected void dispatchCardLongPress() {
        
        if (pressedPosition != NO_POSITION && cardActionListener != null) {
            cardActionListener.onCardSelected(this, 
                    (ScaledPreviewView)getChildAt(pressedPosition), 
                    pressedPosition);
        }
    }
            
    /**
     * Stops any fling and, when the raw scroll lies outside 0 to maxScroll, scrolls it back to the
     * nearer bound over 200 ms; scrollY -120 starts a +120 scroll to 0. Inside the range the
     * scroll is left alone.
     */
    private void snapBackToBounds() {
            
        if (!flinger.isFinished()) flinger.abortAnimation();
    
        if (orientation == ORIENTATION_VERTICAL) {
            if (scrollY < 0) {
                flinger.startScroll(0, scrollY, 0, -scrollY, 200);
            } else if (scrollY > maxScroll) {
                flinger.startScroll(0, scrollY, 0, maxScroll-scrollY, 200);
            }
        } else {
            if (scrollX < 0) {
                flinger.startScroll(scrollX, 0, -scrollX, 0, 200);
            } else if (scrollX > maxScroll) {
                flinger.startScroll(scrollX, 0, maxScroll-scrollX, 0, 200);
            }
        }
    }
    
    /**
     * Ends a gesture by its state: a scroll becomes a fling, a swipe may report a removal and then
     * snaps the card back, and an idle touch is a click if still pending and snaps an out-of-range
     * scroll back. Every path then returns to idle and frees the tracker; pressedCard is kept so
     * the snap back can move it.
     */
    private void onTouchUp(MotionEvent ev) {
        
        if (touchState == STATE_SCROLLING) {
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Pixels per second, capped at the system maximum; the sign already matches the
            // scroll, since moving the finger by d adds d to it.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            
            if (orientation == ORIENTATION_VERTICAL) {
                int velocityY = (int) velocityTracker.getYVelocity();
                // Fling range is 0 to maxScroll, with up to centerOffset of overscroll allowed
                // past either end.
                flinger.fling(0, scrollY, 0, velocityY, 0, 0, 0, maxScroll, 0, centerOffset);
            } else {
                int velocityX = (int) velocityTracker.getXVelocity();
                flinger.fling(scrollX, 0, velocityX, 0, 0, maxScroll, 0, 0, centerOffset, 0);
            }
        } else if (touchState == STATE_SWIPING) {
            // swipe completed (rotated or not)
            if (pressedCard != null) {
                // The card's alpha stands in for the swipe distance here, as set by
                // applyCardTransform.
                if (pressedCard.getAlpha() < REMOVE_DECAY_THRESHOLD
                        && cardActionListener != null) {
                  
                    cardActionListener.onCardRemoved(this, 
                            (ScaledPreviewView)pressedCard, pressedPosition);
                }
            }
            
            // The snap back runs whether or not a removal was reported, from the current offset to
            // 0 on the swipe axis.
            if (orientation == ORIENTATION_VERTICAL) {
                snapScroller.startScroll(swipeOffsetX, 0, -swipeOffsetX, 0);
            } else {
                snapScroller.startScroll(0, swipeOffsetY, 0, -swipeOffsetY);
            }
        } else {
            if (tapPending) {
                cancelPressCheck();
                dispatchCardClick();
            }
            snapBackToBounds();
        }
        
        touchState = STATE_IDLE;
        pressedPosition = NO_POSITION;
        releaseVelocityTracker();

        invalidate();
    }
    
    /**
     * From idle, the first axis to move more than touchSlop from the down point picks the gesture;
     * Y wins when both cross at the same event and starts a scroll, X alone starts a swipe. The
     * move that crosses the slop is not applied, because lastX and lastY are set to it first.
     */
    private void handleVerticalMove(MotionEvent ev) {
        
        float x = ev.getX();
        float y = ev.getY();
        int xMoveDiff = (int) Math.abs(x - lastX);
        int yMoveDiff = (int) Math.abs(y - lastY);

        if (touchState == STATE_IDLE) {
            boolean xMoved = xMoveDiff > touchSlop;
            boolean yMoved = yMoveDiff > touchSlop; 
            if (yMoved) {
                touchState = STATE_SCROLLING;
                lastX = x;
                lastY = y;
            } else if (xMoved) {
                touchState = STATE_SWIPING;
                lastX = x;
                lastY = y;
            }
        }

        if (touchState == STATE_SCROLLING) {
            // Finger moving up gives a positive delta, which lowers the scroll: from lastY 500 to
            // 470 the scroll drops by 30.
            int delta = (int) (lastY - y);
            scrollContentBy(0, delta);
            lastY = y;
        } else if (touchState == STATE_SWIPING) {
            int dx = (int) (lastX - x);
            scrollSwipeBy(dx, 0);
            lastX = x;
            lastY = y;
        }
    }
    
    /**
     * From idle, an X move beyond touchSlop starts a scroll; a Y move starts a swipe only when a
     * card was hit at the down point.
     */
    private void handleHorizontalMove(MotionEvent ev) {
        
        float x = ev.getX();
        float y = ev.getY();
        int xMoveDiff = (int) Math.abs(x - lastX);
        int yMoveDiff = (int) Math.abs(y - lastY);

        if (touchState == STATE_IDLE) {
            boolean xMoved = xMoveDiff > touchSlop;
            boolean yMoved = yMoveDiff > touchSlop; 
            
            if (xMoved) {
                touchState = STATE_SCROLLING;
                lastX = x;
                lastY = y;
            } else if (yMoved && pressedPosition != NO_POSITION) {
                touchState = STATE_SWIPING;
                lastX = x;
                lastY = y;
            }
        }

        if (touchState == STATE_SCROLLING) {
            int delta = (int) (lastX - x);
            scrollContentBy(delta, 0);
            lastX = x;
            lastY = y;
        } else if (touchState == STATE_SWIPING) {
            // Vertical finger movement drives the swipe offset along Y.
            int dx = (int) (lastY - y);
            scrollSwipeBy(0, dx);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Obtains a tracker lazily, once per gesture.
     */
    private void trackVelocity(MotionEvent ev) {
        
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
    
    /**
     * Recycled and cleared at the end of each gesture so the next one starts with fresh samples.
     */
    private void releaseVelocityTracker() {
        
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Subtracting the delta makes the offset follow the finger: a 20 px move to the right adds 20.
     */
    private void scrollSwipeBy(int dx, int dy) {

        setSwipeOffset(swipeOffsetX - dx, swipeOffsetY - dy);
    }

    /**
     * Stores the offset even with no pressed card; onLayout and the snap scroller both come
     * through here.
     */
    private void setSwipeOffset(int x, int y) {
        swipeOffsetX = x;
        swipeOffsetY = y;

        applyCardTransform(x, y);

        invalidate();
    }

    /**
     * The card follows the full offset, while rotation and fade grow only with the part past
     * SWIPE_THRESHOLD. An offset of -150 is -100 past it, giving -8 degrees and alpha 1 - 0.35 *
     * 100 / 255, about 0.86; horizontal mode negates the rotation.
     */
    private void applyCardTransform(int x, int y) {
        
        if (pressedCard != null) {
            swipeOffsetX = x;
            swipeOffsetY = y;

            View card = pressedCard; 
            
            if (orientation == ORIENTATION_VERTICAL) {
                card.setTranslationX(x);
              
                float rotate = 0f;
                float alpha = 1f;
                
                if (Math.abs(x) > SWIPE_THRESHOLD) {

                    // Shifting toward zero by the threshold makes rotation and alpha start from
                    // exactly 0 and 1 at the threshold, so the card does not jump.
                    if (x >= 0)
                        x = x - SWIPE_THRESHOLD;
                    else if (x < 0)
                        x = x + SWIPE_THRESHOLD;

                    rotate = x * SWIPE_ROTATION_FACTOR;
          
                    alpha = 1.0f - SWIPE_REMOVE_DECAY * Math.abs(x) / 255.0f;
                    // Alpha is floored at 0 for very long swipes.
                    if (alpha < 0) alpha = 0f;
                }
            
                card.setRotation(rotate);
                card.setAlpha(alpha);
            } else {
                card.setTranslationY(y);
                
                float rotate = 0f;
                float alpha = 1f;
                
                if (Math.abs(y) > SWIPE_THRESHOLD) {

                    if (y >= 0)
                        y = y - SWIPE_THRESHOLD;
                    else if (y < 0)
                        y = y + SWIPE_THRESHOLD;

                    rotate = y * SWIPE_ROTATION_FACTOR;
          
                    alpha = 1.0f - SWIPE_REMOVE_DECAY * Math.abs(y) / 255.0f;
                    if (alpha < 0) alpha = 0f;
                }
            
                card.setRotation(-rotate);
                card.setAlpha(alpha);
            }
            invalidate();
        }
    }

    /**
     * Content follows the finger because the delta is subtracted.
     */
    private void scrollContentBy(int dx, int dy) {
        setScrollPosition(scrollX - dx, scrollY - dy);
    }

    /**
     * Keeps the raw value, derives the clamped target and overscroll for the active axis, then
     * repositions every card from them.
     */
    private void setScrollPosition(int x, int y) {        
        scrollX = x;
        scrollY = y;

        if (orientation == ORIENTATION_VERTICAL) clampScrollY(x, y);
        else clampScrollX(x, y);

        updateCardOffsets(x, y);

        invalidate();
    }
    
    /**
     * Inside the range the target is the raw scroll and overscroll is cleared; outside, the target
     * is pinned to the bound and onOverscroll gets the signed excess, negative before 0 and y -
     * maxScroll past the end. With the default onOverscroll, 145 px past a maxScroll of 1255
     * stores 1290.
     */
    private void clampScrollY(int x, int y) {
        
        targetScrollX = 0;
        if (y < minScroll) {
            targetScrollY = minScroll;
            onOverscroll(y);
        } else if (y > maxScroll) {
            targetScrollY = maxScroll;
            onOverscroll(y - maxScroll);
        } else {
            targetScrollY = y;
            overscrollY = 0;
        }
    }
    
    /**
     * Horizontal counterpart of clampScrollY, writing targetScrollX and overscrollX.
     */
    private void clampScrollX(int x, int y) {
        
        targetScrollY = 0;
        if (x < minScroll) {
            targetScrollX = minScroll;
            onOverscroll(x);
        } else if (x > maxScroll) {
            targetScrollX = maxScroll;
            onOverscroll(x - maxScroll);
        } else {
            targetScrollX = x;
            overscrollX = 0;
        }
    }
    
    /**
     * Repositions and tilts every card from the current target scroll and overscroll.
     */
    protected void updateCardOffsets(int x, int y) {
        
        int childCount = getChildCount();
        
        for (int i=0; i<childCount; i++) {
            View child = getChildAt(i);
            
            applyOverscrollRotation(child, i);
        }
    }
    
    /**
     * Tilts each card by its overscroll as a fraction of its size, clamped to ±1 and then times
     * 24°. For example, 120 px past an 800 px-high card gives 0.15*24 = 3.6°, with the sign
     * flipped in vertical mode. Rotation is reset to 0 when not overscrolled.
     */
    private void applyOverscrollRotation(View card, int index) {

        // Every call rewrites translation and rotation, so no tilt survives once the scroll is
        // back in range.
        positionCard(card, index);
        
        if (orientation == ORIENTATION_VERTICAL) {
            int x = 0;
            // A value above maxScroll holds maxScroll plus the damped excess, so subtracting
            // maxScroll recovers it: 1290 - 1255 gives 35. Values from 0 to maxScroll mean no
            // overscroll.
            if (overscrollY < 0) x = overscrollY;
            else if (overscrollY > maxScroll) x = overscrollY - maxScroll;
            
            if (x != 0) {
                float height = card.getMeasuredHeight() * 1.0f;
                float rotation = Math.min(x / height, 1.0f);
                rotation = Math.max(rotation, -1.0f) * -MAX_ROTATION_DEGREES;
                
                // Pivot at the card centre so the tilt turns it in place.
                float pivotX = card.getMeasuredWidth()*0.5f;
                float pivotY = card.getMeasuredHeight()*0.5f;
                card.setPivotX(pivotX);
                card.setPivotY(pivotY);
                card.setRotationX(rotation);
            } else {
                card.setRotationX(0f);
            }
        } else {
            int x = 0;
            if (overscrollX < 0) {
                x = overscrollX;
            } else if (overscrollX > maxScroll) {
                x = overscrollX - maxScroll;
            } 
            
            if (x != 0) {
                float width = card.getMeasuredWidth() * 1.0f;
                float rotation = Math.min(x / width, 1.0f);
                rotation = Math.max(rotation, -1.0f) * MAX_ROTATION_DEGREES;
    
                float pivotX = card.getMeasuredWidth()*0.5f;
                float pivotY = card.getMeasuredHeight()*0.5f;
                card.setPivotX(pivotX);
                card.setPivotY(pivotY);
                card.setRotationY(rotation);
            } else {
                card.setRotationY(0f);
            }
        }
    }
    
    /**
     * Slides a card along the stack axis by targetScroll - stackStep * z, clamped between 0 and a
     * limit near one card length. With step 251 and target 600, depths 0 to 3 get 600, 349, 98 and
     * 0, each then capped at its limit. Before the start of the range, cards move back by the
     * overscroll, but never past their layout stagger.
     */
    private void positionCard(View card, int index) {
            
        int childCount = getChildCount();          
                
        int offsetX;
        int offsetY = 0;

        // stacked offset that undoes the card's layout shift
        if (index > visibleCount - 1) 
            offsetX = -cardOffset * visibleCount;
        else offsetX = -cardOffset * index;

        // Depth from the top of the drawing order: the last child is 0.
        int z = childCount - 1 - index;
        
        int maxOffsetX;
        int maxOffsetY;
        if (orientation == ORIENTATION_VERTICAL) {
            maxOffsetX = 0;
            // Limit is the card length plus the trailing margin less one stagger step: height
            // 1740, no margin and offset 15 give 1725.
            maxOffsetY = card.getHeight() + marginBottom - cardOffset;
        } else {
            maxOffsetX = card.getWidth() + marginRight - cardOffset;
            maxOffsetY = 0;
        }
        
        // Deeper cards stop cardOffset earlier per depth, at most visibleCount - 1 steps: from
        // 1725, depth 1 stops at 1710 and depth 3 or more at 1680.
        if (z > visibleCount - 1) {
            maxOffsetX -= cardOffset * (visibleCount - 1);
            maxOffsetY -= cardOffset * (visibleCount - 1);
        } else {
            maxOffsetX -= cardOffset * z;
            maxOffsetY -= cardOffset * z;
        }
        
        if (orientation == ORIENTATION_VERTICAL) {
            // Before the start, each card moves up by the overscroll but no further than
            // -cardOffset * index, its unstaggered top: with overscroll -30, index 3 moves -30 and
            // index 1 only -15.
            if (overscrollY < 0) {
                offsetY = overscrollY;
                if (offsetY < offsetX) {
                    offsetY = offsetX;
                }
            } else {
                // Otherwise a card comes out only once the target scroll exceeds stackStep times
                // its depth.
                offsetY = targetScrollY - stackStep * z;
                if (offsetY > 0)  {
                    if (offsetY > maxOffsetY) offsetY = maxOffsetY;
                } else offsetY = 0;
            }
            offsetX = 0;
        } else {
            if (overscrollX < 0) {
                // The overscroll is used only when it does not go past the card's stagger;
                // otherwise the stagger stays as the offset.
                if (overscrollX >= offsetX) {
                    offsetX = overscrollX;
                }
            } else {
                offsetX = targetScrollX - stackStep * z;
                if (offsetX >= 0) {
                   if (offsetX > maxOffsetX) offsetX = maxOffsetX;
                } else offsetX = 0;
            }
        }

        card.setTranslationX(offsetX);
        card.setTranslationY(offsetY);
    }
    
    /**
     * Turns an excess past the scroll range into the stored overscroll without starting any
     * scroller: the excess as a share of half the view size, capped at ±1, times FLING_FACTOR and
     * half the size. For a 1920 px view, -200 gives -48 and -3000 gives -230.
     */
    protected void startFlingFromDelta(float delta) {
        
        int half;
        
        if (orientation == ORIENTATION_VERTICAL) 
            half = getMeasuredHeight() / 2;
        else half = getMeasuredWidth() / 2;

        float distanceRatio = delta / half;

        // A zero excess, or one that rounds to zero below, leaves the previous overscroll in
        // place.
        if (distanceRatio == 0) return;

        if (Math.abs(distanceRatio) >= 1.0f)
            distanceRatio = distanceRatio / Math.abs(distanceRatio);
            
        int overscroll = Math.round(distanceRatio * FLING_FACTOR * half);
        
        if (overscroll == 0) return;
        
        if (orientation == ORIENTATION_VERTICAL) {
            setVerticalOverscroll(overscroll);
        } else {
            setHorizontalOverscroll(overscroll);
        }
    }
    
    /**
     * minScroll is 0, so a negative overscroll is kept as is with the target pinned to the start,
     * and a positive one is stored as maxScroll plus the overscroll with the target pinned to the
     * end, the form applyOverscrollRotation reads.
     */
    private void setVerticalOverscroll(int overscroll) {
        
        int minScroll = this.minScroll;
        int maxScroll = this.maxScroll;
        
        if (overscroll < minScroll) {
            overscrollY = overscroll;
            targetScrollY = minScroll;
        } else {
            overscrollY = maxScroll + overscroll;
            targetScrollY = maxScroll;
        }
    }
    
    /**
     * Horizontal counterpart of setVerticalOverscroll.
     */
    private void setHorizontalOverscroll(int overscroll) {
        
        int minScroll = this.minScroll;
        int maxScroll = this.maxScroll;
        
        if (overscroll < minScroll) {
            overscrollX = overscroll;
            targetScrollX = minScroll;
        } else {
            overscrollX = maxScroll + overscroll;
            targetScrollX = maxScroll;
        }
    }

    /**
     * Called with the signed excess each time a clamp finds the scroll out of range; subclasses
     * can replace the damping.
     */
    protected void onOverscroll(float delta) {

        startFlingFromDelta(delta);
    }

    /**
     * Tests from the last child down, since it draws on top, using each card's layout box moved by
     * its translation, rotation ignored. The first box holding the point decides: it is shifted
     * one cardOffset along the stack axis and must still hold the point, so a touch in that card's
     * leading strip, its top 15 px in vertical mode, returns NO_POSITION without trying the cards
     * beneath.
     */
    private int findCardAt(int x, int y) {

        final int offset = cardOffset;
        final int orientation = this.orientation; 

        int cardCount = getChildCount();

        Rect r = hitRect;
        for (int i = cardCount - 1; i >= 0; i--) {
            View card = getChildAt(i);

            r.top = card.getTop();
            r.left = card.getLeft();
            r.bottom = card.getBottom();
            r.right = card.getRight();
            r.offset((int) card.getTranslationX(), (int) card.getTranslationY());
            if (r.contains(x, y)) {

                if (orientation == ORIENTATION_VERTICAL) {
                    r.offset(0, offset);
                } else {
                    r.offset(offset,0);
                }

                if (r.contains(x,  y)) {
                    return i;
                }

                break;
            }
        }

        return NO_POSITION;
    }
    
    /**
     * Receives taps through onCardSwiped, onCardSelected calls and swipe removals.
     */
    public void setOnCardActionListener(CardSwitcherCallback l) {

        cardActionListener = l;
    }
    
    /**
     * Read on every measure, layout, touch and positioning step; this setter does not request a
     * new layout.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
    
    /**
     * Like setOrientation, only stores values read at the next measure and layout.
     */
    public void setChildMargin(int left, int top, int right, int bottom) {

        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }
    
    /**
     * Without transition, jumps the scroll there. With transition it records every card's x and y,
     * jumps the scroll, which moves the cards at once, records the new x and y, and starts the 200
     * ms position animator; a position animation already running is cancelled first.
     */
    public void setCurrentPosition(int position, boolean useTransition) {

        currentPosition = position;

        if (positionAnimator.isRunning()) positionAnimator.cancel();

        if (useTransition) {

            ensureCardArrays();

            int childCount = getChildCount();

            for (int i=0; i<childCount; i++) {
                View card = getChildAt(i);

                // getX and getY include the translation, so these are the visible positions.
                startXs[i] = card.getX();
                startYs[i] = card.getY();
            }

            scrollToPosition(position);

            for (int i=0; i<childCount; i++) {
                View card = getChildAt(i);

                endXs[i] = card.getX();
                endYs[i] = card.getY();
            }

            positionAnimator.start();
        } else scrollToPosition(position);
    }
    
    /**
     * Picks the current card, or the last if the index is past the end, and fails without it or
     * its content so onLayout falls back to setCurrentPosition. It compares where the content is
     * on screen with where the card shows it, stores that distance, the card's translation, scale
     * from 1 / contentScale to 1 and alpha from 0 to 1, then starts the 150 ms animator.
     */
    private boolean startTransitionFromCard() {

        if (currentPosition < 0) return false;

        int childCount = getChildCount();
        
        ScaledPreviewView transitionCard = (ScaledPreviewView)getChildAt(
                currentPosition < childCount ? currentPosition : childCount - 1);
        if (transitionCard == null) return false;

        View content = transitionCard.getContent();
        if (content == null) return false;
        
        float scaledToOriginal = transitionCard.getContentScale(); 
        // A content scale of 0.4 gives 2.5.
        float originalToScaled = 1f / scaledToOriginal;
        
        int[] iArr = new int[2];
        
        content.getLocationOnScreen(iArr);

        // Adds half the size lost to the scale: width 1000 at scale 0.4 adds 1000 * 0.6 * 0.5 =
        // 300.
        float ox = iArr[0] + content.getWidth() * (1f - scaledToOriginal) * 0.5f;
        float oy = iArr[1] + content.getHeight() * (1f - scaledToOriginal) * 0.5f;
        
        transitionCard.getLocationOnScreen(iArr);

        // The card's screen position plus where it places its content.
        float ox2 = iArr[0] + transitionCard.getContentOffsetX();  
        float oy2 = iArr[1] + transitionCard.getContentOffsetY();
            
        this.transitionCard = transitionCard;
        // Gap between the card's content spot and the content, added to the card's translation.
        transitionDx = ox + transitionCard.getTranslationX() - ox2;
        transitionDy = oy + transitionCard.getTranslationY() - oy2;
        
        startTranslationX = transitionCard.getTranslationX();
        startTranslationY = transitionCard.getTranslationY();
        
        startScale = originalToScaled;
        endScale = 1f;

        startAlpha = 0f;
        endAlpha = 1f;
        transitionAnimator.start();

        return true;
    }

    /**
     * Runs the other way from startTransitionFromCard, scaling from 1 to 1 / contentScale. It
     * records each card's position, collapses the stack with a zero scroll, moves the chosen card
     * to where its content shows on screen, sends every later card one view length away, records
     * the results and starts the 300 ms animator. Returns false without a current position, card
     * or content.
     */
    private boolean startReorderAnimation() {

        if (currentPosition < 0) return false;

        int childCount = getChildCount();
        int originalPosition = currentPosition < childCount ? currentPosition : childCount - 1; 

        ScaledPreviewView transitionCard = (ScaledPreviewView)getChildAt(originalPosition);
        if (transitionCard == null) return false;

        View content = transitionCard.getContent();
        if (content == null) return false;

        float scaledToOriginal = transitionCard.getContentScale(); 
        float originalToScaled = 1f / scaledToOriginal;

        int[] iArr = new int[2];

        content.getLocationOnScreen(iArr);

        float ox = iArr[0] + content.getWidth() * (1f - scaledToOriginal) * 0.5f;
        float oy = iArr[1] + content.getHeight() * (1f - scaledToOriginal) * 0.5f;

        // If the index was past the end, ox is moved by one page width per index of difference:
        // current 5 with four cards uses card 3 and adds two widths.
        if (originalPosition != currentPosition) {

            View page = (View)content.getParent();
            ox -= (originalPosition - currentPosition) * page.getWidth();
        }

        transitionCard.getLocationOnScreen(iArr);

        float ox2 = iArr[0] + transitionCard.getContentOffsetX();
        float oy2 = iArr[1] + transitionCard.getContentOffsetY();

        this.transitionCard = transitionCard;
        startScale = 1f;
        endScale = originalToScaled;

        ensureCardArrays();

        for (int i=0; i<childCount; i++) {
            View card = getChildAt(i);

            startXs[i] = card.getX();
            startYs[i] = card.getY();
        }

        // Translation and ox2 are taken before the scroll reset, so the offset is added to the
        // card's earlier placement.
        float tx = transitionCard.getTranslationX();
        float ty = transitionCard.getTranslationY();

        setScrollPosition(0, 0);

        transitionCard.setTranslationX(tx + ox - ox2);
        transitionCard.setTranslationY(ty + oy - oy2);

        // Cards after the chosen one are moved out by the view's full height or width.
        for (int i = originalPosition + 1; i < childCount; i++) {

            View card = getChildAt(i);

            if (orientation == ORIENTATION_VERTICAL) card.setTranslationY(getHeight());
            else card.setTranslationX(getWidth());
        }

        // End positions are read only after every card has been moved.
        for (int i=0; i<childCount; i++) {
            View card = getChildAt(i);

            endXs[i] = card.getX();
            endYs[i] = card.getY();
        }

        reorderAnimator.start();

        return true;
    }
    
    /**
     * count is how many whole steps fit in one card length; positions below it scroll to
     * maxScroll, later ones back by the remainder plus one step per position past count. Width
     * 1000, step 251 and maxScroll 1255 give count 3 and remainder 247, so positions 2, 4 and 5
     * scroll to 1255, 757 and 506. A step longer than a card gives scroll 0.
     */
    private void scrollToPosition(int position) {

        if (getChildCount() <= 0) return;

        if (orientation == ORIENTATION_VERTICAL) {
            int height = getChildAt(0).getHeight();
            int count = height / stackStep;
            int offset = 0;

            if (count >= 1) {
                if (position < count) offset = maxScroll;
                else {
                    offset = height % stackStep + (position - count) * stackStep;
                    offset = maxScroll - offset;
                }
            }
            
            setScrollPosition(0, offset);
        } else {
            int width = getChildAt(0).getWidth();
            int count = width / stackStep;
            int offset = 0;
      
            if (count >= 1) {
                if (position < count) offset = maxScroll;
                else {
                    offset = width % stackStep + (position - count) * stackStep;
                    offset = maxScroll - offset;
                }
            }
            
            setScrollPosition(offset, 0);
        }
    }
    
    /**
     * Replaces all cards with one wrapper per child of the container, in the container's order.
     */
    public void bindPagedView(PagedView container) {
        
        pagedView = container;
        
        removeAllViews();
        
        if (container != null) {
            int cardCount = container.getChildCount();
            
            for (int i=0; i<cardCount; i++) {
                addCard(container.getChildAt(i));
            }
        }
    }
    
    /**
     * Each card gets the panel background and a hardware layer, so its translation, rotation and
     * alpha changes redraw from a cached layer.
     */
    private ScaledPreviewView wrapInCard(View child) {
        
        ScaledPreviewView card = new ScaledPreviewView(getContext());
        card.setContent(child);

        card.setBackgroundResource(R.drawable.switcher_panel_background);
        card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        return card;
    }
    
    /**
     * A card whose index comes after the current position starts one parent height or width away
     * along the stack axis; the parent must be a View. With position 2, the fifth card, index 4,
     * is moved out, while the third card is not.
     */
    public void addCard(View child) {

        View card = wrapInCard(child);

        addView(card);

        if (currentPosition != NO_POSITION
                && currentPosition < getChildCount() - 1) {

            View parent = (View)getParent();

            if (orientation == ORIENTATION_VERTICAL) {
                card.setTranslationY(parent.getHeight());
            } else {
                card.setTranslationX(parent.getWidth());
            }
        }
    }
    
    /**
     * removeViewAt requests a new layout, in which onLayout clamps the current position to the
     * cards left.
     */
    public void removeCard(int position) {

        removeViewAt(position);
    }

    /**
     * Locking takes effect at the next layout; unlocking tells the state listener the transition
     * has started.
     */
    public void setInteractionLocked(boolean locked) {
        interactionLocked = locked;

        if (!locked && stateListener != null) {
            stateListener.onTransitionStart();
        }
    }
    
    /**
     * Ends the transition keeping the current position.
     */
    public void finishTransition(boolean animate) {

        applyCardSelection(animate, NO_POSITION);
    }
    
    /**
     * A negative position keeps the current one. When animating, the reorder animation is tried
     * first; if it cannot start, or without animation, every animator is cancelled and the state
     * listener told the transition ended.
     */
    public void applyCardSelection(boolean animate, int position) {

        if (position >= 0) currentPosition = position;

        if (animate) {
            if (startReorderAnimation()) return;
        }

        cancelAllAnimations();
    }
    
    /**
     * The state listener hears onTransitionEnd first; cancelling each running animator then fires
     * its own listeners' cancel and end callbacks.
     */
    final void cancelAllAnimations() {
        
        if (stateListener != null) stateListener.onTransitionEnd();
            
        if (transitionAnimator.isRunning()) transitionAnimator.cancel();
        if (reorderAnimator.isRunning()) reorderAnimator.cancel();
        if (positionAnimator.isRunning()) positionAnimator.cancel();
    }

    protected void setOnSwitcherStateListener(ViewTransitionCallback listener) {
        stateListener = listener;
    }
}
