/*
 * Supplies one Drawable on request; the shown providers may return new instances.
 */
package com.prinedex.theme.sskin;

import android.graphics.drawable.Drawable;

public interface DrawableSource
{

	public abstract Drawable getDrawable();
}
