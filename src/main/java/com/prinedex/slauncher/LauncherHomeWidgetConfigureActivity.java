/*
 * Base activity for configuring one home widget, plus static helpers that keep each widget's
 * settings in its own private preferences file named "homewidget_" followed by the widget id.
 * onCreate reads the widget id, type and package from the launching intent. It finishes at once if
 * the id is -1 or the type fails WidgetUtils.isHomeWidgetType. The same three values are saved and
 * restored when the activity is re-created, and finishWithResult returns the id and type to the
 * caller. The static helpers read the stored skin package, style and corner radius, resolve a
 * package context, or load a drawable by name from a package.
 */
package com.prinedex.slauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class LauncherHomeWidgetConfigureActivity extends Activity {

	private static final String TAG = "LauncherHomeWidgetConfigureActivity";

	protected static final boolean DEBUG = true;

	public static final String PREF_PREFIX = "homewidget_";

	/**
	 * Short keys used inside each widget's preferences file.
	 */
	public static final String KEY_PACKAGE = "tp";

	public static final String KEY_STYLE = "st";

	public static final String KEY_CORNER_RADIUS = "cr";

	public int widgetId = -1;

	protected int widgetType = -1;

	public String widgetPackage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	LauncherApplication.setupActivity(this);

		Intent intent = getIntent();
		if (intent != null) {
			widgetId = intent.getIntExtra(
					"homeWidgetId",
					-1);
			widgetType = intent.getIntExtra(
					"homeWidgetType",
					-1);
			widgetPackage = intent.getStringExtra(
					"homeWidgetPackage");
		}
		// finish only schedules the close. Code that runs after super.onCreate in a subclass still
		// executes, with widgetId possibly still -1.
		if (widgetId == -1
				|| !WidgetUtils.isHomeWidgetType(widgetType)) {
			Log.e(TAG, "widget info error (id=" + widgetId
					+ " type=" + widgetType + " package=" + widgetPackage);
			finish();
		}
    }

    /**
     * The result intent carries only the id and type, not the package.
     */
    public void finishWithResult(int result) {
    	Intent resultValue = new Intent();
    	resultValue.putExtra("homeWidgetId", widgetId);
    	resultValue.putExtra("homeWidgetType", widgetType);
    	setResult(result, resultValue);
    	finish();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
    	outState.putInt("homeWidgetId", widgetId);
    	outState.putInt("homeWidgetType", widgetType);
    	outState.putString("homeWidgetPackage", widgetPackage);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Each value falls back to -1 or null when absent, matching the field defaults used before
		// the intent is read.
		widgetId = savedInstanceState.getInt("homeWidgetId",
				-1);
		widgetType = savedInstanceState.getInt(
				"homeWidgetType", -1);
		widgetPackage = savedInstanceState.getString(
				"homeWidgetPackage", null);
	}

    /**
     * Uses the current widgetId, so it depends on onCreate or a restore having set it. With the id
     * still -1 it opens "homewidget_-1".
     */
    public SharedPreferences getOwnPrefs() {
        return getSharedPreferences(PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWidgetPrefs(Context context, int widgetId) {
        return context.getSharedPreferences(PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    }

    /**
     * Deletes the file behind the widget's preferences. The outcome is only logged, and a missing
     * file simply yields false.
     */
    public static void deletePrefs(Context context, int widgetId) {
		final File file = context.getSharedPrefsFile(PREF_PREFIX + widgetId);
		boolean result = false;
		if (file != null) result = file.delete();
        Log.d(TAG, "deletePref file=" + file + " =" + result);
    }

    /**
     * Writes the same package and style keys as saveWidgetInfo but leaves any stored corner radius
     * untouched.
     */
    public static void saveTypeAndStyle(SharedPreferences prefs, String skinPackage, String style) {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(KEY_PACKAGE, skinPackage);
    	editor.putString(KEY_STYLE, style);
    	editor.commit();
    }

    public static void saveWidgetInfo(SharedPreferences prefs, String type, String style, int cornerRadius) {
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(KEY_PACKAGE, type);
    	editor.putString(KEY_STYLE, style);
    	editor.putInt(KEY_CORNER_RADIUS, cornerRadius);
    	editor.commit();
    }

    /**
     * Returns null when the id is -1, when no package has been stored, or when that package is not
     * installed. In the last case the NameNotFoundException is printed and swallowed.
     */
    public static Context getWidgetPackageContext(Context context, int widgetId) {
    	Context pkgContext = null;
    	if (widgetId != -1) {
    		SharedPreferences pref = context.getSharedPreferences(
    				PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    		String packageName = pref.getString(KEY_PACKAGE, null);
    		if (packageName != null) {
    			try {
					pkgContext = context.createPackageContext(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
    		}
        }
    	return pkgContext;
    }

    public static String getWidgetPackage(Context context, int widgetId) {
    	String packageName = null;
    	if (widgetId != -1) {
    		SharedPreferences pref = context.getSharedPreferences(
    				PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    		packageName = pref.getString(KEY_PACKAGE, null);
    	}
    	return packageName;
    }

    public static String getWidgetStyle(Context context, int widgetId) {
    	String style = null;
    	if (widgetId != -1) {
    		SharedPreferences pref = context.getSharedPreferences(
    				PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    		style = pref.getString(KEY_STYLE, null);
    	}
    	return style;
    }

    /**
     * Returns 0 for an id of -1 or when no radius was stored.
     */
    public static int getWidgetCornerRadius(Context context, int widgetId) {
    	int cr = 0;
    	if (widgetId != -1) {
    		SharedPreferences pref = context.getSharedPreferences(
    				PREF_PREFIX + widgetId, Context.MODE_PRIVATE);
    		cr = pref.getInt(KEY_CORNER_RADIUS, 0);
    	}
    	return cr;
    }

    public static Context getPackageContext(Context context, String packageName) {
    	Context pkgContext = null;
		try {
			pkgContext = context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return pkgContext;
    }
    public static Drawable loadDrawable(Context context,
    		String packageName, String fileName) {
    	return loadMutableDrawable(context, packageName, fileName, false);
    }
    /**
     * Looks the name up as a drawable of packageName through the given context's own resources.
     * getIdentifier returns 0 when nothing matches, so a missing name or a null fileName yields
     * null. With mutable true, mutate gives the drawable its own state, so changes to it do not
     * reach other drawables loaded from the same resource.
     */
    public static Drawable loadMutableDrawable(Context context, 
    		String packageName, String fileName, boolean mutable) {
    	Drawable loadedDrawable = null;
    	if (fileName != null) {
	        Resources srcRes = context.getResources();
	        int loadedResId = srcRes.getIdentifier(fileName, "drawable", packageName);
	        if (loadedResId > 0) {
	        	loadedDrawable = context.getResources().getDrawable(loadedResId);
	        	if (loadedDrawable != null && mutable) {
	        		loadedDrawable = loadedDrawable.mutate();
	        	}
	        }
    	}
        return loadedDrawable;
    }
}
