/*
 * Shows the options and menu strip of an action mode as a bar that slides in and out of its
 * parent. initWithMode and updateMode build the bar from an ActionModeItem: the title views, the
 * menu view from an ActionMenuPresenter, and the close and search buttons handed in through
 * setSnowActionBarView. onMeasure and onLayout arrange the children along a row in portrait or a
 * column in landscape. measureForParent sizes the bar against its parent to get the slide offsets
 * that animateVisibility uses, and onLayout refreshes those offsets each time. The fade and
 * menu-scale animations share one pair of animator fields, and each cancels both before it starts.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * ActionBar의 OptionMenu영역에 해당하는 ContextView 구현 Class
 *
 */
public class SnowActionBarContextView extends SnowAbsActionBarView {
	private static final String TAG = "ActionBarContextView";

	/**
	 * Slide and fade durations in milliseconds; animateMenuScale uses its own fixed 100 ms
	 * instead.
	 */
	private static final int SHOW_DURATION = 200;
	private static final int HIDE_DURATION = 150;
	
	static final int STATE_SHOWN = 0;
    static final int STATE_HIDDEN = 1;
	
	/**
	 * One decelerating interpolator shared by all instances for the slide animations.
	 */
	private static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator();
	
	protected SnowActionMenuView menuView;
	/**
	 * Holds only the slide animator from animateVisibility; it is cancelled before a new slide
	 * starts, so two translations never run at once.
	 */
	protected Animator currentAnimator;
	
	private CharSequence title;
    private CharSequence subtitle;

    View customView;
    
    private TextView titleView;
    private TextView subtitleView;
    
    LinearLayout titleLayout;
    
    /**
     * Text appearance resources read in the constructor; 0 means none and leaves the inflated
     * style as it is.
     */
    private int titleStyleRes;
    private int subtitleStyleRes;
    /**
     * Launcher 참조
     */
    Launcher launcher;
    /**
     * 닫기 버튼
     */
    View closeButton;
    /**
     * 검색 버튼
     */
    View searchButton;
    /**
     * 현재 화면이 가로보기 인지 여부<br>
     * {@link #updateOrientation(Context)}에서 설정해 준다
     */
    boolean isLandscape = false;

	/**
	 * Set from the mode's isCheckable() in initWithMode; when true the menu is measured over the
	 * full inner length and laid out from the start edge.
	 */
	private boolean isTitleAboveMenu = true;
    /**
     * Not changed anywhere in this class, so when the title is not above the menu, the centered
     * sizing in onMeasure is the one used.
     */
    private boolean isMenuCentered = true;
    
    protected final ContextBarVisibilityListener presenter = new ContextBarVisibilityListener(this);
    
    /**
     * Translation endpoints recomputed by measureForParent; hiddenOffset is always 0, and
     * shownOffset is the bar's negative measured height in landscape or its measured width in
     * portrait.
     */
    private int shownOffset;
    private int hiddenOffset;
    
