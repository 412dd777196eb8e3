/*
 * Parses an actionSequence element from an XML pull parser into an ordered list of ActionItem
 * objects, each made by ActionItem.forTag and left to read its own content through loadScheme. A
 * stack of open tag names keeps nesting in step. The first closing actionSequence tag ends the
 * load with true. Every failure is logged with LivebackSchema, and its result is returned.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents a series of animation actions
 */
public final class ActionSequence {

    /**
     * Holds ActionItem objects in document order. load appends to it without emptying it first, so
     * a second load adds its items after the existing ones.
     */
    ArrayList actions = new ArrayList();

    /**
     * Resets each item before dropping it, so none is left holding run state.
     */
    public void clear() {
        final Iterator itr = actions.iterator();
        while ( itr.hasNext() ) {
        	((ActionItem)itr.next()).reset();
        }
        actions.clear();
    }

    public boolean load(XmlPullParser parser, ThemeSource themeSource) {

        // Stack of open tag names. Only actionSequence is ever pushed, so a child tag is accepted
        // only while actionSequence is on top.
        List<String> s = new ArrayList<String>();

        try {
	        while (true) {

	        	// The current event is handled before the parser advances, so the event the caller
	        	// leaves the parser on is read, not skipped.
	        	int eventType = parser.getEventType();
	        	String tag = parser.getName();

	        	if (eventType == XmlPullParser.START_TAG) {

	        		if (tag.equals("actionSequence")) {
	        			LivebackDebug.debugScheme("[ActionSequence.loadScheme]<" + tag + ">");
	        			s.add(tag);
	        		}
	        		else if (s.get(s.size() - 1).equals("actionSequence")) {
		                // Commands

		        		ActionItem item = ActionItem.forTag(tag);
		                LivebackDebug.debugScheme("[ActionSequence.loadScheme]actionItem=" + item);
		        		// forTag gives null for a tag it does not know. The load then stops at
		        		// that line.
		        		if (item == null) {
		        			return LivebackSchema.logErrorAtLine(
		        					"invalid actionItem " + tag, parser.getLineNumber()
		        					);
		        		}

		        		// On failure the load ends at once and this item is not added, but items
		        		// added earlier stay in actions.
		        		if (!item.loadScheme(parser, themeSource)) return false;
		        		actions.add(item);
		        	}
		        	else {
		        		// Invalid element format
		        		return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
		        	}
	        	}
	            else if (eventType == XmlPullParser.END_TAG) {
	            	// Every end tag must match the innermost open tag, or the scheme is rejected.
	            	String prevTag = s.get(s.size() - 1);
	                LivebackDebug.debugScheme("[ActionSequence.loadScheme]</" + parser.getName() + ">");
	            	if (prevTag.equals(parser.getName())) {
	                    s.remove(s.size() - 1);
	                }
	            	else {
	                    // Error!
	                    LivebackDebug.debugScheme("[ActionSequence.loadScheme]loadScheme : not match tag!");
	                    return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
	            	}

	            	if (prevTag.equals("actionSequence")) {
	                    return true; 
	            	}
	            }
	        	
	        	// Text and other events fall through to here and are skipped.
	        	parser.next();
	        }
        }
        catch (XmlPullParserException e) {
        	// Parser and I/O errors both become the same generic logged error.
        	e.printStackTrace();
        	return LivebackSchema.logError("unknown error");
        }
        catch (IOException e) {
        	e.printStackTrace();
        	return LivebackSchema.logError("unknown error");
        }
    }
}
