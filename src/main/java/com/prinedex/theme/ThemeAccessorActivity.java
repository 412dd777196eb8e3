/*
 * An activity that sets no content view, answers one request chosen by the type extra and finishes
 * at once with a result. getTheme returns the package of the saved theme if it is installed,
 * otherwise this app's own package. setTheme applies a theme held in another package, reloads the
 * color provider and broadcasts that a theme was applied; showWidgetList starts the widget manager
 * for a package. A null type ends with RESULT_CANCELED and no data, while an unknown type or a
 * failed setTheme ends with RESULT_CANCELED and result false.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.LauncherApplication;

import java.util.List;

public class ThemeAccessorActivity extends Activity {

    private static final String EXTRA_TYPE = "type";
    private static final String TYPE_GET_THEME = "getTheme";
    private static final String TYPE_SET_THEME = "setTheme";
    private static final String TYPE_SHOW_WIDGET_LIST = "showWidgetList";
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_TYPE);

        if (type == null) {
            finishWithResult(RESULT_CANCELED, null);
            return;
        }

        Intent resultIntent = new Intent();
        PackageManager pm;

        if (type.equals(TYPE_GET_THEME)) {
            String prefThemeUri = ColorFilterProvider.getResourcePrefs(this).getString("theme", null);
            String packageName = null;
            if (prefThemeUri != null) {
                ThemeInfo ti = ThemeInfo.parse(prefThemeUri);
                // Package themes keep their package name in id (packageName holds the APK path).
                packageName = ti.id;
            }

            PackageInfo pi = null;
            if (packageName != null) {
                pm = getPackageManager();
                try {
                    // A package that is no longer installed throws here; the trace is printed and
                    // the reply falls back to this app's own package.
                    pi = pm.getPackageInfo(packageName, 0);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            resultIntent.putExtra(EXTRA_PACKAGE_NAME,
                    (pi == null || packageName == null) ? getPackageName()
                            : packageName);
            finishWithResult(RESULT_OK, resultIntent);
            return;
        } else if (type.equals(TYPE_SET_THEME)) {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            // The target package must have an activity for the theme action; the first match's APK
            // path is where the theme is read from.
            if (packageName != null) {
                Intent acquireForegroundIntent = new Intent(
                        "com.dlto.atom.launcher.THEME");
                acquireForegroundIntent.setPackage(packageName);
                pm = getPackageManager();
                List<ResolveInfo> activitys = pm.queryIntentActivities(
                        acquireForegroundIntent, 0);
                if (activitys != null && activitys.size() > 0) {
                    LauncherApplication app = (LauncherApplication) getApplicationContext();
                    ColorFilterProvider cf = app.getColorFilterProvider();
                    // A theme package is applied as ThemeResourceProvider reads it: type 4, the
                    // package in id, its APK in packageName.
                    ThemeInfo themeInfo = new ThemeInfo();
                    themeInfo.type = ThemeManager.TYPE_LIVE;
                    themeInfo.id = packageName;
                    themeInfo.packageName = activitys.get(0).activityInfo.applicationInfo.sourceDir;
                    // Applied with FLAG_ALL; only when that returns true is the provider reloaded,
                    // the broadcast sent and success returned, otherwise control drops to the
                    // failure reply below.
                    if (cf.getThemeManager().applyThemeWithFlags(themeInfo, ThemeManager.FLAG_ALL)) {
                        cf.reload(false);
                        sendBroadcast(new Intent("com.prinedex.slauncher.intent.action.THEME_APPLIED"));
                        resultIntent.putExtra(EXTRA_PACKAGE_NAME, packageName);
                        resultIntent.putExtra(EXTRA_RESULT, true);
                        finishWithResult(RESULT_OK, resultIntent);
                        return;
                    }
                }
            }
        } else if (type.equals(TYPE_SHOW_WIDGET_LIST)) {
            // The package extra may be null and is passed on as it is; success is reported as soon
            // as the activity is started.
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            Intent acquireForegroundIntent = new Intent(
                    "com.dlto.atom.launcher.intent.action.SHOW_WIDGETMANAGER");
            acquireForegroundIntent.putExtra(
                    "com.dlto.atom.launcher.intent.extra.SHOW_WIDGETMANAGER_WIDGETPACKAGE", packageName);
            startActivity(acquireForegroundIntent);
            resultIntent.putExtra(EXTRA_RESULT, true);
            finishWithResult(RESULT_OK, resultIntent);
            return;
        }

        // Reached by an unknown type, a missing package name, a package with no theme activity, or
        // a failed apply.
        resultIntent.putExtra(EXTRA_RESULT, false);
        finishWithResult(RESULT_CANCELED, resultIntent);
    }

    /**
     * The result is set before finish so the caller receives it.
     */
    final void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
