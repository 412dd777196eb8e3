/*
 * Resolves a binding's color from the owner's theme store, falling back to the app's own color
 * resource.
 */
package com.prinedex.theme.sskin;

import android.content.res.Resources;

class ColorValueProvider implements ColorSource
{
	final ColorBinding binding;
	ColorValueProvider(ColorBinding in)
	{
		binding = in;
	}

	@Override
	public int getColor()
	{
		int color = 0;
		boolean colorSet = true;
		try
		{
			if(binding.owner.store != null)
				color = binding.owner.store.getIntResource(binding.resourceName);
			else
				colorSet = false;
		}
		catch(Resources.NotFoundException e) {
			colorSet = false;
		}
		// The fallback runs when no store is set or the store throws NotFoundException for the
		// resource name.
		if(!colorSet)
			color = binding.owner.context.getResources().getColor(binding.colorResId);
		return color;
	}
}