    /**
     * Shared by animateFade and animateMenuScale; each of those cancels both before starting, so
     * at most one runs.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    
    public SnowActionBarContextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes 2 and 3 of the styleable give the title and subtitle appearance ids; the
		// array is recycled once read.
		TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.ActionMode, defStyle, 0);
		titleStyleRes = a.getResourceId(2, 0);
		subtitleStyleRes = a.getResourceId(3, 0);
		a.recycle();
		
		updateOrientation(context);
	}

	public SnowActionBarContextView(Context context) {
		this(context, null);
		updateOrientation(context);
	}

	public SnowActionBarContextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.ActionModeView);
		updateOrientation(context);
	}
	
	void updateOrientation(Context context)
	{
		// Read once per call, so the value changes only when this is called again.
		isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	public void setCustomView(View view) {
        // Setting a custom view also drops the title layout, and onMeasure and onLayout skip the
        // title while customView is set; passing null just removes the current one.
        if (customView != null) {
        	removeView(customView);
        }
        
        customView = view;
        if (titleLayout != null) {
            removeView(titleLayout);
            titleLayout = null;
        }
        if (view != null) {
            addView(view);
        }
        requestLayout();
    }
	
	public void setTitle(CharSequence title) {
        this.title = title;
        updateTitleViews();
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        updateTitleViews();
    }

	public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    // Private
    private void updateTitleViews() {

        if (titleLayout == null) {
            // Inflating with this view as root attaches the layout as the last child, which is why
            // it is fetched by index right after.
            LayoutInflater.from(getContext()).inflate(R.layout.actionbar_title_layout, (this));
        	titleLayout = (LinearLayout) getChildAt(getChildCount() - 1);
            titleView = (TextView) titleLayout.findViewById(R.id.action_bar_title);
            subtitleView = (TextView) titleLayout.findViewById(R.id.action_bar_subtitle);

            if (titleStyleRes != 0) {
                titleView.setTextAppearance(mContext, titleStyleRes);
            }
            if (subtitleStyleRes != 0) {
                subtitleView.setTextAppearance(mContext, subtitleStyleRes);
            }
        }

        titleView.setText(title);
        subtitleView.setText(subtitle);

        // The subtitle is hidden when empty, and the whole layout is hidden when both strings are
        // empty or null.
        final boolean hasTitle = !TextUtils.isEmpty(title);
        final boolean hasSubtitle = !TextUtils.isEmpty(subtitle);
        subtitleView.setVisibility(hasSubtitle ? VISIBLE : GONE);
        titleLayout.setVisibility(hasTitle || hasSubtitle ? VISIBLE : GONE);
        // Re-attaches a title layout that has been detached from this view.
        if (titleLayout.getParent() == null) {
            addView(titleLayout);
        }
    }

	/**
	 * ActionMode의 메뉴와 버튼으로 ActionBarContext View를 초기화 한다.
	 */
	public void initWithMode(ActionModeItem mode, boolean hide) {
		
        // The mode's checkable flag, its order and its group id are reused as the title placement,
        // background id and menu layout id; -1 means no background or the default layout.
        isTitleAboveMenu = mode.isCheckable();
        
        int background = mode.getOrder();
        
        if (background != -1) {
        	setBackgroundResource(background);
        } else {
        	setBackgroundDrawable(null);
        }

        // Each action item of the mode adds itself to this bar.
        for(int i=0; i < mode.getMenu().getActionItemList().size(); i++)
        {
        	((ActionBarItem)mode.getMenu().getActionItemList().get(i)).addToActionBar(this);
        }

        // The buttons get images and listeners only if they were set through setSnowActionBarView
        // before this call, and the context must be a Launcher for the cast.
        if (closeButton != null) {
			ImageView closeImg = (ImageView) closeButton.findViewById(R.id.actionbar_close_button_image_view);
			Drawable d = ((Launcher)getContext()).getResourceLoader().getDrawable(R.drawable.actionbar_mode_close_button);
			closeImg.setImageDrawable(d);
			closeButton.setOnClickListener(new SnowActionModeFinishListener(this, mode));
		}
		if (searchButton != null) {
			ImageView searchImg = (ImageView) searchButton.findViewById(R.id.actionbar_context_search_button_image);
			Drawable d = ((Launcher)getContext()).getResourceLoader().getDrawable(R.drawable.ic_actionmode_search);
			searchImg.setImageDrawable(d);

            searchButton.setOnClickListener(new SnowContextBarClickListener(this));
		}
        
        Menu menu = mode.getMenu();
        int layout = mode.getGroupId();

        
        if(layout == -1) {
        	layout = R.layout.actionbar_menu_layout;
        }

        
        // A fresh presenter per mode builds the menu view with the context item layout and is
        // attached to the menu.
        ActionMenuPresenter actionPresenter = new ActionMenuPresenter(mContext, menu, layout, R.layout.actionbar_context_menu_item_layout);
        menu.setPresenter(actionPresenter);
        
        menuView = actionPresenter.getMenuView(this);   
        addView(menuView);

		// Clears translation and scale left on the children by earlier fade or scale animations.
		resetChildTranslation();
	}
	
