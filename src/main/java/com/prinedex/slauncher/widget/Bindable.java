package com.prinedex.slauncher.widget;

import android.content.Context;

/**
 * A view that shows the home widget with the given id from its saved settings; returns false when
 * it could not (the contract of WidgetFilter.accept, under the name SearchLayout calls).
 */
public interface Bindable {
    boolean bind(Context context, int widgetId);
}
