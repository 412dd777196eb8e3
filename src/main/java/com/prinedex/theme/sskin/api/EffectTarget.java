/*
 * Lets effects draw previous and next content, with a paint that may be null, and read position,
 * content size and scale.
 */
package com.prinedex.theme.sskin.api;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface EffectTarget {
	void drawNext(Canvas canvas, Paint paint);
	void drawPrevious(Canvas canvas, Paint paint);
	int getX();
	int getY();
	int getContentWidth();
	int getContentHeight();
	float getScaleX();
	float getScaleY();
}
