/*
 * Holds a page's top-level components and fans lifecycle calls out to them in insertion order.
 * loadComponent builds a component from the current XML tag, accepting only the four tags
 * createComponent knows, and keeps it only if its loadXml succeeds. resume and pause are guarded
 * by the resumed flag and register or unregister a receiver for time tick, time change and
 * timezone change broadcasts; the receiver calls onTimeChange, which refreshes the page's animator
 * token. Scale ratios are copied from the page lazily on the first draw after invalidateRatio.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class ComponentManager {
	private boolean resumed = false;
	private Context context;
	private AbstractPage page;
	private Actioner actions;
	private ArrayList components = new ArrayList();
	protected UpdateToken timeTicker = null;
	private TimeReceiver timeReceiver = null;
	private boolean ratioReady = false;
	float ratioY = 1.0f;
	float ratioX = 1.0f;
	
	/**
	 * With a null page, actions and timeTicker stay null, so onTimeChange then does nothing and
	 * draw cannot read ratios from a page.
	 */
	public ComponentManager(Context context, AbstractPage page) {
		this.context = context;
		if (page != null) {
			this.page = page;
			this.actions = page.getActioner();
			timeTicker = page.animator;
		}
	}
	
	public void apply() {
		LivebackDebug.debugFunction("[ComponentManager.apply]");
		for (Object obj: components) {
			Component component = (Component) obj;
			component.apply();
		}
	}
	
	public void pause() {
		// The flag makes repeated pause calls no-ops, and the receiver is unregistered only if it
		// was registered.
		if (!resumed) return;
		LivebackDebug.debugFunction("[ComponentManager.pause]");
		for (Object obj: components) {
			Component component = (Component) obj;
			component.pauseActions();
		}
		if (timeReceiver != null) {
			context.unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
		resumed = false;
	}
	
	public void resume() {
		if (resumed) return;
		LivebackDebug.debugFunction("[ComponentManager.resume]");
		for (Object obj: components) {
			Component component = (Component) obj;
			component.resumeActions();
		}
		if (timeReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			timeReceiver = new TimeReceiver(this);
			context.registerReceiver(timeReceiver, filter);
		}
		resumed = true;
	}
	
	/**
	 * Stops every component and drops the receiver whether or not the manager was resumed; the
	 * list is emptied, so components must be loaded again before reuse.
	 */
	public void release() {
		for (Object obj: components) {
			Component component = (Component) obj;
			component.stop();
		}
		if (timeReceiver != null) {
			context.unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
		components.clear();
	}
	
	public void setActive(boolean active) {
		for (Object obj: components) {
			Component component = (Component) obj;
			component.setActive(active);
		}
	}

	public boolean loadComponent(XmlPullParser xmlp, ThemeSource ts) {
		final String tag = xmlp.getName();
		Component component = createComponent(tag, null);
		if (component == null) {
			return LivebackSchema.logErrorAtLine("invalid component " + tag, xmlp.getLineNumber());
		}
		if (!component.loadXml(xmlp, ts)) {
			return false;
		}
		components.add(component);
		return true;
	}

	/**
	 * Returns null for any tag not listed, which loadComponent reports as an invalid component;
	 * isComponentType must accept the same four tags.
	 */
	Component createComponent(String tag, Component parent) {
		Component component = null;
		if (tag.equals("analogClock")) {
			component = new AnalogClockObject(context, this, parent);
		} else if (tag.equals("digitalClock")) {
			component = new DigitalClockComponent(context, this, parent);
		} else if (tag.equals("image")) {
			component = new ImageGroup(context, this, parent);
		} else if (tag.equals("color")) {
			component = new ColorItem(context, this, parent);
		}
		return component;
	}
	
	public static boolean isComponentType(String tag) {
		return tag.equals("analogClock")
				|| tag.equals("digitalClock")
				|| tag.equals("image")
				|| tag.equals("color");
	}

	public void draw(Canvas canvas, Paint basePaint) {
		// Ratios are read once and reused until invalidateRatio clears the flag.
		if (!ratioReady) {
			ratioY = page.getScaleY();
			ratioX = page.getScaleX();
			ratioReady = true;
		}
		for (Object obj: components) {
			Component component = (Component) obj;
			component.draw(canvas, basePaint);
		}
	}
	
	public void onTimeChange() {
		LivebackDebug.debugFunction("[ComponentManager.onTimeChange]");
		if (timeTicker != null) {
			timeTicker.refresh();
		}
	}
	
	public void invalidateRatio() {
		ratioReady = false;
	}
	
	public final Actioner getActions() {
		return actions;
	}

	public boolean hitTest(int x, int y) {
		boolean handled = false; 
		// Walks from the last added component to the first, so the one drawn on top is asked
		// first, and stops at the first that handles the touch.
		for (int i = components.size() - 1; i >= 0; i--) {
			Component component = (Component) components.get(i);
			if (component.hitTest(x, y)) {
				handled = true;
				break;
			}
		}
		return handled;
	}
}
