/*
 * Reads an empty <remove> element and creates the runnable that calls update on a ViewHost when
 * run. createRunnableFor accepts only ViewHost targets, while loadScheme checks the element
 * structure and ignores its attributes.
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

class RemoveObjectActionItem extends ActionItem {

  @Override
  protected ActionRunnable createRunnableFor(ActionHost host,
      Iterator actionItems, Handler handler) {
    // A host that is not a ViewHost is rejected with IllegalArgumentException, because the
    // runnable needs the ViewHost update call.
    if(host instanceof ViewHost == false) {
      throw new IllegalArgumentException(
          "RemoveObjectActionRunnable target's type must be only ObjectActionTarget");      
    }
    return new RemoveObjectActionRunnable(
        this, (ViewHost) host, this, actionItems, handler);
  }

  @Override
  public boolean loadScheme(XmlPullParser parser, ThemeSource source) {
    // Stack of open names: a nested start tag other than remove is an error, and each end tag must
    // match the name on top.
    ArrayList list = new ArrayList();
    
    try {
      while(true) {
        int eventType = parser.getEventType();
        String tagName = parser.getName();
        
        if(eventType == XmlPullParser.START_TAG) { // open tag 일때 처리
          if (tagName.equals("remove") == false) {
            return LivebackSchema.logErrorAtLine("unknown element " + tagName,
                parser.getLineNumber());
          }
          
          LivebackDebug.debugScheme("[RemoveObjectActionItem.loadScheme]<" + tagName + ">");
          list.add(tagName);
          
        } else if (eventType == XmlPullParser.END_TAG) { // close tag 일때 처리
          String openTagName =  (String) list.get(list.size() - 1);
          LivebackDebug.debugScheme("[RemoveObjectActionItem.loadScheme]</" + parser.getName() + ">");
          if(openTagName.equals(parser.getName()) == false) {
            return LivebackSchema.logErrorAtLine("invalid scheme",  parser.getLineNumber());
          }
          
          list.remove(list.size() - 1);
          // Breaks on </remove> with the parser left on that end tag, since no parser.next()
          // follows.
          if(openTagName.equals("remove") == true) {
            break;
          }
        }

        parser.next();
      }

    } catch (XmlPullParserException e) {
      // Parser and I/O exceptions are printed, then reported through LivebackSchema.logError.
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    } catch (IOException e) {
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    }
    
    return true;
  }
  
}
