/*
 * The apps drawer container, holding three page modes (customize paged, simple paged and indexed)
 * and a search view over them. It plays the drawer's overview transition: show sets a
 * transitioning flag that blocks touch and defers refreshes until dismiss. It maps a percentage
 * setting to the background alpha, switches to full alpha on the first page, and creates or hides
 * the launcher's tray when the tray placeholder shows or goes. setup must run before the tray or
 * search code, since it sets launcher.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlto.atom.launcher.R;

public class AllAppsHost extends FrameLayout implements
		AppsPageListener, OverviewTransition {

	static final String TAG = "AllAppsHost";

	public static final boolean SUPPORTS_HARDWARE_LAYER = true;

	/**
	 * Alpha values out of 255, used when the percentage setting is absent or out of range (0xb2)
	 * and on the first page (0xe5).
	 */
	public static final int DEFAULT_ALPHA_VALUE = 0xb2;
	public static final int FULL_ALPHA_VALUE = 0xe5;
	
	public static int defaultAlpha = DEFAULT_ALPHA_VALUE;
	public static int fullAlpha = FULL_ALPHA_VALUE;
	
	private SnowActionBarController actionBar;
	
	private RelativeLayout tabBar;
	private AppsCustomizePagedView customizePagedView;
	private AppsSimplePagedView simplePagedView;
	private AppsIndexedView indexedView;
	private AppsSearchView searchView;
	private View titleBackground;
	
	private Animator pendingAnimator;
	
	private boolean transitioning;
	private boolean pendingRefresh;
	private boolean reverse;
	private boolean searchMode;
	
	Launcher launcher;

	private LinearLayout contentLayout;

	private View trayPlaceholder;
	
	private View backgroundView;
	
	/**
	 * A percentage from 0 to 100; -1 means not set, and any out-of-range value falls back to
	 * defaultAlpha.
	 */
	private int backgroundAlphaSetting = -1;
	
	public AllAppsHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		customizePagedView = (AppsCustomizePagedView) findViewById(R.id.apps_paged_view);
		simplePagedView = (AppsSimplePagedView) findViewById(R.id.apps_simple_paged_view);
		indexedView = (AppsIndexedView) findViewById(R.id.apps_indexed_view);
		searchView = (AppsSearchView) findViewById(R.id.apps_search_view);
		contentLayout = (LinearLayout) findViewById(R.id.apps_customize_content);
		tabBar = (RelativeLayout) findViewById(R.id.apps_customize_tab_bar);
		tabBar.setOnLongClickListener(new ActionBarLongClickListener(this));
		titleBackground = findViewById(R.id.apps_title_bg_view);
		
		trayPlaceholder = findViewById(R.id.apps_tray_place_holder);

		// These three views are required; if one is missing, inflation fails with
		// NotFoundException.
		if (indexedView == null || customizePagedView == null
				|| contentLayout == null) {
			throw new Resources.NotFoundException();
		}

		backgroundView = findViewById(R.id.apps_bg_view);
		
		customizePagedView.setOnEditModeChangeListener(this);
		simplePagedView.setOnEditModeChangeListener(this);
		indexedView.setOnEditModeChangeListener(this);
		
		ColorFilterProvider colorFilterProvider =
				((Launcher)getContext()).getColorFilterProvider();
		ImageView allAppsTitle = (ImageView)findViewById(
				R.id.allapps_title_imgview);
		if (allAppsTitle != null) {
			allAppsTitle.setImageDrawable(colorFilterProvider.getColorFilteredDrawable(
					R.drawable.allapps_title_normal));
		}
		
		backgroundAlphaSetting = colorFilterProvider.getHomeScalePercent();
		
		// The drawer starts with the non-first-page background alpha and fully transparent
		// content; show makes the content opaque.
		applyBackgroundAlpha(false, false);
		resetContentAlpha();
	}

	@Override
	public void onPageChanged(boolean firstPage, boolean pagedViewScrollNeeded) {
		// The second flag is passed on as whether to animate the alpha change.
		applyBackgroundAlpha(firstPage, pagedViewScrollNeeded);
		updateTrayVisibility(firstPage ? View.VISIBLE : View.GONE,
				false);
	}
	
	private void updateTrayVisibility(int visibility, boolean animated) {
		if (trayPlaceholder != null) {
			trayPlaceholder.setVisibility(visibility);
			ViewGroup parent = (ViewGroup) trayPlaceholder.getParent();
			// Measuring and laying out the parent at its current size right away makes the
			// placeholder's width and height reflect the new visibility before they are read
			// below.
			parent.measure(
					MeasureSpec.makeMeasureSpec(parent.getWidth(),
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(parent.getHeight(),
							MeasureSpec.EXACTLY));
			parent.layout(parent.getLeft(), parent.getTop(),
					parent.getRight(), parent.getBottom());
			
			TrayLayout trayLayout = launcher.getTrayLayout();
			// A tray is created only when the launcher has none and the placeholder became
			// visible; its bounds are the placeholder's rect in drag layer coordinates.
			if (trayLayout == null
					&& visibility == View.VISIBLE) {
				// Make tray layout
				trayLayout = (TrayLayout) View.inflate(getContext(),
						R.layout.tray_layout, null);
				launcher.setTrayLayout(trayLayout);
				
				Rect bounds = new Rect(0, 0, trayPlaceholder.getWidth(),
						trayPlaceholder.getHeight());
				launcher.getDragLayer()
						.offsetDescendantRectToMyCoords(trayPlaceholder, bounds);
				trayLayout.setTrayListener(new AllAppsTrayListener(this));
				launcher.showTray(trayLayout, bounds, animated);
			} else {
				// An existing tray is hidden when the placeholder goes; when it shows again,
				// nothing changes here.
				if (visibility != View.VISIBLE) {
					launcher.hideTray(false);
				}
			}
		}
	}

	public void applyBackgroundAlpha(boolean firstPage, boolean animated) {
		if (backgroundView != null) {
			int defaultAlpha;
			// The setting is a percentage; map it onto 0..255.
			if (backgroundAlphaSetting > -1
					&& backgroundAlphaSetting <= 100) {
				// Example: setting 70 gives 70 / 100 * 255 + 0.5 = 179, an alpha of about 0.70;
				// the 0.5 rounds to the nearest integer.
				defaultAlpha = (int) (backgroundAlphaSetting / 100.0f * 255.0f + 0.5f);
			} else {
				defaultAlpha = AllAppsHost.defaultAlpha;
			}

			final float alpha = (firstPage ? AllAppsHost.fullAlpha
					: defaultAlpha) / 255f;
			
			float currentAlpha = backgroundView.getAlpha();
			// Only a changed alpha is applied; the animated path waits the medium duration, then
			// fades over the long duration.
			if (currentAlpha != alpha) {
				if (animated) {
					Context context = getContext();
					int duration = context.getResources().getInteger(
							android.R.integer.config_longAnimTime);
					int delay = context.getResources().getInteger(
							android.R.integer.config_mediumAnimTime);
					backgroundView.animate()
							.alpha(alpha)
							.setStartDelay(delay)
							.setDuration(duration)
							.start();
				} else {
					backgroundView.setAlpha(alpha);
				}
			}
		}
	}
	
	public void resetContentAlpha() {
	    contentLayout.setAlpha(0.0f);
	}
	
	public void showFullContentAlpha() {
		contentLayout.setAlpha(1f);
	}
	
	public boolean isContentFullyVisible() {
		return contentLayout != null
				&& contentLayout.getAlpha() == 1f;
	}
	
	public void cancelEditing() {
		if (customizePagedView.isDragging()) {
			customizePagedView.cancelDrag();
			customizePagedView.onEditCancel();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (transitioning) {
			// Prevent touch input on allapps when in transitioning.
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps it from reaching views behind the drawer.
		return true;
	}
	
	@Override
	public int getDescendantFocusability() {
		// While the drawer is not visible, no child can take focus.
		return (getVisibility() != View.VISIBLE ?
				ViewGroup.FOCUS_BLOCK_DESCENDANTS
				: super.getDescendantFocusability());
	}

	void refreshPages() {
		// A refresh requested mid-transition is deferred; dismiss applies it.
		if (transitioning) {
			pendingRefresh = true;
		} else {
			customizePagedView.refreshAllApps();
			simplePagedView.refreshAllApps();
			indexedView.refreshAllApps();
		}

	}
	
	private void enableHardwareLayer() {
        if (isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            buildLayer();
        }
    }

	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A pending animator starts on the first layout after it is set, with a hardware layer
        // built first, and is cleared so it runs once.
        if (pendingAnimator != null) {
            enableHardwareLayer();
            pendingAnimator.start();
            pendingAnimator = null;
        }
    }

	@Override
	public View getContent() {
		return contentLayout;
	}

	@Override
	public void show(Launcher launcher, boolean animated, boolean reverse) {
		customizePagedView.show(launcher, animated, reverse);
		// transitioning is true from here until dismiss, which blocks touch and makes refreshPages
		// defer.
		transitioning = true;
		this.reverse = reverse;

		if (reverse) {
			customizePagedView.prepareReverseTransition();
		} else {
		    contentLayout.setVisibility(VISIBLE);
		    showFullContentAlpha();
			// Inside this branch reverse is false, so each page view that is visible loads its
			// current page and, unless the device is low on RAM, begins its transition.
			if (!reverse && customizePagedView.getVisibility() == VISIBLE) {
				customizePagedView.loadPage(customizePagedView.getCurrentPage(),
						true);
			}
			if (!reverse && simplePagedView.getVisibility() == VISIBLE) {
			    simplePagedView.loadPage(simplePagedView.getCurrentPage(), true);
			}
			if (!reverse && !LauncherApplication.isLowRamDevice()
					&& customizePagedView.getVisibility() == VISIBLE) {
				customizePagedView.beginTransition();
			}
			if (!reverse && !LauncherApplication.isLowRamDevice()
			        && simplePagedView.getVisibility() == VISIBLE) {
			    simplePagedView.beginTransition();
			}
		}

		// A deferred refresh runs directly here, since refreshPages would defer it again while
		// transitioning.
		if (pendingRefresh) {
			customizePagedView.refreshAllApps();
			simplePagedView.refreshAllApps();
			indexedView.refreshAllApps();
			pendingRefresh = false;
		}
	}

	@Override
	public void hide(Launcher launcher, boolean animated, boolean reverse) {
		if (animated) {
			enableHardwareLayer();
		}
		resetContentAlpha();
	}

	@Override
	public void setProgress(Launcher launcher, float progress) {

	}

	@Override
	public void dismiss(Launcher launcher, boolean animated, boolean reverse) {
		customizePagedView.dismiss(launcher, animated, reverse);
		// transitioning is cleared before refreshPages, so a deferred refresh runs now.
		transitioning = false;
		if (pendingRefresh) {
			pendingRefresh = false;
			refreshPages();
		}
		if (animated) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
		
		// On a forward transition, each visible page view re-settles on its current page and ends
		// the transition begun in show.
		if (!reverse) {
			if (customizePagedView.getVisibility() == VISIBLE) {
				customizePagedView.setCurrentPage(
						customizePagedView.getCurrentPage());
				if (!LauncherApplication.isLowRamDevice()) {
					customizePagedView.endTransition();
				}
			}
			if (simplePagedView.getVisibility() == VISIBLE) {
			    simplePagedView.setCurrentPage(simplePagedView.getCurrentPage());
			    if (!LauncherApplication.isLowRamDevice()) {
			        simplePagedView.endTransition();
			    }
			}
		}
	}

	/**
	 * Makes the contents visible again and reloads the current page of the
	 * visible paged view.
	 */
	public void showContents() {
		if (getVisibility() == VISIBLE) {
		    contentLayout.setVisibility(VISIBLE);
			if (customizePagedView.getVisibility() == VISIBLE) {
				customizePagedView.loadPage(
						customizePagedView.getCurrentPage(), true);
				customizePagedView.setCurrentPage(
						customizePagedView.getCurrentPage());
			}
			if (simplePagedView.getVisibility() == VISIBLE) {
			    simplePagedView.loadPage(simplePagedView.getCurrentPage(), true);
			    simplePagedView.setCurrentPage(simplePagedView.getCurrentPage());
			}
		}
	}
	
	public void hideContents() {
	  contentLayout.setVisibility(GONE);
	}
	
	boolean isTransitioning() {
		return transitioning;
	}
	
	public SnowActionBarController getActionBar() {
		return actionBar;
	}
	
	public void setup(Launcher launcher) {
		this.launcher = launcher;
		this.actionBar = launcher.getSnowActionBarController(); 
		searchView.setup(launcher, launcher.getDragController());
		searchView.setSearchActionHandler(new ItemDragHandler(launcher));
	}
	
	public void resetPages() {
	    indexedView.lockLayout();
		customizePagedView.lockLayout();
	    simplePagedView.lockLayout();
	}
	
	public void setCurrentPageMode(int pageMode, boolean animated) {
		// Mode 0 shows the customize view, 1 the indexed view and 2 the simple view; any other
		// mode hides all three.
		int indexedVisibility = pageMode == 1 ? View.VISIBLE : View.INVISIBLE;
		int customizeVisibility = pageMode == 0 ? View.VISIBLE : View.INVISIBLE;
		int simpleVisibility = pageMode == 2 ? View.VISIBLE : View.INVISIBLE;
		if (indexedVisibility != indexedView.getVisibility()) {
			indexedView.setVisibility(indexedVisibility);
			// An entry animator is set only when the change is animated and the view just became
			// visible.
			if (animated && indexedVisibility == View.VISIBLE) {
				indexedView.setEntryAnimator(new GroupedEntryAnimator());
			}
		}
		if (customizeVisibility != customizePagedView.getVisibility()) {
			customizePagedView.setVisibility(customizeVisibility);
			if (animated && customizeVisibility == View.VISIBLE) {
				customizePagedView.setEntryAnimator(new RowEntryAnimator());
			}
		}
		if (simpleVisibility != simplePagedView.getVisibility()) {
		    simplePagedView.setVisibility(simpleVisibility);
		    if (animated && simpleVisibility == View.VISIBLE) {
		        simplePagedView.setEntryAnimator(new RowEntryAnimator());
		    }
		}

		// Every mode change leaves search hidden with its query cleared.
		searchView.setVisibility(View.INVISIBLE);
		searchView.clearQuery();
		
		if (titleBackground != null) {
			int titleVisibility = View.VISIBLE;
			
			// Only mode 5 hides the title background.
			if (pageMode == 5) {
				titleVisibility = View.INVISIBLE;
			}
			titleBackground.setVisibility(titleVisibility);
		}
	}
	
	public void setTabBarVisibility(int visibility) {
		tabBar.setVisibility(visibility);
	}

	/**
	 * The sort action bar shows over the title bar: the title bar fades out while it shows and
	 * back in when it goes.
	 */
	public void setActionBarShown(boolean shown, boolean animated) {
		final float alpha = shown ? 0f : 1f;
		// A running fade is cancelled first, so the latest call decides the tab bar's final alpha.
		tabBar.animate().cancel();
		if (animated) {
			tabBar.animate()
					.alpha(alpha)
					.setDuration(getResources().getInteger(
							android.R.integer.config_shortAnimTime))
					.start();
		} else {
			tabBar.setAlpha(alpha);
		}
	}
	
	public boolean isSearchMode() {
	    return searchMode;
	}
	
	public void setSeachMode(boolean isSearchMode) {
		searchMode = isSearchMode;
	}

	/**
	 * Opens the search view in place of the current apps view with the given apps: an empty query
	 * lists them all. hideSearch shows the apps view again.
	 */
	void showSearch(java.util.ArrayList apps) {
		searchView.setApps(apps);
		searchView.setVisibility(View.VISIBLE);
		((View) launcher.getAllAppsView()).setVisibility(View.INVISIBLE);
		setSeachMode(true);
		searchView.showKeyboard();
	}

	void hideSearch() {
		searchView.hideKeyboard();
		searchView.setVisibility(View.INVISIBLE);
		((View) launcher.getAllAppsView()).setVisibility(View.VISIBLE);
		setSeachMode(false);
	}

	/**
	 * Called when the search view has published a filter result: the drawer is in search mode
	 * from then on.
	 */
	void onSearchFilterComplete() {
		setSeachMode(true);
	}

	public void setTrayShown(boolean shown) {
		// Showing the tray closes the drawer at once; false does nothing.
		if (shown) {
			launcher.hideAllApps(false);
		}
	}
	
	public void setTrayPlaceholderVisible(boolean shown) {
		final int visibility = shown ? VISIBLE : GONE;
		// Visibility is set only when it changes.
		if (trayPlaceholder.getVisibility() != visibility) {
			trayPlaceholder.setVisibility(visibility);
		}
	}

}