	public void updateMode(ActionModeItem selectedMode) {
		// Swaps only the menu: the items are re-added and the old menu view is replaced, while the
		// background, title flag and child translations stay as they were.
		for(int i=0; i < selectedMode.getMenu().getActionItemList().size(); i++)
      {
         ActionBarItem item = (ActionBarItem)selectedMode.getMenu().getActionItemList().get(i);
         item.addToActionBar(this);
      }

		removeView(menuView);
        
        
        int layout = selectedMode.getGroupId();
        
        
        if(layout == -1) {
        	layout = R.layout.actionbar_menu_layout;
        }

        
        Menu menu = selectedMode.getMenu();
        ActionMenuPresenter actionPresenter = new ActionMenuPresenter(mContext, menu, layout, R.layout.actionbar_context_menu_item_layout);
        menu.setPresenter(actionPresenter);
        menuView = actionPresenter.getMenuView(this);        
        addView(menuView);
	}
	
	public void resetIfNoCloseButton() {
		// Keeps the current children whenever a close button exists.
		if (closeButton == null) {
	        clearViews();
	    }
	}
	
	public void clearViews() {
		// Child views and the custom, menu and title references are dropped, but closeButton and
		// searchButton keep their references.
		removeAllViews();
		
		customView = null;
	    menuView = null;
	    titleLayout = null;
	}
	
	@Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used by custom views if they don't supply layout params. Everything else
        // added to an ActionBarContextView should have them already.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Margin params are needed because onMeasure and onLayout cast each child's params to
     * MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

