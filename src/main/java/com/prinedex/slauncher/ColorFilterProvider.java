/*
 * Resolves themed drawables, icons and the point color for the launcher from two layers: one for
 * the applied theme and one for the applied icon pack. Each layer is backed either by image files
 * under the app's files directory or by the drawable resources of a package. initialize reads the
 * current theme and icon pack from ThemeManager and sets each layer's state. From those layers it
 * then derives the icon-name map, app icon background, icon alpha, flags, scale percents and color
 * filter, so it must run again through reload after a theme change. Lookups pick a layer and go
 * through loadDrawable, which decodes files into a path-keyed bitmap cache or fetches a drawable
 * by name from a package. It also stores user icons and the app drawer background on disk and
 * notifies a WallpaperListener after background saves.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.util.TypedValue;

import com.dlto.atom.launcher.R;
import com.prinedex.theme.DefaultThemeProvider;
import com.prinedex.theme.ThemeInfo;
import com.prinedex.theme.ThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 테마, 아이콘팩 등의 리소스 로딩을 담당
 * 리소스가 담기는 영역
 * 		기본 (/data/data/패키지명/files/)
 * 		테마 (/data/data/com.dlto.atom.launcher/files/custom_res/theme/)
 * 		아이콘팩 (/data/data/com.dlto.atom.launcher/files/custom_res/iconpack/)
 * 리소스 파일 카테고리
 * 		xml...리소스 ID로 얻은 이름에 _pressed, _selected 를 붙인 이미지들로 상태 drawable 구성
 * 		이미지 파일...jpg, png로 끝나는 파일명
 */
public class ColorFilterProvider {

	final public static String HOME_TO_APPS_BUTTON = "home_home2apps_button";
	final public static String APPS_TO_HOME_BUTTON = "apps_apps2home_button";
	final public static String STATE_SUFFIX = "_state";

	final public static String EMPTY_SUFFIX = "";
	final public static String PRESSED_SUFFIX = "_pressed";
	final public static String SELECTED_SUFFIX = "_selected";
	final public static String RESOURCE_PREF_NAME = "resource_pref";
	
	final public static String THEME_PREF_KEY = "theme";
	final public static String THEME_LIVEBACK_ON = "theme.liveback_on";
	final public static String THEME_APPLIED_TIME = "theme.applied_time";
	
	final public static String ICONPACK_PREF_KEY = "iconpack";
	final public static String ICONPACK_APPLIED_TIME = "iconpack.applied_time";
	
	final public static String POINT_COLOR_KEY = "pointcolor";
	
	final public static String WALLPAPER_MULTI_NEXT_TYPE = "wallpaper.multi.nexttype";
	final public static String WALLPAPER_MULTI_CURRENT = "wallpaper.multi.current";
	final public static String WALLPAPER_MULTI_USED = "wallpaper.multi.used";
	
	final public static String ANALOG_CLOCK = "analogclock";
	final public static String DIGITAL_CLOCK = "digitalclock";
	final public static String SEARCH_KEY = "search";
	
	public static final String[] CLOCK_PRESET_KEYS = {ANALOG_CLOCK,
		DIGITAL_CLOCK, SEARCH_KEY };
	
	final public static String APPLIST_BACKGROUND = "applist_background";
	final public static String TEMP_APPLIST_BACKGROUND = "temp_applist_background";
	
	/**
	 * These directory constants are relative paths that are always joined to
	 * context.getFilesDir(), so the full path is the files directory plus this string.
	 */
	final public static String CUSTOM_RES_DIR = "/custom_res";
	final public static String CUSTOM_THEME_DIR = "/custom_res/theme";
	final public static String CUSTOM_ICONPACK_DIR = "/custom_res/iconpack";
	final public static String CUSTOM_USER_DIR = "/custom_res/user";

	final public static String APPLICATION_ICONS_DIR = "application_icons";
	final public static String IMAGES_DIR = "images";
	final public static String WIDGET_DIR = "widget";

	final public static String ASSETS_PREFIX = "assets/";

	// Preview Image
	public static final String PREVIEW = "preview";
	public static final String PREVIEW2 = "preview2";
	public static final String PREVIEW3 = "preview3";

	// Wallpaper
	final public static String HOME_WALLPAPER = "home_wallpaper";
	final public static String APPS_WALLPAPER = "apps_wallpaper";
	final public static String APPICON_BACKGROUND = "appicon_background";

	final public static String SHORTCUT_ICONS_DIR = "shortcut_icons";
	final public static String SHORTCUT_DIR = "shortcut";
	final public static String SHORTCUT_TEMP = "shortcut_temp";

	final public static String MY_ICONS_DIR = "my_icons";
	final public static String MYICON_PREFIX = "myicon";
	
	final public static String UNDERSCORE = "_";
	public static final String HOME_PREFIX = "home_";
	public static final String APPS_PREFIX = "apps_";
	
	/**
	 * Both ids are taken from fixed positions, index 0 and index 2, of
	 * ThemeManager.defaultThemeNames; ALT_THEME_ID is what initialize compares against to set
	 * isDefaultTheme.
	 */
	final public static String DEFAULT_THEME_ID = ThemeManager.defaultThemeNames[0];
	final public static String ALT_THEME_ID = ThemeManager.defaultThemeNames[2];
	
