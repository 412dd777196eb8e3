/*
 * Describes a timed alpha change for a grid element, read from a changeAlpha XML element.
 * loadScheme parses the toAlpha, duration and interpolator attributes into fields.
 * createRunnableFor later hands this configured item, with the iterator and handler it receives,
 * to a ChangeAlphaActionRunnable. loadScheme therefore has to fill the fields before any runnable
 * is built from this item.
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

class ChangeAlphaAction extends TimedActionItem {
    /**
     * Expression for the target alpha; loadScheme keeps it only when Function.isLongOperand
     * accepts the parsed expression.
     */
    Function toAlpha;
    /**
     * Name of the interpolator, stored exactly as written; it must be one of
     * LivebackSchema.INTERPOLATOR_NAMES and stays null when the attribute is absent.
     */
    String interpolator;
    
    @Override
    protected ActionRunnable createRunnableFor(ActionHost target, Iterator i, Handler handler) {
    	// Only GridHost targets are supported; any other host type gets an
    	// IllegalArgumentException instead of a runnable.
    	if (!(target instanceof GridHost)) {
            throw new IllegalArgumentException("ChangeAlphaActionRunnable target's type must be only ObjectActionTarget");
        }
    	
        // Passes this configured item to the runnable, together with the iteration state and
        // handler it was given.
        return new ChangeAlphaActionRunnable(this, (GridHost) target, this, i, handler);
    }

    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source) {
        String name;
        int i;
        String attributeName;
        String attributeValue;
        // Stack of open element names. It pairs each end tag with its start tag and shows when the
        // changeAlpha element closes.
        ArrayList a = new ArrayList();
        
        try {
            // Walks events from the parser's current position, which is expected to be the
            // changeAlpha start tag; any start tag with another name is reported as an unknown
            // element.
            for(;;) {
                int event = parser.getEventType();
                name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (!name.equals("changeAlpha"))
                    	return LivebackSchema.logErrorAtLine("unknown element " + name, parser.getLineNumber());
                    
                    // attributes
                    for (i = 0; i < parser.getAttributeCount(); ++i) {
                        attributeName = parser.getAttributeName(i);
                        attributeValue = parser.getAttributeValue(i);
                        if (attributeName.equals("toAlpha")) {
                            StringBuffer input = new StringBuffer(attributeValue);
                            Function function = Function.parseFunction(input);
                            if (!Function.isLongOperand(function)) {
                            	return LivebackSchema.logErrorAtLine("function or condition syntax error " + attributeValue, parser.getLineNumber());
                            }
                            toAlpha = function;
                        } else if (attributeName.equals("duration")){
                            // The text is compiled as a long expression only when parseTiming
                            // accepts it; otherwise nothing more is done with the attribute here
                            // and no error is raised.
                            if (parseTiming(attributeValue)) {
                                StringBuffer input = new StringBuffer(attributeValue);
                                Function function = Function.parseFunction(input);
                                if (!Function.isLongOperand(function)) {
                                	return LivebackSchema.logErrorAtLine("function or condition syntax error " + attributeValue, parser.getLineNumber());
                                }
                                // The compiled duration goes into the inherited durationExpr
                                // field.
                                this.durationExpr = function;
                            }
                        } else if (attributeName.equals("interpolator")) {
                        	boolean foundType = false;
                        	// Linear scan for an exact, case-sensitive match among the known
                        	// interpolator names.
                        	for (int temp = 0; temp < LivebackSchema.INTERPOLATOR_NAMES.length; temp++) {
                        		if (attributeValue.equals(LivebackSchema.INTERPOLATOR_NAMES[temp])) {
                        			foundType = true;
                        			break;
                        		}
                        	}
                        	
                        	if (!foundType)
                        		return LivebackSchema.logErrorAtLine("unknown attribute value " + attributeValue, parser.getLineNumber());
                        	
                        	this.interpolator = attributeValue;
                        } else {
                            return LivebackSchema.logErrorAtLine("unknown attribute " + attributeName, parser.getLineNumber());
                        }
                    }
                    LivebackDebug.debugScheme("[ChangeAlphaActionItem.loadScheme]<" + name + ">");
                    a.add(name); // start
                } else if (event == XmlPullParser.END_TAG) {
                    // The end tag must match the most recently opened name; a mismatch aborts
                    // parsing as an invalid scheme.
                    name = (String) a.get(a.size() - 1);
                    LivebackDebug.debugScheme("[ChangeAlphaActionItem.loadScheme]</" + parser.getName() + ">");
                    if (name.equals(parser.getName())) {
                    	a.remove(a.size() - 1);
                    } else {
                    	return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    // Stops on the closing changeAlpha tag without calling next, so the caller
                    // finds the parser still on that end tag.
                    if (name.equals("changeAlpha")) {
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
}
