/*
 * Reads a create element with an object name and left and top expressions, then builds a
 * CreateObjectActionRunnable for a ThemeHost. loadScheme must start on the element's start tag. It
 * checks left and top for long values while parsing and ends on the matching end tag, leaving the
 * parser on it. The runnable evaluates the stored expressions only when it runs.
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

class CreateObjectActionItem extends ActionItem {
	/**
	 * Taken from the name attribute without any check; null when absent.
	 */
	String objectName;
	/**
	 * Left and top stay null when their attributes are absent.
	 */
	Function left;
	Function top;

	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource resource) {
		ArrayList<String> schemeStack = new ArrayList<String>();

		try {
			int eventType;
			String tagName;
			String attrName;
			String attrValue;

			while (true) {
				eventType = parser.getEventType();
				tagName = parser.getName();

				if (eventType == XmlPullParser.START_TAG) {
					if (!tagName.equals("create")) {
						return LivebackSchema.logErrorAtLine("unknown element " + tagName,
								parser.getLineNumber());
					}

					for (int i = 0, len = parser.getAttributeCount(); i < len; i++) {
						attrName = parser.getAttributeName(i);
						attrValue = parser.getAttributeValue(i);

						if (attrName.equals("name")) {
							objectName = attrValue;
						} else if (attrName.equals("left")) {
							Function function = Function
									.parseFunction(new StringBuffer(attrValue));
							// Rejects an expression that does not yield a long; top below uses the
							// same check.
							if (!Function.isLongOperand(function)) {
								return LivebackSchema.logErrorAtLine(
										"function or condition syntax error "
												+ attrValue,
										parser.getLineNumber());
							}
							left = function;
						} else if (attrName.equals("top")) {
							Function function = Function
									.parseFunction(new StringBuffer(attrValue));
							if (!Function.isLongOperand(function)) {
								return LivebackSchema.logErrorAtLine(
										"function or condition syntax error "
												+ attrValue,
										parser.getLineNumber());
							}
							top = function;
						} else {
							// An unrecognised attribute returns false with nothing logged, unlike
							// element and expression errors.
							return false;
						}
					}
					LivebackDebug.debugScheme("[CreateObjectActionItem.loadScheme]<"+tagName+">");
					schemeStack.add(tagName);
				} else if (eventType == XmlPullParser.END_TAG) {
					String element = schemeStack.get(schemeStack.size() - 1);
					LivebackDebug.debugScheme("[CreateObjectActionItem.loadScheme]</"+parser.getName()+">");

					if (!element.equals(parser.getName())) {
						return LivebackSchema.logErrorAtLine("invalid scheme",
								parser.getLineNumber());
					}

					schemeStack.remove(schemeStack.size() - 1);

					// Leaving here without next() keeps the parser on the closing create tag.
					if (element.equals("create")) {
						break;
					}
				}

				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}

		return true;
	}

	@Override
	protected ActionRunnable createRunnableFor(ActionHost target, Iterator<ActionItem> iter, Handler handler)
	{
		// The runnable calls the ThemeHost method setSize, so any other host type throws
		// IllegalArgumentException.
		if (!(target instanceof ThemeHost))
		{
			throw new IllegalArgumentException("CreateObjectActionRunnable target's type must be only PageActionTarget");
		}
		return new CreateObjectActionRunnable(this, (ThemeHost)target, this, iter, handler);
	}
}
