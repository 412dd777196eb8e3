/*
 * A paged panel holding a home opacity slider, five transition effects and five wallpaper filters.
 * The constructor sets paging flags and loads the label arrays. onFinishInflate binds each item
 * with its thumbnail, label, index tag and shared click listener, and stores its image frame so
 * the setSelected methods can mark the chosen one. Starting values come from the Launcher. While
 * blockTouch is set, touch moves are dropped, and page changes are reported to pageSwitchListener.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.TFSeekBar;

public class HiddenDockPagedView extends SmoothPagedView {
	private static final String TAG = "HiddenDockPagedView";
	private static final boolean DEBUG = false;

	/**
	 * While true, handleTouchMove drops moves, so the pages do not follow the finger.
	 */
	boolean blockTouch;

	Launcher launcher;

	private TFSeekBar opacitySeekBar;

	/**
	 * Parallel arrays: index i in effectIds, effectDrawables, effectSelectDrawables and
	 * transitionEffectNames must all refer to the same effect, and that index is the tag on the
	 * item.
	 */
	private final int[] effectIds = { R.id.effect1, R.id.effect2, R.id.effect3,
			R.id.effect4, R.id.effect5 };
	private final int[] effectDrawables = {
			R.drawable.effect_slide_default, R.drawable.effect_card_default,
			R.drawable.effect_cube_default, R.drawable.effect_bulldoze_default,
			R.drawable.effect_corner_default };
	private final int[] effectSelectDrawables = {
		R.drawable.effect_slide_select, R.drawable.effect_card_select,
		R.drawable.effect_cube_select, R.drawable.effect_bulldoze_select,
		R.drawable.effect_corner_select };

	/**
	 * Index 0 is the no-filter entry; the other arrays are indexed the same way.
	 */
	private final int[] filterIds = { R.id.none, R.id.filter1, R.id.filter2,
			R.id.filter3, R.id.filter4 };
	private final int[] filterThumbs = { R.drawable.filter_thumb_none,
			R.drawable.filter_thumb_water, R.drawable.filter_thumb_light,
			R.drawable.filter_thumb_lomo, R.drawable.filter_thumb_paper };
	private final int[] filterSelectDrawables = {
		R.drawable.filter_thumnail_select,
		R.drawable.filter_thumnail_select, R.drawable.filter_thumnail_select,
		R.drawable.filter_thumnail_select, R.drawable.filter_thumnail_select };
	
	/**
	 * Each resource array needs at least as many entries as the id arrays, or binding an item that
	 * has a label reads past the end.
	 */
	private String[] transitionEffectNames;
	private String[] wallpaperFilterNames;

	/**
	 * Sized from the id arrays and filled by bindEffectItem and bindFilterItem.
	 */
	private View[] effectViews = new View[effectIds.length];
	private View[] filterViews = new View[filterIds.length];

	private OnClickListener effectClickListener = new HiddenDockPagedViewClickListener(this);
	private OnClickListener filterClickListener = new HiddenDockFilterClickListener(this);

	public HiddenDockPagedView(Context context) {
		this(context, null);
	}

	public HiddenDockPagedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HiddenDockPagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The context must be a Launcher, or this cast throws.
		launcher = (Launcher) context;

		isLandscape = AppsUtil.isLandscape(context);
		usePagingTouchSlop = false;
		fadeInAdjacentScreens = getResources().getBoolean(R.bool.config_workspaceFadeAdjacentScreens);
		initPagedView();

		Resources resources = getResources();
		transitionEffectNames = resources.getStringArray(R.array.transition_effect_entries);
		wallpaperFilterNames = resources.getStringArray(R.array.wallpaper_filter_entries);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		setupOpacitySlider();
		setupTransitionEffects();
		setupWallpaperFilters();
	}
	
	private void setupOpacitySlider() {
		LinearLayout home_opacity = (LinearLayout) findViewById(R.id.home_opacity);
		opacitySeekBar = (TFSeekBar) home_opacity
				.findViewById(R.id.seekbar);
		// In landscape the slider runs vertically.
		if (isLandscape) {
			opacitySeekBar.setOrientation(TFSeekBar.ORIENTATION_VERTICAL);
		}
		opacitySeekBar.setBackgroundProgressDrawable(R.drawable.transparency_bar);
		opacitySeekBar.setProgressDrawable(R.drawable.select_line);
		opacitySeekBar.setThumb(getResources().getDrawable(R.drawable.transparency_btn));
		// The slider shows opacity as 100 minus transparency, so a transparency of 30 shows as 70.
		opacitySeekBar.setProgress(100 - launcher.getHomeTransparency());
		opacitySeekBar.setHandleEnabled(true);
		opacitySeekBar.setOnTFSeekBarChangeListener(new HiddenDockPagedViewSeekBarListener(this));
	}

	private void setupTransitionEffects() {
		LinearLayout transition_effect = (LinearLayout) findViewById(R.id.transition_effect);
		for (int i = 0; i < effectIds.length; i++) {
			bindEffectItem(
					((LinearLayout) transition_effect.findViewById(effectIds[i])), i);
		}
		// Must run after the loop, once every slot of effectViews is filled.
		setSelectedInTransitionEffect(launcher.getTransitionEffect());
	}
	
	private void bindEffectItem(LinearLayout effectView, int i) {
		FrameLayout imageView = ((FrameLayout) effectView
				.findViewById(R.id.image));
		imageView.setBackgroundResource(effectDrawables[i]);
		TextView textView = (TextView) effectView.findViewById(R.id.text);
		if (textView != null) {
			textView.setText(transitionEffectNames[i]);
		}
		// The shared listener can read this Integer index to tell which effect was tapped.
		effectView.setTag(Integer.valueOf(i));
		effectView.setOnClickListener(effectClickListener);
		// Keeps the image frame, not the whole item, because selection is drawn as that frame's
		// foreground.
		effectViews[i] = imageView;
	}

	private void setupWallpaperFilters() {
		LinearLayout wallpaper_filter = (LinearLayout) findViewById(R.id.wallpaper_filter);
		for (int i = 0; i < filterIds.length; i++) {
			bindFilterItem(
					((LinearLayout) wallpaper_filter.findViewById(filterIds[i])), i);
		}
		setSelectedInWallpaperFilter(launcher.getWallpaperFilter());
	}
	
	private void bindFilterItem(LinearLayout filterView, int i) {
		FrameLayout imageView = ((FrameLayout) filterView
				.findViewById(R.id.image));
		imageView.setBackgroundResource(filterThumbs[i]);
		TextView textView = (TextView) filterView.findViewById(R.id.text);
		if (textView != null) {
			textView.setText(wallpaperFilterNames[i]);
		}
		filterView.setTag(Integer.valueOf(i));
		filterView.setOnClickListener(filterClickListener);
		filterViews[i] = imageView;
	}

	@Override
	public boolean canScroll() {
		return false;
	}
	
	@Override
	public void onPageSwitchEnd(int screen, boolean end) {
	}

	@Override
	public void onPageScrollDisabled() {
	}
	
	/**
	 * Only the matching index gets its select drawable, and the rest are cleared; a selection such
	 * as -1 or 5 clears all of them without indexing effectSelectDrawables.
	 */
	final void setSelectedInTransitionEffect(int selection) {
		for (int i = 0; i < effectViews.length; i++) {
			((FrameLayout) effectViews[i]).setForeground(i==selection?
				getResources().getDrawable(effectSelectDrawables[selection]):null);
		}
	}
	
	/**
	 * Besides the foreground, the selected flag is set on each filter frame, so state-based
	 * drawables also follow the choice.
	 */
	final void setSelectedInWallpaperFilter(int selection) {
		for (int i = 0; i < filterViews.length; i++) {
			filterViews[i].setSelected(i == selection);
			((FrameLayout) filterViews[i]).setForeground(i==selection?
				getResources().getDrawable(filterSelectDrawables[selection]):null);
		}
	}
	
	@Override
	protected void handleTouchMove(MotionEvent ev, float deltaX) {
		if (!blockTouch) {
			super.handleTouchMove(ev, deltaX);
		}
	}

	@Override
	protected void notifyPageChanged() {
		if (pageSwitchListener != null) {
			// nextPage is -1 when no page switch is pending; then the current page is reported,
			// otherwise the target page.
			final int page = nextPage == -1 ? currentPage : nextPage;
			pageSwitchListener.onChildSelected(getPageAt(page), page);
		}
	}
}