	@Override
	public boolean shouldDelayChildPressedState() {
		// Pressed state shows at once because this bar does not scroll.
		return false;
	}

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // Announces the start of the action mode as coming from this bar, with the title as its
        // description.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Action mode started
            event.setSource(this);
            event.setClassName(getClass().getName());
            event.setPackageName(getContext().getPackageName());
            event.setContentDescription(title);
        } else {
            super.onInitializeAccessibilityEvent(event);
        }
    }
    
    public void animateVisibility(int visibility, boolean animate)
    {
    	// Measures against the parent first, so shownOffset and hiddenOffset match the current
    	// size before they are used.
    	measureForParent();
    	
    	if(currentAnimator != null) currentAnimator.cancel();
	    	
    	// The bar slides along X in portrait and along Y in landscape.
    	String prop = "translationX";
    	
    	if(isLandscape) {
    		prop = "translationY";
    	}
    	
    	if(visibility == View.VISIBLE)
    	{
    		// Jumps to shownOffset and slides to hiddenOffset; in portrait with a measured width
    		// of 720 it starts at translationX 720 and decelerates to 0 in 200 ms, or lands there
    		// at once when animate is false.
    		setVisibility(View.VISIBLE);
	
    		if(isLandscape) {
    			setTranslationY(shownOffset);
			} else {
				setTranslationX(shownOffset);
			}
    		
            int duration = animate ? SHOW_DURATION : 0;
            
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, prop, hiddenOffset).
            		setDuration(duration);
            animator.setInterpolator(INTERPOLATOR);
            currentAnimator = animator;
            animator.start();
    	}
    	else
    	{
    		// Slides back to shownOffset and hands the target visibility to the listener from
    		// presenter.setEndVisibility, so visibility is not changed directly here.
    		int duration = animate ? HIDE_DURATION : 0;
    		ObjectAnimator animator = ObjectAnimator.ofFloat(this, prop, shownOffset);
    		animator.setDuration(duration);
    		animator.setInterpolator(INTERPOLATOR);
		    animator.addListener(presenter.setEndVisibility(visibility));
		    currentAnimator = animator;
		    animator.start();
    	}
    }

    public void animateFade(int visibility, boolean animate)
    {
    	// Both are cancelled because the fade and menu-scale animations share these fields.
    	if(showAnimator != null) showAnimator.cancel();
    	if(hideAnimator != null) hideAnimator.cancel();
    	
    	if(visibility == View.VISIBLE)
    	{
    		// A zero duration still drives the 0 to 1 value through the listeners, so the end
    		// state is applied without a visible fade.
    		int duration = animate ? SHOW_DURATION : 0;
    		showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    		showAnimator.addUpdateListener(new ContextBarSlideUpdateListener(
    				this));
    		showAnimator.addListener(new ContextBarHideAnimListener(this));
    		showAnimator.setDuration(duration);
    		showAnimator.start();
    	}
    	else
    	{
    		int duration = animate ? HIDE_DURATION : 0;

            // Runs from 1 to 0, the reverse of the show case, with the slide-back update listener.
            hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
    		hideAnimator.addUpdateListener(new ContextBarSlideBackUpdateListener(
    				this));
    		hideAnimator.addListener(new ContextBarShowAnimListener(this));
    		hideAnimator.setDuration(duration);
    		hideAnimator.start();
    	}
    }
    
    private void resetChildTranslation()
    {
    	// Each child is checked for null because any of them may be unset for a given mode.
    	if(closeButton != null) { 
    		closeButton.setTranslationX(0.0f);
    		closeButton.setTranslationY(0.0f);
    	}
    	if(titleLayout != null) { 
    		titleLayout.setTranslationX(0.0f);
    		titleLayout.setTranslationY(0.0f);
    	}
    	if(customView != null) { 
    		customView.setTranslationX(0.0f);
    		customView.setTranslationY(0.0f);
    	}

    	if (searchButton != null) {
    		searchButton.setTranslationX(0.0f);
    		searchButton.setTranslationY(0.0f);
    	}
    	
    	if(menuView != null) {
    		int count = menuView.getChildCount();
    		
    		if(count > 0) {
    			for(int i=0; i<count; i++) {
    				// Menu items get only their vertical scale reset to 1.
    				menuView.getChildAt(i).setScaleY(1.0f);
    			}
    		}
    	}
    }

    public void animateMenuScale(boolean show) {
		if (showAnimator != null) showAnimator.cancel();
		if (hideAnimator != null) hideAnimator.cancel();
		
		if (show) { // active가 되는 시점
			showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    		showAnimator.addUpdateListener(new ContextBarScaleUpdateListener(
    				this));
    		showAnimator.addListener(new ContextBarMenuScaleAnimListener(this));
    		// The show scale uses a fixed 100 ms and has no instant mode.
    		showAnimator.setDuration(100);
    		showAnimator.start();
		} else { // inActive가 되는 시점
			// Hiding does not animate; every menu item's vertical scale is set back to 1 at once.
			if (menuView == null) return;
			int count = menuView.getChildCount();
    		
    		if (count > 0) {
    			for (int i = count - 1; i >= 0; --i) {
    				menuView.getChildAt(i).setScaleY(1.0f);
    			}
    		}
		}
	}
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	// Landscape stacks the children along the height and uses the width as the cross size, and
    	// portrait does the reverse along the width.
    	if (isLandscape) {
    		
    		int contentHeight = MeasureSpec.getSize(heightMeasureSpec); // 부모 전체의 높이를 가져옴
    		// widthMode holds the width size, not a mode, and the bar reports it unchanged as its
    		// measured width.
    		int widthMode = MeasureSpec.getSize(widthMeasureSpec);

    		final int verticalPadding = getPaddingLeft() + getPaddingRight();
    		// paddingTop is the height inside the top and bottom padding, while height is an
    		// AT_MOST spec for the width inside the side padding.
    		final int paddingTop = contentHeight - getPaddingTop() - getPaddingBottom();
    		int availableWidth = widthMode - verticalPadding;
    		final int height = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);

    		int remainingHeight = paddingTop;

    		// The close button, search button and title take space in turn, and what each leaves,
    		// less its own margins, is the budget for the next.
    		if (closeButton != null) {
    			int heightLeft = measureAndGetHeightLeft(closeButton, paddingTop, height, 0);
    			LayoutParams lp = closeButton.getLayoutParams();
    			MarginLayoutParams mlp = (MarginLayoutParams) lp;
    			remainingHeight = heightLeft - (mlp.topMargin + mlp.bottomMargin);
    		}
    		if (searchButton != null) {
    			int heightLeft = measureAndGetHeightLeft(searchButton, remainingHeight, height, 0);
    			LayoutParams lp = searchButton.getLayoutParams();
    			MarginLayoutParams mlp = (MarginLayoutParams) lp;
    			remainingHeight = heightLeft - (mlp.topMargin + mlp.bottomMargin);
    		}
    		if(titleLayout != null && customView == null) {
    			remainingHeight = measureAndGetHeightLeft(titleLayout, remainingHeight, height, 0);
    		}
    		if (menuView != null && menuView.getParent() == this) {
    			// With the title above it, the menu spans the whole inner height.
    			if (isTitleAboveMenu) {
    				menuView.measure(height, MeasureSpec.makeMeasureSpec(paddingTop, MeasureSpec.EXACTLY));
    			} else {
    				if (isMenuCentered) {
    					// This is twice the remaining height minus the total, which leaves the
    					// used space free at both ends: with 600 inside the padding and 100 used,
    					// remainingHeight is 500 and the menu gets 400.
    					final int menuHeight = remainingHeight - (paddingTop - remainingHeight);
    					
    					LayoutParams lp = menuView.getLayoutParams();
    					MarginLayoutParams mlp = (MarginLayoutParams)lp;
    					final int widthUsed = mlp.leftMargin + mlp.rightMargin;
    					
    					menuView.measure(MeasureSpec.makeMeasureSpec(availableWidth - widthUsed, MeasureSpec.EXACTLY),
    							MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
    				} else {
	    				menuView.measure(height,
	    							 MeasureSpec.makeMeasureSpec(remainingHeight, MeasureSpec.EXACTLY));
    				}
    			}
    		}
    		if(customView != null) {
    			final LayoutParams lp = customView.getLayoutParams();

    			// WRAP_CONTENT gets AT_MOST and any other value gets EXACTLY; a fixed size is
    			// capped at the room left and MATCH_PARENT, being negative, takes all of it, so a
    			// width of 300 with 200 available becomes 200 EXACTLY.
    			final int customWidthMode = (lp.width != LayoutParams.WRAP_CONTENT) ?
    					MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
    					final int customHeightMode = (lp.height != LayoutParams.WRAP_CONTENT) ?
    							MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;

    							int customWidth = lp.width >= 0 ?
    									Math.min(lp.width, availableWidth) : availableWidth;

    									int customHeight = lp.height >= 0 ?
    											Math.min(lp.height, remainingHeight) : remainingHeight;

    											customView.measure(MeasureSpec.makeMeasureSpec(customWidth, customWidthMode),
    													MeasureSpec.makeMeasureSpec(customHeight, customHeightMode));
    		}

    		setMeasuredDimension(widthMode, contentHeight);
    		
    	} else {
    		
    		int containerW = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeightSize;
            // A positive contentHeight overrides the height from the spec.
            if (contentHeight > 0) {
                measuredHeightSize = contentHeight;
            } else {
                measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            }

            final int verSpaceUsed = getPaddingTop() + getPaddingBottom();
    		// paddingLeft is the width inside the side padding and paddingTop the height inside
    		// the top and bottom padding; children get that height as an AT_MOST spec.
    		final int paddingLeft = containerW - getPaddingLeft() - getPaddingRight();

    		final int paddingTop = measuredHeightSize - verSpaceUsed;

    		final int paddingTopSpec = MeasureSpec.makeMeasureSpec(paddingTop, MeasureSpec.AT_MOST);

    		int remainingWidth = paddingLeft;

    		if (closeButton != null) {
    			final int widthLeft = measureAndGetWidthLeft(closeButton, paddingLeft, paddingTopSpec, 0);
    			LayoutParams lp = closeButton.getLayoutParams();
    			MarginLayoutParams mlp = (MarginLayoutParams) lp;
    			remainingWidth = widthLeft - (mlp.leftMargin + mlp.rightMargin);
    		}
    		if (searchButton != null) {
    			final int widthLeft = measureAndGetWidthLeft(searchButton, remainingWidth, paddingTopSpec, 0);
    			LayoutParams lp = searchButton.getLayoutParams();
    			MarginLayoutParams mlp = (MarginLayoutParams) lp;
    			remainingWidth = widthLeft - (mlp.leftMargin + mlp.rightMargin);
    		}
    		if(titleLayout != null && customView == null) {
    			remainingWidth = measureAndGetWidthLeft(titleLayout, remainingWidth, paddingTopSpec, 0);
    		}
    		// Unlike the landscape branch, a GONE menu is not measured here.
    		if (menuView != null && menuView.getParent() == this && menuView.getVisibility() != View.GONE) {
    			if (isTitleAboveMenu) {
    				menuView.measure(MeasureSpec.makeMeasureSpec(paddingLeft, MeasureSpec.EXACTLY), paddingTopSpec);
    			} else {
    				if (isMenuCentered) {
    					// Same centering as landscape: with 720 inside the padding and a close
    					// button using 100, remainingWidth is 620 and the menu gets 520 wide, with
    					// the inner height less its vertical margins.
    					final int menuWidth = remainingWidth - (paddingLeft - remainingWidth);
    					
    					LayoutParams lp = menuView.getLayoutParams();
    					MarginLayoutParams mlp = (MarginLayoutParams)lp;
    					
    					menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
    									 MeasureSpec.makeMeasureSpec(paddingTop - mlp.topMargin - mlp.bottomMargin, MeasureSpec.EXACTLY));
    				} else {
	    				menuView.measure(MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.EXACTLY), paddingTopSpec);
    				}
    			}
    		}
    		if(customView != null) {
    			final LayoutParams lp = customView.getLayoutParams();

    			final int customWidthMode = (lp.width != LayoutParams.WRAP_CONTENT) ?
    					MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
    					final int customHeightMode = (lp.height != LayoutParams.WRAP_CONTENT) ?
    							MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;

    							// Sized like the landscape custom view, but capped by the
    							// remaining width and the inner height.
    							int customWidth = lp.width >= 0 ?
    									Math.min(lp.width, remainingWidth) : remainingWidth;

    									int customHeight = lp.height >= 0 ?
    											Math.min(lp.height, paddingTop) : paddingTop;

    											customView.measure(MeasureSpec.makeMeasureSpec(customWidth, customWidthMode),
    													MeasureSpec.makeMeasureSpec(customHeight, customHeightMode));
    		}


            setMeasuredDimension(containerW, measuredHeightSize);
        }
      }
    
    private void measureForParent()
    {
    	if(isLandscape) {
    		// Needs an already measured parent; the bar's measured height becomes the upward slide
    		// distance in landscape.
    		int parentHeight = ((View)this.getParent()).getMeasuredHeight();
    		measure(getResources().getDimensionPixelSize(R.dimen.search_bar_height),
    				MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
    		
    		shownOffset = -getMeasuredHeight();
        	hiddenOffset = 0;
    	} else {
        	int parentWidth = ((View)this.getParent()).getMeasuredWidth();
        	int searchbarHeight = getResources().getDimensionPixelSize(R.dimen.search_bar_height);
        	
            measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), searchbarHeight);
        	hiddenOffset = 0;
        	// In portrait the bar is measured to the parent's full width and slides by that width.
        	shownOffset = getMeasuredWidth();
        }
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

    	// Landscape fills from the bottom upward with the search button, then the title or custom
    	// view, and places the close button and menu from the top down.
    	if (isLandscape) {
    		final int x = getPaddingLeft();
    		int y = b - t - getPaddingBottom();

    		final int contentWidth = r - l - getPaddingLeft() - getPaddingRight();

    		if (searchButton != null) {
    			LayoutParams lp = searchButton.getLayoutParams();
    			MarginLayoutParams mlp = (MarginLayoutParams) lp;
    			int topY = y - mlp.topMargin;
    			// layoutCenteredAbove returns the height used, so y moves above the child and its
    			// margins.
    			y = topY - layoutCenteredAbove(searchButton, x, topY, contentWidth) - mlp.bottomMargin;
    		}
    		if (titleLayout != null && customView == null) {
    			y -= layoutCenteredAbove(titleLayout, x, y, contentWidth);
    		}
    		if (customView != null) {
    			layoutCenteredAbove(customView, x, y, contentWidth);
    		}

    		int startY = getPaddingTop();

    		// The close button and menu are placed only when a menu view exists.
    		if (menuView != null) {
    			if (closeButton != null) {
    				LayoutParams lp = closeButton.getLayoutParams();
    				MarginLayoutParams mlp = (MarginLayoutParams) lp;
    				int topY = startY + mlp.topMargin;
    				int widthUsed = layoutCenteredBelow(closeButton, x, topY, contentWidth);
    				startY = topY + widthUsed + mlp.bottomMargin;
    			}
    			// With the title above it, the menu starts at the top padding over the close
    			// button's space; otherwise it starts below the close button.
    			if (isTitleAboveMenu) {
    				layoutCenteredBelow(menuView, x, getPaddingTop(), contentWidth);
    			} else {
    				layoutCenteredBelow(menuView, x, startY, contentWidth);
    			}
    		}

    	} else {
    		// Portrait places the search button and title or custom view from the left, and the
    		// close button from the right edge inward.
    		final int y = getPaddingTop();
            int x = getPaddingLeft();
    		final int contentHeight = b - t - getPaddingTop() - getPaddingBottom();

            if (searchButton != null) {
                LayoutParams lp = searchButton.getLayoutParams();
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                int rightX = x + mlp.leftMargin;
                rightX += layoutCenteredLeft(searchButton, rightX, y, contentHeight);
                x = rightX + mlp.rightMargin;
            }
            if (titleLayout != null && customView == null) {
                x += layoutCenteredLeft(titleLayout, x, y, contentHeight);
            }
            if (customView != null) {
            	layoutCenteredLeft(customView, x, y, contentHeight);
            }

    		int endX = r - l - getPaddingRight();

    		if (menuView != null) {
    			if (closeButton != null) {
    				LayoutParams lp = closeButton.getLayoutParams();
    				MarginLayoutParams mlp = (MarginLayoutParams) lp;
    				int leftX = endX - mlp.leftMargin;
    				int widthUsed = layoutCenteredRight(closeButton,
    						leftX, y, contentHeight);
    				endX = leftX - widthUsed - mlp.rightMargin;
    			}
    			// The menu starts at the left padding when the title is above it, or else ends
    			// just left of the close button.
    			if (isTitleAboveMenu) {
    				layoutCenteredLeft(menuView, getPaddingLeft(), y, contentHeight);
    			} else {
    				layoutCenteredRight(menuView, endX, y, contentHeight);
    			}
    		}
    	}

		// Refreshes the slide offsets on each layout, so the next animation matches the new size.
		measureForParent();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches are never taken away from children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch that reaches the bar itself is consumed, so it does not pass to views behind
		// it.
		return true;
	}

	
	void setLauncher(Launcher l)
    {
    	launcher = l;
    }

    /**
     * Snow Action Bar관련 View를 가져오는 함수
     */
    @Override
    public View getSnowActionBarView(int code)
    {
    	View ret = null;
    	// Code 0 is the close button and 1 the search button; any other code gives null.
    	switch(code) {
    	case 0:
    		ret = closeButton;
    		break;
    	case 1:
    		ret = searchButton;
    		break;
    	}
    	return ret;
    }

    /**
     * Snow Action Bar관련 View를 설정하는 함수
     */
    @Override
    public void setSnowActionBarView(int code, View v)
    {
    	// Other codes are ignored; buttons should be set before initWithMode so they get images
    	// and listeners.
    	switch(code) {
    	case 0:
    		closeButton = v;
    		break;
    	case 1:
    		searchButton= v;
    		break;
    	}
    }
}
/* vim: set ts=2 sw=2 tw=80: */
