/*
 * Runs the theme settings screen: a horizontal strip of installed themes with thumbnails loaded on
 * demand, a wallpaper preview with up to four sample icons, and buttons that apply or reset a
 * theme or open screens for icons, point color and wallpapers. onCreate loads banners and themes,
 * makes the first selection, then asks for banners. selectTheme scrolls the strip, preloads
 * thumbnails and refreshes the preview. Results from the other screens go to applyHandler as an
 * ApplyRequest when the previewed theme is the applied one; otherwise they only change the pending
 * iconTheme, pointColor and wallpaper fields that the preview shows.
 */
package com.prinedex.theme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.tiffany.widget.ImageLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSettingActivity extends Activity {
	
	static final String ACTION_VIEW_SETTINGS_ATOM = "com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS";
	static final String ACTION_VIEW_DETAIL_SSKIN = "net.sskin.butterfly.launcher.intent.action.ACTION_VIEW_THEME_DETAIL";
	
    public static final String ACTION_GET_BANNER = "com.dlto.atom.store.action.ACTION_GET_LAUNCHER_BANNER";
	public static final String ACTION_GET_BANNER_DONE = "com.dlto.atom.store.action.ACTION_GET_LAUNCHER_BANNER_COMPLETED";
	public static final String ACTION_SAVE_BANNER_DONE = "com.dlto.atom.store.action.ACTION_BANNER_SAVE_ON_LAUNCHER_COMPLETED";
    public static final String BANNER_INFO_FILE = "albmf.inf";
    public static final String BANNER_LIST_KEY = "datalist";
    public static final String BANNER_LINK_KEY = "bannerLinkUrl";
    public static final String BANNER_IMAGE_KEY = "bannerImageUrl";
    public static final String BANNER_PATH_KEY = "bannerImagePath";
    
	private static final String TAG = "ThemeSettingActivity";
    private static final boolean DEBUG = false;
    
	/**
	 * Sizes the thumbnail loader and sets how many strip items selectTheme tries to preload around
	 * the visible range.
	 */
	private static final int PREVIEW_SLOTS = 18;
	
	private static final int BANNER_ROTATE_DELAY_MS = 5000;
	
	private static final int SCROLL_DELAY_MS = 500;
	
	static final int MODE_PREVIEW = 0x01;
	static final int MODE_ICONS = 0x02;

	static final int MODE_DEFAULT = 0;
	static final int MODE_SELECTED = 1;
	
	public static final int REQUEST_THEME_INFO = 11;
	public static final int REQUEST_ICON_SETTING = 12;
	public static final int REQUEST_POINT_COLOR = 13;
	public static final int REQUEST_WALLPAPER = 14;
	
	public static final int LIVEBACK_NONE = 0;
	public static final int LIVEBACK_DISABLED = 1;
	public static final int LIVEBACK_OFF = 2;
	public static final int LIVEBACK_ON = 3;

	public static final String THEME_INFO_EXTRA = "theme.info";
	public static final String LIVEBACK_STATE_EXTRA = "theme.liveback_state";
	public static final String APPLIED_EXTRA = "theme.applied";
	public static final String REMOVED_EXTRA = "theme.removed";
	public static final String PREVIEW_EXTRA = "theme.preview";
	public static final String PREVIEW_ICON_EXTRA = "theme.preview_icon";
	public static final String POINT_COLOR_EXTRA = "theme.pointcolor";
	public static final String SELECTED_POINT_COLOR_EXTRA = "theme.selected_pointcolor";
	public static final String WALLPAPER_CHANGE_TYPE_EXTRA = "theme.wallpaper.change_type";
	public static final String WALLPAPER_USED_EXTRA = "theme.wallpaper.used";
	
	static final String ACTION_THEME_DELETE = "net.sskin.action.THEME_DELETE";
	static final String THEME_INSTALLER_PREFIX = "net.sskin.themeinstaller.";
	static final String THEME_EXT = ".thm";
	
	/**
	 * Border width in dp. Multiplied by display density, it gives the inset that preview and
	 * placeholder bitmaps clip to, half on each side; at density 2 this is 6 px, or 3 px per edge.
	 */
	public static int borderDp = 3;

    public static final String EXTERNAL_BANNER_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dlto.atom.store/banner";
    public static final String BANNER_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dlto.atom.launcher/"; 
    public static final String BANNER_DIR =  BANNER_ROOT_DIR+ "banner";
	
	private static final TimeInterpolator decelerator = new DecelerateInterpolator();
	
	
	ColorFilterProvider themeManager;
	
	private Button shopButton;
	private TextView titleText;
	
	ImageView previewImage;
	private ThemeSettingActivity$IconGrid iconGrid;
	CheckBox liveBackCheck;
	
	private Button wallpaperButton;
	private Button iconButton;
	private Button colorButton;
	private Button resetButton;

	ThemeSettingActivity$ThemeScrollView themeScroll;
	
	LinearLayout themeListLayout;
	private ImageButton useButton;

	private View bannerContainer;
	ImageView bannerDefault;
	ViewPager bannerPager;
	BannerPagerAdapter bannerAdapter;
	
	int thumbWidth;
	int thumbHeight;
	/**
	 * The horizontal footprint of one strip item: the thumbnail width plus the item layout's left
	 * and right padding. All scroll and visibility arithmetic in selectTheme divides by it.
	 */
	int itemStride;
	
	/**
	 * Index into both themeItems and themeListLayout, which buildThemeList fills in the same
	 * order; the visible range is recomputed on each selectTheme call.
	 */
	int selectedIndex;
	int firstVisibleIndex;
	int lastVisibleIndex;
	
	private ImageLoader thumbnailLoader;
	
	private Drawable thumbnailBackground;
	private Drawable homeIcon;
	Drawable loadingDrawable;
	
	ArrayList<ThemeItem> themeItems;
	
	/**
	 * selectedTheme is the theme being previewed and appliedTheme the one the theme manager
	 * reports as current. iconTheme is a pending icon-pack override, where null means the
	 * previewed theme's own icons, and defaultTheme is the icon pack currently in use.
	 */
	private ThemeInfo selectedTheme;
	ThemeInfo appliedTheme;
	ThemeInfo iconTheme;
	ThemeInfo defaultTheme;
	private Bitmap[] iconBitmaps;
	
	/**
	 * The point color in use when the list was loaded; it is restored into pointColor whenever the
	 * applied theme is previewed again.
	 */
	int originalPointColor;
	
	private ApplyHandler applyHandler;
	private ProgressDialog progressDialog;
	
	boolean loadOtherThemes = false;
	
	private Drawable usedBackground;
	private Drawable usedDrawable;
	private Drawable useBackground;
	private Drawable useDrawable;

	/**
	 * Stays false until onCreate has made its first selection, so that call refreshes the views
	 * synchronously while later selections go through the delayed previewRunnable.
	 */
	private boolean initialized = false;
	
	/**
	 * The pending wallpaper choice for the previewed theme. updateWallpaperButton reloads it from
	 * the theme manager for the applied theme and clears it otherwise.
	 */
	int wallpaperChangeType;
	String[] wallpaperUsed;
	
	/**
	 * Holds the current preview bitmap and the task that encodes it to PNG; buttonClick reuses the
	 * encoded bytes while the holder's index still matches selectedIndex.
	 */
	private BannerBitmapHolder previewParams;
	private PngCompressTask previewTask;
	
	private Runnable bannerRotateRunnable = null;
	
	Handler uiHandler = new Handler();
	
	boolean bannersLoaded = false;
	ArrayList<BannerInfo> bannerItems = new ArrayList<BannerInfo>();
	/**
	 * Starts true, so the default banner image shows until loadBanners reads and parses the banner
	 * file without error.
	 */
	boolean noBanners = true;
	
    public BannerSaveReceiver receiver = new BannerSaveReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_setting);
        setTitle(R.string.setting_theme_category_theme_change_title);

        applyHandler = new ApplyHandler(this);
        themeManager = (((LauncherApplication)this.getApplicationContext()).getColorFilterProvider());
        themeManager.reload(false); 
        
        shopButton = (Button) findViewById(R.id.theme_shop);
        titleText = (TextView) findViewById(R.id.theme_title);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        iconGrid = (ThemeSettingActivity$IconGrid) findViewById(R.id.preview_icons);
        liveBackCheck = (CheckBox) findViewById(R.id.liveback_check);
        
        wallpaperButton = (Button) findViewById(R.id.wallpaper_button);
        iconButton = (Button) findViewById(R.id.icon_button);
        colorButton = (Button) findViewById(R.id.color_button);
        resetButton = (Button) findViewById(R.id.reset_button);

        themeScroll = (ThemeSettingActivity$ThemeScrollView) findViewById(R.id.theme_list);
        themeListLayout = (LinearLayout) findViewById(R.id.theme_list_main);
        
        useButton = (ImageButton) findViewById(R.id.use_button);

		bannerContainer = findViewById(R.id.theme_banner_container);
		// Banners must be loaded before the visibility lines below, which choose between the
		// default image and the pager based on noBanners.
		loadBanners();
        bannerDefault = (ImageView) findViewById(R.id.theme_banner_default);
        bannerDefault.setVisibility(noBanners ? View.VISIBLE : View.GONE);
    	bannerDefault.setOnClickListener(new ThemeSwitchOnClickListener(this));
        bannerPager = (ViewPager) findViewById(R.id.theme_banner_viewpager);
        bannerPager.setVisibility(noBanners ? View.GONE : View.VISIBLE);
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
        bannerAdapter = new BannerPagerAdapter(this, this);
        bannerPager.setAdapter(bannerAdapter);
        
        layoutInflater = getLayoutInflater();

        shopButton.setOnClickListener(new ThemeSwitchOffClickListener(this));

        // loadDrawables runs before buildThemeList because every new strip item shows
        // loadingDrawable until its thumbnail arrives.
        loadDrawables();
        loadOtherThemesPreference();
        buildThemeList();

        boolean selected = false;
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
        	String action = intent.getAction();
			if (ACTION_VIEW_SETTINGS_ATOM.equals(action)) {
        		String packageName = intent.getStringExtra("packageName");
        		if (packageName != null) {
        			// If no theme matches the package, selectedIndex keeps the 0 that
        			// buildThemeList set, so the first entry is shown.
        			selectThemeByPackage(packageName);
    	        	selectTheme(selectedIndex);
        			selected = true;
        		}
        	} else if (ACTION_VIEW_DETAIL_SSKIN.equals(action)) {
        		selectMostRecentTheme();
	        	selectTheme(selectedIndex);
        		selected = true;
        	}
        }
        // Falls back to the applied theme; when none matches, selectTheme keeps the index 0 set by
        // buildThemeList.
        if (!selected) {
        	selectTheme(-1);
        }
        
        initialized = true;
    	// The banner request goes out only after the first selection. The receiver registered next
    	// listens for the save-completed action, and onDestroy unregisters it.
    	sendBroadcast(new Intent(ThemeSettingActivity.ACTION_GET_BANNER));
    	
		IntentFilter filter = new IntentFilter();
		filter.addAction(ThemeSettingActivity.ACTION_SAVE_BANNER_DONE);
		registerReceiver(receiver, filter);
	}

	void openThemeStore(boolean activated) {
		Intent intent = new Intent(this, ThemeStore.class);
		intent.putExtra("tip", activated);
		startActivity(intent);
	}
	
	private void loadDrawables() {
		Resources resources = getResources();
		homeIcon = resources.getDrawable(R.drawable.ic_launcher_home);
        // Borrows the indeterminate drawable of an inflated small progress bar as the placeholder
        // for thumbnails that are still loading; recycleViewBitmap skips it.
        loadingDrawable = ((ProgressBar) getLayoutInflater().inflate(R.layout.progressbar_small, themeScroll, false)).getIndeterminateDrawable();
        thumbnailBackground = getResources().getDrawable(R.drawable.sskin_thumbnail_bg);

        usedBackground = resources.getDrawable(R.drawable.theme_button_used_bg);
        usedDrawable = resources.getDrawable(R.drawable.theme_button_used);
        useBackground = resources.getDrawable(R.drawable.theme_button_usetheme_bg);
        useDrawable = resources.getDrawable(R.drawable.theme_button_usetheme);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
        	break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		startBannerRotation();
    }
    
    @Override
	protected void onStop() {
		super.onStop();

		stopBannerRotation();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tear-down order: stop the loader, drop any pending preview refresh so it cannot touch
		// recycled bitmaps, recycle the preview and icon bitmaps, stop PNG encoding and release
		// its holder, then unregister the banner receiver.
		thumbnailLoader.shutdown();
		thumbnailLoader.cancelAll(true);
		previewImage.removeCallbacks(previewRunnable);
		recycleViewBitmap(previewImage);
		recycleIcons();
		if (previewTask != null) {
			previewTask.cancel(true);
		}
		if (previewParams != null) {
			previewParams.release();
		}
		unregisterReceiver(receiver); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless the child activity returned RESULT_OK with an intent.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_THEME_INFO:
				// - THEME_INFO_EXTRA (parcelable)
				// - LIVEBACK_STATE_EXTRA (-1: unchanged)
				// - APPLIED_EXTRA
				// - REMOVED_EXTRA
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					ThemeInfo themeInfo = (ThemeInfo) bundle.getParcelable(THEME_INFO_EXTRA);
					if (themeInfo != null) {
						if (data.getBooleanExtra(REMOVED_EXTRA, false)) {
							removeTheme(themeInfo);
						} else {
							int livebackState = data.getIntExtra(LIVEBACK_STATE_EXTRA, -1);
							if (livebackState != -1) {
								applyLiveBackState(livebackState);
							}
							// When the detail screen applied the theme, only the use and reset
							// buttons are refreshed; the preview stays as it is.
							if (data.getBooleanExtra(APPLIED_EXTRA, false)) {
								appliedTheme = themeInfo;
								updateUseButton();
								updateResetButton();
							}
						}
					}
				}
				break;
			case REQUEST_ICON_SETTING:
				// - THEME_INFO_EXTRA (parcelable)
				bundle = data.getExtras();
				if (bundle != null) {
					ThemeInfo iconPack = (ThemeInfo) bundle.getParcelable(THEME_INFO_EXTRA);
					// selectedTheme is set by updatePreview, so before the first preview it is
					// taken from the current list entry.
					if (selectedTheme == null) {
						selectedTheme = themeItems.get(selectedIndex).themeInfo;
					}
					// Choosing the previewed theme's own icon pack is stored as null, meaning no
					// override.
					if (iconPack != null && selectedTheme.equals(iconPack)) {
						iconPack = null;
					}
					iconTheme = iconPack;
					// When the previewed theme is the applied one, the change is applied at once
					// through applyHandler with mask 2. Otherwise only the preview is updated,
					// posted to run after the current callback.
					if (appliedTheme != null && appliedTheme.equals(selectedTheme)) {
						ApplyRequest request = new ApplyRequest(this);
						request.changeMask = 2;
						request.iconTheme = iconPack;
						sendApplyRequest(request);
					} else {
						iconGrid.post(new ThemeRefreshTask(this));
					}
				}
				break;
			case REQUEST_POINT_COLOR:
				int selectedPointColor = data.getIntExtra(SELECTED_POINT_COLOR_EXTRA, 0);
				// A color of 0 means nothing was picked, and the result is dropped.
				if (selectedPointColor != 0) {
					pointColor  = selectedPointColor;
					if (appliedTheme != null && appliedTheme.equals(selectedTheme)) {
						ApplyRequest request = new ApplyRequest(this);
						request.changeMask = 4;
						request.pointColor = selectedPointColor;
						sendApplyRequest(request);
					} else {
						onThemeSwitched();
						updateResetButton();
					}
				}
				break;
			case REQUEST_WALLPAPER:
				if (selectedTheme == null) {
					selectedTheme = themeItems.get(selectedIndex).themeInfo;
				}
				int wallpaperMode = data.getIntExtra(WALLPAPER_CHANGE_TYPE_EXTRA, 0);
				String[] wallpapers = data.getStringArrayExtra(WALLPAPER_USED_EXTRA);
				// The previous mode and list are kept so the new choice can be compared against
				// them.
				int prevWallpaperMode = wallpaperChangeType;
				String[] prevWallpapers = wallpaperUsed;
				wallpaperChangeType = wallpaperMode;
				wallpaperUsed = wallpapers;
				String[] availableWallpapers = themeManager.getThemeManager().getWallpaperNames(selectedTheme);
				if (availableWallpapers != null && availableWallpapers.length > 0) {
					boolean updated = false;
					// A null or empty list stands for all of the theme's wallpapers, so both sides
					// are expanded to the full list before comparing. Example: with available [a,
					// b], a previous null and a new [a, b] compare equal, so updated stays false.
					if (prevWallpapers == null || prevWallpapers.length < 1) {
						prevWallpapers = new String[availableWallpapers.length];
						System.arraycopy(availableWallpapers, 0, prevWallpapers, 0, availableWallpapers.length);
					}
					if (wallpapers == null || wallpapers.length < 1) {
						wallpapers = new String[availableWallpapers.length];
						System.arraycopy(availableWallpapers, 0, wallpapers, 0, availableWallpapers.length);
					}
					// The lists differ if their lengths differ or if any element at the same
					// position differs.
					if (prevWallpapers.length == wallpapers.length) {
						for (int i = 0; i < prevWallpapers.length; i++) {
							if (!prevWallpapers[i].equals(wallpapers[i])) {
								updated = true;
								break;
							}
						}
					} else {
						updated = true;
					}
					// Settings are saved and THEME_APPLIED is broadcast only for the applied
					// theme, and only if the mode or the list changed.
					if (appliedTheme != null && appliedTheme.equals(selectedTheme)) {
						boolean changed = (prevWallpaperMode != wallpaperChangeType) || updated; 
						if (changed) {
							themeManager.getThemeManager().saveWallpaperSettings(wallpaperChangeType, changed ? "" : null, wallpaperUsed);
							if (changed) {
								sendBroadcast(new Intent("com.prinedex.slauncher.intent.action.THEME_APPLIED"));
							}
						}
					} 
					// The preview draws wallpaperUsed[0], so it is rebuilt only when the list
					// changed; a mode change alone leaves it as it is.
					if (updated) {
						updatePreview();
					}
				} else {
					Log.e(TAG, "REQUEST_WALLPAPER_SETTING wallpaperList is null");
					Toast.makeText(this, "sorry, error!!!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}	
	}

	/**
	 * Picks the entry that recentComparator orders first and finds it by identity; an empty or
	 * missing list closes the activity instead.
	 */
	private void selectMostRecentTheme() {
		if (themeItems == null || themeItems.isEmpty()) {
			finish();
			return;
		}
		Object min = Collections.min(themeItems, recentComparator);
        final int count = themeItems.size();
        for (int i = 0; i < count; ++i) {
        	if (themeItems.get(i) == min) {
        		selectedIndex = i;
        		return;
        	}
        }
	}
	
	/**
	 * Finds the first entry whose theme id equals packageName. With no match, selectedIndex is
	 * left unchanged; a null package or an empty list closes the activity.
	 */
	private void selectThemeByPackage(String packageName) {
		if (packageName == null || themeItems == null || themeItems.isEmpty()) {
			finish();
			return;
		}
        final int count = themeItems.size();
        for (int i = 0; i < count; ++i) {
        	if (packageName.equals(themeItems.get(i).themeInfo.id)) {
        		selectedIndex = i;
        		return;
        	}
        }
	}
	
	private void loadOtherThemesPreference() {
		SharedPreferences prefs = SettingKeys.getSettingsPreferences(this);
		loadOtherThemes = prefs.getBoolean("theme.load_other_themes", false);
	}
	
	/**
	 * Rebuilds the strip from scratch: reloads themeItems, measures one sample item to get
	 * itemStride, resets the indices, and inflates one child per item in list order so that child
	 * i always belongs to themeItems entry i.
	 */
	final void buildThemeList() {
		themeListLayout.removeAllViews();
		loadThemes();
		
        LayoutInflater inflater = getLayoutInflater();
        View sampleLayout = inflater.inflate(R.layout.theme_setting_item, themeListLayout, false);
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.theme_setting_small_thumb_width);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.theme_setting_small_thumb_height);
        // Example: a 100 px thumbnail in an item with 8 px padding on each side gives an
        // itemStride of 116.
        itemStride = thumbWidth + sampleLayout.getPaddingLeft() + sampleLayout.getPaddingRight();
        
        selectedIndex = 0;
        firstVisibleIndex = 0;
        lastVisibleIndex = 0;
    	
        final Drawable defaultImage = loadingDrawable;
        // A reused loader has all its requests cancelled before the new list is requested. A new
        // loader is created with PREVIEW_SLOTS and a listener for ready bitmaps.
        if (thumbnailLoader != null) {
        	thumbnailLoader.cancelAll(true);
        } else {
        	thumbnailLoader = new ImageLoader(PREVIEW_SLOTS, new BannerBitmapLoader(this));
        	thumbnailLoader.getResultHandler().setListener(new BitmapReadyListener(this));
        }
        
        for (Iterator iterator = themeItems.iterator(); iterator.hasNext();) {
        	ThemeItem theme = (ThemeItem) iterator.next();
        	View child = inflater.inflate(R.layout.theme_setting_item, themeListLayout, false);
        	((ImageView) child.findViewById(R.id.image)).setImageDrawable(defaultImage);
        	ImageView label = (ImageView) child.findViewById(R.id.label);
        	if (theme.themeInfo == null) {
        		label.setImageDrawable(null);
        	} else {
        		// getLabelResId returns 0 for types without a label, which the check turns into no
        		// label image.
        		int labelResId = getLabelResId(theme.themeInfo.type);
  	            label.setImageDrawable((labelResId > 0) ? getResources().getDrawable(labelResId) : null);
        	}
        	themeListLayout.addView(child, child.getLayoutParams());
        	child.setOnClickListener(themeClickListener);
        }
        themeScroll.setOnScrollListener(new ScrollPositionListener(this));
	}
	
	/**
	 * Index -1 means select the applied theme; if no entry matches it, the previous selectedIndex
	 * stays.
	 */
	void selectTheme(int index) {
		if (index == -1) {
			final int count = themeItems.size();
			for (int i = 0; i < count; i++) {
				ThemeItem item = themeItems.get(i);
				if (appliedTheme != null && appliedTheme.equals(item.themeInfo)) {
					selectedIndex = i;
					break;
				}
			}
		} else {
			selectedIndex = index;
		}
		
    	Point size = new Point();
    	this.getWindowManager().getDefaultDisplay().getSize(size);
    	// Centers the selected item on screen, then clamps to the scrollable range. Example: with
    	// stride 116, a 720 px screen, 20 items and index 10: 1160 - 302 = 858, which is within
    	// the maximum 2320 - 720 = 1600, so the strip scrolls to 858.
    	int scrollTo = itemStride * selectedIndex;
    	scrollTo -= (size.x - itemStride) / 2;
    	int maxScroll = itemStride * themeItems.size() - size.x;
    	if (maxScroll < 0) {
    		maxScroll = 0;
    	}
    	if (scrollTo < 0) {
    		scrollTo = 0;
    	} else if (scrollTo > maxScroll) {
    		scrollTo = maxScroll;
    	}

    	// The offset is applied at the strip's next layout through ThemeScrollView.
    	themeScroll.setFirstScrollX(scrollTo);
    	
    	// The visible item range for the offset; in the example, 858 / 116 = 7 and (858 + 720) /
    	// 116 = 13.
    	firstVisibleIndex = scrollTo / itemStride;
    	lastVisibleIndex = (scrollTo + size.x) / itemStride;
    	
    	if (firstVisibleIndex < 0) {
    		firstVisibleIndex = 0;
    	}
    	if (lastVisibleIndex >= themeItems.size()) {
    		lastVisibleIndex = themeItems.size() - 1;
    	}

    	// Widens the visible range to roughly PREVIEW_SLOTS items, split evenly on both sides and
    	// shifted inward at the list ends. In the example, padding is (18 - 6) / 2 = 6, so items 2
    	// through 18 are requested.
    	int padding = (PREVIEW_SLOTS - (lastVisibleIndex - firstVisibleIndex)) / 2;
    	int leftEdge = firstVisibleIndex - (padding - 1);
    	int rightEdge = lastVisibleIndex + padding - 1;
    	if (leftEdge < 0) {
    		rightEdge -= leftEdge;
    		leftEdge = 0;
    		if (rightEdge >= themeItems.size()) {
    			rightEdge = themeItems.size() - 1;
    		}
    	} else if (rightEdge >= themeItems.size()) {
    		leftEdge -= (themeItems.size() - rightEdge + 1);
    		rightEdge = themeItems.size() - 1;
    		if (leftEdge < 0) {
    			leftEdge = 0;
    		}
    	}
    	preloadRange(leftEdge, rightEdge);
    	
    	// Shows the select marker on the chosen child; this relies on the strip children matching
    	// themeItems index for index.
    	View child = themeListLayout.getChildAt(selectedIndex);
    	child.findViewById(R.id.select).setVisibility(View.VISIBLE);
    	
    	// Any pending refresh is dropped first, so quick successive selections end in a single
    	// refresh 100 ms after the last one.
    	previewImage.removeCallbacks(previewRunnable);
    	if (initialized) {
    		previewImage.postDelayed(previewRunnable, 100);
    	} else {
    		refreshViews();
    	}
    	
    	// Each new selection resets the icon override to the icon pack currently in use.
    	iconTheme = defaultTheme;
	}

	/**
	 * updateWallpaperButton goes first because it sets the wallpaper fields that updatePreview
	 * draws from, and the button visibility that updateLiveBackCheck reads.
	 */
	final void refreshViews() {    	
        updateWallpaperButton();
        updatePreview();
        updateUseButton();
        updateResetButton();	
        updateLiveBackCheck();
	}
	
	/**
	 * When the previewed entry is the applied theme, the button switches to its disabled "used"
	 * look; any other entry gets the enabled "use" look.
	 */
	final void updateUseButton() {
		useButton.setOnClickListener(new ApplyClickListener(this));
		if (appliedTheme != null && appliedTheme.equals(themeItems.get(selectedIndex).themeInfo)) {
			useButton.setBackgroundDrawable(usedBackground);
			useButton.setImageDrawable(usedDrawable);
			useButton.setEnabled(false);
		} else {
			useButton.setBackgroundDrawable(useBackground);
			useButton.setImageDrawable(useDrawable);
			useButton.setEnabled(true);
		}
	}
	
	/**
	 * Reset is shown when the entry differs from its own defaults. For the applied theme, the
	 * stored icon pack and point color are checked; for other entries, the pending iconTheme and
	 * pointColor. Example: a theme with rating 0, pointColor 0 and no icon override resolves both
	 * colors to the default, so reset is hidden.
	 */
	final void updateResetButton() {
		ThemeInfo themeInfo = themeItems.get(selectedIndex).themeInfo;
		if (appliedTheme != null && appliedTheme.equals(themeInfo)) {
			boolean needReset = defaultTheme != null || 
					resolveColor(appliedTheme, originalPointColor) != resolveColor(null, themeInfo.rating);
			resetButton.setVisibility(needReset ? View.VISIBLE : View.INVISIBLE);
		} else {
			boolean needReset = iconTheme != null || 
					resolveColor(themeInfo, pointColor) != resolveColor(null, themeInfo.rating); 
			resetButton.setVisibility(needReset ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * The wallpaper button appears only for multi-wallpaper themes. For the applied theme, the
	 * pending fields mirror the stored mode and wallpapers; otherwise they are cleared.
	 */
	private void updateWallpaperButton() {
		ThemeInfo themeInfo = themeItems.get(selectedIndex).themeInfo;
		final boolean support = ThemeManager.isMultiWallpaper(themeInfo);
		wallpaperButton.setVisibility(support ? View.VISIBLE : View.GONE);
		if (support && themeInfo != null && themeInfo.equals(appliedTheme)) {
			wallpaperChangeType = themeManager.getThemeManager().getWallpaperMode();
			wallpaperUsed = themeManager.getThemeManager().getCurrentWallpapers();
		} else {
			wallpaperChangeType = 0;
			wallpaperUsed = null;
		}
	}
	
    /**
     * Fallback chain for a color of 0: first the theme's rating field, then the provider's default
     * point color. Example: a null theme with color 0 gives the default; a theme with rating R and
     * color 0 gives R, unless R is also 0.
     */
    private int resolveColor(ThemeInfo theme, int color) {
    	if (theme != null && color == 0) {
    		color = theme.rating;
    	}
    	if (color == 0) {
    		color = themeManager.getDefaultPointColor();
    	}
    	return color;
    }
    
    /**
     * Maps the checkbox to a state only for entries whose downloadCount is 1; every other entry
     * reports LIVEBACK_NONE.
     */
    private int getLiveBackState() {
    	ThemeInfo themeInfo = themeItems.get(selectedIndex).themeInfo;
    	int state;
    	if (themeInfo.downloadCount == 1) {
    		if (!liveBackCheck.isEnabled()) {
    			state = LIVEBACK_DISABLED;
    		} else {
    			state = liveBackCheck.isChecked() ? LIVEBACK_ON : LIVEBACK_OFF;
    		}
    	} else {
  			state = LIVEBACK_NONE;
    	}
    	return state;
    }
    
    private void applyLiveBackState(int state) {
    	boolean enabled, checked;
    	// The checkbox is hidden while the wallpaper button is visible and shown otherwise.
    	int visibility = (wallpaperButton.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE;
    	switch (state) {
    	case LIVEBACK_DISABLED:
    		enabled = false;
    		checked = true;
    		break;
    	case LIVEBACK_OFF:
    		enabled = true;
    		checked = false;
    		break;
    	// LIVEBACK_NONE hides the box and then falls through to the enabled, checked values.
    	case LIVEBACK_NONE:
    		visibility = View.INVISIBLE;
    	case LIVEBACK_ON:
    	default:
    		enabled = true;
    		checked = true;
    		break;
    	}
    	liveBackCheck.setVisibility(visibility);
    	liveBackCheck.setEnabled(enabled);
    	liveBackCheck.setChecked(checked);
    }
	
    private void updateLiveBackCheck() {
    	if (wallpaperButton.getVisibility() == View.VISIBLE) {
    		liveBackCheck.setVisibility(View.INVISIBLE);
    	} else {
    		ThemeInfo themeInfo = themeItems.get(selectedIndex).themeInfo;
    		liveBackCheck.setVisibility( (themeInfo.downloadCount == 1) ? View.VISIBLE : View.INVISIBLE);
    	}
    	// The listener is detached while the state is set from code, so setChecked does not fire
    	// it, and it is attached again afterwards.
    	liveBackCheck.setOnCheckedChangeListener(null);
    	boolean checked = true;
    	if (appliedTheme != null && appliedTheme.equals(themeItems.get(selectedIndex).themeInfo)) {
    		// For the applied theme the stored preference decides, defaulting to checked; other
    		// entries always start checked.
    		checked = ColorFilterProvider.getResourcePrefs(this).getBoolean("theme.liveback_on", true);
    	}
    	liveBackCheck.setEnabled(true);
    	liveBackCheck.setChecked(checked);
    	liveBackCheck.setOnCheckedChangeListener(new LiveBackCheckedListener(this));
    }
    
	/**
	 * Both ends are inclusive and must lie within themeItems.
	 */
	void preloadRange(int firstIndex, int lastIndex) {
    	for (int i = firstIndex; i <= lastIndex; i++) {
    		thumbnailLoader.request(themeItems.get(i));
    	}
	}
    
    Runnable previewRunnable = new ThemeLoadRunnable(this);
    
    /**
     * Draws the preview by scaling the chosen wallpaper to cover the preview area, centered and
     * clipped to the border inset. It then hands the result to previewImage and to a background
     * PNG encode, and updates the title and icons.
     */
    private void updatePreview() {
    	ThemeItem item = themeItems.get(selectedIndex);
    	selectedTheme = item.themeInfo;

    	Bitmap wallpaperThumb = null;
    	if (selectedTheme != null) {
    		int width = this.getResources().getDimensionPixelSize(R.dimen.theme_setting_main_preview_width);
    		int height = this.getResources().getDimensionPixelSize(R.dimen.theme_setting_main_preview_height);
    		Bitmap wallpaper = null;
    		// The first pending wallpaper is preferred; without one, or if it fails to load, the
    		// theme's home wallpaper is used.
    		if (wallpaperUsed != null && wallpaperUsed.length > 0) {
    			wallpaper = themeManager.getThemeManager().getBitmap(selectedTheme, wallpaperUsed[0], width, height);
    		}
    		if (wallpaper == null) {
    			wallpaper = themeManager.getThemeManager().getHomeWallpaper(selectedTheme, width, height);
    		}
    		if (wallpaper != null) {
    			wallpaperThumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    			
        		int borderPx = (int) (borderDp * getResources().getDisplayMetrics().density);
        		Canvas c = new Canvas(wallpaperThumb);
        		c.clipRect(borderPx / 2, borderPx / 2, borderPx / 2 + width - borderPx, borderPx / 2 + height - borderPx);
        		
    			float scaleX = (float) width / wallpaper.getWidth();
    			float scaleY = (float) height / wallpaper.getHeight();
    			// The larger scale makes the image cover both axes, with the overflow split
    			// evenly. Example: a 300 x 500 preview and a 1080 x 1920 wallpaper give scales of
    			// 0.278 and 0.260, so 0.278 is used and the image is shifted up by about 17 px.
    			float scale = (scaleX > scaleY) ? scaleX : scaleY;
    			c.translate((width - wallpaper.getWidth() * scale) / 2, (height - wallpaper.getHeight() * scale) / 2);
    			c.scale(scale, scale);
    			c.drawBitmap(wallpaper, 0, 0, null);
    			
    			wallpaper.recycle();
    		}
    	}
    	// The old preview bitmap is recycled before it is replaced; a missing wallpaper shows
    	// plain black.
    	recycleViewBitmap(previewImage);
    	
    	if (wallpaperThumb != null) {
    		previewImage.setImageBitmap(wallpaperThumb);
    		// Any earlier encoding is cancelled and its holder released before a new one starts
    		// for this index.
    		if (previewTask != null) {
    			previewTask.cancel(true);
    		}
    		if (previewParams != null) {
    			previewParams.release();
    		}
    		previewParams = new BannerBitmapHolder(this, selectedIndex, wallpaperThumb);
    		previewTask = new PngCompressTask(this);
    		previewTask.execute(previewParams);
    	} else {
    		previewImage.setImageDrawable(new ColorDrawable(Color.BLACK));
    	}
    	
    	titleText.setText(item.themeInfo.title);

    	// Previewing the applied theme restores its stored icon pack and point color.
    	if (item.themeInfo.equals(appliedTheme)) {
    		iconTheme = defaultTheme;
    		pointColor = originalPointColor;
    	}
    	
    	updateIcons();
    	onThemeSwitched();
    }
    
    /**
     * Fills the icon grid with up to four sample icons, from iconTheme or, without an override,
     * from the selected theme. The grid is emptied before the old bitmaps are recycled, so no view
     * still shows a recycled bitmap.
     */
    final void updateIcons() {
    	ThemeItem item = themeItems.get(selectedIndex);
    	// If icon theme and selected theme are same, use the selected theme's own icons
    	if (iconTheme != null && iconTheme.equals(item.themeInfo)) {
    		iconTheme = null;
    	}
    	ThemeInfo currentTheme = (iconTheme != null) ? iconTheme : item.themeInfo;
    	iconGrid.setIcons(null);
    	Bitmap[] icons = null;
    	recycleIcons();
		if (currentTheme != null) {
			ArrayList bitmaps = new ArrayList();
			boolean hasIconBack = themeManager.getThemeManager().hasThemeImage(currentTheme, "appicon_background");
			ArrayList orgIconList = themeManager.getThemeManager().getIconFiles(currentTheme);
			// A theme with no icon files shows the icons of installed launcher activities instead,
			// composed with the theme's icon background if it has one.
			if (orgIconList.size() == 0) {
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager packageManager = getPackageManager();
				List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
				final int size = resInfo.size();
				for (int i = 0; i < size; ++i) {
					ResolveInfo ri = resInfo.get(i);
					Drawable drawable = ri.loadIcon(packageManager);
					if (drawable != null) {
						Bitmap bitmap = null;
						if (hasIconBack) {
							bitmap = themeManager.getThemeManager().composeAppIcon(currentTheme, drawable);
						} else {
							bitmap = AppsUtil.createIconBitmap(drawable, this);
						}

						if (bitmap != null) {
							bitmaps.add(bitmap);
						}
						// Four icons fill the grid's single row of four columns.
						if (bitmaps.size() == 4) {
							break;
						}
					}
				}
			} else {
				// Theme icon files are taken in list order, skipping names already shown; a name
				// that fails to load is not recorded and does not count toward the four.
				ArrayList chosen = new ArrayList();
				for (int i = 0; i < orgIconList.size(); i++) {
					String iconItem = (String) orgIconList.get(i);
					if (!chosen.contains(iconItem)) {
						Bitmap bitmap = themeManager.getThemeManager().getAppIconBitmap(currentTheme, iconItem);
						if (bitmap != null) {
							chosen.add(iconItem);
							bitmaps.add(bitmap);
						}
						if (bitmaps.size() == 4) {
							break;
						}
					}
				}
			}
			if (bitmaps.size() > 0) {
				icons = (Bitmap[]) bitmaps.toArray(new Bitmap[bitmaps.size()]);
			}
		}
    	iconGrid.setIcons(icons);
    	iconBitmaps = icons;
    }
    
    public void onThemeSwitched() {
    }

	/**
	 * Builds a two-line label: a tag chosen from themeInfo.type, a newline, then the trimmed
	 * title. A title that starts with the tag has every occurrence of the tag removed first, and a
	 * null title yields the tag alone.
	 */
	private String getThemeLabel(ThemeInfo themeInfo) {
		String launcher = "[SNOW]";
		switch (themeInfo.type) {
		case 0:
		case 1:
			launcher = "[NEMUS]";
			break;
		case 2:
			launcher = "[SSKIN]";
			break;
		case 3:
			launcher = "[GO]";
			break;
		}
		String description = themeInfo.title;
		if (description != null) {
			if (description.startsWith(launcher)) {
				description = description.replace(launcher, "");
			}
			description = launcher + "\n" + description.trim();
		} else {
			description = launcher;
		}
		return description;
	}
	
	private void recycleViewBitmap(ImageView view) {
		Drawable d = view.getDrawable();
		// Only BitmapDrawables other than the shared loading placeholder are recycled.
		if (d != null && d != loadingDrawable && d instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			// PngCompressTask may still be encoding the preview bitmap; the lock waits for it.
			synchronized (bitmap) {
				bitmap.recycle();
			}
		}		
	}

	private void recycleIcons() {
		if (iconBitmaps != null) {
			for (int i = 0; i < iconBitmaps.length; i++) {
				if (iconBitmaps[i] != null) {
					iconBitmaps[i].recycle();
					iconBitmaps[i] = null;
				}
			}
		}
	}
	
	/**
	 * A name filter keyed by version: version 2 rejects names containing "_thumbnail" or "_sm",
	 * version 4 rejects "_thumb", version 3 accepts only when snowTheme is non-zero, and any other
	 * version accepts everything.
	 */
	private boolean isIconAllowed(int version, int snowTheme, String name) {
		boolean allowed = true;
		switch (version) {
		case 2:
			allowed = !name.contains("_thumbnail") && !name.contains("_sm");
			break;
		case 4:
			allowed = !name.contains("_thumb");
			break;
		case 3:
			allowed = (snowTheme != 0);
			break;
		}
		return allowed;
	}
	
    /**
     * Applies everything the preview shows (the selected theme with its icon override and point
     * color) and asks for the launcher to be started afterwards.
     */
    public void clickApply(View target) {
    	ApplyRequest request = new ApplyRequest(this);
    	request.changeMask = 7;
    	request.mainTheme = selectedTheme;
    	request.iconTheme = iconTheme;
    	request.pointColor = pointColor;
    	request.launchLauncher = true;
    	sendApplyRequest(request);
    }
    
    public void clickShop(View target) {
    }
    
    /**
     * Requests are queued on applyHandler rather than applied inline, so they run after the
     * current callback returns.
     */
    private void sendApplyRequest(ApplyRequest request) {
    	Message msg = new Message();
    	msg.what = 1;
    	msg.obj = request;
    	applyHandler.sendMessage(msg);
    }
    
    final void showApplyProgress() {
    	// Any earlier dialog is dismissed first, so at most one progress dialog is tracked; the
    	// user cannot cancel it.
    	dismissApplyProgress();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.setting_theme_applying));
        dialog.show();
        progressDialog = dialog;
    }
    
    final void dismissApplyProgress() {
    	if (progressDialog != null) {
    		try {
       			// A failing dismiss is only logged; the field is cleared either way.
       			progressDialog.dismiss();	
    		} catch (Exception e) {
    			e.printStackTrace();
    			Log.e(TAG, "dismissProgressDialog exception");
    		}
    		progressDialog = null;
    	}
    }
	
	/* Processor section */
	private void loadThemes() {
		// Rebuilds themeItems: the type -1 list comes first, then each further type's themes,
		// sorted by nameComparator and appended as a group. Icon packs are left out, and when
		// older themes are not loaded, a placeholder entry of item type 2 is added at the end.
		if (themeItems != null) {
			themeItems.clear();
		}
		themeItems = new ArrayList<ThemeItem>();
		ArrayList recent = new ArrayList();
		ArrayList sorted = new ArrayList();
		int type = -1;
		themeManager.getThemeManager().fillList(type, sorted);
		// Atom
		themeManager.getThemeManager().fillList(4, recent);
		mergeThemes(recent, sorted);
		// Sskin
		recent.clear();
		themeManager.getThemeManager().fillList(2, recent);
		mergeThemes(recent, sorted);
		// Types 0 and 3 are included only when the stored preference asks for them.
		if (loadOtherThemes) {
			// Nemus
			recent.clear();
			themeManager.getThemeManager().fillList(0, recent);
			mergeThemes(recent, sorted);
			// GO
			recent.clear();
			themeManager.getThemeManager().fillList(3, recent);
			mergeThemes(recent, sorted);
		}
		ArrayList<ThemeItem> items = themeItems;
		int index = 0;
		for (Iterator iterator = sorted.iterator(); iterator.hasNext();) {
			ThemeInfo themeInfo = (ThemeInfo) iterator.next();
			if (themeInfo.uniqueKey != null && themeInfo.uniqueKey.equals("IconPack")) {
				continue;
			}
			ThemeItem item = new ThemeItem(this);
			item.type = 0;
			item.themeInfo = themeInfo;
			item.position = index;
			items.add(item);
			++index;
		}
		if (!loadOtherThemes) {
			// Entry that loads the older themes
			ThemeItem item = new ThemeItem(this);
			ThemeInfo info = new ThemeInfo();
			info.timestamp = -1L;
			item.themeInfo = info;
			item.type = 2;
			item.position = index;
			items.add(item);
		}
		// The applied theme, icon pack and point color are read after the list is built;
		// selectTheme and the buttons compare entries against them.
		appliedTheme = themeManager.getThemeManager().getCurrentTheme();
		defaultTheme = themeManager.getThemeManager().getCurrentIconPack();
		originalPointColor = themeManager.getThemeManager().getPointColor();
	}

	/**
	 * An insertion sort: each theme goes in at the position binarySearch reports, and the sorted
	 * group is appended after whatever sorted already holds. Example: a search result of -3 means
	 * insertion point 2, and a non-negative result inserts before the equal element.
	 */
	static void mergeThemes(ArrayList recent, ArrayList sorted) {
		ArrayList tmp = new ArrayList();
		for (Iterator iterator1 = recent.iterator(); iterator1.hasNext();) {
			ThemeInfo theme = (ThemeInfo) iterator1.next();
			int index = Collections.binarySearch(tmp, theme, nameComparator);
			if (index < 0) {
				index = -index - 1;
			}
			tmp.add(index, theme);
		}
		sorted.addAll(tmp);
	}
	
	/**
	 * Renders a strip thumbnail. The type 2 entry gets the load-older-themes placeholder; other
	 * entries use the named theme image if one is given, or else the theme preview; a theme with
	 * neither gets a no-preview placeholder. The source bitmap is recycled once drawn.
	 */
	final Bitmap renderThumbnail(ThemeItem item, String type, int width, int height, boolean showWallpaper) {
		Bitmap thumb = null;
		Bitmap bitmap = null;
		int borderPx = (int) (borderDp * getResources().getDisplayMetrics().density);
		if (item.type == 2) {
			thumb = drawPlaceholderBitmap(width, height, 
					getResources().getString(R.string.setting_theme_title_load_old_themes),
					thumbnailBackground, 
					getResources().getDrawable(R.drawable.sskin_logo), 
					borderPx);
		} else {
			if (item.themeInfo != null) {
				if (type != null) {
					bitmap = themeManager.getThemeManager().getThemeBitmap(item.themeInfo, type, width, height);
				}
				if (bitmap == null) {
					bitmap = themeManager.getThemeManager().getPreview(item.themeInfo, width, height);
				}
			}
			if (bitmap == null) {
				thumb = drawPlaceholderBitmap(width, height, 
						getResources().getString(R.string.setting_theme_no_preview_img_msg),
						thumbnailBackground, 
						null, 
						borderPx);
			} else {
				thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);		
				Canvas canvas = new Canvas(thumb);
				
				if (bitmap != null) {
					int innerWidth = width - borderPx;
					int innerHeight = height - borderPx;
					
					float scaleX = (float) innerWidth / bitmap.getWidth();
					float scaleY = (float) innerHeight / bitmap.getHeight();
					
					// showWallpaper stretches the image to fill the inset area on each axis
					// separately; otherwise the whole image is fitted with the smaller scale and
					// centered. Example: a 100 x 160 thumbnail with a 6 px border and a 200 x 200
					// image gives scale 0.47, a height of 94, and a vertical offset of 30.
					if (showWallpaper) {
						canvas.translate(borderPx / 2, borderPx / 2);
						canvas.scale(scaleX, scaleY);
						canvas.drawBitmap(bitmap, 0, 0, null);
					} else {
						float scale;
						scale = (scaleX < scaleY) ? scaleX : scaleY;
						canvas.save();
						canvas.translate((innerWidth - bitmap.getWidth() * scale) / 2, (innerHeight - bitmap.getHeight() * scale) / 2);
						canvas.scale(scale, scale);
						canvas.drawBitmap(bitmap, 0, 0, null);
						canvas.restore();
					}
					bitmap.recycle();
				}
				// Detaches the canvas from the finished thumbnail.
				canvas.setBitmap(null);
			}
		}
		
		return thumb;
	}
	
	/**
	 * Returns 0 for types without a label drawable; types -1 and 4 share one label.
	 */
	private int getLabelResId(int type) {
		int resId = 0;
		switch (type) {
		case 2:
			resId = R.drawable.label_sskin;
			break;
		case 3:
			resId = R.drawable.label_golauncher;
			break;
		case -1:
		case 4:
			resId = R.drawable.label_atom;
			break;
		}
		return resId;
	}
	
	static Bitmap createPlaceholderBitmap(int width, int height, String text, Drawable background) {
		// Draws the same placeholder with no icon and no border.
		return drawPlaceholderBitmap(width, height, text, background, null, 0);
	}
	
    /**
     * Draws a background (white when none is given) inside the border inset, then centered text
     * sized at one eighth of the width. With an icon, the icon, a one-line gap and the text are
     * stacked, and the stack is centered. Example: a width of 200 gives 25 px text.
     */
    static Bitmap drawPlaceholderBitmap(int width, int height, String text, Drawable background, Drawable icon, int borderPx) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(borderPx / 2, borderPx / 2, width - borderPx / 2, height - borderPx / 2);
        if (background != null) {
        	background.setBounds(borderPx / 2, borderPx / 2, width - borderPx / 2, height - borderPx / 2);
        	background.draw(canvas);
        } else {
            canvas.drawRGB(255, 255, 255);
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(width / 8);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);

        StaticLayout textLayout = new StaticLayout(text, textPaint, width - borderPx, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        float textX = (width - textLayout.getEllipsizedWidth()) / 2.0F;
        float textY = (height - textLayout.getHeight()) / 2.0F;
        if (icon != null) {
        	// The stack height is the icon height, plus one average text line as a gap, plus the
        	// full text height; the text is then placed at the bottom of that stack.
        	int totalHeight = icon.getIntrinsicHeight() + textLayout.getHeight() / textLayout.getLineCount() + textLayout.getHeight();
        	int iconX = (width - icon.getIntrinsicWidth()) / 2; 
        	int iconY = (height - totalHeight) / 2; 
        	icon.setBounds(iconX, iconY, iconX + icon.getIntrinsicWidth(), iconY + icon.getIntrinsicHeight());
        	icon.draw(canvas);
        	textY = iconY + totalHeight - textLayout.getHeight(); 
        }
        canvas.save();
        canvas.translate(textX, textY);
        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

	/**
	 * Removes the matching entry from themeItems and from the strip at the same index so both stay
	 * aligned, then renumbers positions. Only matches above index 0 are acted on; when the removed
	 * theme was applied, the entry at index 0 is applied, selected and announced by broadcast.
	 */
	private void removeTheme(ThemeInfo themeInfo) {
		int index = -1;
		for (int i = 0; i < themeItems.size(); i++) {
			ThemeItem item = themeItems.get(i); 
			if (item.themeInfo.equals(themeInfo)) {
				index = i;
				break;
			}
		}
		if (index > 0) {
			themeItems.remove(index);
			themeListLayout.removeViewAt(index);
			for (int i = index; i < themeItems.size(); i++) {
				themeItems.get(i).position = i;
			}
			if (appliedTheme != null && appliedTheme.equals(themeInfo)) {
				ThemeInfo theme = themeItems.get(0).themeInfo;
				themeManager.getThemeManager().applyTheme(theme);
				appliedTheme = theme;
				selectTheme(0);
				sendBroadcast(new Intent("com.prinedex.slauncher.intent.action.THEME_APPLIED"));
			} else {
				// Removing the selected entry reselects the applied theme; removing one before it
				// shifts the index down by one.
				if (selectedIndex == index) {
					selectTheme(-1);
				} else if (selectedIndex > index) {
					selectedIndex--;
				}
			}
		}
	}
	
	/**
	 * Dispatches on which button was clicked, comparing the view by identity.
	 */
	public void buttonClick(View target) {
		if (target == iconButton) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, ThemeIconSetting.class);
			// The icon screen starts from the pending override, else the previewed theme, else the
			// applied one.
			ThemeInfo theme = iconTheme;
			if (theme == null) {
				theme = selectedTheme;
				if (theme == null) {
					theme = appliedTheme;
				}
			}
			intent.putExtra(THEME_INFO_EXTRA, theme);
			startActivityForResult(intent, REQUEST_ICON_SETTING);
		} else if (target == colorButton) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, ThemePointColorSetting.class);
			// The already encoded preview PNG is reused when it belongs to the current selection
			// and is ready; otherwise the preview bitmap is compressed here on the UI thread.
			if (previewParams != null && previewParams.index == selectedIndex && previewParams.pngData != null) {
				intent.putExtra(PREVIEW_EXTRA, previewParams.pngData);	
			} else {
				Drawable drawable = previewImage.getDrawable();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, bao);
					intent.putExtra(PREVIEW_EXTRA, bao.toByteArray());	
				}
			}
			// The theme's own color, or the default when that is 0, is always passed; the picked
			// color is added only when one is pending.
			int color = themeItems.get(selectedIndex).themeInfo.rating;
			if (color == 0) {
				color = themeManager.getDefaultPointColor();
			}
			intent.putExtra(POINT_COLOR_EXTRA, color);
			if (pointColor != 0) {
				intent.putExtra(SELECTED_POINT_COLOR_EXTRA, pointColor);
			}
			if (iconBitmaps != null && iconBitmaps.length > 0) {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// The first sample icon goes along as a compressed PNG.
				iconBitmaps[0].compress(Bitmap.CompressFormat.PNG, 50, bao);
				intent.putExtra(PREVIEW_ICON_EXTRA, bao.toByteArray());
			}
			startActivityForResult(intent, REQUEST_POINT_COLOR);
		} else if (target == resetButton) {
			iconTheme = null;
			pointColor = 0;
			// Reset clears the overrides. For the applied theme this is applied at once with a
			// reset message; otherwise only the icons and the reset button are refreshed.
			if (appliedTheme != null && appliedTheme.equals(themeItems.get(selectedIndex).themeInfo)) {
		    	ApplyRequest request = new ApplyRequest(this);
		    	request.changeMask = 7;
		    	request.mainTheme = appliedTheme;
		    	request.iconTheme = null;
		    	request.pointColor = 0;
		    	request.messageResId = R.string.setting_theme_applying_reset;
		    	sendApplyRequest(request);
			} else {
				updateIcons();
				onThemeSwitched();
				updateResetButton();
			}
		} else if (target == wallpaperButton) {
			Intent intent = new Intent(this, ThemeWallpaperSetting.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(THEME_INFO_EXTRA, selectedTheme);
			// For the applied theme, the screen starts from the stored wallpaper settings;
			// otherwise it starts from any pending choice.
			if (selectedTheme.equals(appliedTheme)) {
				intent.putExtra(WALLPAPER_CHANGE_TYPE_EXTRA, themeManager.getThemeManager().getWallpaperMode());
				intent.putExtra(WALLPAPER_USED_EXTRA, themeManager.getThemeManager().getCurrentWallpapers());
			} else {
				if (wallpaperChangeType != 0) {
					intent.putExtra(WALLPAPER_CHANGE_TYPE_EXTRA, wallpaperChangeType);
				}
				if (wallpaperUsed != null && wallpaperUsed.length > 0) {
					intent.putExtra(WALLPAPER_USED_EXTRA, wallpaperUsed);
				}
			}
			startActivityForResult(intent, REQUEST_WALLPAPER);
		}
	}
	
	private View.OnClickListener themeClickListener = new ThemeItemClickListener(this);
	
	/**
	 * Static so that the static mergeThemes can use it; recentComparator drives
	 * selectMostRecentTheme.
	 */
	private static Comparator nameComparator = new ThemeInfoTimestampComparator(null);
	private Comparator recentComparator = new ThemeItemComparator(this);
    
    int pointColor;
    LayoutInflater layoutInflater;
	
    /**
     * Reads the banner info file as UTF-8 into a string, then parses its list into bannerItems.
     * Any read error or JSON error sets noBanners; entries parsed before a JSON error stay in the
     * list.
     */
    final void loadBanners(){
        BufferedReader reader = null;
        File configFile = new File(BANNER_DIR,BANNER_INFO_FILE);
        FileInputStream input = null;
        StringWriter writer = new StringWriter();
    	char[] buffer = new char[1024];
    	boolean error = false;
    	// Cleared first so that a reload replaces the list instead of extending it.
    	bannerItems.clear();
    	
    	try {
    		input = new FileInputStream(configFile);
    		reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
            	writer.write(buffer, 0, n);
            }
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	error = true;
        } catch (IOException e) {
        	e.printStackTrace();
        	error = true;
    	} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	if (error) {
    		noBanners = true;
    		return;
    	}
    	
    	String config = writer.toString();
    	try {
    		JSONObject jsonConfig = new JSONObject(config);
    		JSONArray list = jsonConfig.getJSONArray(BANNER_LIST_KEY);
    		for (int i = 0; i < list.length(); i++) {
    			JSONObject item = list.getJSONObject(i);
    			String link = item.getString(BANNER_IMAGE_KEY); 
    			String uri = item.getString(BANNER_LINK_KEY);
    			String desc = item.getString(BANNER_PATH_KEY);
    			// The image for entry i is the file named i in BANNER_DIR; imagePath stays null
    			// when that file does not exist. The image URL is kept in title, the link in link,
    			// and the path value in description.
    			File imageFile = new File(BANNER_DIR,  String.valueOf(i));   
    			BannerInfo banner = new BannerInfo(this);
    			banner.link = uri;
    			banner.title = link;
    			banner.description = desc;
    			banner.imagePath = imageFile.exists() ? imageFile.toString() : null;
    			bannerItems.add(banner);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		error = true;
    	}
    	noBanners = error;
    }
    
    /**
     * Cancels any pending rotation before posting a new one, so at most one is queued; the first
     * rotation comes 5000 ms later. With no banners, it only cancels.
     */
    final void startBannerRotation() {
    	if (!noBanners) {
    		stopBannerRotation();
        	if (bannerRotateRunnable == null) {
        		bannerRotateRunnable = new BannerRotationTask(this);
        	}
        	uiHandler.postDelayed(bannerRotateRunnable, BANNER_ROTATE_DELAY_MS);
    	} else {
    		stopBannerRotation();
    	}
    }
    
    final void stopBannerRotation() {
        if (bannerRotateRunnable != null) {
        	uiHandler.removeCallbacks(bannerRotateRunnable);
        }
    }
    
    /**
     * Slides the default image down by the banner container's height, then slides the pager up
     * from that height into place; the AnimatorSet runs the two animations one after the other,
     * 500 ms each.
     */
    final void animateBannerIn() {
    	int height = bannerContainer.getMeasuredHeight();
    	ObjectAnimator anim1 = ObjectAnimator.ofFloat(bannerDefault, "translationY", height);
    	anim1.setDuration(500);
       	anim1.setInterpolator(decelerator);
    	anim1.addListener(new ShowHideBannerListener(this));
    
    	ObjectAnimator anim2 = ObjectAnimator.ofFloat(bannerPager, "translationY", height, 0);
    	anim2.setDuration(500);
    	anim2.setInterpolator(new DecelerateInterpolator());
    	anim2.addListener(new ShowBannerListener(this));
    	
    	AnimatorSet animatorSet = new AnimatorSet();
    	animatorSet.play(anim2).after(anim1);
    	animatorSet.start();
    }

}
