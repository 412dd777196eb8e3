/*
 * A placed instance of a bitmap object. It draws the object's image, or a transition effect in its
 * place, at its own position, angle, scale and alpha, and it passes lifecycle, state and trigger
 * calls to its Actioner. Values are set in two steps. First initFrom or initAt copies the image
 * from a SimpleObjectType and evaluates the expressions, using this instance's own, then the
 * type's, then defaults. Next, loadScheme parses an instance element's expressions and evaluates
 * them over those values. The Paint is static, so all instances share it, and each draw sets its
 * alpha before drawing.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.ActionHost;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.action.Function;
import com.prinedex.theme.sskin.action.ViewHost;
import com.prinedex.theme.sskin.api.EffectTarget;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleObjectItem extends SkinObjectView implements ViewHost, EffectTarget
{
	/**
	 * Drawn by draw and drawPrevious; taken from the type and replaceable through setImage.
	 */
	private BitmapDrawable image;
	/**
	 * Set only through setImageWithKey, and drawn by drawNext when present.
	 */
	private BitmapDrawable pressedImage;
	/**
	 * Returned by getName. initFrom copies the type's source name, setImageWithKey replaces it,
	 * and initAt leaves it unchanged.
	 */
	private String imageName;
	private int angle = 0;
	private boolean mirror = false;
	/**
	 * When set through setResource, it draws the item in place of the plain bitmap.
	 */
	private TransitionEffect renderer;
	/**
	 * Stored unclamped; draw clamps it to 0..255 before use.
	 */
	private int alpha = 255;
	/**
	 * Percent of natural size; 100 skips scaling in draw.
	 */
	private int scale = 100;
	/**
	 * Intrinsic image size, used as the rotate and scale pivot and returned by getOffsetX and
	 * getOffsetY.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Per-instance expressions from the instance element; while these are null, the type's
	 * expressions or the defaults apply.
	 */
	private Function leftExpr;
	private Function topExpr;
	private Function alphaExpr;
	private Function scaleExpr;
	private Function angleExpr;
	
	/**
	 * Static, so every instance shares one Paint. draw overwrites its alpha each time, so no value
	 * set on it survives from one draw to the next.
	 */
	private static Paint paint = new Paint();
	

	/**
	 * Creates an Actioner bound to this item and copies the type's triggers into it. Image,
	 * position and state come later from initFrom or initAt.
	 */
	public SimpleObjectItem(SimpleObjectType drawable)
	{
		this.behavior = new Actioner(this);
		behavior.setTriggers(drawable.getData().getTriggers());

	}
	

	/**
	 * Parses one instance element from the parser's current position, storing its expressions,
	 * name and state, and stops at its end tag. An unknown attribute or an unparsable expression
	 * fails the load through the logger. Any other start tag returns false without logging.
	 */
	public boolean loadScheme(XmlPullParser xpp, ThemeSource skin)
	{
		ArrayList tagStack = new ArrayList();
		
		try {
			for (int state = xpp.getEventType(); ; xpp.next(), state = xpp.getEventType())
			{	
				String name = null;
				
				name = xpp.getName();
				if (state == XmlPullParser.START_TAG)
				{
					if (name.equals("instance"))
					{
						int attrCount = xpp.getAttributeCount();
						for (int i=0; i<attrCount; ++i)
						{
							String attrName = xpp.getAttributeName(i);
							String attrValue = xpp.getAttributeValue(i);
							if (attrName.equals("name"))
							{
								behavior.setName(attrValue);
							}
							else if (attrName.equals("left"))
							{
								// A parse failure comes back as null rather than as an exception.
								leftExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (leftExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
								}
							}
							else if (attrName.equals("top"))
							{
								topExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (topExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
								}
							}
							else if (attrName.equals("alpha"))
							{
								alphaExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (alphaExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
								}
							}
							else if (attrName.equals("angle"))
							{
								angleExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (angleExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
								}
							}
							else if (attrName.equals("scale"))
							{
								scaleExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (scaleExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error", xpp.getLineNumber());
								}
							}
							else if (attrName.equals("state"))
							{
								// Replaces whatever state initFrom set, because this parse runs
								// after the item is initialised.
								behavior.setStateValue(attrValue);
							}
							else
							{
								return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, xpp.getLineNumber());
							}
						}
						
						LivebackDebug.debugScheme("[SimpleObjectItem.loadScheme]<" + name + ">");
						tagStack.add(name);
					} else {
						return false;
					}
				}
				else if (state == XmlPullParser.END_TAG)
				{
					String popTag = (String)tagStack.get(tagStack.size() - 1);
					LivebackDebug.debugScheme("[SimpleObjectItem.loadScheme]</" + xpp.getName() + ">");
					if (popTag.equals(xpp.getName()))
					{
						tagStack.remove(tagStack.size()-1);
						// The instance element has no children, so its own end tag finishes
						// parsing.
						if (popTag.equals("instance"))
						{
							break;
						}
					}
					else
					{
						LivebackDebug.debugScheme("[SimpleObjectItem.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		
		// Each expression given is evaluated once here against this item, replacing what initFrom
		// computed. Only initFrom and initAt evaluate the expressions again.
		if (leftExpr != null)
		{
			origin.x = (int)leftExpr.evaluateLong(this);
		}		
		if (topExpr != null)
		{
			origin.y = (int)topExpr.evaluateLong(this);
		}
		if (alphaExpr != null)
		{
			alpha = (int)alphaExpr.evaluateLong(this);
		}
		if (scaleExpr != null)
		{
			scale = (int)scaleExpr.evaluateLong(this);
		}
		if (angleExpr != null)
		{
			angle = (int)angleExpr.evaluateLong(this);
		}
		
		tagStack.clear();
		
		return true;
	}

	@Override
	public void draw(Canvas canvas, Paint p) {
		canvas.save();
		
		// Translating first makes rotate and scale pivot on the image centre relative to the
		// item's origin.
		canvas.translate(origin.x, origin.y);
		
		if (angle % 360 != 0)
		{
			// imageWidth / 2 is integer division, so a 101-pixel-wide image pivots at x = 50.
			canvas.rotate(angle, imageWidth / 2, imageHeight / 2);
		}

		if (scale != 100)
		{
			canvas.scale(((float)scale) / 100, ((float)scale) / 100, imageWidth / 2, imageHeight / 2);
		}
		
		int oldAlpha = 255;
		if (p != null)
		{
			oldAlpha = p.getAlpha();
		}

		int alphaValue = Math.min(255, Math.max(0, alpha));
		// Same merge as the caller's alpha times the item's alpha over 255: a caller alpha of 255
		// with an item alpha of 128 gives 128.
		int mergedAlpha = (int)((oldAlpha * alphaValue) / 255f);
		
		// Only the caller paint's alpha is used; everything else comes from the shared static
		// paint.
		paint.setAlpha(mergedAlpha);
		
		if (renderer == null)
		{
			// Drawn at 0,0 in the translated canvas; image must already be set by initFrom or
			// initAt.
			canvas.drawBitmap(image.getBitmap(), 0, 0, paint);
		}
		else
		{
			// The effect receives this item and the mirror flag from setResource, and draws in
			// place of the plain bitmap.
			renderer.draw(canvas, this, mirror, paint);
		}	
		
		canvas.restore();
	}
	
	
	/**
	 * Suspends the Actioner's work, which resume brings back through resumeAllSuspended.
	 */
	@Override
	public void pause() {
		if (behavior != null)
		{
			behavior.suspendAll();
		}
	}


	@Override
	public void resume() {
		if (behavior != null)
		{
			behavior.resumeAllSuspended();
		}
	}


	@Override
	public void release() {
		if (behavior != null)
		{
			behavior.pause();
		}		
	}


	@Override
	public void reset() {
		if (behavior != null)
		{
			behavior.resume();
		}
	}


	/**
	 * Clears the Actioner's queued runnables; update calls this before queueing the item again.
	 */
	@Override
	public void finish() {
		if (behavior != null)
		{
			behavior.clearRunnables();
		}		
	}

	
	@Override
	public void start() {	
	}

	@Override
	public void deactivate() {
		if (behavior != null)
		{
			behavior.deactivate();
		}
	}

	@Override
	public void activate() {
		if (behavior != null)
		{
			behavior.activate();
		}
	}

	/**
	 * Visibility is expressed only by registering or unregistering the Actioner; draw does not
	 * check it.
	 */
	@Override
	public void setVisible(boolean show) {
		if (behavior != null)
		{
			behavior.setRegistered(show);
		}		
	}

	/**
	 * Binds this item to a type and fills in its image, position, scale, angle and alpha. Each
	 * value comes from this instance's expression if set, then the type's expression, then a
	 * default: position 0,0, scale 100, angle 0, alpha 255. On a freshly constructed item the
	 * instance expressions are still null, so the type's expressions apply.
	 */
	public void initFrom(SimpleObjectType object)
	{
		drawable = object;
		behavior.setTriggers(object.data.getTriggers());
		
		// Keeps a state already set on this item and otherwise takes the type's state.
		if (behavior.getStateValue() == null)
		{
			behavior.setStateValue(drawable.getData().getStateValue());
		}
		
		image = object.image;
		imageName = object.imageName;
		// Requires that the type has loaded an image from its src attribute.
		imageWidth  = image.getIntrinsicWidth();
		imageHeight = image.getIntrinsicHeight();
		
		origin.x = (int)(leftExpr!=null ? leftExpr.evaluateLong(this) : object.leftExpr!=null ? object.leftExpr.evaluateLong(this) : 0);
		origin.y = (int)(topExpr!=null ? topExpr.evaluateLong(this) : object.topExpr!=null ? object.topExpr.evaluateLong(this) : 0);
		
		scale = (int)(scaleExpr!=null ? scaleExpr.evaluateLong(this) : (object.scaleExpr!=null ? object.scaleExpr.evaluateLong(this) : 100));
		angle = (int)(angleExpr!=null ? angleExpr.evaluateLong(this) : (object.angleExpr!=null ? object.angleExpr.evaluateLong(this) : 0));
		alpha = (int)(alphaExpr!=null ? alphaExpr.evaluateLong(this) : (object.alphaExpr!=null ? object.alphaExpr.evaluateLong(this) : 255));
	}

	/**
	 * Works like initFrom, except that the position comes from the given coordinates instead of
	 * the left and top expressions, and imageName is not copied.
	 */
	public void initAt(SimpleObjectType object, int x, int y)
	{
		drawable = object;
		behavior.setTriggers(object.data.getTriggers());
		
		if (behavior.getStateValue() == null)
		{
			behavior.setStateValue(drawable.getData().getStateValue());
		}
		
		origin.x = x;
		origin.y = y;
		image = object.image;
		imageWidth  = image.getIntrinsicWidth();
		imageHeight = image.getIntrinsicHeight();

		scale = (int)(scaleExpr!=null ? scaleExpr.evaluateLong(this) : (object.scaleExpr!=null ? object.scaleExpr.evaluateLong(this) : 100));
		angle = (int)(angleExpr!=null ? angleExpr.evaluateLong(this) : (object.angleExpr!=null ? object.angleExpr.evaluateLong(this) : 0));
		alpha = (int)(alphaExpr!=null ? alphaExpr.evaluateLong(this) : (object.alphaExpr!=null ? object.alphaExpr.evaluateLong(this) : 255));
	}

	@Override
	public void setPosition(int cx, int cy) {
		origin.x = cx;
		origin.y = cy;
	}

	@Override
	public int getWidth() {
		return origin.x;
	}

	@Override
	public int getHeight() {
		return origin.y;
	}


	/**
	 * Resumes the manager's updates on start and suspends them on end; both do nothing when there
	 * is no manager.
	 */
	@Override
	public void onStart() {
		if (drawable.manager != null)
		{
			drawable.manager.resumeUpdates();
		}
	}


	@Override
	public void onEnd() {
		if (drawable.manager != null)
		{
			drawable.manager.suspendUpdates();
		}		
	}
	
	
	@Override
	public void setAngle(int newRows) {
		angle = newRows;
	}

	@Override
	public int getAngle() {
		return angle;
	}

	@Override
	public void setImage(BitmapDrawable b) {
		image = b;
	}
	
	@Override
	public void setImageWithKey(BitmapDrawable b, String name) {

		pressedImage = b;
		imageName = name;
	}
	
	@Override
	public String getName() {
		return imageName;
	}
	
	/**
	 * Draws the image from setImageWithKey, if any, with the caller's paint at the canvas origin.
	 */
	@Override
	public void drawNext(Canvas canvas, Paint p) {
		if (pressedImage != null)
		{
			canvas.drawBitmap(pressedImage.getBitmap(), 0, 0, p);
		}
	}

	@Override
	public void drawPrevious(Canvas canvas, Paint p) {
		canvas.drawBitmap(image.getBitmap(), 0, 0, p);		
	}


	@Override
	public void setResource(TransitionEffect effect, boolean mirror) {
		renderer = effect;
		this.mirror = mirror;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(int newSpacing) {
		alpha = newSpacing;
	}

	@Override
	public int getScale() {
		return scale;
	}

	@Override
	public void setScale(int newPadding) {
		scale = newPadding;
		
	}


	@Override
	public int getX() {
		return origin.x;
	}


	@Override
	public int getY() {
		return origin.y;
	}


	/**
	 * Returns the image's intrinsic width; getContentWidth and getContentHeight return these same
	 * sizes.
	 */
	@Override
	public int getOffsetX() {
		return imageWidth;
	}


	@Override
	public int getOffsetY() {
		return imageHeight;
	}


	@Override
	public void setState(String pageName) {
		if (behavior != null)
		{
			behavior.setStateValue(pageName);
		}
	}


	@Override
	public Actioner getActioner() {
		return behavior;
	}


	@Override
	public void setTriggerEnabled(String pageName, boolean visible) {
		if (behavior != null)
		{
			behavior.setTriggerEnabled(pageName, visible);
		}
	}


	@Override
	public boolean isTriggerEnabled(String pageName) {
		return (behavior != null ? behavior.isTriggerEnabled(pageName) : false);
	}


	/**
	 * Clears pending runnables first, then queues this item with the manager as pending with the
	 * flag false.
	 */
	@Override
	public void update() {
		finish();
		if (drawable.manager != null)
		{
			drawable.manager.addPending(this, false);
		}
	}


	@Override
	public Actioner findActioner(String pageName) {
		return (behavior != null ? behavior.findActioner(pageName) : null);
	}

	/**
	 * Requires drawable.manager to be non-null, unlike onStart, onEnd and update, which check for
	 * it.
	 */
	@Override
	public int getScreenWidth() {
		return drawable.manager.getSkinWidth();
	}

	@Override
	public int getScreenHeight() {
		return drawable.manager.getSkinHeight();
	}

	@Override
	public Context getContext() {
		return drawable.manager.getContext();
	}


	@Override
	public int getContentWidth() {
		return getOffsetX();
	}


	@Override
	public int getContentHeight() {
		return getOffsetY();
	}


	@Override
	public float getScaleX() {
		return drawable.manager.getScaleY();
	}


	@Override
	public float getScaleY() {
		return drawable.manager.getScaleX();
	}


	/**
	 * Looks up a named Actioner through this item's Actioner and returns that Actioner's owner.
	 * Returns null when the name is not found or this item has no Actioner.
	 */
	@Override
	public ActionHost getChild(String pageName) {

		if (behavior != null)
		{
			Actioner child = behavior.findActioner(pageName);
			if (child != null)
			{
				return child.getOwner();
			}
		}
		
		return null;
	}
}
