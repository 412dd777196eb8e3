/*
 * Single-method contract: given a context and an id, return whether to accept.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;

public interface WidgetFilter {

	public boolean accept(Context context, int aiId);
}
