/*
 * Receives a DrawableSource and pulls its drawable from it when applied.
 */
package com.prinedex.theme.sskin;

public interface DrawableCallback
{

	public abstract void apply(DrawableSource drawablesource);
}
