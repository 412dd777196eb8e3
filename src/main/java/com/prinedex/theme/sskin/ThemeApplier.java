/*
 * Keeps one map of drawable bindings and one of color bindings, each keyed by resource path, plus
 * three optional Runnables, and pushes theme values into them on demand. Each binding's source
 * reads the store field at call time, so a caller sets a ThemeSource before applyAll or
 * applyDrawable and may clear it afterwards. While the store is null, lookups fall back to the
 * app's own resources. applyAll runs every drawable callback, then every color callback, then the
 * Runnables.
 */
package com.prinedex.theme.sskin;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

public class ThemeApplier
{

	/**
	 * Keyed by path; registering a path again replaces the earlier binding.
	 */
	private HashMap colorBindings;
	private HashMap drawableBindings;
	private Runnable primaryCallback;
	private Runnable secondaryCallback;
	private Runnable tertiaryCallback;
	final Context context;
	/**
	 * Read directly by the value providers; null sends every lookup to the context's resources.
	 */
	ThemeSource store;

	public ThemeApplier(Context ctx)
	{
		colorBindings = new HashMap();
		drawableBindings = new HashMap();
		context = ctx;
	}

	public void setStore(ThemeSource val)
	{
		store = val;
	}

	public void setPrimaryCallback(Runnable runnable)
	{
		primaryCallback = runnable;
	}

	public void setSecondaryCallback(Runnable runnable)
	{
		secondaryCallback = runnable;
	}

	public void setTertiaryCallback(Runnable runnable)
	{
		tertiaryCallback = runnable;
	}

	public void registerDrawable(String path, int id, DrawableCallback callback)
	{
		if(callback == null)
		{
			throw new IllegalArgumentException("applyCallback arguement must be non-null");
		} else
		{
			DrawableBinding binding;
			binding = new DrawableBinding(this);
			binding.resourceName = path;
			binding.drawableCallback = callback;
			binding.drawableResId = id;
			drawableBindings.put(path, binding);
			return;
		}
	}

	public void registerColor(String path, int id, ColorCallback callback)
	{
		if(callback == null)
		{
			throw new IllegalArgumentException("applyCallback arguement must be non-null");
		} else
		{
			ColorBinding binding;
			binding = new ColorBinding(this);
			binding.resourceName = path;
			binding.colorCallback = callback;
			binding.colorResId = id;
			colorBindings.put(path, binding);
			return;
		}
	}

	/**
	 * Within each map the callback order follows HashMap iteration and is unspecified; the primary
	 * Runnable runs only when doPrimary is true, while the secondary and tertiary run whenever
	 * they are set.
	 */
	public void applyAll(boolean doPrimary)
	{
		for(String key : (Set<String>)drawableBindings.keySet())
		{
			DrawableBinding drawBind = (DrawableBinding)drawableBindings.get(key);
			drawBind.drawableCallback.apply(drawBind.drawableSource);
		}

		for(String key : (Set<String>)colorBindings.keySet())
		{
			ColorBinding colorBind = (ColorBinding)colorBindings.get(key);
			colorBind.colorCallback.apply(colorBind.colorSource);
		}

		if(doPrimary && primaryCallback != null)
			primaryCallback.run();
		if(secondaryCallback != null)
			secondaryCallback.run();
		if(tertiaryCallback != null)
			tertiaryCallback.run();
	}

	/**
	 * A path that was never registered is ignored.
	 */
	public void applyDrawable(String path)
	{
		if(drawableBindings.containsKey(path))
		{
			DrawableBinding drawBind = (DrawableBinding)drawableBindings.get(path);
			drawBind.drawableCallback.apply(drawBind.drawableSource);
		}
	}

	/**
	 * Requires an earlier setPrimaryCallback with a non-null Runnable; otherwise run() throws
	 * NullPointerException.
	 */
	public void runPrimaryCallback()
	{
		primaryCallback.run();
	}

}
