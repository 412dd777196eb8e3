/*
 * Abstract drawable element of a live background, configured from one XML start tag whose
 * position, size, scale, angle and alpha attributes are parsed as Function expressions and
 * evaluated once into pixel fields. Each instance owns an Actioner hooked under its parent's
 * Actioner, or under the manager's when it has no parent, so triggers and actions form a tree.
 * ComponentManager drives the lifecycle through apply, pauseActions, resumeActions and stop, which
 * forward to that Actioner. draw paints the image at the canvas origin, or hands off to a
 * TransitionEffect set by setResource, which can call back into drawPrevious and drawNext.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.ActionHost;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.action.Function;
import com.prinedex.theme.sskin.action.GridHost;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.api.EffectTarget;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Component implements GridHost, EffectTarget {
	protected Context context;
	
	protected ComponentManager manager;
	protected Component parent;
	
	protected Actioner actions;
	private TransitionEffect effect;
	private boolean effectOnTop = false;
	protected BitmapDrawable image;
	protected Function left;
	protected Function top;
	protected Function width;
	protected Function height;
	protected Function scale;
	protected Function angle;
	protected Function alpha;
	protected int offsetX, offsetY;
	protected int pixelWidth, pixelHeight;
	protected int scalePercent = 100;
	protected int angleDegrees = 0;
	protected int alphaValue = 255;
	protected Paint paint = new Paint();
	private BitmapDrawable altImage;
	private String imageSource;
	
	/**
	 * The Actioner is created and attached before manager and parent are stored, so when parent is
	 * null the manager argument must be non-null or getActions throws.
	 */
	public Component(Context c, ComponentManager manager, Component parent) {
		context = c;
		actions = new Actioner(this);
		actions.attachTo(parent != null ? parent.getActioner() : manager.getActions());
		this.manager = manager;
		this.parent = parent;
	}
	
	// Cuts frame number 'target' out of a horizontal strip of 'frames' equally wide frames.
	public static Drawable extractFrame(Context context, Drawable drawable, int frames, int target) {
		Drawable newDrawable = null;
		if (context != null && drawable != null) {
			int width = drawable.getIntrinsicWidth();
			// Integer division drops any remainder columns; a frames value of 0 throws
			// ArithmeticException.
			int destWidth = width / frames;
			int height = drawable.getIntrinsicHeight();
			Bitmap bitmap = Bitmap.createBitmap(destWidth, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Shifting the whole strip left and clipping keeps one frame, e.g. width 400 and
			// frames 4 give destWidth 100, and target 2 draws the strip from -200 to 200 so source
			// columns 200 to 300 land in the bitmap.
			int left = - target * destWidth;
			drawable.setBounds(left, 0, left + width, height);
			canvas.clipRect(0, 0, destWidth, height);
			drawable.draw(canvas);
			newDrawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return newDrawable;
	}

	/**
	 * Reads only the parser's current event and never advances it: trigger and action tags go to
	 * the Actioner, and any other start tag is scanned for attributes, with unknown ones ignored.
	 * The first bad attribute returns false, leaving fields already parsed in place.
	 */
	public boolean loadXml(XmlPullParser xpp, ThemeSource ts) {
		try{
			final int eventType = xpp.getEventType();
			final String tag = xpp.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (TriggerItem.isTriggerType(tag)) {
					if (!actions.parseXml(xpp, ts)) {
						return false;
					}
				} else if (tag.equals("action")) { 
					if (!actions.parseXml(xpp, ts)) {
						return false;
					}
				} else {
					final int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						final String name = xpp.getAttributeName(i);
						final String value = xpp.getAttributeValue(i);
						if (name.equals("src")) { 
							if (value.length() > 0) {
								// Paths are resolved under metainfo/liveback/, and the cast
								// requires the loader to return a BitmapDrawable; an empty src
								// leaves the current image unchanged.
								image = (BitmapDrawable) ts.loadDrawable("metainfo/liveback/" + value, true, false);
								if (image == null) {
									return LivebackSchema.logErrorAtLine("resource not found " + value, xpp.getLineNumber());
								}
								imageSource = value;
								image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
							}
						} else if (name.equals("left")) {
							// All whitespace is stripped before parsing, so "a + b" is parsed as
							// "a+b"; a null result is reported as a syntax error.
							left = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (left == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + value, xpp.getLineNumber());
							}
						} else if (name.equals("top")) {
							top = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (top == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + value, xpp.getLineNumber());
							}
						} else if (name.equals("width")) {
							width = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (width == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + value, xpp.getLineNumber());
							}
						} else if (name.equals("height")) {
							height = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (height == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + value, xpp.getLineNumber());
							}
						} else if (name.equals("name")) {
							actions.setName(value);
						} else if (name.equals("alpha")) {
							alpha = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (alpha == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
							}
						} else if (name.equals("angle")) {
							angle = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (angle == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
							}
						} else if (name.equals("scale")) {
							scale = Function.parseFunction(new StringBuffer(value.replaceAll("\\s+", "")));
							if (scale == null) {
								return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
							}
						} else if (name.equals("state")) {
							actions.setStateValue(value);
						}
					}
				}
			}
	    } catch (XmlPullParserException e) {
	    	e.printStackTrace();
	    	return false;
	    }
		
		// Functions are evaluated once here with this component as context. Without an image, an
		// unset width or height keeps its previous value, 0 at first; with an image, each defaults
		// to the intrinsic size and the bounds are resized to match.
		if (image == null) {
			if (width != null) {
				pixelWidth = (int) width.evaluateLong(this);
			}
			if (height != null) {
				pixelHeight = (int) height.evaluateLong(this);
			}
		} else {
			pixelWidth  = width != null ? (int) width.evaluateLong(this)  : image.getIntrinsicWidth();
			pixelHeight = height != null ? (int) height.evaluateLong(this) : image.getIntrinsicHeight();
			
			image.setBounds(0, 0, pixelWidth, pixelHeight);
		}
		offsetX = (left != null ? (int) left.evaluateLong(this) : 0);
		offsetY = (top != null ? (int) top.evaluateLong(this) : 0);
		// Defaults are 100 percent scale, 0 degrees and full alpha 255; long results are truncated
		// to int.
		scalePercent = (int) (scale != null ? scale.evaluateLong(this) : 100);
		angleDegrees = (int) (angle != null ? angle.evaluateLong(this) : 0);
		alphaValue = (int) (alpha != null ? alpha.evaluateLong(this) : 255);
		return true;
	}
	
	/**
	 * apply both activates and registers the Actioner, stop undoes both, and setActive toggles
	 * registration alone.
	 */
	public void apply() {
		if (actions != null) {
			actions.activate();
			actions.setRegistered(true);
		}
	}
		
	public void pauseActions() {
		if (actions != null) {
			actions.pause();
		}
	}
	
	public void resumeActions() {
		if (actions != null) {
			actions.resume();
		}
	}
	
	public void stop() {
		if (actions != null) {
			actions.deactivate();
			actions.setRegistered(false);
		}
	}
	
	/**
	 * drawBitmap paints the bitmap at its own size at the origin, so pixelWidth and pixelHeight do
	 * not scale it here and any translation comes from the caller or a subclass.
	 */
	public void draw(Canvas canvas, Paint basePaint) {
		if (effect == null) {
			if (image != null) {
				canvas.drawBitmap(image.getBitmap(), 0, 0, basePaint);
			}
		} else {
			effect.draw(canvas, this, effectOnTop, basePaint);
		}
	}
	
	public void setActive(boolean active) {
		if (actions != null) {
			actions.setRegistered(active);
		}
	}
	
	/**
	 * Hit testing is entirely the Actioner's, with coordinates passed through unchanged.
	 */
	public boolean hitTest(int x, int y) {
		return actions.hitTest(x, y);
	}
	
	@Override
	public Actioner findActioner(String name) {
		return actions != null ? actions.findActioner(name) : null;
	}

	@Override
	public ActionHost getChild(String name) {
		if (actions != null) {
			Actioner actioner = actions.findActioner(name);
			if (actioner != null) {
				return actioner.getOwner();
			}
		}
		return null;
	}

	@Override
	public Context getContext() {
		return context;
	}
	
	@Override
	public Actioner getActioner() {
		return actions;
	}
	
	@Override
	public void pause() {
		actions.suspendAll();
	}
	
	@Override
	public void resume() {
		actions.resumeAllSuspended();
	}
	
	@Override
	public void finish() {
		actions.clearRunnables();
	}
	
	@Override
	public void setState(String page) {
		actions.setStateValue(page);
	}
	
	@Override
	public void setTriggerEnabled(String name, boolean visible) {
		if (actions != null) {
			actions.setTriggerEnabled(name, visible);
		}
	}

	@Override
	public boolean isTriggerEnabled(String name) {
		return actions != null ? actions.isTriggerEnabled(name) : false;
	}
	
	@Override
	public int getWidth() {
		return pixelWidth;
	}

	@Override
	public int getHeight() {
		return pixelHeight;
	}

	@Override
	public int getOffsetX() {
		return offsetX;
	}

	@Override
	public int getOffsetY() {
		return offsetY;
	}
	
	@Override
	public int getScreenWidth() {
		return 0;
	}

	@Override
	public int getScreenHeight() {
		return 0;
	}

	@Override
	public void setPosition(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	@Override
	public int getAngle() {
		return angleDegrees;
	}

	@Override
	public void setAngle(int rows) {
		angleDegrees = rows;
	}

	@Override
	public int getScale() {
		return scalePercent;
	}

	@Override
	public void setScale(int pad) {
		scalePercent = pad;
	}

	@Override
	public int getAlpha() {
		return alphaValue;
	}

	@Override
	public void setAlpha(int space) {
		alphaValue = space;
	}

	/**
	 * Each onStart must be paired with an onEnd so the page's shared ticker count returns to its
	 * prior value; the manager's timeTicker is null when it was built without a page.
	 */
	@Override
	public void onStart() {
		manager.timeTicker.increment();
	}

	@Override
	public void onEnd() {
		manager.timeTicker.decrement();
	}

	@Override
	public void setImage(BitmapDrawable bitmap) {
		image = bitmap;
		if (image != null) {
			pixelWidth = image.getIntrinsicWidth();
			pixelHeight = image.getIntrinsicHeight();
		} else {
			pixelWidth = pixelHeight = 0;
		}
	}

	@Override
	public void setImageWithKey(BitmapDrawable bitmap, String key) {
		altImage = bitmap;
		imageSource = key;
	}

	@Override
	public void setResource(TransitionEffect effect, boolean mosaic) {
		this.effect = effect;
		this.effectOnTop = mosaic;
	}

	@Override
	public String getName() {
		return imageSource;
	}

	@Override
	public int getContentWidth() {
		return getWidth();
	}

	@Override
	public int getContentHeight() {
		return getHeight();
	}

	@Override
	public float getScaleX() {
		return manager.ratioX;
	}

	@Override
	public float getScaleY() {
		return manager.ratioY;
	}

	@Override
	public void drawPrevious(Canvas canvas, Paint basePaint) {
		if (image != null) {
			canvas.drawBitmap(image.getBitmap(), 0, 0, basePaint);
		}
	}

	@Override
	public void drawNext(Canvas canvas, Paint basePaint) {
		if (altImage != null) {
			canvas.drawBitmap(altImage.getBitmap(), 0, 0, basePaint);
		}
	}

	@Override
	public int getX() {
		return offsetX;
	}

	@Override
	public int getY() {
		return offsetY;
	}
}
