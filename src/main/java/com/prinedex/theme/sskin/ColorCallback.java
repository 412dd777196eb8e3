/*
 * Receives a ColorSource and pulls its color from it when applied.
 */
package com.prinedex.theme.sskin;

public interface ColorCallback
{

	public abstract void apply(ColorSource colorsource);
}
