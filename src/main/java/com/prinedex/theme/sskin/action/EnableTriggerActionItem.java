/*
 * Reads an enableTrigger element into a trigger name and an on/off flag, and builds an
 * EnableTriggerActionRunnable for any ActionHost. loadScheme must start on the element's start tag
 * and returns on the matching end tag, leaving the parser on it.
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

class EnableTriggerActionItem extends ActionItem
{
	/**
	 * Null unless a non-empty name attribute is given; an empty name leaves the previous value.
	 */
	String triggerName;
	/**
	 * False unless the enable attribute parses as true.
	 */
	boolean enabled;
	
	@Override
	protected ActionRunnable createRunnableFor(ActionHost h, Iterator<ActionItem> iter, Handler handler)
	{
		// No host type check is made; the runnable works with the plain ActionHost.
		return new EnableTriggerActionRunnable(this, h, this, iter, handler);
	}
	
	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource resource)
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
					if (!tagName.equals("enableTrigger"))
					{
						return LivebackSchema.logErrorAtLine("unknown element " + tagName, parser.getLineNumber());
					}
					// Here the open tag is logged before its attributes are checked, unlike in the
					// other actions.
					LivebackDebug.debugScheme("[EnableTriggerActionItem.loadScheme]<"+tagName+">");
					
					for (int i = 0, len = parser.getAttributeCount(); i < len; i++)
					{
						attrName = parser.getAttributeName(i);
						attrValue = parser.getAttributeValue(i);
						
						if (attrName.equals("name"))
						{
							if (attrValue.length() > 0)
							{
								triggerName = attrValue;
							}
						}
						else if (attrName.equals("enable"))
						{
							// Boolean.parseBoolean gives true only for "true" in any letter case,
							// so a value such as "yes" or "1" disables the trigger.
							enabled = Boolean.parseBoolean(attrValue);
						}
						else
						{
							// Any other attribute fails the load with a logged error.
							return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
						}
					}
					
					schemeStack.add(tagName);
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String element = schemeStack.get(schemeStack.size()-1);
					LivebackDebug.debugScheme("[EnableTriggerActionItem.loadScheme]</"+parser.getName()+">");
					
					if (!element.equals(parser.getName()))
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					
					schemeStack.remove(schemeStack.size()-1);
					
					// Breaking here leaves the parser on the closing enableTrigger tag.
					if (element.equals("enableTrigger"))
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
}