	private static final String TAG = "ResourceManager";
	private static final boolean DEBUG = false;
	
	final public static int TYPE_DEFAULT = 0;
	final public static int TYPE_CUSTOM = 1;
	final public static int STATE_DISABLED = 0;
	final public static int STATE_ENABLED = 1;

	// 테마나 아이콘이 기본이냐, 커스텀이냐로 나눠진다. occupied가 false이면 적용된 것이 없음
	private ThemeLayer defaultLayer;
	/**
	 * Each layer carries occupied, row and column, set by applyLayerState: row 1 means drawables
	 * come from a Context's resources, row 0 means image files on disk, and column 1 means the
	 * source can currently be used.
	 */
	private ThemeLayer iconPackLayer;

	private int pointColor;
	private ColorFilter colorFilter;
	private final Context context;

	/**
	 * Maps a file's absolute path to the Bitmap decoded from it; every BitmapDrawable built from
	 * an entry shares that same Bitmap, so recycling an entry affects all of them.
	 */
	private HashMap bitmapCache = new HashMap();
	private ThemeManager themeManager;
	/**
	 * Target size passed to AppsUtil.decodeFileWithDensity when files are decoded; it stays 0
	 * until setIconSize is called.
	 */
	private int iconSize;
	/**
	 * A single scratch TypedValue reused by resolveResourceDrawable, which locks on it while
	 * filling and reading it.
	 */
	private TypedValue typedValue = new TypedValue();

	// iconpack의 클래스명 -> 아이콘 이름 매핑정보
	private HashMap iconNameMap = new HashMap();
	// 배경image를 가진 iconpack일 경우 아이콘 background alpha 값
	private float iconAlpha = 1.0f;
	
	/**
	 * Copied from the applied icon pack's revision, or the theme's when no icon pack is applied;
	 * getIconGravity and hasFlag read it.
	 */
	private int flags;
	private boolean isDefaultTheme;
	private WallpaperListener wallpaperListener;
	private Bitmap appIconBackground; // 배경 image를 가진 일부 iconpack을 위한 appIcon 배경
	private File tempBackgroundFile;
	
	/**
	 * -1 means the theme gives no scale; the values come from the theme's sortOrder and priority
	 * fields.
	 */
	private int homeScalePercent = -1;
	private int appsScalePercent = -1;
	
	/**
	 * All layer and derived state is built here once; later changes go through reload, which calls
	 * initialize again.
	 */
	public ColorFilterProvider(LauncherApplication ctx) {

		context = ctx;
		initialize(ctx);
	}
	
	/**
	 * The order matters: both layers must have their state applied before loadIconNameMap and
	 * loadAppIconBackground, because both read row and column.
	 */
	private void initialize(Context context) {
		defaultLayer = new ThemeLayer(this);
		iconPackLayer = new ThemeLayer(this);

		themeManager = new ThemeManager(context, this);
		
		ThemeInfo defaultTheme = themeManager.getCurrentTheme();
		ThemeInfo iconPackTheme = themeManager.getCurrentIconPack();
		
		applyLayerState(context, defaultLayer, defaultTheme);
		applyLayerState(context, iconPackLayer, iconPackTheme);
		
		// A stored point color of 0 falls back to the theme's rating field; if that is also 0 or
		// there is no theme, setPointColor substitutes the default resource color.
		int color = themeManager.getPointColor();
		if (color == 0 && defaultTheme != null)
			color = defaultTheme.rating;
		setPointColor(color);
		
		// The icon pack layer takes priority for icon names and the icon background whenever an
		// icon pack is applied; otherwise the theme layer is used.
		if (iconPackTheme != null)
			loadIconNameMap(iconPackLayer, iconPackTheme);
		else
			loadIconNameMap(defaultLayer, defaultTheme);
		
		if (iconPackTheme != null) {
			loadAppIconBackground(iconPackLayer, iconPackTheme);
			iconAlpha = computeIconAlpha(iconPackTheme, appIconBackground != null);
			flags = iconPackTheme.revision;
		} else {
			loadAppIconBackground(defaultLayer, defaultTheme);
			iconAlpha = computeIconAlpha(defaultTheme, appIconBackground != null);
			flags = (defaultTheme != null ? defaultTheme.revision : 0);
		}
		
		// Home scale comes from sortOrder and apps scale from priority; the getters later map
		// values outside -1 to 100 back to -1.
		if (defaultTheme != null) {
			ThemeInfo theme = defaultTheme;
			homeScalePercent = theme.sortOrder;
			appsScalePercent = theme.priority;
		} else {
			homeScalePercent = -1;
			appsScalePercent = -1;
		}
		
		// 테마/아이콘팩이 없거나, 아이콘팩이 ALT_THEME_ID 기본 테마인 경우
		isDefaultTheme = ((defaultTheme == null && iconPackTheme == null)
			|| (iconPackTheme != null && iconPackTheme.type == ThemeManager.TYPE_DEFAULT
			&& iconPackTheme.uniqueKey != null
			&& iconPackTheme.uniqueKey.equals(ALT_THEME_ID)));
	}
	
