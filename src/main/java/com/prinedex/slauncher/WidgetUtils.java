/*
 * Describes the built-in home widget types 51 to 58 and the external packages that handle the same
 * widget actions, and builds views for them. createWidgetInfo produces each type's defaults from
 * launcher resources; getProviderWidgets and getWidgetForPackage overlay values read by resource
 * name from another package and fall back to those defaults. An instance allocates widget ids: the
 * constructor reads the highest stored id from Favorites and allocateHomeWidgetId continues
 * counting from there. createHostView wraps a built-in view, or an error view, in a host view, and
 * style lists come from an xml resource named after the widget in the provider package.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.internal.util.XmlUtils;
import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.widget.AnalogClock;
import com.prinedex.slauncher.widget.CalendarWidget;
import com.prinedex.slauncher.widget.ContactsWidget;
import com.prinedex.slauncher.widget.DigitalClock;
import com.prinedex.slauncher.widget.Memo;
import com.prinedex.slauncher.widget.QuickSetting;
import com.prinedex.slauncher.widget.WidgetFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WidgetUtils {
	/**
	 * Tag used by every log call in this class.
	 */
	private static final String TAG = "LauncherHomeWidgetManager";
	/**
	 * When true, id allocation and the id found by loadState are logged at debug level.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Means no stored id: loadState leaves the counter alone when the result stays at this value,
	 * and loadWidgetFromPackage creates infos with it.
	 */
	public static final int NO_ID = -1;

	public static final String EXTRA_WIDGET_ID = "homeWidgetId";

	public static final String EXTRA_WIDGET_TYPE = "homeWidgetType";

	public static final String EXTRA_WIDGET_PACKAGE = "homeWidgetPackage";

	protected static final String HOME_WIDGET_KEY = "homewidget";

	/**
	 * Appended to getWidgetName, giving the xml resource name that loadStyles looks up, for
	 * example "memo" becomes "memo_styles".
	 */
	protected static final String STYLES_SUFFIX = "_styles";

	/**
	 * Root element that loadStyles requires; beginDocument throws if the document starts with
	 * another tag.
	 */
	protected static final String STYLES_TAG = "styles";

	/**
	 * Element whose text content loadStyles reads as one style name.
	 */
	protected static final String STYLE_TAG = "style";

	/**
	 * Type codes 51 to 58 all fall in the 51 to 97 range that normalizeType, isHomeWidgetType and
	 * the loadState query treat as home widgets.
	 */
	public static final int TYPE_DIGITAL_CLOCK = 51;

	public static final int TYPE_ANALOG_CLOCK = 52;

	public static final int TYPE_CALENDAR_DAY = 53;

	public static final int TYPE_CALENDAR = 54;

	public static final int TYPE_MEMO = 55;

	public static final int TYPE_CONTACTS = 56;

	public static final int TYPE_QUICK_SETTING = 57;

	public static final int TYPE_WEATHER = 58;
	
	/**
	 * Returned by getWidgetAction; a package with an activity for one of these actions counts as a
	 * provider of that widget type.
	 */
	public static final String ACTION_DIGITAL_CLOCK = "com.dlto.atom.launcher.THEME.WIDGET_DIGITALCLOCK";

	public static final String ACTION_ANALOG_CLOCK = "com.dlto.atom.launcher.THEME.WIDGET_ANALOGCLOCK";

	public static final String ACTION_CALENDAR_DAY = "com.dlto.atom.launcher.THEME.WIDGET_CALENDAR_DAY";

	public static final String ACTION_CALENDAR = "com.dlto.atom.launcher.THEME.WIDGET_CALENDAR";

	public static final String ACTION_MEMO = "com.dlto.atom.launcher.THEME.WIDGET_MEMO";

	public static final String ACTION_CONTACT = "com.dlto.atom.launcher.THEME.WIDGET_CONTACT";

	public static final String ACTION_QUICK_SETTING = "com.dlto.atom.launcher.THEME.WIDGET_QUICKSETTING";

	public static final String ACTION_WEATHER = "com.dlto.atom.launcher.THEME.WIDGET_WEATHER";
	
	/**
	 * All eight package constants share one value, so isBuiltInPackage matches exactly one package
	 * name.
	 */
	public static final String PACKAGE_DIGITAL_CLOCK = "com.dlto.atom.widget";
	
	public static final String PACKAGE_ANALOG_CLOCK = "com.dlto.atom.widget";
	
	public static final String PACKAGE_CALENDAR_DAY = "com.dlto.atom.widget";
	
	public static final String PACKAGE_CALENDAR = "com.dlto.atom.widget";
	
	public static final String PACKAGE_MEMO = "com.dlto.atom.widget";
	
	public static final String PACKAGE_CONTACT = "com.dlto.atom.widget";
	
	public static final String PACKAGE_QUICK_SETTING = "com.dlto.atom.widget";
	
	public static final String PACKAGE_WEATHER = "com.dlto.atom.widget";
	
	/**
	 * Seven entries with no weather package; since PACKAGE_WEATHER has the same value, leaving it
	 * out does not change isBuiltInPackage.
	 */
	public static final String[] WIDGET_PACKAGES = { PACKAGE_DIGITAL_CLOCK, PACKAGE_ANALOG_CLOCK,
		PACKAGE_CALENDAR_DAY, PACKAGE_CALENDAR, PACKAGE_MEMO, PACKAGE_CONTACT,
		PACKAGE_QUICK_SETTING
	};

	/**
	 * Next id that allocateHomeWidgetId hands out; starts at 0 and loadState raises it to one past
	 * the highest stored id.
	 */
	private int nextWidgetId = 0;

	/**
	 * Reads the stored ids right away, so constructing an instance runs a content provider query
	 * on the calling thread.
	 */
	WidgetUtils(Context context) {
		loadState(context);
	}

	/**
	 * Returns the current counter and then increments it; for example, after loadState found 7 the
	 * calls return 8, 9 and so on. Ids are held only in memory until stored with an item.
	 */
	public int allocateHomeWidgetId() {
		int id = nextWidgetId++;
		if (DEBUG) {
			Log.d(TAG, "allocateHomeWidgetId=" + id);
		}
		return id;
	}

	/**
	 * Queries appWidgetId of Favorites rows whose itemType lies strictly between 50 and 98, sorted
	 * descending, so the first row holds the largest id. With stored ids 3 and 7, nextWidgetId
	 * becomes 8; with no rows or a null cursor it stays unchanged.
	 */
	void loadState(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor c = contentResolver.query(Favorites.CONTENT_URI, new String[] {
				"appWidgetId" },
				"itemType>? and itemType<?",
				new String[] { "50", "98" },
				"appWidgetId DESC");
		int result = NO_ID;
		if (c != null) {
			// Only the first row is read, because of the descending order.
			if (c.getCount() > 0) {
				c.moveToFirst();
				int idx = c.getInt(0);
				result = idx;
			}
			// Closed on both paths, whether or not a row was read.
			c.close();
		}
		if (DEBUG) {
			Log.d(TAG, "loadState id=" + result);
		}
		// A stored id of -1 looks the same as no rows and leaves the counter as it was.
		if (result != NO_ID) {
			nextWidgetId = result + 1;
		}
	}

	/**
	 * Returns the defaults for the seven built-in types, listed analog clock first, then the
	 * external provider widgets for every type from 51 to 58. Weather has no default entry here
	 * but still gets provider entries; each type adds package manager queries.
	 */
	static ArrayList getAllHomeWidgets(Context context) {
	    ArrayList widgets = new ArrayList();
	    widgets.add(createWidgetInfo(context, TYPE_ANALOG_CLOCK));
	    widgets.add(createWidgetInfo(context, TYPE_DIGITAL_CLOCK));
	    widgets.add(createWidgetInfo(context, TYPE_CALENDAR_DAY));
	    widgets.add(createWidgetInfo(context, TYPE_CALENDAR));
	    widgets.add(createWidgetInfo(context, TYPE_MEMO));
	    widgets.add(createWidgetInfo(context, TYPE_CONTACTS));
	    widgets.add(createWidgetInfo(context, TYPE_QUICK_SETTING));
		// Inclusive upper bound, so all eight types, weather included, are queried.
		for (int i = TYPE_DIGITAL_CLOCK; i <= TYPE_WEATHER; i++) {
			widgets.addAll(getProviderWidgets(context, i));
		}
		return widgets;
	}

	/**
	 * Queries activities for the type's action; each one from a package that is not built-in
	 * becomes a HomeWidgetInfo read from that package's resources, with the gaps filled from the
	 * built-in defaults. There is one entry per matching activity, so a package with two such
	 * activities appears twice. Packages whose context cannot be obtained are skipped.
	 */
	static ArrayList getProviderWidgets(Context context, int widgetType) {
		ArrayList widgets = new ArrayList();
		// Defaults computed first as the fallback source; for weather its sizes stay -1 and its
		// components stay null.
		HomeWidgetInfo info = createWidgetInfo(context, widgetType);

		Intent intent = new Intent(getWidgetAction(widgetType));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo p : packages) {
        	if (!isBuiltInPackage(p.activityInfo.packageName)) {
				HomeWidgetInfo widget = loadWidgetFromPackage(context,
						widgetType,	p.activityInfo.packageName);
				if (widget == null) {
					continue;
				}
				// If either dimension is missing, both are replaced together: a package giving
				// width 200 but no height ends up with both default sizes.
				if (widget.minWidth <= 0 || widget.minHeight <= 0) {
					widget.minWidth = info.minWidth;
					widget.minHeight = info.minHeight;
				}
				if (widget.title == null) {
					widget.title = info.title;
				}
				// The configure activity is the launcher's own for that type, even for an external
				// provider.
				widget.configureComponent = info.configureComponent;
				// An empty class name means the provider is identified by package only.
				widget.providerComponent = new ComponentName(p.activityInfo.packageName, "");
				widget.installed = true;
				widgets.add(widget);
			}
		}

        return widgets;
	}

	/**
	 * Linear scan using equals on the constants, so a null packageName returns false instead of
	 * throwing.
	 */
	static boolean isBuiltInPackage(String packageName) {
		boolean isContained = false;
		for (int k = 0; k < WIDGET_PACKAGES.length; k++) {
			if (WIDGET_PACKAGES[k].equals(packageName)) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	/**
	 * Gets the other package's Context through
	 * LauncherHomeWidgetConfigureActivity.getPackageContext and returns null when that is null. It
	 * then looks up resources named <widget>_minwidth and _minheight (dimen), _name (string) and
	 * _preview (drawable); for memo, "memo_minwidth". getIdentifier returns 0 for a missing name,
	 * so missing values stay unset: sizes -1, preview 0.
	 */
	private static HomeWidgetInfo loadWidgetFromPackage(Context context,
			int widgetType, String packageName) {
		Context pkgContext = LauncherHomeWidgetConfigureActivity
				.getPackageContext(context, packageName);
		if (pkgContext != null) {
			Resources r = pkgContext.getResources();
			// The constructor sets itemType to 50, so the next line must overwrite it with the
			// real type.
			HomeWidgetInfo widgetInfo = new HomeWidgetInfo(NO_ID);
			widgetInfo.itemType = widgetType;
			String prefix = getWidgetName(widgetType) + "_";
			int resId = pkgContext.getResources().getIdentifier(prefix
					+ "minwidth", "dimen", packageName);
			if (resId > 0) {
				widgetInfo.minWidth = r.getDimensionPixelSize(resId);
			}
			resId = pkgContext.getResources().getIdentifier(prefix
					+ "minheight", "dimen", packageName);
			if (resId > 0) {
				widgetInfo.minHeight = r.getDimensionPixelSize(resId);
			}
			resId = pkgContext.getResources().getIdentifier(prefix
					+ "name", "string", packageName);
			if (resId > 0) {
				widgetInfo.title = r.getString(resId);
			}
			resId = pkgContext.getResources().getIdentifier(prefix
					+ "preview", "drawable", packageName);
			if (resId > 0) {
				// This id belongs to the other package's resources, not the launcher's, so it must
				// be resolved through that package's Resources.
				widgetInfo.previewResId = resId;
			}
			return widgetInfo;
		}
		return null;
	}

	/**
	 * Returns the type's defaults, or, for a non-null package that is not built-in, an info
	 * overlaid from that package like getProviderWidgets builds. If the package context cannot be
	 * obtained, the defaults are returned. It does not check that the package handles the widget
	 * action.
	 */
	static HomeWidgetInfo getWidgetForPackage(Context context, int widgetType,
			String packageName) {
		HomeWidgetInfo info = createWidgetInfo(context, widgetType);
		if (packageName != null && !isBuiltInPackage(packageName)) {
			HomeWidgetInfo widget = loadWidgetFromPackage(context, widgetType,
					packageName);
			if (widget == null) {
				return info;
			}
			if (widget.minWidth <= 0 || widget.minHeight <= 0) {
				widget.minWidth = info.minWidth;
				widget.minHeight = info.minHeight;
			}
			if (widget.title == null) {
				widget.title = info.title;
			}
			widget.configureComponent = info.configureComponent;
			widget.providerComponent = new ComponentName(packageName, "");
			widget.installed = true;
			info = widget;
		}
		return info;
	}

	/**
	 * Builds the default info: appWidgetId 0 and itemType set to widgetType. Each built-in type
	 * fills its sizes, preview, title, configure activity and provider component from launcher
	 * resources; weather fills nothing, and any other type throws RuntimeException. installed is
	 * then read from the package manager.
	 */
	public static HomeWidgetInfo createWidgetInfo(Context context, int widgetType) {
		HomeWidgetInfo widgetInfo = new HomeWidgetInfo(0);
		widgetInfo.itemType = widgetType;
		switch (widgetType) {
		case TYPE_DIGITAL_CLOCK:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_analogclock_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_analogclock_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_digitalclock;
			widgetInfo.title = context.getString(R.string.widget_name_digitalclock);
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.DigitalClockConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_DIGITAL_CLOCK, "");
			break;
		case TYPE_ANALOG_CLOCK:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_analogclock_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_analogclock_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_analogclock;
			widgetInfo.title = context.getString(R.string.widget_name_analogclock);
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.AnalogClockConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_ANALOG_CLOCK, "");
			break;
		case TYPE_CALENDAR_DAY:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_calendar_day_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_calendar_day_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_calendarday;
			widgetInfo.title = context.getString(R.string.widget_name_calendarday);
			// Both calendar types use the same configure activity.
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.CalendarConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_CALENDAR_DAY, "");
			break;
		case TYPE_CALENDAR:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_calendar_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_calendar_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_calendar;
			widgetInfo.title = context.getString(R.string.widget_name_calendar);
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.CalendarConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_CALENDAR, "");
			break;
		case TYPE_MEMO:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_memo_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_memo_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_memo;
			widgetInfo.title = context.getString(R.string.widget_name_memo);
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.MemoConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_MEMO, "");
			break;
		case TYPE_CONTACTS:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_contacts_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_contacts_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_contact;
			widgetInfo.title = context.getString(R.string.widget_name_contacts);
			// Contacts has no configure activity, so getConfigureActivity returns null for it.
			widgetInfo.configureComponent = null;
			widgetInfo.providerComponent = new ComponentName(PACKAGE_CONTACT, "");
			break;
		case TYPE_QUICK_SETTING:
			widgetInfo.minWidth = context.getResources().getDimensionPixelSize(
					R.dimen.widget_quicksetting_minwidth);
			widgetInfo.minHeight = context.getResources().getDimensionPixelSize(
					R.dimen.widget_quicksetting_minheight);
			widgetInfo.previewResId = R.drawable.widget_preview_quicksetting;
			widgetInfo.title = context.getString(R.string.widget_name_quicksetting);
			widgetInfo.configureComponent = new ComponentName(context.getPackageName(),
					"com.prinedex.slauncher.widget.QuickSettingConfigureActivity");
			widgetInfo.providerComponent = new ComponentName(PACKAGE_QUICK_SETTING, "");
			break;
		// Weather keeps minWidth and minHeight at -1 and a null provider component, so installed
		// becomes false below.
		case TYPE_WEATHER:
			break;
		default:
			throw new RuntimeException("no widget");
		}

		// True when the provider package has at least one activity for this type's action; a null
		// provider component skips the query.
		widgetInfo.installed = widgetInfo.providerComponent != null
				? isProviderInstalled(context, widgetType,
						widgetInfo.providerComponent.getPackageName())
						: false;
		return widgetInfo;
	}

	/**
	 * Maps a type to a built-in view; calendar-day is a CalendarWidget with setStyle(true).
	 * Weather and any other type give null, which createHostView turns into the error view.
	 */
	private View createWidgetView(Context context, int widgetType) {
		View widget = null;
		switch (widgetType) {
		case TYPE_DIGITAL_CLOCK:
			widget = new DigitalClock(context);
			break;
		case TYPE_ANALOG_CLOCK:
			widget = new AnalogClock(context);
			break;
		case TYPE_CALENDAR_DAY:
			widget = new CalendarWidget(context);
			((CalendarWidget) widget).setStyle(true);
			break;
		case TYPE_CALENDAR:
			widget = new CalendarWidget(context);
			break;
		case TYPE_MEMO:
			widget = new Memo(context);
			break;
		case TYPE_CONTACTS:
			widget = new ContactsWidget(context);
			break;
		case TYPE_QUICK_SETTING:
			widget = new QuickSetting(context);
			break;
		}
		return widget;
	}

	/**
	 * Wraps the built-in view in a new LauncherHomeWidgetHostView. A view that implements
	 * WidgetFilter and rejects appWidgetId is dropped, and then the host's error view, sized to
	 * fill its parent, is added instead. appWidgetId is read only by that filter.
	 */
	public View createHostView(Context context, final int appWidgetId,
			final HomeWidgetInfo info) {
		LauncherHomeWidgetHostView hostView = new LauncherHomeWidgetHostView(
				context);
		View widget = createWidgetView(context, info.itemType);
		if (widget instanceof WidgetFilter) {
			WidgetFilter wf = (WidgetFilter) widget;
			if (!wf.accept(context, appWidgetId)) {
				widget = null;
			}
		}
		if (widget == null) {
			hostView.addView(hostView.getErrorView(),
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT));
		} else {
			hostView.addView(widget);
		}
		return hostView;
	}

	/**
	 * Collapses the widget types 51 to 97 to 50, for example 55 becomes 50; 50 and 98 are returned
	 * unchanged.
	 */
	static int normalizeType(int itemType) {
		// item types between 50 and 98 are home widgets and map to type 50
		if (itemType > 50 && itemType < 98) {
			itemType = 50;
		}
		return itemType;
	}

	/**
	 * Same exclusive 50 to 98 range as normalizeType, so the generic type 50 itself returns false.
	 */
	static boolean isHomeWidgetType(int itemType) {
		return itemType > 50 && itemType < 98;
	}

	/**
	 * Every known type sets the action and any other type throws, so the empty default is never
	 * returned.
	 */
	static String getWidgetAction(int widgetType) {
		String action = "";
		switch (widgetType) {
		case TYPE_DIGITAL_CLOCK:
			action = ACTION_DIGITAL_CLOCK;
			break;
		case TYPE_ANALOG_CLOCK:
			action = ACTION_ANALOG_CLOCK;
			break;
		case TYPE_CALENDAR_DAY:
			action = ACTION_CALENDAR_DAY;
			break;
		case TYPE_CALENDAR:
			action = ACTION_CALENDAR;
			break;
		case TYPE_MEMO:
			action = ACTION_MEMO;
			break;
		case TYPE_CONTACTS:
			action = ACTION_CONTACT;
			break;
		case TYPE_QUICK_SETTING:
			action = ACTION_QUICK_SETTING;
			break;
		case TYPE_WEATHER:
			action = ACTION_WEATHER;
			break;
		default:
			throw new RuntimeException("no widget");
		}
		return action;
	}

	/**
	 * The returned name prefixes the resource lookups in provider packages: TYPE_CONTACTS gives
	 * "contact", so the package must define "contact_minwidth" and "contact_styles", not
	 * "contacts_...".
	 */
	public static String getWidgetName(int widgetType) {
		String name = "";
		switch (widgetType) {
		case TYPE_DIGITAL_CLOCK:
			name = "digitalclock";
			break;
		case TYPE_ANALOG_CLOCK:
			name = "analogclock";
			break;
		case TYPE_CALENDAR_DAY:
			name = "calendarday";
			break;
		case TYPE_CALENDAR:
			name = "calendar";
			break;
		case TYPE_MEMO:
			name = "memo";
			break;
		case TYPE_CONTACTS:
			name = "contact";
			break;
		case TYPE_QUICK_SETTING:
			name = "quicksetting";
			break;
		case TYPE_WEATHER:
			name = "weather";
			break;
		default:
			throw new RuntimeException("no widget");
		}
		return name;
	}

	/**
	 * setPackage limits the query to that package; the result is true if at least one activity
	 * handles the type's action. An unknown type throws through getWidgetAction.
	 */
	public static boolean isProviderInstalled(Context context, int widgetType,
			String packageName) {
		Intent intent = new Intent(getWidgetAction(widgetType));
		intent.setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
        return packages.size() > 0;
	}

	/**
	 * Queries activities for an Intent carrying only the package name and reports whether any
	 * resolve.
	 */
	public static boolean hasActivitiesInPackage(Context context, String packageName) {
		Intent intent = new Intent();
		intent.setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
        return packages.size() > 0;
	}

	/**
	 * Runs the same package query as hasActivitiesInPackage. If any activity resolves, each style
	 * from loadStyles is stamped with that activity's package and marked installed; with no
	 * styles, one placeholder with a null styleName is added instead. With no resolving activity
	 * the list is empty.
	 */
	public static ArrayList getPackageStyles(Context context, int widgetType,
			String packageName) {
		ArrayList styles = new ArrayList();

		Intent intent = new Intent();
		intent.setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo p : packages) {
        	// Styles are loaded from the packageName argument, while the package stamped on them
        	// comes from the resolved activity.
        	ArrayList widgetStyles = loadStyles(context, widgetType, packageName);
        	if (widgetStyles != null && widgetStyles.size() != 0) {
            	Iterator j = widgetStyles.iterator();
            	while (j.hasNext()) {
            		WidgetStyle s = (WidgetStyle) j.next();
            		s.packageName = p.activityInfo.packageName;
            		s.installed = true;
            		styles.add(s);
            	}
        	} else {
        		WidgetStyle s = new WidgetStyle();
        		s.packageName = p.activityInfo.packageName;
        		s.installed = true;
        		styles.add(s);
        	}
        	// The break makes the loop body run at most once, acting as a check that any activity
        	// exists.
        	break;
        }
		return styles;
	}

	/**
	 * Returns null when the package context or the <widget>_styles xml is missing, and an empty
	 * list when the xml has no usable entries. Each <style> element's text, such as "blue" from
	 * <style>blue</style>, becomes one WidgetStyle, stored untrimmed.
	 */
	private static ArrayList loadStyles(Context context, int widgetType, String packageName) {
		ArrayList styles = null;

		Context pkgContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, packageName);
		if (pkgContext != null) {
			String stylesName = getWidgetName(widgetType) + STYLES_SUFFIX;
			int resId = pkgContext.getResources().getIdentifier(stylesName, "xml", packageName);
			if (resId > 0) {
				styles = new ArrayList();
				XmlResourceParser parser = null;
				try {
					parser = pkgContext.getResources().getXml(resId);
					XmlUtils.beginDocument(parser, STYLES_TAG);
					// Depth of the styles root; the loop ends at the end tag at this depth or at
					// the end of the document.
					final int depth = parser.getDepth();
					int type;
					while (((type = parser.next()) != XmlPullParser.END_TAG ||
							parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
						if (type != XmlPullParser.START_TAG) {
							continue;
						}
						if (STYLE_TAG.equals(parser.getName())) {
							// Steps to the event after <style>; an empty element gives END_TAG at
							// once and is skipped.
							type = parser.next();
							if (type == XmlPullParser.END_TAG) {
								continue;
							}
							String text = parser.getText();
							// Null or whitespace-only text is skipped, so no style with a blank
							// name is added.
							if (text != null && text.trim().length() > 0) {
								WidgetStyle s = new WidgetStyle();
								s.styleName = text;
								styles.add(s);
							}
						}
					}
				} catch (XmlPullParserException e) {
					// Parse errors are only logged; the styles collected so far are still
					// returned.
					Log.w(TAG, "Got exception parsing widget_style.", e);
				} catch (IOException e) {
					Log.w(TAG, "Got exception parsing widget_style.", e);
				} catch (RuntimeException e) {
					Log.w(TAG, "Got exception parsing widget_style.", e);
				} finally {
					// Closes the parser on success and after any of the caught exceptions.
					if (parser != null) {
						parser.close();
					}
				}
			}
		}

		return styles;
	}

	public static ArrayList getStyles(int widgetType) {
		ArrayList styles = new ArrayList();
		switch (widgetType) {
		case TYPE_DIGITAL_CLOCK:
			break;
		case TYPE_ANALOG_CLOCK:
			break;
		case TYPE_CALENDAR_DAY:
			break;
		case TYPE_CALENDAR:
			break;
		case TYPE_MEMO:
			break;
		case TYPE_CONTACTS:
			break;
		case TYPE_QUICK_SETTING:
			break;
		}
		return styles;
	}

	/**
	 * Builds the full default info, including its package manager query, just to read the
	 * configure component: null for contacts and weather, and unknown types throw.
	 */
	public static ComponentName getConfigureActivity(Context context, int widgetType) {
		HomeWidgetInfo info = createWidgetInfo(context, widgetType);
		return info.configureComponent;
	}

	/**
	 * Returns the provider package name, or null for weather, whose provider component is never
	 * set.
	 */
	public static String getProviderPackage(Context context, int widgetType) {
		HomeWidgetInfo info = createWidgetInfo(context, widgetType);
		return info.providerComponent != null ? info.providerComponent.getPackageName() : null;
	}

}
