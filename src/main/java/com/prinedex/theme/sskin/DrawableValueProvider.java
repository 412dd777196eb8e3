/*
 * Resolves a binding's drawable from the owner's theme store, or else from the app's own drawable
 * resource.
 */
package com.prinedex.theme.sskin;

import android.graphics.drawable.Drawable;

class DrawableValueProvider implements DrawableSource
{
	final DrawableBinding binding;
	DrawableValueProvider(DrawableBinding in)
	{
		binding = in;
	}

	@Override
	public Drawable getDrawable()
	{
		Drawable id = null;
		if(binding.owner.store != null)
			id = binding.owner.store.getDrawable(binding.resourceName, true);
		// A null result covers both a missing store and a store that has no such drawable.
		if(id == null)
			id = binding.owner.context.getResources().getDrawable(binding.drawableResId);
		return id;
	}
}
