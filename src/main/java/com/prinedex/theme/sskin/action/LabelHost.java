package com.prinedex.theme.sskin.action;

/**
 * A host capable of displaying a text label.
 */
public interface LabelHost extends GridHost {

	/**
	 * A label adds text to the grid host, read here and written by setText.
	 */
	String getText();

	void setText(String text);
}
