/*
 * Builds the drawer for a "page" liveback, where each background element becomes one page. loadXml
 * starts with the parser on the liveback start tag. It accepts trigger and transition children
 * directly under liveback and background children directly under transition, and gives each
 * background to an AbstractPage that parses its content. The pages end up in the inherited list,
 * and more than one page marks the drawer as multi-page.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MultiPageDrawer extends PageDrawer {

	public MultiPageDrawer(Context c) {
		super(c);
		name = "page";
	}

	@Override
	public boolean loadXml(XmlPullParser parser, ThemeSource theme, LoadState loadState) {
		// Seeded with the current tag, normally liveback, because the parser is already positioned
		// on the root start tag.
		ArrayList<String> tagStack = new ArrayList<String>();
		String tagName = parser.getName();
		LivebackDebug.debugScheme("[MultiPageDrawer.loadScheme]" + "<" + tagName + ">");
		tagStack.add(tagName);
		try {
			do {
				// Cancellation is checked before each event, so a cancelled load stops at the next
				// step.
				if (LivebackManager.isCancelled(this, loadState)) {
					return false;
				}
				
				int eventType = parser.getEventType();
				tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					String curTag = tagStack.get(tagStack.size() - 1);
					if (tagName.equals("trigger")) {
						if (!curTag.equals("liveback")) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						
						String attrName = "";
						String attrValue = "";
						int attrCount = parser.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							attrName = parser.getAttributeName(i);
							attrValue = parser.getAttributeValue(i);
							// type must be flick; the only other attribute allowed is interval.
							if (attrName.equals("type")) {
								if (!attrValue.equals("flick")) {										
									return LivebackSchema.logErrorAtLine("invalid attribute value", parser.getLineNumber());									
								}
							} else if (attrName.equals("interval")) {
								// TODO interval 처리
							} else {
								return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
							}
						}
						LivebackDebug.debugScheme("[MultiPageDrawer.loadScheme]" + "<" + tagName + ">");
						tagStack.add(tagName);
					} else if (tagName.equals("transition")) {
						if (!curTag.equals("liveback")) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						} else {
							int attrCount = parser.getAttributeCount();
							// transition takes exactly one attribute, type, whose value must
							// appear in LivebackSchema.TRANSITION_NAMES.
							if (attrCount != 1) {
								return LivebackSchema.logErrorAtLine("incorrect attribute count", parser.getLineNumber());
							}
							String attrName = parser.getAttributeName(0);
							if (!attrName.equals("type")) {
								return LivebackSchema.logErrorAtLine("unknown attribute" + attrName, parser.getLineNumber());
							}
							String attrValue = parser.getAttributeValue(0);
							boolean found = false;							
							for (int i = 0; i < LivebackSchema.TRANSITION_NAMES.length; i++) {
								if (attrValue.equals(LivebackSchema.TRANSITION_NAMES[i])) {
									found = true;
									break;
								}
							}
							
							if (found) {
								transition = TransitionEffect.createEffect(attrValue);
								LivebackDebug.debugScheme("[MultiPageDrawer.loadScheme]" + "<" + tagName + ">");
								tagStack.add(tagName);
							} else {
								return LivebackSchema.logErrorAtLine("unknown attribute value " + attrValue, parser.getLineNumber());
							}
						}
					} else if (tagName.equals("background")) {
						if (!curTag.equals("transition")) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						
						// background is never pushed onto the stack, so page.loadScheme must
						// consume through the background's end tag, or the loop would report a tag
						// mismatch. Start tags not named here are passed over without error.
						AbstractPage page = AbstractPage.createPage(context, this, visible);
						if (!page.loadScheme(parser, theme, loadState)) {
							return false;
						} else {
							pages.add(page);
						}						
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String lastTag = tagStack.get(tagStack.size() - 1);
					LivebackDebug.debugScheme("[MultiPageDrawer.loadScheme]" + "</" + parser.getName() + ">");
					if (lastTag.equals(parser.getName())) {
						tagStack.remove(tagStack.size() - 1);
					} else {
						LivebackDebug.debugScheme("[MultiPageDrawer.loadScheme]" + "loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
				}
				// The loop runs until the end of the document rather than stopping at the liveback
				// end tag.
				if (parser.next() == XmlPullParser.END_DOCUMENT) {
					break;
				}
			} while (true);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		
		// For example, three backgrounds give three pages and a multi-page drawer, while one
		// background does not.
		if (pages.size() > 1) {
			multiPage = true;
		} else {
			multiPage = false;
		}
		currentIndex = 0;
		tagStack.clear();
		return true;
	}

}
