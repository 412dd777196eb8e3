/*
 * Pairs a theme resource name with a fallback drawable id and callback; its drawableSource reads
 * through the owning applier.
 */
package com.prinedex.theme.sskin;

public class DrawableBinding
{

	public String resourceName;
	public int drawableResId;
	public DrawableCallback drawableCallback;
	public DrawableSource drawableSource;
	final ThemeApplier owner;

	protected DrawableBinding(ThemeApplier aStore)
	{
		owner = aStore;
		drawableSource = new DrawableValueProvider(this);
	}
}
