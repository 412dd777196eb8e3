/*
 * Fills a rectangle with one colour loaded from a scheme element, with clipping, optional rotation
 * and scaling. draw combines the caller's paint alpha with the item's own alpha and skips all
 * drawing when the result is zero. Otherwise it transforms the canvas, calls the base draw and
 * fills the rectangle with the item's paint. loadXml lets the base class read the color element's
 * attributes and then reads the colour itself. It forwards nested trigger and action elements to
 * the base loader and stops at the matching closing tag.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ColorItem extends Component
{	
	public ColorItem(Context context, ComponentManager manager, Component parent) {
		super(context, manager, parent);
	}
	
	@Override
	public void draw(Canvas canvas, Paint p) {
		int oldAlpha = 255;
		if (p != null)
		{
			oldAlpha = p.getAlpha();
		}

		// Clamps the item's alpha to 0..255 before combining, so 300 acts as 255 and -5 as 0.
		int alphaValue = Math.min(255, Math.max(0, this.alphaValue));
		// Multiplies the two alphas as fractions of 255. A caller alpha of 128 with an item alpha
		// of 255 gives 128, while 128 and 128 give 16384/255f = 64.25, truncated to 64.
		int mergedAlpha = (int)((oldAlpha * alphaValue) / 255f);
		
		// A fully transparent result skips the save/restore pair and every draw call.
		if (mergedAlpha != 0)
		{
			// Saved so that the translate, clip, rotate and scale below are undone by restore and
			// do not carry over to later drawing.
			canvas.save();
			
			canvas.translate(offsetX, offsetY);
			// The clip is set before rotation and scaling, so it stays aligned to the unrotated
			// bounds and cuts off any rotated or enlarged fill at those edges.
			canvas.clipRect(0, 0, pixelWidth, pixelHeight);
			
			// Multiples of 360, including 0 and -360, skip the rotate call.
			if (angleDegrees % 360 != 0)
			{
				canvas.rotate(angleDegrees, pixelWidth / 2, pixelHeight / 2);
			}

			if (scalePercent != 100)
			{
				// A scalePercent of 150 becomes a factor of 1.5 about the centre. The float cast
				// keeps factors such as 0.5 from becoming 0 through integer division.
				canvas.scale(((float)scalePercent) / 100, ((float)scalePercent) / 100, pixelWidth / 2, pixelHeight / 2);
			}

			
			// The alpha set below also applies to drawRect, which uses the same paint.
			if (p != null)
			{
				// Read before paint.set(p), which would otherwise overwrite it with the caller's
				// colour.
				int ownColor = paint.getColor();
				paint.set(p); // inherit the caller's paint attributes
				paint.setColor(ownColor); // but keep this item's configured colour
			}

			// Applied after copying the caller's paint, because that copy would otherwise leave
			// the caller's unmerged alpha in place.
			paint.setAlpha(mergedAlpha);
			
			super.draw(canvas, paint);
			
			// Drawn at 0,0 because the canvas is already translated to the item's offset.
			canvas.drawRect(0, 0, pixelWidth, pixelHeight, paint);
			
			canvas.restore();
		}
	}

	/**
	 * Walks the parser from its current event to the closing tag of the top-level color element.
	 * It returns the logger's result on any unexpected or mismatched tag, and true once the
	 * element closes. Only color is ever pushed on tagStack, so trigger and action children must
	 * be left by the base loader at or past their own end tags; otherwise those end tags would not
	 * match and the load would fail.
	 */
	@Override
	public boolean loadXml(XmlPullParser xpp, ThemeSource skin)
	{
		ArrayList tagStack = new ArrayList();
		
		try {
			// The loop has no exit condition. It ends only through the break on the closing color
			// tag, a return, or an exception; text and other events pass through unhandled.
			for (int state = xpp.getEventType(); ; xpp.next(), state = xpp.getEventType())
			{
				String name = null;
				
				name = xpp.getName();
				if (state == XmlPullParser.START_TAG)
				{
					if (tagStack.size() == 0 && name.equals("color"))
					{
						// The base loader reads its shared attributes from this same start tag
						// before the colour is parsed here.
						if (!super.loadXml(xpp, skin))
						{
							return false;
						}

						int attrCount = xpp.getAttributeCount();
						for (int i=0; i<attrCount; ++i)
						{
							String attrName = xpp.getAttributeName(i);
							String attrValue = xpp.getAttributeValue(i);
							if (attrName.equals("color"))
							{
								int pos = attrValue.indexOf("0x");
								// A value starting with 0x is read as hex through a long, so an
								// eight-digit value with the top bit set narrows to a negative
								// int. Any other value is parsed as decimal, and a malformed one
								// throws NumberFormatException, which is not caught here.
								int colorInt = (pos == 0) ? (int)Long.parseLong(attrValue.substring(2), 16) : Integer.parseInt(attrValue);
								paint.setColor(colorInt); 
							}
						}
						
						LivebackDebug.debugScheme("[Color.loadScheme]<" + name + ">");
						tagStack.add(name);
					}
					else if (TriggerItem.isTriggerType(name))
					{
						String popTag = (String)tagStack.get(tagStack.size() - 1);
						if (popTag.equals("color"))
						{
							if (!super.loadXml(xpp, skin))
							{
								return false;
							}
						}
						else
						{
							return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
						}
					}
					else if (name.equals("action"))
					{
						String popTag = (String)tagStack.get(tagStack.size() - 1);
						if (popTag.equals("color"))
						{
							if (!super.loadXml(xpp, skin))
							{
								return false;
							}
						}
						else
						{
							return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
						}
					}
					else
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
					}
				}
				else if (state == XmlPullParser.END_TAG)
				{
					// Any end tag that does not match the open element fails the load.
					String popTag = (String)tagStack.get(tagStack.size() - 1);
					LivebackDebug.debugScheme("[Color.loadScheme]</" + xpp.getName() + ">");
					if (popTag.equals(xpp.getName()))
					{
						tagStack.remove(tagStack.size()-1);
						// Breaking here leaves the parser positioned on the color end tag.
						if (tagStack.size() == 0 && popTag.equals("color"))
						{
							break;
						}
					}
					else
					{
						LivebackDebug.debugScheme("[Color.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			// Parser and I/O failures are both reported as the same generic error.
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
	
		
		tagStack.clear();
		
		return true;
	}
}
