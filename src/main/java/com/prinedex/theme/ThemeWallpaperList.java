/*
 * Builds a selectable grid of theme wallpapers and tracks which ones the user has checked.
 * onCreate reads the maximum pick count, restores checked ids, and starts loading only once
 * billing setup is already done. Loading collects themes of several types, turns each into one or
 * more WallpaperListItem entries (paid multi-wallpaper themes show only their first image until
 * purchased), and sizes cells to the display. setupGrid then binds the items to a
 * ThemeGridAdapter, and the checked flags on items are the shared state read by the counter, the
 * save logic and the getChecked* accessors.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.slauncher.ColorFilterProvider;

import java.util.ArrayList;

public class ThemeWallpaperList extends Activity {
	public final static int REQUEST_CODE = 10000;
	public final static String EXTRA_THEME = "theme";
	public final static String EXTRA_NAME = "name";
	public static final String EXTRA_MAX = "max";
	
	private static final String TAG = "ThemeWallpaperList";
	
	private ThemeGridAdapter adapter;
	private ThemeLoadTask loadTask;

	GridView gridView;
	private ProgressBar progressBar;

	private Button leftButton;

	private Button rightButton;

	private ColorFilterProvider themeManager;
	private ArrayList<ThemeInfo> themeInfos;

	private ArrayList<WallpaperListItem> items;

	private TextView counterView;

	private ArrayList<Integer> checkedIds;

	private BillingHelper billingHelper;

	boolean billingReady = false;

	/**
	 * Upper bound shown in the counter text; stays unbounded unless the launching intent passes
	 * EXTRA_MAX.
	 */
	int maxCount = Integer.MAX_VALUE; 
	
	private int columnCount = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences pref = SettingKeys.getSettingsPreferences(getApplicationContext());
		// Orientation is applied before setContentView so the layout is inflated for the chosen
		// orientation.
		final boolean autoOrientation = pref.getBoolean("orientation.auto", LauncherApplication.isDefaultAutoOrientation());
		LauncherApplication.applyOrientation(this, autoOrientation);
		
		setContentView(R.layout.theme_wallpaper_list);
		
		((TextView) findViewById(R.id.main_title)).setText(R.string.setting_theme_title_select_theme_images);
		
		Intent intent = getIntent();
		if (intent != null) {
			maxCount = intent.getIntExtra(ThemeWallpaperList.EXTRA_MAX, Integer.MAX_VALUE);
		}
		
		FrameLayout frame = (FrameLayout) findViewById(R.id.widget_frame);
		View.inflate(this, R.layout.text_counter, frame);
		counterView = (TextView) frame.findViewById(R.id.counter);
		// Items are still null here, so this first call shows "0/max" and disables the confirm
		// button.
		updateCounter();
		
		
		themeManager = ((LauncherApplication)getApplicationContext()).getColorFilterProvider();
		billingHelper = new BillingHelper(this);
		
		gridView = (GridView) findViewById(R.id.grid);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		columnCount = getResources().getInteger(R.integer.theme_setting_select_wallpaper_column);

		// Saved ids are item positions from the previous instance; an empty list is treated as
		// nothing saved.
		if (savedInstanceState != null) {
			ArrayList<Integer> ids = savedInstanceState.getIntegerArrayList("checkedList");
			if (ids != null && ids.size() > 0) {
				checkedIds = ids;
			}
		}
		
		checkBilling();
		showLoading();
		// If billing setup is not finished yet, loading is not started here and the progress bar
		// stays visible.
		if (billingReady) {
			startLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Recomputes checkedIds from the live items, and only writes the bundle key when at least
		// one item is checked.
		if (items != null && items.size() > 0) {
			checkedIds = new ArrayList<Integer>();
			for (WallpaperListItem item : items) {
				if (item.checked) {
					checkedIds.add(item.id);
				}
			}
			if (checkedIds.size() > 0) {
				outState.putIntegerArrayList("checkedList", checkedIds);
			}
		}
	}
	
	/**
	 * Called after every change to the checked set; the confirm button is enabled only with one or
	 * more checks and dimmed to 0.38 alpha otherwise.
	 */
	final void updateCounter() {
		int cur = getCheckedCount();
		counterView.setText(String.format("%d/%d", cur, maxCount));
		
		if (rightButton != null) {
			rightButton.setEnabled(cur > 0);
			rightButton.setAlpha(cur > 0 ? 1f : 0.38f);
		}
	}
	
	final void startLoading() {
		// Cancels any earlier task so two loads never race to replace items.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new ThemeLoadTask(this);
		loadTask.execute();
	}
	
	private void showLoading() {
		gridView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	private void showGrid() {
		gridView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		
		if (adapter != null) {
			adapter.release();
		}
	}
	
	final void setupGrid() {
		// The old adapter is released before being replaced so its resources are not held by a
		// grid that no longer shows it.
		if (adapter != null) {
			adapter.release();
		}
		if (items != null) {
			adapter = new ThemeGridAdapter(this, this, R.layout.theme_wallpaper_list_item, R.id.image, columnCount * 10, items);
			gridView.setAdapter(adapter);
			
			gridView.setNumColumns(columnCount);
		}
		
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		rightButton.setOnClickListener(new RightButtonClickListener(this));
	
		showGrid();
		
		updateCounter();
	}

	/**
	 * Returns null if items were never built, and an empty array if none are checked; entries are
	 * in item order, so index i matches getCheckedNames()[i].
	 */
	final ThemeInfo[] getCheckedThemeInfos() {
		ThemeInfo[] result = null;
		
		if (items != null) {
			ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
			for (WallpaperListItem item : items) {
				if (item.checked) {
					list.add(item.info);
				}
			}
			result = list.toArray(new ThemeInfo[0]);
		}
		
		return result;
	}

	final String[] getCheckedNames() {
		String[] result = null;
		
		if (items != null) {
			ArrayList<String> list = new ArrayList<String>();
			for (WallpaperListItem item : items) {
				if (item.checked) {
					list.add(item.name);
				}
			}
			result = list.toArray(new String[0]);
		}
		
		return result;
	}

	int itemWidth;
	int itemHeight;

	/**
	 * Also rebuilds themeInfos and items, so it must run before setupGrid uses them.
	 */
	final void computeItemSize() {
		loadThemeInfos();
		buildItems();
		
		// set ratio of items
		DisplayMetrics outDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(outDisplayMetrics);
		int realLongSide = Math.max(outDisplayMetrics.widthPixels, outDisplayMetrics.heightPixels);
		int realShortSide = Math.min(outDisplayMetrics.widthPixels, outDisplayMetrics.heightPixels);
		// Ratio compares the real long side with the larger of twice the short side and the long
		// side; for a 1080x1920 screen: longSide = max(2160, 1920) = 2160, shortSide = 1920, ratio
		// ≈ 0.889.
		int longSide = Math.max(realShortSide * 2, realLongSide);
		int shortSide = realLongSide;
		float ratio = (float) shortSide / (float) longSide;
		
		// set size of items
		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.theme_setting_wallpaper_grid_horizontal_spacing);
		int leftMargin = getResources().getDimensionPixelSize(R.dimen.theme_setting_wallpaper_left_margin);
		// Splits the usable width across columns; e.g. width 1080, spacing 10, margin 20, 3
		// columns gives (1080 - 20 - 40) / 3 = 340, and height = (int)(0.889 * 340 + 0.5) = 302.
		itemWidth = (outSize.x - horizontalSpacing * (columnCount-1) - leftMargin * 2) / columnCount;
		itemHeight = (int)(ratio * itemWidth + 0.5f);
	}

	/**
	 * Reads only the bitmap bounds from the other package's drawable, without decoding pixels; a
	 * missing package or resource, or a square image, yields false.
	 */
	private boolean isPortraitDrawable(String packageName, String resourceName) {
		boolean result = false;
		
		try {
                    Context otherContext = createPackageContext(packageName, 0);
			if (otherContext != null) {
				int id = otherContext.getResources().getIdentifier(resourceName, "drawable", packageName);
				if (id > 0) {
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inJustDecodeBounds = true;					
					BitmapFactory.decodeResource(otherContext.getResources(), id, option);
					if (option.outWidth < option.outHeight) {
						result = true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private void buildItems() {
		int id = 0;
		items = new ArrayList<WallpaperListItem>();
		for (ThemeInfo info : themeInfos) {
			// Skips default-type themes that belong to another package and any theme keyed
			// "IconPack".
			if ((info.type == ThemeManager.TYPE_DEFAULT && info.id != null && !info.id.equals(getPackageName())) 
					|| (info.uniqueKey != null && info.uniqueKey.equals("IconPack"))) {
				continue;
			}

			if (!ThemeManager.isMultiWallpaper(info)) {
				WallpaperListItem item = new WallpaperListItem(this);
                            item.info = info;
                            item.name = "home_wallpaper";
                            item.id = id;
                            id = addItem(item);
			} else {
				String[] wallpapers = themeManager.getThemeManager().getWallpaperNames(info);
				// Multi-wallpaper themes are skipped entirely when they have no wallpapers or
				// their first wallpaper is portrait.
				if (wallpapers != null && wallpapers.length != 0 && !isPortraitDrawable(info.id, wallpapers[0])) {
					if (BillingHelper.isPaidTheme(info.id)) {
						// Without a confirmed purchase, including when billing is not ready, a
						// paid theme contributes only its first wallpaper as a preview.
						if (billingReady && billingHelper.isPurchased(info.id)) {
							for (String entry : wallpapers) {
								WallpaperListItem item = new WallpaperListItem(this);
								item.info = info;
								item.name = entry;
								item.id = id;
								id = addItem(item);
							}
						} else {
							WallpaperListItem item = new WallpaperListItem(this);
							item.info = info;
							item.name = wallpapers[0];
							item.id = id;
							id = addItem(item);
						}
					} else {
						for (String entry : wallpapers) {
							WallpaperListItem item = new WallpaperListItem(this);
							item.info = info;
							item.name = entry;
							item.id = id;
							id = addItem(item);
						}
					}
				}
			}
		}
		
		// Re-applies restored selections by position id, then clears them so a later rebuild does
		// not re-check the same items.
		if (checkedIds != null && checkedIds.size() > 0) {
			for (WallpaperListItem item : items) {
				if (checkedIds.contains(item.id)) {
					item.checked = true;
				}
			}
			checkedIds = null;
		}
	}

	/**
	 * Items with a null name are dropped; the returned size becomes the next id, so ids stay equal
	 * to list positions.
	 */
	private int addItem(WallpaperListItem item) {
		if (item.name != null) {
			items.add(item);
		}
		return items.size();
	}

	private void checkBilling() {
		// Sets billingReady only when setup is already complete; otherwise setup is started with a
		// listener and the flag stays false.
		if (billingHelper.isSetupDone()) {
			Log.d(TAG, "ThemeWallpaperList iab started");
			billingReady = true;
		} else {
			billingReady = false;
			billingHelper.startSetup(new BillingListener(this));
		}
	}

	private void loadThemeInfos() {
		// Each type's list is filled into temp, merged into cur, then temp is cleared so the next
		// fill starts from an empty list.
		ArrayList<ThemeInfo> temp = new ArrayList<ThemeInfo>();
		ArrayList<ThemeInfo> cur = new ArrayList<ThemeInfo>();
		
		themeManager.getThemeManager().fillList(ThemeManager.TYPE_DEFAULT, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(ThemeManager.TYPE_LIVE, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(ThemeManager.TYPE_ICON_PACK, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(ThemeManager.TYPE_WIDGET, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(ThemeManager.TYPE_EXTRA, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(6, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		themeManager.getThemeManager().fillList(7, temp);
		ThemeSettingActivity.mergeThemes(temp, cur);
		temp.clear();
		
		themeInfos = cur;
	}

	final int getCheckedCount() {
		int result = 0;
		
		if (items != null) {
			for (WallpaperListItem item : items) {
				if (item.checked) {
					result++;
				}
			}
		}
		
		return result;
	}

	/**
	 * Delegates decoding to the theme manager at the requested size, using the item's theme and
	 * wallpaper name.
	 */
	final Bitmap loadThumbnail(WallpaperListItem item, int width, int height) {
		return this.themeManager.getThemeManager().getBitmap(item.info, item.name, width, height);
	}
}
