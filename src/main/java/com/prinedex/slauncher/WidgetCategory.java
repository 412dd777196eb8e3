/*
 * Widget categories a tab can show; WidgetsTabChangeRunnable passes one of them to setContentType.
 */
package com.prinedex.slauncher;

public enum WidgetCategory {
    FixedWidgets, HomeWidgets, AppWidgets
}
