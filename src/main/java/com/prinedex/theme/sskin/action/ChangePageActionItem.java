/*
 * Reads a changePage element from an XML pull parser into a target page name, a transition effect,
 * a duration expression, an interpolator name and a slide direction, then turns them into a
 * ChangePageActionRunnable for a ThemeHost. loadScheme must be called with the parser on the
 * element's start tag. It checks each attribute as it reads it and stops on the matching end tag.
 * The runnable reads these package-private fields directly when it is constructed.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ChangePageActionItem extends ActionItem
{
	/**
	 * Taken from toPage without any check; null when the attribute is absent.
	 */
	String targetPage;
	/**
	 * Stays null when no effect attribute is given, and is passed as is to
	 * TransitionEffect.createEffect.
	 */
	String effect = null;
	/**
	 * Null when absent, in which case the runnable leaves its inherited duration untouched.
	 */
	Function duration;
	String interpolator;
	/**
	 * True only for direction="left"; any other valid direction, or no direction attribute, leaves
	 * it false.
	 */
	boolean fromLeft = false;
	
	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource resource)
	{
		// Stack of open elements, used to match each end tag to its start tag; popping changePage
		// ends the loop.
		ArrayList<String> schemeStack = new ArrayList<String>();
		
		try
		{
			int eventType;
			String tagName;
			String attrName;
			String attrValue;
			
			while (true)
			{
				// The current event is read before advancing, so the first pass handles the start
				// tag the caller left the parser on.
				eventType = parser.getEventType();
				tagName = parser.getName();
				
				if (eventType == XmlPullParser.START_TAG)
				{
					// Any start tag other than changePage aborts the load, and the result of the
					// logged error is returned.
					if (!tagName.equals("changePage"))
					{
						return LivebackSchema.logErrorAtLine("unknown element " + tagName, parser.getLineNumber());
					}
					
					for (int i = 0, len = parser.getAttributeCount(); i < len; i++)
					{
						attrName = parser.getAttributeName(i);
						attrValue = parser.getAttributeValue(i);
						
						if (attrName.equals("toPage"))
						{
							targetPage = attrValue;
						}
						else if (attrName.equals("duration"))
						{
							// The parsed expression is stored unevaluated and is evaluated against
							// the host when the runnable is built.
							Function function = Function.parseFunction(new StringBuffer(attrValue));
							if (!Function.isLongOperand(function))
							{
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
							}
							duration = function;
						}
						else if (attrName.equals("effect"))
						{
							if (!TransitionEffect.isValidType(attrValue))
							{
								return LivebackSchema.logErrorAtLine("invalid attribute value " + attrValue, parser.getLineNumber());
							}
							effect = attrValue;
						}
						else if (attrName.equals("interpolator"))
						{
							boolean valid = false;
							// Linear search of the allowed interpolator names; only an exact,
							// case-sensitive match is accepted.
							for (int j = 0; j < LivebackSchema.INTERPOLATOR_NAMES.length; j++)
							{
								if (attrValue.equals(LivebackSchema.INTERPOLATOR_NAMES[j]))
								{
									valid = true;
									break;
								}
							}
							if (!valid)
							{
								return LivebackSchema.logErrorAtLine("unknown attribute value " + attrValue, parser.getLineNumber());
							}
							
							interpolator = attrValue;
						}
						else if (attrName.equals("direction"))
						{
							boolean valid = false;
							for (int j = 0; j < LivebackSchema.SLIDE_DIRECTION_NAMES.length; j++)
							{
								if (attrValue.equals(LivebackSchema.SLIDE_DIRECTION_NAMES[j]))
								{
									valid = true;
									break;
								}
							}
							if (!valid)
							{
								return LivebackSchema.logErrorAtLine("unknown attribute value " + attrValue, parser.getLineNumber());
							}
							
							fromLeft = attrValue.equals("left");
						}
						else
						{
							// An attribute not named above fails the whole load instead of being
							// ignored.
							return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
						}
					}
					LivebackDebug.debugScheme("[ChangePageActionItem.loadScheme]<"+tagName+">");
					schemeStack.add(tagName);
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String element = schemeStack.get(schemeStack.size()-1);
					LivebackDebug.debugScheme("[ChangePageActionItem.loadScheme]</"+parser.getName()+">");
				
					if (!element.equals(parser.getName()))
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					
					schemeStack.remove(schemeStack.size()-1);
					
					if (element.equals("changePage"))
					{
						// Breaks without calling next(), so the parser is left on the changePage
						// end tag for the caller.
						break;
					}
				}
				
				// Text, comments and any other event types pass through here without checks.
				parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Parser and I/O failures are printed and reported as a generic error through
			// logError, whose result is returned.
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		
		return true;
	}
	
	@Override
	protected ActionRunnable createRunnableFor(ActionHost h, Iterator<ActionItem> iter, Handler handler)
	{		
		// Only a ThemeHost offers the page operations the runnable calls, so any other host throws
		// IllegalArgumentException.
		if (!(h instanceof ThemeHost))
		{
			throw new IllegalArgumentException("ChangePageActionRunnable target's type must be PageActionTarget");
		}
		return new ChangePageActionRunnable(this, (ThemeHost)h, this, iter, handler);
	}

}
