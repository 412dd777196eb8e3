/*
 * Holds one action entry read from a do element: the target name, the action name and an optional
 * condition taken from the "if" attribute. loadScheme reads these attributes and parses the
 * condition with Function.parseFunction, accepting it only if it is a boolean operand. It then
 * reads events until the do end tag.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DoItem {
	/**
	 * Both names hold the raw attribute text, including an empty string, and stay null if the
	 * attribute is absent.
	 */
	String targetName;
	String actionName;

	/**
	 * Stays null when the element has no "if" attribute.
	 */
	Function condition;


	public boolean loadScheme(XmlPullParser parser, ThemeSource base) {
		ArrayList tagstack = new ArrayList();
		try {
			for (int event = parser.getEventType(); ; parser.next()) {
				event = parser.getEventType();
				String tagname = parser.getName();

				if (event == XmlPullParser.START_TAG) {
					// Any start tag other than do, including a nested element, rejects the scheme.
					if (tagname.equals( "do" ) == false) {
						return LivebackSchema.logErrorAtLine("unknown element " + tagname, parser.getLineNumber());
					} else {
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String key = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if (key.equals("target")) {
								targetName = value;
							} else if (key.equals("action")) {
								actionName = value;
							} else if (key.equals("if")) {
								// The expression text is wrapped in a StringBuffer because that is
								// what parseFunction takes.
								StringBuffer sb = new StringBuffer( value );
								Function func = Function.parseFunction( sb );
								// A condition that does not yield a boolean is a syntax error, and
								// condition keeps its earlier value.
								if ( !Function.isBooleanOperand( func ) )
									return LivebackSchema.logErrorAtLine("function or condition syntax error", parser.getLineNumber());

								condition = func;
							} else {
								return LivebackSchema.logErrorAtLine("unknown attribute " + key, parser.getLineNumber());
							}
						}
						LivebackDebug.debugScheme("[DoItem.loadScheme]<" + tagname + ">");
						tagstack.add(tagname);
					}
				} else if (event == XmlPullParser.END_TAG) {
					String stackTag = (String) tagstack.get(tagstack.size() - 1);
					LivebackDebug.debugScheme("[DoItem.loadScheme]</" + parser.getName() + ">");
					// The end tag must match the top of the stack. Reaching the do end tag ends
					// the read with the parser on that tag.
					if (stackTag.equals(parser.getName()) == false) {
						LivebackDebug.debugScheme("[DoItem.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					tagstack.remove(tagstack.size() - 1);
					if (stackTag.equals("do")) {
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
