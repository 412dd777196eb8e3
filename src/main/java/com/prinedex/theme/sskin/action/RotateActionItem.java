/*
 * Parses a rotate element into an angle expression, an optional duration expression and an
 * interpolator name. It then builds a RotateActionRunnable that animates the rotation on a
 * GridHost. loadScheme reads the attributes of the single rotate element, rejects any nested
 * element and stops on its matching end tag. The inherited timing fields, such as durationExpr,
 * are filled through TimedActionItem's parseTiming.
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

class RotateActionItem extends TimedActionItem {

    /**
     * Null when the attribute is absent; when present it must match one of
     * LivebackSchema.INTERPOLATOR_NAMES.
     */
    String interpolator;
    /**
     * Kept as an expression and evaluated by the runnable when the animation begins, so it sees
     * the host's state at that moment rather than at load time.
     */
    Function toAngle;

    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource themeSource) {

        // Tracks open elements; it only ever holds rotate, since any other start tag fails the
        // load.
        ArrayList elementStack = new ArrayList();

        try {
            while (true) {
                int eventType = parser.getEventType();
                String elementName = parser.getName();

                String attrNames;
                String attrValues;

                // start element
                if (eventType == XmlPullParser.START_TAG) {
                    // rotate is the only element accepted here, so it cannot have children.
                    if (elementName.equals("rotate")) {
                        int attrCount = parser.getAttributeCount();
            
                        for (int i = 0; i < attrCount; i++) {
                            attrNames = parser.getAttributeName(i);
                            attrValues = parser.getAttributeValue(i);
                            
                            if (attrNames.equals("toAngle")) {
                                Function fn = Function.parseFunction(new StringBuffer(attrValues));
                                if (!Function.isLongOperand(fn))
                                    LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValues, parser.getLineNumber());
                                toAngle = fn;
                            } else if (attrNames.equals("duration")) {
                                // durationExpr is set only when parseTiming returns true; when it
                                // returns false, durationExpr keeps its previous value and the
                                // load goes on.
                                if (parseTiming(attrValues)) {
                                    Function fn = Function.parseFunction(new StringBuffer(attrValues));
                                    if (!Function.isLongOperand(fn))
                                        LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValues, parser.getLineNumber());
                                    durationExpr = fn;
                                }
                            } else if (attrNames.equals("interpolator")) {
                                // Linear scan with an exact, case-sensitive comparison against
                                // each listed name.
                                boolean found = false;
                                for (int j = 0; j < LivebackSchema.INTERPOLATOR_NAMES.length; j++) {
                                    if (attrValues.equals(LivebackSchema.INTERPOLATOR_NAMES[j])) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (! found)
                                    return LivebackSchema.logErrorAtLine("unknown attribute value " + attrValues, parser.getLineNumber());
                                interpolator = attrValues;
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + attrNames, parser.getLineNumber());
                            }
                        }

                        LivebackDebug.debugScheme("[RotateActionItem.loadScheme]<" + elementName + ">");
                        elementStack.add(elementName);
                    } else {
                        return LivebackSchema.logErrorAtLine("unknown element " + elementName, parser.getLineNumber());
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    // The end tag must close the innermost open element.
                    String lastTag = (String)elementStack.get(elementStack.size() - 1);

                    LivebackDebug.debugScheme("[RotateActionItem.loadScheme]</" + parser.getName() + ">");

                    if (lastTag.equals(parser.getName()))
                        elementStack.remove(elementStack.size() - 1);
                    else
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());

                    // Stops on the rotate end tag without advancing, so the caller resumes from
                    // that event.
                    if (lastTag.equals("rotate"))
                        break;
                }

                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parser and IO failures are both logged as the same generic error and fail the load.
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        } catch (IOException e) {
            e.printStackTrace();
             return LivebackSchema.logError("unknown error");
        }

        return true;
    }


    @Override
    protected ActionRunnable createRunnableFor(ActionHost host, Iterator iterator, Handler handler) {
        // Rotation needs a GridHost for its angle accessors; any other host throws
        // IllegalArgumentException.
        if (! (host instanceof GridHost)) {
            throw new IllegalArgumentException("RotateActionRunnable target's type must be only ObjectActionTarget");
        }

        // This item is passed twice, as the owner the runnable reads settings from and as the
        // action the base class stores.
        return new RotateActionRunnable(this, (GridHost)host, this, iterator, handler);
    }
}
