/*
 * Pairs a theme resource name with a fallback color id and callback, reading values through the
 * owning applier.
 */
package com.prinedex.theme.sskin;

public class ColorBinding
{

	public String resourceName;
	public int colorResId;
	public ColorCallback colorCallback;
	public ColorSource colorSource;
	final ThemeApplier owner;

	protected ColorBinding(ThemeApplier aStore)
	{
		owner = aStore;
		colorSource = new ColorValueProvider(this);
	}
}
