package com.prinedex.slauncher;

/**
 * How icon labels are drawn: the text colour and whether the text has a shadow.
 */
public class IconTextSetting {
	private int textColor = 0xffffffff;
	private boolean textShadow = true;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public boolean getTextShadow() {
		return textShadow;
	}

	public void setTextShadow(boolean shadow) {
		textShadow = shadow;
	}
}
