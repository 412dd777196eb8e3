/*
 * Item that records the component of a widget or provider.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;

public class WidgetItem extends ItemInfo {
	ComponentName component;
}
