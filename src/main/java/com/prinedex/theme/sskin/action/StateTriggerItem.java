/*
 * A trigger tied to a named state. loadScheme reads a stateTrigger element's name, enable and
 * state attributes and hands its nested do element to TriggerItem.loadScheme. matchesState later
 * compares a state name with the stored one. loadScheme has to run first, because state is only
 * assigned from the state attribute and matchesState calls equals on it.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class StateTriggerItem extends TriggerItem {
	// attributes
	private String state;
	
	public StateTriggerItem(Actioner parent) {
		super(parent);
	}
	
    /**
     * Exact, case-sensitive comparison; a null name gives false.
     */
    public boolean matchesState(String name) {
        return (state.equals(name));
    }

    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source) {
        String name;
        int i;
        String attributeName;
        String attributeValue;
        // Stack of open element names that pairs end tags with start tags; the do element is never
        // pushed here.
        ArrayList a = new ArrayList();

        try {
            for(;;) {
                int event = parser.getEventType();
                name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("stateTrigger")) {
                        // attributes
                        for (i = 0; i < parser.getAttributeCount(); ++i) {
                            attributeName = parser.getAttributeName(i);
                            attributeValue = parser.getAttributeValue(i);
                            if (attributeName.equals("name")) {
                                // An empty name attribute leaves the inherited itemName unchanged.
                                if (attributeValue.length() > 0) {
                                    this.itemName = attributeValue;
                                }
                            } else if (attributeName.equals("enable")) {
                                // Boolean.parseBoolean yields true only for "true" in any letter
                                // case, so "yes" or "1" disables the trigger.
                                this.enabled = Boolean.parseBoolean(attributeValue);
                            } else if (attributeName.equals("state")) {
                                this.state = attributeValue;
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + attributeName, parser.getLineNumber());
                            }
                        }
                        LivebackDebug.debugScheme("[StateTriggerItem.loadScheme]<" + name + ">");
                        a.add(name); // start
                    } else if (name.equals("do")) {
                        name = (String) a.get(a.size() - 1);
                        if (!name.equals("stateTrigger")) {
                            return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                        }
                        if (!super.loadScheme(parser, source)) {
                            return false;
                        }
                    } else {
                        return LivebackSchema.logErrorAtLine("unknown element " + name, parser.getLineNumber());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    name = (String) a.get(a.size() - 1);
                    LivebackDebug.debugScheme("[StateTriggerItem.loadScheme]</" + parser.getName() + ">");
                    if (name.equals(parser.getName())) {
                        a.remove(a.size() - 1);
                    } else {
                        LivebackDebug.debugScheme("[StateTriggerItem.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    // Breaks on the closing stateTrigger tag before calling next, leaving the
                    // parser on that end tag for the caller.
                    if (name.equals("stateTrigger")) {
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
