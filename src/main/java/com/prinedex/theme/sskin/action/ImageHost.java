package com.prinedex.theme.sskin.action;

import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.api.TransitionEffect;

/**
 * A host capable of displaying an image
 */
public interface ImageHost extends AnimationHost {

	String getName();

	/**
	 * Sets the image without a key; setImageWithKey also passes one.
	 */
	void setImage(BitmapDrawable bmp);

	/**
     * Sets this host's resource.
     */
    void setResource(TransitionEffect transition, boolean flush);

	/**
     * Sets the host image along with an additional key
     * identifying it.
     */
    void setImageWithKey(BitmapDrawable bmp, String key);
}
