/*
 * Parses a deltaMove element into horizontal and vertical offset expressions, an optional duration
 * expression and an interpolator name, then builds a DeltaMoveActionRunnable for a GridHost.
 * Timing fields such as durationExpr come from TimedActionItem, and the duration attribute goes
 * through its parseTiming first. loadScheme starts on the element's start tag and ends on the
 * matching end tag, leaving the parser there. The runnable evaluates the stored expressions when
 * its animation begins.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class DeltaMoveActionItem extends TimedActionItem
{
	/**
	 * Offsets are kept as unevaluated long expressions and are null when their attributes are
	 * absent.
	 */
	Function deltaX;
	Function deltaY;
	/**
	 * Null when no interpolator attribute is given; otherwise one of
	 * LivebackSchema.INTERPOLATOR_NAMES.
	 */
	String interpolator;
	
	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource themeSource)
	{
		ArrayList<String> schemeStack = new ArrayList<String>();
		
		try
		{
			int eventType;
			String tagName;
			String attrName;
			String attrValue;
			
			while (true)
			{
				eventType = parser.getEventType();
				tagName = parser.getName();
				
				if (eventType == XmlPullParser.START_TAG)
				{
					if (!tagName.equals("deltaMove"))
					{
						return LivebackSchema.logErrorAtLine("unknown element " + tagName, parser.getLineNumber());
					}
					
					for (int i = 0, len = parser.getAttributeCount(); i < len; i++)
					{
						attrName = parser.getAttributeName(i);
						attrValue = parser.getAttributeValue(i);
						
						if (attrName.equals("deltaX"))
						{
							Function function = Function.parseFunction(new StringBuffer(attrValue));
							if (!Function.isLongOperand(function))
							{
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
							}
							deltaX = function;
						}
						else if (attrName.equals("deltaY"))
						{
							Function function = Function.parseFunction(new StringBuffer(attrValue));
							if (!Function.isLongOperand(function))
							{
								return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
							}
							deltaY = function;
						}
						else if (attrName.equals("duration"))
						{
							// A value is also parsed into durationExpr only when parseTiming
							// returns true. When it returns false, this branch does not touch
							// durationExpr, and if that field is null the runnable derives the
							// duration from delay and distance.
							if (parseTiming(attrValue))
							{
								Function function = Function.parseFunction(new StringBuffer(attrValue));
								if (!Function.isLongOperand(function))
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
								durationExpr = function;
							}
						}
						else if (attrName.equals("interpolator"))
						{
							boolean valid = false;
							// Exact, case-sensitive match against the allowed names; any other
							// value fails the load.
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
						else
						{
							// Unknown attributes are logged with the line number and fail the
							// load.
							return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
						}
					}
					LivebackDebug.debugScheme("[DeltaMoveActionItem.loadScheme]<"+tagName+">");
					schemeStack.add(tagName);
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String element = schemeStack.get(schemeStack.size()-1);
					LivebackDebug.debugScheme("[DeltaMoveActionItem.loadScheme]</"+parser.getName()+">");
				
					// Catches an end tag that does not close the latest open start tag.
					if (!element.equals(parser.getName()))
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					
					schemeStack.remove(schemeStack.size()-1);
					
					if (element.equals("deltaMove"))
					{
						break;
					}
				}
				
				parser.next();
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
		
		return true;
	}
	
	@Override
	protected ActionRunnable createRunnableFor(ActionHost h, Iterator<ActionItem> iter, Handler handler)
	{		
		// The runnable reads and sets the position through GridHost methods, so any other host
		// throws IllegalArgumentException.
		if (!(h instanceof GridHost))
		{
			throw new IllegalArgumentException("DeltaMoveActionRunnable target's type must be only ObjectActionTarget");
		}
		return new DeltaMoveActionRunnable(this, (GridHost)h, this, iter, handler);
	}

}
