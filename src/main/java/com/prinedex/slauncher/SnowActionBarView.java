package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;

/**
 * The launcher's menu bar. It sits beside the fixed handle and holds the expand button, the
 * pinned items of the menu (the expanded ones) and, next to the handle, its other items. Open,
 * the whole bar shows; closed, it slides towards the handle by the size of the other items, so
 * that only the pinned ones and the expand button stay in view (SnowActionBarParentView clips what
 * passes under the handle). The handle, the expand button and a drag in SnowActionBarContainer
 * open and close it. In landscape everything turns by a quarter: the handle is on top and the bar
 * slides upwards.
 */
public class SnowActionBarView extends LinearLayout {
	private static final int SLIDE_DURATION = 250;
	private static final int FADE_DURATION = 200;

	/** Icon of the expand button while closed. */
	Drawable collapsedIcon;
	/** Icon of the expand button while open. */
	Drawable expandedIcon;
	ImageView expandButton;
	/** The running open or close slide; ActionBarIconSwapListener keeps it. */
	Animator expandAnimator;
	boolean expandAnimationStarted;
	/** The running fade or visibility slide; ActionBarVisibilityListener keeps it. */
	Animator currentAnimator;
	/** The view the fades and visibility slides show and hide: the bar itself. */
	View contentView;

	private Launcher launcher;
	private SnowActionBarContextView contextView;
	private View fixedHandle;

	private Menu menu;
	private PinnedMenuPresenter pinnedPresenter;
	private ActionMenuPopulator overflowPresenter;
	private SnowActionMenuView pinnedMenuView;
	private SnowActionMenuView overflowMenuView;

	private boolean open;
	private final boolean isLandscape;
	private CharSequence title;
	private int displayOptions;

	public SnowActionBarView(Context context) {
		this(context, null);
	}

	public SnowActionBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnowActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		isLandscape = context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		setOrientation(isLandscape ? VERTICAL : HORIZONTAL);
		setGravity(isLandscape ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
				: Gravity.END | Gravity.CENTER_VERTICAL);

		contentView = this;

		collapsedIcon = context.getResources().getDrawable(R.drawable.actionbar_expand_button_collapsed);
		expandedIcon = context.getResources().getDrawable(R.drawable.actionbar_expand_button_expanded);

