/*
 * Action item for a cancel element. loadScheme consumes parser events from the current one through
 * the matching end tag, and createRunnableFor builds a CancelActionRunnable that finishes the
 * target host when it runs.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CancelActionItem extends ActionItem {
    @Override
    protected ActionRunnable createRunnableFor(ActionHost host, Iterator i, Handler h) {
        // The item passes itself both as the runnable's owner and as its parent item.
        return new CancelActionRunnable(this,host,this,i,h);
    }

    @Override
    public boolean loadScheme(XmlPullParser pp, ThemeSource ts) {
        // Stack of open element names, used to pair each end tag with the start tag it closes.
        ArrayList<String> tags = new ArrayList<String>();
        try {
            do {
                // The loop reads the parser's current event before advancing, so the caller must
                // leave the parser on the cancel start tag or on non-tag events before it.
                int eventType = pp.getEventType();
                boolean isTag = (eventType == XmlPullParser.START_TAG);
                String name = pp.getName();
                if(isTag) {
                    if(!name.equals("cancel")) {
                        // Any start tag other than cancel stops loading, and the method returns
                        // whatever logErrorAtLine returns.
                        return LivebackSchema.logErrorAtLine("unknown element "+name,pp.getLineNumber());
                    }
                    LivebackDebug.debugScheme("[CancelActionItem.loadScheme]<"+name+">");
                    tags.add(name);
                } else if(eventType == XmlPullParser.END_TAG) {
                    String lastTag = tags.get(tags.size()-1);
                    LivebackDebug.debugScheme("[CancelActionItem.loadScheme]</"+pp.getName()+">");
                    if(!lastTag.equals(pp.getName())) {
                        return LivebackSchema.logErrorAtLine("invalid scheme",pp.getLineNumber());
                    }
                    tags.remove(tags.size()-1);
                    // Loading stops on the closing cancel tag with the parser still on that
                    // END_TAG event, so the caller does the next advance.
                    if(lastTag.equals("cancel")) {
                        break;
                    }
                }
                // Text and other non-tag events are passed over by advancing.
                pp.next();
            } while(true);
            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        } catch (IOException e) {
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        }
    }
}
