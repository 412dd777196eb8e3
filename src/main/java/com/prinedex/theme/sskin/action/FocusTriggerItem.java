/*
 * Loads a focusTrigger element, which takes only a name and an enable flag, and hands each nested
 * do element to the inherited TriggerItem loader. It walks the events with the same tag-stack
 * pattern as the date trigger loader: the focusTrigger tag is pushed on entry, and the loop ends
 * when it is popped.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FocusTriggerItem extends TriggerItem {
	public FocusTriggerItem(Actioner actioner) {
		super(actioner);
	}


	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource base) {
		ArrayList tagstack = new ArrayList();
		try {
			for (int event = parser.getEventType(); ; parser.next()) {
				event = parser.getEventType();
				String tagname = parser.getName();

				if (event == XmlPullParser.START_TAG) {
					// Only focusTrigger and do start tags are recognised; any other element
					// rejects the scheme.
					if (tagname.equals("focusTrigger")) {
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String key = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if (key.equals("name")) {
								// An empty name leaves itemName as it was.
								if (value.length() > 0)
									itemName = value;
							} else if (key.equals("enable")) {
								// parseBoolean yields true only for "true", ignoring case; any
								// other text disables the trigger.
								enabled = Boolean.parseBoolean(value);
							} else {
								return LivebackSchema.logErrorAtLine("unknown attribute " + key, parser.getLineNumber());
							}
						}
						LivebackDebug.debugScheme("[FocusTriggerItem.loadScheme]<" + tagname + ">");
						tagstack.add(tagname);
					} else if (tagname.equals("do")) {
						// A do element must sit directly inside focusTrigger.
						String stackTag = (String) tagstack.get(tagstack.size() - 1);
						if (stackTag.equals("focusTrigger") == false) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						// If the inherited loader fails, its result is returned at once.
						boolean ret = super.loadScheme(parser, base);
						if (ret == false) {
							return ret;
						}
					} else {
						return LivebackSchema.logErrorAtLine("unknown element " + tagname, parser.getLineNumber());
					}
				} else if (event == XmlPullParser.END_TAG) {
					String stackTag = (String) tagstack.get(tagstack.size() - 1);
					LivebackDebug.debugScheme("[FocusTriggerItem.loadScheme]</" + parser.getName() + ">");
					if (stackTag.equals(parser.getName()) == false) {
						LivebackDebug.debugScheme("[FocusTriggerItem.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					tagstack.remove(tagstack.size() - 1);
					// Stops with the parser on the focusTrigger end tag.
					if (stackTag.equals("focusTrigger")) {
						break;
					}
				}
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
}
