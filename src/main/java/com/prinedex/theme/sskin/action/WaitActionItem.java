/*
 * Parses a wait element carrying exactly one duration attribute and builds a WaitActionRunnable
 * that holds the sequence for that long. The duration is kept as an expression, and a syntax error
 * in it fails the load. Any ActionHost is accepted, since waiting touches no host property.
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

class WaitActionItem extends ActionItem {
    
    /**
     * Evaluated by the runnable on its first run, not at load time.
     */
    Function duration;
    
    @Override
    protected ActionRunnable createRunnableFor(ActionHost host, Iterator iterator, Handler handler) {
        // No host type check is made, unlike the timed items; the base createRunnable has already
        // turned away a null host.
        return new WaitActionRunnable(this, host, this, iterator, handler);
    }

    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource themeSource) {

        // Holds only the wait element, since any other start tag fails the load.
        ArrayList elementStack = new ArrayList();

        try {
            while (true) {
                int eventType = parser.getEventType();
                String elementName = parser.getName();

                // start element
                if (eventType == XmlPullParser.START_TAG) {
                    if (elementName.equals("wait")) {
                        LivebackDebug.debugScheme("[WaitActionItem.loadScheme]<" + elementName + ">");
                        int attrCount = parser.getAttributeCount();
                        // Exactly one attribute is allowed, so zero attributes or any extra one
                        // fail with an attribute-count error.
                        if (attrCount == 1) {
                            String attrName = parser.getAttributeName(0);
                            String attrValue = parser.getAttributeValue(0);

                            if (attrName.equals("duration")) {
                                Function fn = Function.parseFunction(new StringBuffer(attrValue));
                                // A duration that does not parse to a long operand fails the whole
                                // load.
                                if (!Function.isLongOperand(fn))
                                    return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
                                duration = fn;
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
                            }
                        } else {
                            return LivebackSchema.logErrorAtLine("incorrect attribute count", parser.getLineNumber());
                        }

                        // Pushed only after the attribute has been checked, so a failed element
                        // never reaches the end-tag check.
                        elementStack.add(elementName);
                    } else {
                        return LivebackSchema.logErrorAtLine("unknown element " + elementName, parser.getLineNumber());
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String lastTag = (String)elementStack.get(elementStack.size() - 1);

                    LivebackDebug.debugScheme("[WaitActionItem.loadScheme]</" + parser.getName() + ">");

                    if (lastTag.equals(parser.getName()))
                        elementStack.remove(elementStack.size() - 1);
                    else
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());

                    // Exits on the wait end tag and leaves the parser there for the caller.
                    if (lastTag.equals("wait"))
                        break;
                }

                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and IO exceptions end the load with the same generic error.
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        } catch (IOException e) {
            e.printStackTrace();
             return LivebackSchema.logError("unknown error");
        }

        return true;
    }

}
