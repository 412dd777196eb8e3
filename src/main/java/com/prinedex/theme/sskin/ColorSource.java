/*
 * Supplies one color value, as an int, on request.
 */
package com.prinedex.theme.sskin;

public interface ColorSource
{

	public abstract int getColor();
}