	/**
	 * 테마 정보에 따라 레이어의 사용 여부, 패키지 여부, 사용 가능 여부를 설정한다
	 */
	private void applyLayerState(Context context, ThemeLayer layer, ThemeInfo themeInfo) {
		
		// With no ThemeInfo the layer is unoccupied and row and column keep whatever values they
		// had before.
		if (themeInfo == null) {
			layer.occupied = false;
		} else {
			layer.occupied = true;

			// 기본(내장) 테마
			if (themeInfo.type == ThemeManager.TYPE_DEFAULT) {
				// A built-in theme is read from the launcher's own resources, so it is always
				// usable.
				layer.row = 1;
				layer.column = 1;
			} else {
				// 패키지 테마
				if (themeInfo.type == ThemeManager.TYPE_LIVE)
					layer.row = 1;
				else
					layer.row = 0;
				// Only TYPE_LIVE entries reach this branch with row 1. For a package that lives on
				// external storage, the second lookup without GET_UNINSTALLED_PACKAGES decides
				// usability; any other installed package is usable.
				if (layer.row == 1) {
					// 외부 저장소에 설치된 패키지는 현재 사용 가능한지 확인한다
					PackageManager packageManager = context.getPackageManager();
					try {
						int flags = packageManager.getApplicationInfo(themeInfo.id,
								PackageManager.GET_UNINSTALLED_PACKAGES).flags;
						if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
							ApplicationInfo ai = packageManager.getApplicationInfo(themeInfo.id,
									0);
								layer.column = ai != null ? 1 : 0;
						}
						else {
							layer.column = 1;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						layer.column = 0;
					}	
				} else if (layer.row == 0)
					layer.column = 1;
			}
		}
	}
	
	/**
	 * The map is cleared first, so a file-based or unusable layer leaves it empty. ThemeManager
	 * fills it only for a usable package layer, mapping activity class names to drawable names.
	 */
	private void loadIconNameMap(ThemeLayer colorSource, ThemeInfo themeInfo) {
		// 미리 iconPackTheme의 해석된 아이콘 이름 매핑을 로딩
		iconNameMap.clear();
		boolean isPackage = (colorSource.row == 1) && (colorSource.column == 1);
		if (isPackage)
			themeManager.collectIcons(themeInfo, iconNameMap);
	}

