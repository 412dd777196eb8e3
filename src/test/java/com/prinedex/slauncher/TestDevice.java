package com.prinedex.slauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** Puts on Robolectric's device what a phone running the launcher holds: other apps, and the stand-in apps of stubs/. */
public final class TestDevice {

    public static final String WIDGET_SKIN = "com.dlto.atom.widget";
    public static final String THEME_PACKAGE = "org.example.launchertheme";
    public static final String OTHER_LAUNCHER = "com.android.launcher";

    private TestDevice() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowPackageManager packages() {
        return shadowOf(context().getPackageManager());
    }

    /** Installs package pkg with one activity answering the given filter; apk is the package's resources, or null. */
    public static ComponentName install(String pkg, String activity, String label, File apk, IntentFilter filter) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        if (apk != null) {
            app.sourceDir = app.publicSourceDir = apk.getAbsolutePath();
        }
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = activity;
        info.nonLocalizedLabel = label;
        info.applicationInfo = app;
        info.exported = true;
        info.enabled = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = app;
        packages().installPackage(pi);
        ComponentName cn = new ComponentName(pkg, activity);
        packages().addActivityIfNotPresent(cn);
        packages().addOrUpdateActivity(info);
        packages().addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** A launchable app, as the package manager reports it for MAIN/LAUNCHER. */
    public static ComponentName installApp(String pkg, String label) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return install(pkg, pkg + ".MainActivity", label, null, filter);
    }

    static File stubApk(String name) {
        return new File("target/stubs/" + name + ".apk");
    }

    /** The widget skin app (stubs/widgetskin) the built-in home widgets read their images and styles from. */
    public static void installWidgetSkin() {
        IntentFilter filter = new IntentFilter();
        for (String w : new String[] {"DIGITALCLOCK", "ANALOGCLOCK", "CALENDAR_DAY", "CALENDAR", "MEMO", "CONTACT", "QUICKSETTING"}) {
            filter.addAction("com.dlto.atom.launcher.THEME.WIDGET_" + w);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        install(WIDGET_SKIN, WIDGET_SKIN + ".WidgetSkin", "Widget skin", stubApk("widgetskin"), filter);
    }

    /** The theme package (stubs/themepackage) answering com.dlto.atom.launcher.THEME. */
    public static void installThemePackage() {
        IntentFilter filter = new IntentFilter("com.dlto.atom.launcher.THEME");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        install(THEME_PACKAGE, THEME_PACKAGE + ".ThemeActivity", "Example theme", stubApk("themepackage"), filter);
    }

    /** Another home app, the stock launcher, with its favorites provider (stubs/java/com/android/launcher2). */
    public static com.android.launcher2.LauncherProvider installOtherLauncher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        install(OTHER_LAUNCHER, "com.android.launcher2.Launcher", "Launcher", null, filter);
        return Robolectric.setupContentProvider(com.android.launcher2.LauncherProvider.class,
                com.android.launcher2.LauncherProvider.AUTHORITY);
    }

    /** Everything stubs/ provides, as the start command installs it. */
    public static void installStubs() {
        installWidgetSkin();
        installThemePackage();
        installOtherLauncher();
    }
}
