package com.prinedex.slauncher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * The launcher process: holds the colour-filter provider (themes, icon packs, point colour), the
 * icon cache and the model, and settles the window orientation of the launcher's activities.
 */
public class LauncherApplication extends Application {

    /**
     * The app store links are looked up in; 0 is the default store.
     */
    static final int STORE_TYPE = 0;

    /**
     * The platform build; 0 is the standard one.
     */
    static final int PLATFORM_VERSION = 0;

    private static LauncherApplication sInstance;

    private static boolean sAutoOrientation;

    LauncherModel model;
    private IconCache iconCache;
    private ColorFilterProvider colorFilterProvider;
    private WeakReference<LauncherProvider> launcherProvider;
    private FavoritesObserver favoritesObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ClockBatteryMonitor.initialize(this);

        sAutoOrientation = SettingKeys.getSettingsPreferences(this)
                .getBoolean(SettingKeys.ORIENTATION_AUTO, isDefaultAutoOrientation());

        // The icon cache reads the provider's themed icons, so the provider comes first.
        colorFilterProvider = new ColorFilterProvider(this);
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);

        // Package changes go to the model.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(model, filter);

        // Any change of the favorites made outside the model reloads it.
        ContentResolver resolver = getContentResolver();
        favoritesObserver = new FavoritesObserver(this, new Handler());
        resolver.registerContentObserver(Favorites.CONTENT_URI, true, favoritesObserver);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(model);
        getContentResolver().unregisterContentObserver(favoritesObserver);
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    /**
     * The one theme and icon resource manager of the process.
     */
    public ColorFilterProvider getColorFilterProvider() {
        return colorFilterProvider;
    }

    void setLauncherProvider(LauncherProvider provider) {
        launcherProvider = new WeakReference<LauncherProvider>(provider);
    }

    /**
     * The launcher's content provider; its generateNewId() hands out the ids of new rows.
     */
    LauncherProvider getProvider() {
        return launcherProvider != null ? launcherProvider.get() : null;
    }

    private static Resources resources() {
        return sInstance != null ? sInstance.getResources() : Resources.getSystem();
    }

    public static boolean isScreenLarge() {
        int size = resources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLowRamDevice() {
        if (sInstance == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * False when the system's animator duration scale is switched off.
     */
    public static boolean isAnimationEnabled() {
        if (sInstance == null) {
            return true;
        }
        return Settings.Global.getFloat(sInstance.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
    }

    /**
     * True while no live wallpaper runs, so a still wallpaper of the theme can be shown.
     */
    public static boolean isWallpaperAvailable(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() == null;
    }

    public static int getPlatformVersion() {
        return PLATFORM_VERSION;
    }

    public static int getStoreType() {
        return STORE_TYPE;
    }

    public static float getScreenDensity() {
        return resources().getDisplayMetrics().density;
    }

    /**
     * In landscape the tray stands beside the content instead of above it.
     */
    public static boolean hasSideTray(Launcher launcher) {
        return AppsUtil.isLandscape(launcher);
    }

    /**
     * Large screens follow the sensor unless the user says otherwise.
     */
    public static boolean isDefaultAutoOrientation() {
        return isScreenLarge();
    }

    public static void setAutoOrientation(Context context, boolean auto) {
        sAutoOrientation = auto;
        if (context instanceof Activity) {
            applyOrientation((Activity) context, auto);
        }
    }

    /**
     * The requested orientation of the launcher's windows: unspecified (the system's rotation
     * setting) when auto rotation is on, the natural orientation of the device otherwise.
     */
    public static int getScreenOrientation() {
        return sAutoOrientation ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
    }

    public static void applyOrientation(Activity activity, boolean auto) {
        activity.setRequestedOrientation(auto ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    public static void applyScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(getScreenOrientation());
    }

    /**
     * Shows or hides the status bar over the activity as the "statusbar.visible" setting says.
     */
    public static void applyTheme(Activity activity) {
        boolean visible = SettingKeys.getSettingsPreferences(activity)
                .getBoolean(SettingKeys.STATUSBAR_VISIBLE, true);
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Gives a secondary activity of the launcher the launcher's orientation.
     */
    public static void setupActivity(Activity activity) {
        applyScreenOrientation(activity);
    }
}
