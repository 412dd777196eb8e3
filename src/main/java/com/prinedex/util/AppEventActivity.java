/*
 * Base Activity that opens an analytics session in onStart and closes it in onStop while
 * TRACKING_ENABLED is set. An event can be queued with setPendingEvent and is logged at the next
 * onStart, once a session is open. Static helpers log events with or without parameters and
 * resolve an app's label in US English for reporting.
 */
package com.prinedex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;

public class AppEventActivity extends Activity {
	public static final boolean TRACKING_ENABLED = true; 
	
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String EVENT_ATOM_STORE_CLICK = "AtomStore click";
	public static final String EVENT_THEME_SETTING_AD_CLICK = "ThemeSetting Ad click";
	public static final String EVENT_THEME_SETTING_OPEN = "ThemeSetting open";
	public static final String EVENT_SEARCH_WIDGET_WEB_CLICK = "SearchWidget web click";
	public static final String EVENT_SEARCH_WIDGET_CONTACTS_CLICK = "SearchWidget contacts click";
	public static final String EVENT_SEARCH_WIDGET_APP_CLICK = "SearchWidget app click";
	public static final String EVENT_USED_APP = "Used app";
    
    private String pendingEvent = null;
    
	@Override
	protected void onStart() {
		super.onStart();
		
		if (TRACKING_ENABLED) {
			FlurryAgent.setReportLocation(false);
			FlurryAgent.onStartSession(this);
		}
		
		// The queued event is logged once and cleared, so it is not logged again on later starts.
		if (pendingEvent != null) {
			logEvent(this, pendingEvent);
			pendingEvent = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (TRACKING_ENABLED) {
			FlurryAgent.onEndSession(this);
		}
	}
	
	public void setPendingEvent(String eventName) {
		pendingEvent = eventName;
	}
	
	public static void logEvent(Context context, String eventName) {
		logEventWithParams(context, eventName, null);
	}

	public static void logEventWithParams(Context context, String eventName, HashMap<String, String> params) {
		if (TRACKING_ENABLED) {
			// Null and empty parameter maps both log a plain event without parameters.
			if (params == null || params.isEmpty()) {
				FlurryAgent.logEvent(eventName);
			} else {
				FlurryAgent.logEvent(eventName, params);
			}
		}
	}
	
	public static final String EXTRA_NAME = "name";

	/**
	 * Tries the activity's label, then the resolve info's label, then the application label,
	 * returning the first non-null one trimmed; returns null if nothing resolves.
	 */
	public static String getAppLabel(Context context, Intent intent) {
		String result = null;

		Resources res = null;
		Locale locale = null;

		try {
			PackageManager pm = context.getPackageManager();			
			ResolveInfo info = pm.resolveActivity(intent, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				String packageName = info.activityInfo.packageName;
				
				// read labels in US English, restoring the original locale afterwards
				res = pm.getResourcesForApplication(packageName);
				// swapLocale changes the configuration of the package's Resources; the previous
				// locale is kept so the finally block can restore it even after an early return.
				locale = swapLocale(res, Locale.US);
				
				if (info.activityInfo.labelRes != 0) {
					CharSequence label = res.getText(info.activityInfo.labelRes);
					if (label != null) {
						result = label.toString().trim();
						return result;
					}
				}

				if (info.labelRes != 0) {
					CharSequence label = res.getText(info.labelRes);
					if (label != null) {
						result = label.toString().trim();
						return result;
					}												
				}
				
				PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
				if (pkgInfo.applicationInfo.labelRes != 0) {
					CharSequence label = res.getText(pkgInfo.applicationInfo.labelRes);
					if (label != null) {
						result = label.toString().trim();
					}
				}
			}			
		} catch (PackageManager.NameNotFoundException e) {
			// package not found: return what was found so far
		} finally {
			if (res != null && locale != null) {
				swapLocale(res, locale);
			}
		}

		return result;
	}
	
	/**
	 * Mutates the given Resources in place and returns the locale that was active before the
	 * change.
	 */
	private static Locale swapLocale(Resources res, Locale newLocale) {
		Locale oldLocale;
		Configuration config = res.getConfiguration();
		
		oldLocale = config.locale;
		config.locale = newLocale;
		res.updateConfiguration(config, null);
		
		return oldLocale;
	}
}