		expandButton = new ImageView(context);
		expandButton.setScaleType(ImageView.ScaleType.CENTER);
		expandButton.setImageDrawable(collapsedIcon);
		expandButton.setContentDescription(context.getText(R.string.actionbar_expand_button));
		expandButton.setOnClickListener(new ExpandClickListener(this));
		addView(expandButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	void setContextView(SnowActionBarContextView contextView) {
		this.contextView = contextView;
	}

	/**
	 * The handle beside the bar. It is hidden while an action mode shows its context bar and shown
	 * again with the bar.
	 */
	void setFixedHandle(View handle) {
		fixedHandle = handle;
	}

	View getMovingTargetWithThis() {
		return fixedHandle;
	}

	public CharSequence getTitle() {
		return title;
	}

	public int getDisplayOptions() {
		return displayOptions;
	}

	/**
	 * Shows the items of menu: its expanded items as the pinned part, the others as the part that
	 * opening reveals. Called again with the same menu, the item views are built anew.
	 */
	public void setMenu(Menu menu, SubMenuCallback callback) {
		if (this.menu != menu) {
			if (pinnedMenuView != null) {
				removeView(pinnedMenuView);
			}
			if (overflowMenuView != null) {
				removeView(overflowMenuView);
			}
			this.menu = menu;
			overflowPresenter = new ActionMenuPopulator(getContext(), menu,
					R.layout.actionbar_menu_layout, R.layout.actionbar_context_menu_item_layout);
			pinnedPresenter = new PinnedMenuPresenter(getContext(), menu);
			menu.setPresenter(pinnedPresenter);

			pinnedMenuView = pinnedPresenter.getMenuView(this);
			overflowMenuView = overflowPresenter.getMenuView(this);

			// Expand button, pinned items, then the other items next to the handle (on the right,
			// or on top in landscape).
			if (isLandscape) {
				addView(overflowMenuView, 0);
				addView(pinnedMenuView, 1);
			} else {
				addView(pinnedMenuView);
				addView(overflowMenuView);
			}
		} else {
			pinnedPresenter.updateMenuView(true);
		}
		pinnedPresenter.setCallback(callback);
		overflowPresenter.setCallback(callback);
		requestLayout();
	}

	public boolean isOverflowOpen() {
		return open;
	}

	/**
	 * Opens or closes the bar. A bar resting at the other end slides there; one that is being
	 * dragged or already moving only takes the new state (and the icon that goes with it).
	 */
	public void setOpen(boolean open) {
		if (this.open == open) {
			return;
		}
		final boolean atRest = getSlideTranslation() == edgeFor(!open);
		this.open = open;
		if (atRest && getVisibility() == VISIBLE) {
			animateSlide(open);
		} else {
			updateExpandIcon();
		}
	}

	/**
	 * A hidden bar comes back open; a shown one slides to its other end.
	 */
	public void toggleOverflow() {
		if (getVisibility() != VISIBLE) {
			animateShow(true, true);
		} else {
			open = !open;
			animateSlide(open);
		}
	}

	/**
	 * Shows the bar and its handle, open or closed as openOverflow says.
	 */
	public void animateShow(boolean openOverflow, boolean animate) {
		if (expandAnimator != null) {
			expandAnimator.cancel();
		}
		if (fixedHandle != null) {
			fixedHandle.setVisibility(VISIBLE);
		}
		open = openOverflow;
		setSlideTranslation(edgeFor(openOverflow));
		updateExpandIcon();
		animateFade(VISIBLE, animate);
	}

	/**
	 * Fades the bar in or out; its visibility is visibility at the end.
	 */
	public void animateFade(int visibility, boolean animate) {
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		final float alpha = visibility == VISIBLE ? 1.0f : 0.0f;
		if (!animate) {
			setAlpha(alpha);
			contentView.setVisibility(visibility);
			return;
		}
		if (visibility == VISIBLE && getVisibility() != VISIBLE) {
			setAlpha(0.0f);
		}
		ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, alpha);
		fade.setDuration(FADE_DURATION);
		fade.addListener(new ActionBarVisibilityListener(this).setEndVisibility(visibility));
		fade.start();
	}

	public void animateVisibility(int visibility, boolean animate) {
		animateVisibility(visibility, animate ? SLIDE_DURATION : 0, 0);
	}

	/**
	 * Slides the bar fully out past the handle, or back in to where its state puts it, over
	 * duration ms after startDelay ms; its visibility is visibility at the end.
	 */
	public void animateVisibility(int visibility, int duration, int startDelay) {
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		final float target;
		if (visibility == VISIBLE) {
			if (getVisibility() != VISIBLE) {
				setSlideTranslation(hiddenOffset());
			}
			setAlpha(1.0f);
			target = edgeFor(open);
		} else {
			target = hiddenOffset();
		}
		if (duration == 0 && startDelay == 0) {
			setSlideTranslation(target);
			contentView.setVisibility(visibility);
			return;
		}
		ObjectAnimator slide = ObjectAnimator.ofFloat(this, slideProperty(), target);
		slide.setDuration(duration);
		slide.setStartDelay(startDelay);
		slide.setInterpolator(new DecelerateInterpolator());
		slide.addListener(new ActionBarVisibilityListener(this).setEndVisibility(visibility));
		slide.start();
	}

	public void dismissPopups() {
		if (pinnedPresenter != null && pinnedPresenter.subMenuPopup != null) {
			pinnedPresenter.subMenuPopup.dismiss();
		}
		if (overflowPresenter != null && overflowPresenter.subMenuPopup != null) {
			overflowPresenter.subMenuPopup.dismiss();
		}
	}