	public ThemeManager getThemeManager() {
		return themeManager;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public ColorFilter getColorFilter() {
		return colorFilter;
	}

	/**
	 * With recycle true, every cached bitmap is recycled and the skin is released before the state
	 * is rebuilt, so drawables handed out earlier may hold recycled bitmaps.
	 */
	public void reload(boolean recycle) {
		if (recycle) {
			recycleBitmaps();
			if (themeManager != null)
				themeManager.releaseSkin(false);
		}
		initialize(context);
	}

	public void recycleBitmaps() {

		synchronized (bitmapCache) {
			Iterator values = bitmapCache.values().iterator();
			while(values.hasNext())
				((Bitmap)values.next()).recycle();
			bitmapCache.clear();
		}	
	}

	/**
	 * 파일을 복사해서 앱의 사용자 아이콘으로 지정
	 *
	 * @param componentName
	 * @param bitmapFile
	 * @return true if succeeded
	 */
	public boolean setCustomIconFile(ComponentName componentName, File bitmapFile){
		// The file name is the lowercased class name with dots replaced, so one custom icon is
		// kept per activity class.
		String iconName = toIconFileName(componentName);
		File targetFile = new File(context.getFilesDir(), CUSTOM_USER_DIR + "/" + APPLICATION_ICONS_DIR + "/" + iconName);
		if (targetFile.getParentFile().exists() == false)
			targetFile.getParentFile().mkdirs();

		boolean success = AppsUtil.copyFile(bitmapFile, targetFile);

		// cache 해제
		if (success) {
			String key = targetFile.getAbsolutePath();
			Bitmap bitmap = (Bitmap) bitmapCache.remove(key);
			if (bitmap != null)
				bitmap.recycle();
		}
		return success;
	}
	
	/**
	 * bitmap을 저장해서 앱의 사용자 아이콘으로 지정
	 *
	 * @param componentName
	 * @param bitmap
	 * @return true if succeeded
	 */
	public boolean setCustomIconBitmap(ComponentName componentName, Bitmap bitmap) {
		// Same target path as setCustomIconFile, so either method overwrites the other's icon for
		// the same component.
		String iconName = toIconFileName(componentName);
		File targetFile = new File(context.getFilesDir(), CUSTOM_USER_DIR
				+ "/" + APPLICATION_ICONS_DIR
				+ "/" + iconName);
		if (targetFile.getParentFile().exists() == false)
			targetFile.getParentFile().mkdirs();

		boolean success = AppsUtil.saveBitmap(bitmap, targetFile);
	
		// cache 해제
		if (success) {
			String key = targetFile.getAbsolutePath();
			Bitmap refreshedbitmap = (Bitmap) bitmapCache.remove(key);
			if (refreshedbitmap  != null)
				refreshedbitmap.recycle();
		}
		return success;
	}

	public Drawable getCustomIcon(ComponentName componentName) {

		// With a null layer, loadDrawable resolves the path directly under the files directory and
		// does not cache the bitmap.
		return loadDrawable(null, CUSTOM_USER_DIR + "/" + APPLICATION_ICONS_DIR
				+ "/" + toIconFileName(componentName), false);
	}

	public Drawable getThemedIcon(ComponentName componentName) {

		Drawable drawable = null;

		// 아이콘팩 레이어를 먼저 처리한다
		ThemeLayer iconLayer = iconPackLayer.occupied?iconPackLayer:defaultLayer;
		if (iconLayer.occupied && iconLayer.column == 1) {
			// File layers first try application_icons/<class file name>, for example
			// com.example.Main becomes com_example_main, then the name from the known-app
			// registry.
			if (iconLayer.row == 0) {
				drawable = loadDrawable(iconLayer, APPLICATION_ICONS_DIR
						+ "/" + toIconFileName(componentName), false);
				if (drawable == null) {
					String iconName = findIconName(componentName);
					if (iconName != null) {
						drawable = loadDrawable(iconLayer,
								APPLICATION_ICONS_DIR
										+ "/" + iconName, false);
					}
				}
			} else if (iconLayer.row == 1) {
				// Package layers first use the precomputed class-to-drawable map built by
				// loadIconNameMap.
				String iconName = (String) iconNameMap.get(componentName
						.getClassName());
				if (iconName != null) {
					drawable = loadDrawable(iconLayer, iconName, false);
				}
				if (drawable == null) {
					iconName = findIconName(componentName);
					if (iconName != null) {
						// Registry names are matched against the package's drawable names with
						// underscores removed and then with a trailing s added; for example
						// my_icon is tried as myicon, then myicons.
						iconName = iconName.replace("_", "");
						if (iconNameMap.containsValue(iconName)) {
							drawable = loadDrawable(iconLayer, iconName, false);
						} else if (iconNameMap.containsValue(iconName + "s")) {
							drawable = loadDrawable(iconLayer, iconName + "s", false);
						}
					}
				}
			}
		}

		return drawable;
	}

	/**
	 * Scans the registry in order and returns the first match, or null. Package-only entries match
	 * any class of that package, package-and-class entries need both to match, and class-only
	 * entries match the class in any package; entries without an icon name never match.
	 */
	private String findIconName(ComponentName componentName) {

		String iconName = null;

		AppEntry[] apps = KnownAppRegistry.getKnownApps();
		for (AppEntry appEntry : apps) {
			if (appEntry.packageName != null) {
				if (appEntry.className == null) {
					if (appEntry.packageName.equals(componentName.getPackageName())) {
						if (appEntry.iconName != null) {
							iconName = appEntry.iconName;
							break;
						}
					}
				} else {
					if (appEntry.iconName != null)
					if (appEntry.packageName.equals(componentName.getPackageName())
							&& appEntry.className.equals(componentName.getClassName())) {
						iconName = appEntry.iconName;
						break;
					}
				}
			} else {
				if (appEntry.className != null && appEntry.iconName != null)
				if (appEntry.className.equals(componentName.getClassName())) {
					iconName = appEntry.iconName;
					break;
				}
			}
		}

		return iconName;
	}

	/**
	 * 특정 id의 테마가 적용된 drawable 요청하기
	 */
	public Drawable getDrawableForResource(int id) {

		Drawable drawable = null;
		ThemeLayer layer = defaultLayer;

		// Only the home-to-apps button is looked up in the icon pack first, with onlyExists true,
		// so a miss falls through to the theme layer instead of returning the launcher's own
		// drawable.
		if (id == R.drawable.home_home2apps_button && iconPackLayer.occupied) {
			drawable = resolveResourceDrawable(id, iconPackLayer, true);
			if (drawable != null)
				return drawable;
		}
		drawable = resolveResourceDrawable(id, layer, false);

		return drawable;
	}

	/**
	 * Returns the themed drawable for a resource id. With onlyExists false, a miss falls back to
	 * the launcher's drawable; with onlyExists true, a miss yields null.
	 */
	private Drawable resolveResourceDrawable(int id, ThemeLayer layer, boolean onlyExists) {
		Drawable drawable = null;

		Resources resources = context.getResources();
		// An unusable or unoccupied layer gives the launcher's own resource; such a layer has
		// column 1 only when occupied.
		if (layer.column != 1) {
			if (onlyExists == false)
				drawable = resources.getDrawable(id);
		} else {
			String imageName = resources.getResourceEntryName(id);
			// Package layers look up a drawable with the same entry name as the launcher's
			// resource.
			if (layer.row == 1) {
				drawable = loadThemeDrawable(layer, imageName);
				if (onlyExists == false && drawable == null)
					drawable = context.getResources().getDrawable(id);
			} else {
				synchronized (typedValue) {
					TypedValue typedValue = this.typedValue;
					// Resolving the resource value gives the path of its backing file, which shows
					// whether it is an XML selector or a plain image.
					resources.getValue(id, typedValue, true);
					// A value with no file path returns null here before the fallback below, even
					// when onlyExists is false.
					if (typedValue.string == null)
						return null;

					if (typedValue.string.toString().endsWith(".xml")) {
						// For an XML-backed entry such as apps_apps2home_button_state, the _state
						// suffix is removed and images/apps_apps2home_button with its _pressed and
						// _selected variants is loaded.
						if (imageName.endsWith(STATE_SUFFIX))
							imageName = imageName.substring(0, imageName.lastIndexOf(STATE_SUFFIX));
						drawable = loadStateDrawable(layer, IMAGES_DIR + "/" + imageName);
					} else {
						drawable = loadThemeDrawable(layer, IMAGES_DIR + "/" + imageName);
					}
				}
				if (onlyExists == false && drawable == null)
					drawable = context.getResources().getDrawable(id);
			}
		}

		return drawable;
	}

	private Drawable loadThemeDrawable(ThemeLayer layer, String relPath) {
		return loadDrawable(layer, relPath, true);
	}

	/**
	 * Takes one of two paths. Disk lookups (null layer or row 0) decode files through the cache,
	 * while row 1 looks the name up as a drawable in the theme's Context. A null result means
	 * nothing was found.
	 */
	private Drawable loadDrawable(ThemeLayer layer, String relPath, boolean cacheable) {

		Drawable drawable = null;

		if (layer == null || layer.row != 1) {
			File path = null;
			// The layer picks the root: theme files, icon pack files, or, for a null layer, the
			// files directory itself.
			if (layer == defaultLayer) {
				path = new File(context.getFilesDir(), CUSTOM_THEME_DIR + "/" + relPath);
			}
			else if (layer == iconPackLayer) {
				path = new File(context.getFilesDir(), CUSTOM_ICONPACK_DIR + "/" + relPath);
			}
			else {
				path = new File(context.getFilesDir(), relPath);
			}

			String key = path.getAbsolutePath();
			
			if (path.exists()) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(key);
				// A cached bitmap is reused even when cacheable is false; a non-cacheable miss is
				// decoded afresh each call and owned by the caller.
				if (bitmap == null) {
					bitmap = AppsUtil.decodeFileWithDensity(iconSize, key, null);
					if (cacheable)
						bitmapCache.put(key, bitmap);
				}
				if (bitmap != null) {
					drawable = new BitmapDrawable(context.getResources(), bitmap);
				}
			}
		} else {
			ThemeInfo themeInfo = (layer == iconPackLayer) ? themeManager.getCurrentIconPack() : themeManager.getCurrentTheme();
			if (themeInfo != null) {
				Context themeContext = null;
				// Built-in themes resolve names against the launcher's own resources.
				if (themeInfo.type == ThemeManager.TYPE_DEFAULT) {
					themeContext = context;
					// 기본 테마별 Home to Apps 버튼 이미지
					if (relPath.equals(HOME_TO_APPS_BUTTON)
						&& themeInfo.uniqueKey != null) {
						if (themeInfo.uniqueKey
							.equals(ThemeManager.defaultThemeNames[0])) {
							relPath = "home_home2apps_button_default1";
						} else if (themeInfo.uniqueKey
							.equals(ThemeManager.defaultThemeNames[1])) {
							relPath = "home_home2apps_button_default2";
						}
					}
				} else {
					try {
						themeContext = context.createPackageContext(
							themeInfo.id, 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}

				if (themeContext != null) {
					Resources themeRes = themeContext.getResources();
					int drawableId = themeRes.getIdentifier(relPath, "drawable",
							themeContext.getPackageName());
					// getIdentifier returns 0 when the package has no drawable of that name, which
					// leaves the result null.
					if (drawableId > 0)
						drawable = themeRes.getDrawable(drawableId);
				}
			}
		}

		return drawable;
	}

	/**
	 * StateListDrawable uses the first entry whose states match, so the pressed and selected
	 * images are added before the plain one, which serves as the fallback.
	 */
	private Drawable loadStateDrawable(ThemeLayer layer, String relPath) {

		StateListDrawable stateDrawable = new StateListDrawable();

		Drawable buttonImage = loadThemeDrawable(layer, relPath + PRESSED_SUFFIX);
		if (buttonImage != null) {
			stateDrawable.addState(stateKeyArray(PRESSED_SUFFIX), buttonImage);
		}

		buttonImage = loadThemeDrawable(layer, relPath + SELECTED_SUFFIX);
		if (buttonImage != null) {
			stateDrawable.addState(stateKeyArray(SELECTED_SUFFIX), buttonImage);
		}

		buttonImage = loadThemeDrawable(layer, relPath + EMPTY_SUFFIX);
		if (buttonImage != null) {
			stateDrawable.addState(stateKeyArray(EMPTY_SUFFIX), buttonImage);
		}

		// When none of the three images exist, null is returned so callers fall back to the
		// launcher's drawable.
		if (stateDrawable.getStateCount() <= 0)
			stateDrawable = null;

		return stateDrawable;
	}

	/**
	 * Builds a one-element state array: state_pressed or state_selected by suffix; for any other
	 * suffix the single entry stays 0.
	 */
	private int[] stateKeyArray(String id) {

		final String PRESSED = "_pressed";
		final String SELECTED = "_selected";
		final int ARRAY_COUNT = 1;
		int[] key = new int[ARRAY_COUNT];

		if (id.endsWith(PRESSED)) {
			key[0] = android.R.attr.state_pressed;
		} else if (id.endsWith(SELECTED)) {
			key[0] = android.R.attr.state_selected;
		}

		return key;
	}

	public static String toIconFileName(ComponentName componentName) {
		return componentName.getClassName().toLowerCase().replace('.', '_');
	}

	/**
	 * Only a trailing .png or .jpg, in any case, is removed: icon.PNG becomes icon, archive.tar.gz
	 * is unchanged, and .png stays as is because the dot is at index 0.
	 */
	public static String stripImageExtension(String name) {
		int start = name.lastIndexOf('.');
		if (start > 0) {
			String ext;
			ext = name.substring(start).toLowerCase();
			if (ext.equals(".png") || ext.equals(".jpg")) {
				name = name.substring(0, start);
			}
		}
		return name;
	}
	
	/**
	 * Keeps what follows the last slash and then drops the image extension, so a/b/icon.jpg
	 * becomes icon.
	 */
	public static String fileBaseName(String path) {
		int start = path.lastIndexOf('/');
		if (start >= 0) {
			path = path.substring(start + 1);
		}
		return stripImageExtension(path);
	}
	
	public static boolean isImageFile(String fileName) {
		fileName = fileName.toLowerCase();
		return fileName.endsWith(".png") || fileName.endsWith(".jpg");
	}

	/**
	 * A directory has content when any file beneath it, at any depth, is non-empty; the search
	 * stops at the first such file, and empty files or directories count as none.
	 */
	private boolean hasContent(File file) {
		boolean has = false;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					has = hasContent(f);
					if (has)
						break;
				}
			} else {
				has = file.length() > 0;
			}
		}
		return has;
	}

	public Bitmap loadAppListBackground() {

		Bitmap bitmap = null;

		File bgPath = new File(context.getFilesDir(), APPLIST_BACKGROUND);
		if (bgPath.exists()) {
			// A size of 0 is passed, unlike icon decoding, which uses iconSize.
			bitmap = AppsUtil.decodeFileWithDensity(0, bgPath.getAbsolutePath(), null);
		}

		return bitmap;
	}

	public void deleteAppListBackground() {
		File bgPath = new File(context.getFilesDir(), APPLIST_BACKGROUND);
		if (bgPath.exists())
			bgPath.delete();
	}

	/**
	 * The temp file is created lazily at the external storage root and kept, so saveTempBackground
	 * does nothing until this has been called.
	 */
	public File getTempBackgroundFile() {
		if (tempBackgroundFile == null) {
			tempBackgroundFile = new File(
					Environment.getExternalStorageDirectory(),
					TEMP_APPLIST_BACKGROUND);
		}
		return tempBackgroundFile;
	}
	
	// 임시 파일을 app drawer background로 복사
	public boolean saveTempBackground(boolean notify) {
		// Streams the temp file into the drawer background in 1 KB chunks; the temp file is
		// deleted afterwards whether or not the copy succeeded.
		boolean success = false;
		if (tempBackgroundFile != null) {
			File targetFile = new File(context.getFilesDir(), APPLIST_BACKGROUND);

			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(tempBackgroundFile);
				out = new FileOutputStream(targetFile);

				byte buf[] = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				success = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			tempBackgroundFile.delete();
			// The listener is told only when the copy succeeded and notify is true; the other
			// background savers follow the same rule.
			if (success && notify) {
				if (wallpaperListener != null)
					wallpaperListener.onComplete();
			}
		}
		return success;
	}

	// app drawer background
	public boolean saveAppListBackground(Bitmap bitmap, boolean notify) {
		File targetFile = new File(context.getFilesDir(), APPLIST_BACKGROUND);
		boolean success = AppsUtil.saveBitmap(bitmap, targetFile);
		if (success && notify) {
			if (wallpaperListener != null)
				wallpaperListener.onComplete();
		}
		return success;
	}
	
	// app drawer background
	public boolean copyWallpaperAsBackground(boolean notify) {
		
		boolean success = false;
		// The source is the applied file theme's apps wallpaper image; with no such file nothing
		// is copied and false is returned.
		File source = new File(context.getFilesDir(), CUSTOM_THEME_DIR
				+ "/" + IMAGES_DIR + "/" + APPS_WALLPAPER);
		if (source.exists()) {
			File target = new File(context.getFilesDir(), APPLIST_BACKGROUND);
			success = AppsUtil.copyFile(source, target);
		}
		if (success && notify) {
			if (wallpaperListener != null)
				wallpaperListener.onComplete();
		}
		
		return success;
	}

	public void setWallpaperListener(WallpaperListener wallpaperListener) {
		this.wallpaperListener = wallpaperListener;
	}

	/**
	 * Fetches the launcher's drawable and tints it with the current point-color filter.
	 */
	public Drawable getColorFilteredDrawable(int id) {

		Drawable drawable = context.getResources().getDrawable(id);
		if (drawable != null)
			drawable.setColorFilter(colorFilter);

		return drawable;
	}

	public Drawable applyColorFilter(Drawable drawable) {
		if (drawable != null)
			drawable.setColorFilter(colorFilter);
		return drawable;
	}

	/**
	 * 0 is treated as no color and replaced by the default point color, and the filter is rebuilt
	 * at once so getColorFilter reflects the change.
	 */
	public void setPointColor(int color) {
		if (color == 0)
			color = context.getResources().getColor(R.color.default_point_color);
		this.pointColor = color;
		updateColorFilter();
	}

	public int getPointColor() {
		return pointColor;
	}

	private void updateColorFilter() {
			colorFilter = createColorFilter(pointColor);
	}

	/**
	 * MULTIPLY scales each channel of the drawable by the color's, so white areas take the point
	 * color and black areas stay black.
	 */
	public static ColorFilter createColorFilter(int color) {
		return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
	
	public static SharedPreferences getResourcePrefs(Context context) {
		return context.getSharedPreferences(RESOURCE_PREF_NAME,
				SettingKeys.preferencesMode);
	}
	
	/**
	 * True only when a theme is applied and its source is currently usable.
	 */
	public boolean isThemeIconsEnabled() {
		return defaultLayer.occupied && defaultLayer.column == 1;
	}
	
	public boolean isIconPackEnabled() {
		return iconPackLayer.occupied && iconPackLayer.column == 1;
	}
	
	public boolean isUsingPackage(String packageName) {
		return isCurrentTheme(packageName) || isCurrentIconPack(packageName);
	}

	// theme Package check
	public boolean isCurrentTheme(String packageName) {
		// Only package layers are compared, since file themes have no package id.
		if (defaultLayer.row == 1) {
			String themeId = getThemeManager().getCurrentTheme().id;
			if (themeId != null && themeId.equals(packageName))
				return true;			
		}
		return false;
	}

	// iconpack Package check
	public boolean isCurrentIconPack(String packageName) {
		if (iconPackLayer.row == 1) {
			String iconPackId = getThemeManager().getCurrentIconPack().id;
			if (iconPackId != null && iconPackId.equals(packageName))
				return true;			
		}
		return false;
	}

	/**
	 * The package of the applied theme when its drawables come from a package, else null.
	 */
	public String getThemePackage() {
		if (defaultLayer.row == 1 && getThemeManager().getCurrentTheme() != null)
			return getThemeManager().getCurrentTheme().id;
		return null;
	}

	/**
	 * For example, wallpaper becomes wallpaper_temp.
	 */
	public static String createTempName(String baseName) {
		return baseName + "_temp";
	}

	public int getDefaultPointColor() {
		return context.getResources().getColor(R.color.default_point_color);
	}

	/**
	 * Any earlier background is recycled first, so a previous getAppIconBackground result becomes
	 * invalid. With no theme or an unusable layer, the field stays null.
	 */
	private void loadAppIconBackground(ThemeLayer layer, ThemeInfo themeInfo) {
		if (appIconBackground != null) {
			appIconBackground.recycle();
			appIconBackground = null;
		}
		if (layer == null || themeInfo == null)
			return;
		// theme or iconpack only use
		if (layer.column != 1)
			return;
		String name = ColorFilterProvider.APPICON_BACKGROUND;
		Drawable image = null;
		if (layer.row == 1) {
			if (themeInfo.type == ThemeManager.TYPE_DEFAULT) {
				appIconBackground = themeManager.getBitmapByName(themeInfo,
					name);
			} else {
				image = loadDrawable(layer, name, false);
				// A copy: the package's Resources keep the drawable's bitmap, and the next reload
				// recycles this one.
				if (image != null)
					appIconBackground = ((BitmapDrawable) image).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			}
		} else {
			// File layers load images/appicon_background uncached, so the decoded bitmap belongs
			// to this field alone and can be recycled on the next load.
			image = loadDrawable(layer, IMAGES_DIR + "/" + name, false);
			if (image != null)
				appIconBackground = ((BitmapDrawable) image).getBitmap();
		}
	}

	public Bitmap getAppIconBackground() {
		return appIconBackground;
	}
	
	/**
	 * 적용된 테마가 없는 상태이면 기본 테마를 적용한다
	 */
	public void ensureDefaultTheme() {
		if (defaultLayer == null || defaultLayer.occupied == false)
			applyDefaultTheme();
	}

	/**
	 * Applies the first built-in theme through a separate ThemeManager, then reloads this object.
	 * Hits for the preserve-wallpaper intent only narrow what is applied.
	 */
	public void applyDefaultTheme() {
		ThemeInfo theme = new ThemeInfo();
		theme.type = ThemeManager.TYPE_DEFAULT;
		theme.uniqueKey = DEFAULT_THEME_ID;
		ThemeManager themeMgr = new ThemeManager(context, null);
		DefaultThemeProvider defthemeProvider = new DefaultThemeProvider();
		defthemeProvider.apply(themeMgr, theme);
		defthemeProvider.reset();
		PackageManager packageMgr = context.getPackageManager();
		Intent preserveIntent = new Intent(
			"com.prinedex.slauncher.intent.action.PRESERVE_WALLPAPER_ON_DEFAULT_THEME_APPLY");
		
		List<ResolveInfo> resolveInfos = packageMgr.queryIntentActivities(
			preserveIntent, 0);
		// When any activity answers the preserve-wallpaper action, every part except the home
		// wallpaper is applied.
		boolean normalApply = resolveInfos == null || resolveInfos.size() <= 0;
		if (normalApply) {
			themeMgr.applyTheme(theme);
		} else {
			// 배경화면 보존을 요청하는 앱이 있으면 일부 항목을 제외하고 적용
			themeMgr.applyThemeWithFlags(theme, ThemeManager.FLAG_ALL & ~ThemeManager.FLAG_HOME_WALLPAPER);
		}
		
		// Rebuilds both layers and recycles cached bitmaps, so the new theme takes effect in later
		// lookups.
		reload(true);
	}

	/**
	 * True when the current theme uses multiple wallpapers and the wallpaper is either turned off
	 * in ThemeManager or not available on the device.
	 */
	public boolean isCustomThemeActive() {
		ThemeInfo theme = themeManager.getCurrentTheme();
		return ThemeManager.isMultiWallpaper(theme)
			&& (!themeManager.isWallpaperEnabled()
				|| !LauncherApplication.isWallpaperAvailable(context));
	}

	public boolean hasCustomIcons() {
		File customIconDir = new File(context.getFilesDir(),
				CUSTOM_USER_DIR + "/" + MY_ICONS_DIR);
		// Any entry counts, including subdirectories, whereas listCustomIconNames returns plain
		// files only.
		if (customIconDir.exists()) {
			File[] icons = customIconDir.listFiles();
			if (icons != null && icons.length > 0)
				return true;
		}
		return false;
	}

	public ArrayList listCustomIconNames() {

		ArrayList result = new ArrayList();

		File customIconDir = new File(context.getFilesDir(),
				CUSTOM_USER_DIR + "/" + MY_ICONS_DIR);
		if (customIconDir.exists()) {
			File[] icons = customIconDir.listFiles();
			if (icons != null && icons.length > 0) {
				for (File file : icons) {
					if (file.isFile())
						result.add(file.getName());
				}
			}
		}

		return result;
	}

	/**
	 * Counts up from myicon1 and returns the first name not on disk; for example, if myicon1
	 * exists, myicon2 is returned. The file itself is not created.
	 */
	public File newCustomIconFile() {

		File dir = new File(context.getFilesDir(), CUSTOM_USER_DIR + "/" + MY_ICONS_DIR);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file;
		int index = 0;
		do {
			index++;
			String iconName = dir.toString() + "/"
					+ MYICON_PREFIX + index;
			file = new File(iconName);
		} while (file.exists());

		return file;
	}

	public File getShortcutTempFile() {

		File file = new File(context.getFilesDir(), CUSTOM_USER_DIR + "/" + SHORTCUT_TEMP);
		if (file.getParentFile().exists() == false) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * Creates the directory if needed and returns the path that setCustomIconFile and
	 * setCustomIconBitmap write for this component.
	 */
	public File getCustomIconFile(ComponentName cn) {
		File dir = new File(context.getFilesDir(),
				CUSTOM_USER_DIR + "/" + APPLICATION_ICONS_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, toIconFileName(cn));
	}

	public Bitmap loadMyIcon(String name) {

		File file = new File(context.getFilesDir(), CUSTOM_USER_DIR + "/" + MY_ICONS_DIR + "/"+ name);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap loadFileBitmap(String path) {
		File file = new File(path);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap loadActivityIcon(ComponentName componentName) {
		Bitmap bitmap = null;
		try {
			Drawable drawable = context.getPackageManager().getActivityIcon(componentName);
			bitmap = AppsUtil.createIconBitmap(drawable, context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public void evictIconCache(ComponentName component) {
		// The key is the component's flattened name.
		String key = component.flattenToString();
		bitmapCache.remove(key);
	}

	/**
	 * The theme's flags, whose gravity bits place an overlay on the icons.
	 */
	public int getIconGravity() {
		return flags;
	}

	/**
	 * The share of the icon area the home icons take; 1 when the theme sets none.
	 */
	public float getIconScale() {
		int percent = getHomeScalePercent();
		return percent <= 0 ? 1.0f : percent / 100.0f;
	}

	public int getHomeScalePercent() {
		int percent = homeScalePercent;
		// Values outside -1 to 100 count as unset, so 150 becomes -1.
		if (percent < -1 || percent > 100)
			percent = -1;
		return percent;
	}

	public int getAppsScalePercent() {
		int percent = appsScalePercent;
		if (percent < -1 || percent > 100)
			percent = -1;
		return percent;
	}
	public boolean isAlternateWallpaper() {
		return isDefaultTheme;
	}
	
	/**
	 * The theme's density field gives the alpha when it lies in 0 to 1. Otherwise it is 0.8 with
	 * an icon background, or 1.0 without one; for example, 1.5 with a background gives 0.8.
	 */
	public static float computeIconAlpha(ThemeInfo theme, boolean hasAppIconBg) {
		float alpha = 1.0f;
		if (theme != null) {
			alpha = theme.density;
			if (alpha < 0 || alpha > 1)
				alpha = hasAppIconBg ? 0.8f : 1.0f;
		}
		return alpha;
	}

	public float getIconAlpha() {
		// Clamps the stored alpha into 0 to 1 before returning it.
		return Math.max(0f, Math.min(iconAlpha, 1f));
	}

	/**
	 * True when any bit of flag is set in the flags copied from the theme's revision.
	 */
	public boolean hasFlag(int flag) {
		return (this.flags & flag) != 0;
	}

}
