/*
 * Parses a changeState element whose only accepted attribute, toState, holds a string-valued
 * expression, and builds a ChangeStateActionRunnable for any ActionHost. loadScheme starts on the
 * element's start tag, checks the expression as it reads it, and returns once the matching end tag
 * is reached, leaving the parser on it.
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

class ChangeStateActionItem extends ActionItem
{
	/**
	 * Null when toState is absent or empty; otherwise a parsed expression already checked to yield
	 * a string.
	 */
	Function toState = null;
	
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
					if (!tagName.equals("changeState"))
					{
						return LivebackSchema.logErrorAtLine("unknown element " + tagName, parser.getLineNumber());
					}

					for (int i = 0, len = parser.getAttributeCount(); i < len; i++)
					{
						attrName = parser.getAttributeName(i);
						attrValue = parser.getAttributeValue(i);

						if (attrName.equals("toState"))
						{
							// An empty value is skipped rather than parsed, so toState keeps its
							// previous value.
							if (attrValue.length() > 0)
							{
								Function function = Function.parseFunction(new StringBuffer(attrValue));
								if (!Function.isStringOperand(function))
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
								toState = function;
							}
						}
						else
						{
							// Unlike the checks above, an unknown attribute returns false directly
							// and nothing is logged.
							return false;
						}
					}
					LivebackDebug.debugScheme("[ChangeStateActionItem.loadScheme]<"+tagName+">");
					schemeStack.add(tagName);
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String element = schemeStack.get(schemeStack.size()-1);
					LivebackDebug.debugScheme("[ChangeStateActionItem.loadScheme]</"+parser.getName()+">");

					// An end tag that does not close the most recent start tag is reported as an
					// invalid scheme.
					if (!element.equals(parser.getName()))
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}

					schemeStack.remove(schemeStack.size()-1);

					if (element.equals("changeState"))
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
		// The host is passed through as is, without the type check that the page actions make.
		return new ChangeStateActionRunnable(this, h, this, iter, handler);
	}

}