	/**
	 * The translation of the open bar.
	 */
	public int getEdgeLeft() {
		return 0;
	}

	/**
	 * The translation of the closed bar: the size of the unpinned items, to the right in portrait
	 * and upwards (negative) in landscape.
	 */
	public int getEdgeRight() {
		return isLandscape ? -getOverflowSize() : getOverflowSize();
	}

	/**
	 * The bar can be dragged while it shows and has items to reveal.
	 */
	public boolean isSlideEnabled() {
		return getVisibility() == VISIBLE && getOverflowSize() > 0;
	}

	/**
	 * Whether x, y (in the coordinates of the SnowActionBarContainer holding the bar) fall on the
	 * bar where it is now.
	 */
	public boolean isInSlideArea(int x, int y) {
		float left = getLeft() + getTranslationX();
		float top = getTop() + getTranslationY();
		Object parent = getParent();
		while (parent instanceof View && !(parent instanceof SnowActionBarContainer)) {
			View v = (View) parent;
			left += v.getLeft() + v.getTranslationX();
			top += v.getTop() + v.getTranslationY();
			parent = v.getParent();
		}
		return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The size of the unpinned items may have changed; a bar at rest keeps to its end.
		if (expandAnimator == null && currentAnimator == null && getVisibility() == VISIBLE) {
			setSlideTranslation(edgeFor(open));
		}
	}

	private int getOverflowSize() {
		if (overflowMenuView == null || overflowMenuView.getParent() != this
				|| overflowMenuView.getChildCount() == 0) {
			return 0;
		}
		return isLandscape ? overflowMenuView.getHeight() : overflowMenuView.getWidth();
	}

	private float edgeFor(boolean open) {
		return open ? getEdgeLeft() : getEdgeRight();
	}

	private float hiddenOffset() {
		return isLandscape ? -getHeight() : getWidth();
	}

	private Property<View, Float> slideProperty() {
		return isLandscape ? View.TRANSLATION_Y : View.TRANSLATION_X;
	}

	private float getSlideTranslation() {
		return isLandscape ? getTranslationY() : getTranslationX();
	}

	private void setSlideTranslation(float value) {
		if (isLandscape) {
			setTranslationY(value);
		} else {
			setTranslationX(value);
		}
	}

	private void animateSlide(boolean open) {
		if (expandAnimator != null) {
			expandAnimator.cancel();
		}
		ObjectAnimator slide = ObjectAnimator.ofFloat(this, slideProperty(), edgeFor(open));
		slide.setDuration(SLIDE_DURATION);
		slide.setInterpolator(new DecelerateInterpolator());
		slide.addListener(new ActionBarIconSwapListener(this, open));
		slide.start();
	}

	private void updateExpandIcon() {
		expandButton.setImageDrawable(open ? expandedIcon : collapsedIcon);
	}

	/**
	 * The expand button opens and closes the bar as the handle does.
	 */
	static class ExpandClickListener implements View.OnClickListener {
		final SnowActionBarView view;

		ExpandClickListener(SnowActionBarView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.toggleOverflow();
		}
	}

	/**
	 * The presenter of the pinned items and the menu's presenter: it keeps the other part of the
	 * bar up to date with its own, and shows a submenu from the part that holds its item.
	 */
	class PinnedMenuPresenter extends OverflowMenuPresenter {
		PinnedMenuPresenter(Context context, Menu menu) {
			super(context, menu, R.layout.actionbar_menu_layout,
					R.layout.actionbar_context_menu_item_layout);
		}

		@Override
		public void updateMenuView(boolean cleared) {
			super.updateMenuView(cleared);
			overflowPresenter.updateMenuView(cleared);
		}

		@Override
		public boolean showSubMenu(BadgedView subMenu) {
			return subMenu.getInfo().isExpanded() ? super.showSubMenu(subMenu)
					: overflowPresenter.showSubMenu(subMenu);
		}
	}
}
