/*
 * Parses named action blocks from scheme XML into lists of ActionSequence and keeps them in a map
 * keyed by action name. It then dispatches a sequence's actions to an Actioner through an Android
 * Handler. loadScheme consumes one action element and hands each nested actionSequence element to
 * ActionSequence.load. schedule and scheduleDelayed wrap the sequence's action list in an
 * ActionDispatchRunnable and post it. Its run later calls back into the private dispatch methods
 * on the handler's thread. clear empties every stored sequence before dropping the map entries.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActionManager {

    /**
     * Maps action name to an ArrayList of ActionSequence; the value is null for an action that
     * declared no sequences.
     */
    private HashMap actions = new HashMap();
    /**
     * Created on the first schedule call; the no-argument Handler constructor binds to the calling
     * thread's Looper, so that first call must come from a thread that has one.
     */
    private Handler handler = null;

    public void clear() {
        Collection collection = actions.values();

        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            ArrayList seqList = (ArrayList)iterator.next();
            // Guards the null lists stored for actions that had no actionSequence children.
            if (seqList != null) {
                for (Iterator seqIterator = seqList.iterator(); seqIterator.hasNext(); ) {
                    ((ActionSequence)seqIterator.next()).clear();
                }
            }
        }

        // Entries are removed only after every sequence has been cleared, so no sequence keeps its
        // contents past this call.
        actions.clear();
    }

    /**
     * Returns null both for an unknown name and for an action defined without sequences.
     */
    public ArrayList getSequences(String actionId) {
        return (ArrayList) actions.get(actionId);
    }

    /**
     * Expects the parser on the action start tag and walks events until its matching end tag,
     * leaving the parser there. elementStack records open elements so each end tag can be checked
     * against the innermost one. Returns false, through the LivebackSchema logging helpers, on any
     * schema or parse error.
     */
    public boolean loadScheme(XmlPullParser parser, ThemeSource themeSource) {

        ArrayList elementStack = new ArrayList();
        ArrayList seqList = null;
        String actionName = null;

        try {
            while (true) {
                int eventType = parser.getEventType();
                String elementName = parser.getName();

                String attrNames;
                String attrValues;

                // start element
                if (eventType == XmlPullParser.START_TAG) {
                    if (elementName.equals("action")) {
                        int attrCount = parser.getAttributeCount();
            
                        for (int i = 0; i < attrCount; i++) {
                            attrNames = parser.getAttributeName(i);
                            attrValues = parser.getAttributeValue(i);

                            // name is the only accepted attribute; any other fails the whole load.
                            if (attrNames.equals("name")) {
                                actionName = attrValues;
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + attrNames, parser.getLineNumber());
                            }
                        }

                        LivebackDebug.debugScheme("[ActionManager.loadScheme]<" + elementName + ">");
                        elementStack.add(elementName);
                    } else if (elementName.equals("actionSequence")) {
                        // An actionSequence is accepted only as a direct child of action.
                        String parentTag = (String)elementStack.get(elementStack.size() - 1);
                        if (parentTag.equals("action")) {
                            // The actionSequence element is never pushed on elementStack, so this
                            // loop relies on load consuming it through its own end tag; otherwise
                            // the tag check below would report a mismatch.
                            ActionSequence sequence = new ActionSequence();
                            if (sequence.load(parser, themeSource)) {
                                // The list is created only when a sequence loads, which is why an
                                // action with no sequences is stored as null.
                                if (seqList == null) {
                                    seqList = new ArrayList();
                                }
                                seqList.add(sequence);
                            } else {
                                return false;
                            }
                        } else {
                            return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                        }
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    // Every end tag must close the innermost open element, or the scheme is
                    // rejected.
                    String lastTag = (String)elementStack.get(elementStack.size() - 1);

                    LivebackDebug.debugScheme("[ActionManager.loadScheme]</" + parser.getName() + ">");

                    if (lastTag.equals(parser.getName()))
                        elementStack.remove(elementStack.size() - 1);
                    else {
                        LivebackDebug.debugScheme("[ActionManager.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }

                    // Leaving on the action end tag keeps the parser positioned there for the
                    // caller, which resumes from that point.
                    if (lastTag.equals("action"))
                        break;
                }

                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parser and IO failures are reported the same way and end the load as a failure.
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        } catch (IOException e) {
            e.printStackTrace();
             return LivebackSchema.logError("unknown error");
        }

        // Without a name attribute the parsed sequences are discarded, yet the load still reports
        // success.
        if (actionName != null) {
            // A repeated name fails and the first definition is kept.
            if (actions.containsKey(actionName)) {
                return LivebackSchema.logError("action " + actionName + " already defined");
            }
            actions.put(actionName, seqList);
        }

        return true;
    }

    /**
     * Dispatch is posted rather than called directly, so runActions happens on the handler's
     * thread on a later loop turn, not inside the caller.
     */
    public void schedule(Actioner target, ActionSequence seq, int startIndex, int endIndex) {
        ActionDispatchRunnable runnable = new ActionDispatchRunnable(this, target, seq.actions, startIndex, endIndex);
        if (handler == null)
            handler = new Handler();
        handler.post(runnable);
    }

    /**
     * The runnable is posted at once; delay is passed through to runDelayed and does not delay the
     * post itself.
     */
    public void scheduleDelayed(Actioner target, ActionSequence seq, long delay) {
        ActionDispatchRunnable runnable = new ActionDispatchRunnable(this, target, seq.actions, delay);
        if (handler == null)
            handler = new Handler();
        handler.post(runnable);
    }

    private void dispatch(Actioner target, ArrayList actions, int startIndex, int endIndex) {
        // A null target is ignored, so a runnable posted for a cleared target does nothing.
        if (target != null)
            target.runActions(actions, startIndex, endIndex);
    }

    private void dispatchDelayed(Actioner target, ArrayList actions, long delay) {
        if (target != null)
            target.runDelayed(actions, delay);
    }

    /**
     * Carries one dispatch request to the handler; useIndexes picks between the index-range
     * dispatch and the delayed dispatch.
     */
    static class ActionDispatchRunnable implements Runnable {

        final ActionManager owner;
        Actioner target;
        ArrayList sequence;
        int startIndex, endIndex;
        boolean useIndexes;
        long delay;

        public ActionDispatchRunnable(ActionManager mgr, Actioner target, ArrayList seq, int start, int end) {
            owner = mgr;
            this.target = target;
            sequence = seq;
            startIndex = start;
            endIndex = end;
            useIndexes = true;
        }

        /**
         * startIndex and endIndex stay 0 here and are unused because useIndexes is false.
         */
        public ActionDispatchRunnable(ActionManager mgr, Actioner target, ArrayList seq, long delay) {
            owner = mgr;
            this.target = target;
            sequence = seq;
            this.delay = delay;
            useIndexes = false;
        }

        @Override
        public void run() {
            if (useIndexes)
                owner.dispatch(target, sequence, startIndex, endIndex);
            else
                owner.dispatchDelayed(target, sequence, delay);
        }

    }

}
