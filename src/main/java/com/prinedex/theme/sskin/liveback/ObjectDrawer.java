/*
 * Loads an object-type live background from XML: background elements become pages and object
 * elements go to a lazily created ObjectManager, both only directly under a liveback root.
 * Cancellation is checked before each parser event, and a scheme with more than one page is
 * rejected.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ObjectDrawer extends PageDrawer {

	public ObjectDrawer(Context context) {
		super(context);
		name = "object";
		
	}


	public boolean loadXml(XmlPullParser parser, ThemeSource resource,
			LoadState state) {
		// Only the starting element's name is ever pushed, so the background and object checks
		// both require the root element to be liveback, and each end tag seen by this loop must
		// match that root name.
		ArrayList tagArray = new ArrayList();
		String name = parser.getName();
		LivebackDebug.debugScheme("[ObjectDrawer.loadScheme]<" + name + ">");
		tagArray.add(name);
		
		try {
			while (true) {
				
				// Checked once per event so a cancelled load stops before reading any further.
				if (LivebackManager.isCancelled(this, state))
					return false;
				
				int eventType = parser.getEventType();

				name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					
					String startName = tagArray.get(tagArray.size() - 1).toString();
					
					if (name.equals("background")) {
						if(!startName.equals("liveback")){
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						
						AbstractPage page = AbstractPage.createPage(context, this, active);
						if (!page.loadScheme(parser, resource, state)){ 
							return false;
						}
						pages.add(page);
						
					} else if (name.equals("object")) {
						
						if(!startName.equals("liveback")){
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						
						// object
						if (objectLayer == null)
							objectLayer = new ObjectManager(context, this);
						if (!objectLayer.parseObject(parser, resource)){ 
							return false;
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String endName = tagArray.get(tagArray.size() - 1).toString();
					LivebackDebug.debugScheme("[ObjectDrawer.loadScheme]</"
								+ parser.getName() + ">");
					if (!endName.equals(parser.getName())) { 
						LivebackDebug.debugScheme("[ObjectDrawer.loadScheme]not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					tagArray.remove(tagArray.size() - 1);
					break;
				}

				 if (parser.next() == XmlPullParser.END_DOCUMENT){
					 break;
				 }
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		// Zero pages are accepted, and a single page starts at index 0.
		multiPage = (pages.size() > 1);
		if(multiPage)
			return LivebackSchema.logError("object type liveback have only one page");
		currentIndex = 0;
		tagArray.clear();

		return true;
	}
}
