/*
 * Mutable record for one widget style that WidgetUtils fills: style name, package and installed
 * flag.
 */
package com.prinedex.slauncher;

public class WidgetStyle {

	public int position;

	public String packageName;

	public String styleName;

	public String title;

	public boolean installed;
}
