/*
 * Clock assembled from child components, hour and minute digit items, an am/pm image layer and
 * separator image groups, plus its own triggers and actions, all read from one nested XML element.
 * Lifecycle calls run on the clock's own Actioner and then cascade to each child. Each draw reads
 * the current time through TimeDrawer, sets the digit indexes and the am/pm frame, and paints its
 * own content and then the children inside a translated, clipped, rotated and scaled canvas with
 * combined alpha.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DigitalClockComponent extends TimeDrawer {
	private ArrayList children = new ArrayList();
	private NumberItemComponent hourDigits;
	private NumberItemComponent minuteDigits;
	private ImageLayer amPmDigits;

	public DigitalClockComponent(Context c, ComponentManager manager, Component parent) {
		super(c, manager, parent);
	}
	
	@Override
	public void pauseActions() {
		super.pauseActions();
		for (Object obj: children) {
			Component component = (Component)(obj);
			component.pauseActions();
		}
	}
	
	@Override
	public void resumeActions() {
		super.resumeActions();
		for (Object obj: children) {
			Component component = (Component)(obj);
			component.resumeActions();
		}
	}
	
	@Override
	public void stop() {
		if (actions != null) {
			actions.deactivate();
		}
		for (Object obj: children) {
			Component component = (Component)(obj);
			component.stop();
		}
	}
	
	@Override
	public void apply() {
		super.apply();
		for (Object obj: children) {
			Component component = (Component)(obj);
			component.apply();
		}
	}

	@Override
	public boolean loadXml(XmlPullParser xpp, ThemeSource ts) {
		// The stack holds open tag names, and the loop walks the parser from the digitalClock
		// start tag to its matching end tag. Child tags are never pushed, so each child loader
		// must consume its element through its end tag; a stray child end tag fails the match
		// check below.
		ArrayList stack = new ArrayList();
		try{
		    do {
		    	final int eventType = xpp.getEventType();
		    	final String tag = xpp.getName();
		    	if (eventType == XmlPullParser.START_TAG) {
		    		if (tag.equals("digitalClock")) {
		    			// The base loader reads the clock's own attributes before the tag is
		    			// pushed.
		    			if (!super.loadXml(xpp, ts)) {
		    				return false;
		    			}
		    			LivebackDebug.debugScheme("[DigitalClock.loadScheme]<" + tag + ">");
		    			stack.add(tag);
		    		} else if (tag.equals("amPm")) {
		    			// Children must sit directly under digitalClock; a child tag seen before
		    			// any digitalClock makes stack.get throw, which the catch reports as an
		    			// unknown error.
		    			if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
		    			ImageLayer child = new ImageLayer(context, manager, this, "amPm");
		    			if (!child.loadXml(xpp, ts)) {
		    				return false;
		    			}
		    			amPmDigits = child;
		    			children.add(child);
		    		} else if (tag.equals("hour")) {
		    			if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
		    			NumberItemComponent child = new NumberItemComponent(context, manager, this, "hour");
		    			if (!child.loadXml(xpp, ts)) {
		    				return false;
		    			}
		    			hourDigits = child;
		    			children.add(child);
		    		} else if (tag.equals("minute")) {
		    			if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
		    			NumberItemComponent child = new NumberItemComponent(context, manager, this, "minute");
		    			if (!child.loadXml(xpp, ts)) {
		    				return false;
		    			}
		    			minuteDigits = child;
		    			children.add(child);
	    			} else if (tag.equals("separator")) {
		    			if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
		    			ImageGroup child = new ImageGroup(context, manager, this);
		    			// The separator tag is registered with the group only while its load runs,
		    			// then removed.
		    			child.addExtraTag(tag);
		    			if (!child.loadXml(xpp, ts)) {
		    				return false;
		    			}
		    			child.removeExtraTag(tag);
		    			children.add(child);
	    			} else if (TriggerItem.isTriggerType(tag)) {
	    				if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
	    				// Triggers and actions nested in the clock go through the base loader to
	    				// this clock's Actioner.
	    				if (!super.loadXml(xpp, ts)) {
		    				return false;
		    			}
	    			} else if (tag.equals("action")) {
	    				if (!((String) stack.get(stack.size() - 1)).equals("digitalClock")) {
		    				return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    			}
	    				if (!super.loadXml(xpp, ts)) {
		    				return false;
		    			}
	    			} else {
	    				return LivebackSchema.logErrorAtLine("unknown element " + tag, xpp.getLineNumber());
	    			}
		    	} else if (eventType == XmlPullParser.END_TAG) {
		    		String check = (String) stack.get(stack.size() - 1);
	    			
	    			LivebackDebug.debugScheme("[DigitalClock.loadScheme]</" + xpp.getName() + ">");
	    			
		    		// A matching end tag pops the stack, and closing digitalClock ends the loop
		    		// with the parser left on that end tag.
		    		if (check.equals(tag)) {
		    			stack.remove(stack.size() - 1);
		    			if (check.equals("digitalClock")) {
		    				break;
		    			}
		    		} else {
		    			LivebackDebug.debugScheme("[DigitalClock.loadScheme]loadScheme : not match tag!");
			    		return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
		    		}
		    	}
		    	xpp.next();
		    } while (true);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return LivebackSchema.logError("unknown error");
	    }
		return true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// alphaValue is clamped to 0 to 255 and scales the incoming alpha, e.g. paint alpha 128
		// and alphaValue 200 give 128 * 200 / 255 = 100.4, truncated to 100. A result of 0 skips
		// drawing and the time update entirely.
		int alphaCalc = paint != null ? paint.getAlpha() : 255;
		alphaCalc = (int) (alphaCalc * Math.min(255, Math.max(0, alphaValue))/255.0f);
		if (alphaCalc != 0) {
			updateTime();
	    	canvas.save();
	    	canvas.translate(offsetX, offsetY);
	    	canvas.clipRect(0, 0, pixelWidth, pixelHeight);
	    	// Rotation about the center is skipped for multiples of 360; a scale of 50 shrinks to
	    	// 0.5 about the same center.
	    	if ((angleDegrees % 360) != 0) {
	    		canvas.rotate(angleDegrees, pixelWidth/2, pixelHeight/2);
	    	}
	    	if (scalePercent != 100) {
	    		canvas.scale(scalePercent/100.0f, scalePercent/100.0f, pixelWidth/2, pixelHeight/2);
	    	}
	    	// Copies the caller's paint into the clock's own Paint so the alpha change does not
	    	// alter the caller's object.
	    	Paint basePaint = this.paint;
	    	if (paint != null) {
	    		basePaint.set(paint);
	    	}
	    	basePaint.setAlpha(alphaCalc);
	    	// The clock's own image or effect is drawn before the children, so the children appear
	    	// over it.
	    	super.draw(canvas, basePaint);
	    	updateTime();
			if (hourDigits != null) {
				// Digit indexes are set before the children draw, so they show the time read by
				// the preceding updateTime.
				int time = getHour12();
				hourDigits.setIndex(time);
			}
			if (minuteDigits != null) {
				int time = getMinute();
				minuteDigits.setIndex(time);
			}
			if (amPmDigits != null) {
				int time = getAmPm();
				// An am/pm value of 0 selects frame 0, and any other value selects frame 1.
				if (time == 0) {
					amPmDigits.setFrame(0); // AM
				} else {
					amPmDigits.setFrame(1); // PM
				}
			}
			for (Object obj: children) {
				Component component = (Component) obj;
				component.draw(canvas, basePaint);
			}
	    	canvas.restore();
		}
	}
}
