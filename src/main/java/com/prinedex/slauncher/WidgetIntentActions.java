package com.prinedex.slauncher;

/**
 * Intent actions and extras used for adding a widget to the Launcher.
 */
public class WidgetIntentActions {
	/**
	 * Intent action describing the ClipData MIME type that an activity supports.
	 */
    public static final String ACTION_SUPPORTS_CLIPDATA_MIMETYPE =
            "com.android.launcher.action.SUPPORTS_CLIPDATA_MIMETYPE";
	
	/**
	 * Intent action used to install a widget inside the Launcher.
	 */
	public static final String ACTION_INSTALL_WIDGET = "com.android.launcher.action.INSTALL_WIDGET";
	
	/**
	 * Intent extra specifying the ClipData MIME type of the configuration data.
	 */
	public static final String EXTRA_WIDGET_CONFIGURATION_DATA_MIME_TYPE =
			"com.android.launcher.extra.widget.CONFIGURATION_DATA_MIME_TYPE";
	
	/**
	 * Intent extra holding the widget configuration data.
	 */
	public static final String EXTRA_WIDGET_CONFIGURATION_DATA =
			"com.android.launcher.extra.widget.CONFIGURATION_DATA";
	
	/**
	 * Intent extra specifying the component of the widget.
	 */
	public static final String EXTRA_WIDGET_COMPONENT =
			"com.android.launcher.extra.widget.COMPONENT";
}
