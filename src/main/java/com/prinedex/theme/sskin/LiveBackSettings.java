/*
 * Holds string constants for the live background feature: a preference key, setting names and
 * broadcast action names.
 */
package com.prinedex.theme.sskin;

public class LiveBackSettings {
    public static final String LIVEBACK_KEY = "liveback";

    /**
     * Each setting name shares the theme_setting_liveback_ prefix.
     */
    public static final String CONTENT_EXIST_KEY = "theme_setting_liveback_content_exist";
    public static final String ACTIVATED_KEY = "theme_setting_liveback_activated";
    public static final String PAGE_ROLLING_KEY = "theme_setting_liveback_page_rolling";
    public static final String PAGE_TYPE_KEY = "theme_setting_liveback_page_type"; 

    /**
     * Each action name is namespaced under this package's name.
     */
    public static final String THEME_SETTING_CHANGED_ACTION = "com.prinedex.theme.sskin.THEME_SETTING_CHANGED";
    public static final String LIVEBACK_CHANGED_ACTION = "com.prinedex.theme.sskin.CHANGED_LIVEBACK";
    public static final String ROLLING_CHANGED_ACTION = "com.prinedex.theme.sskin.CHANGED_ROLLING";
}
