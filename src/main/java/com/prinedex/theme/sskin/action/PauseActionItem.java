/*
 * Reads an empty <pause> element and builds a PauseActionRunnable for it. Unlike the move item, it
 * accepts any ActionHost and reads no attributes, so attributes on <pause> are neither stored nor
 * rejected.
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

class PauseActionItem extends ActionItem {
  
  @Override
  protected ActionRunnable createRunnableFor(ActionHost host,
      Iterator actionItems, Handler handler) {
    // Any host type works here; the item is passed both as owner and as the generic ActionItem.
    return new PauseActionRunnable(this, host, this, actionItems, handler);
  }

  @Override
  public boolean loadScheme(XmlPullParser parser, ThemeSource source) {
    // Stack of open element names: any nested start tag other than pause is rejected, and each end
    // tag must match the last opened name.
    ArrayList list = new ArrayList();
    
    try {
      while(true) {
        int eventType = parser.getEventType();
        String tagName = parser.getName();
        
        if(eventType == XmlPullParser.START_TAG) { // open tag 일때 처리
            if (tagName.equals("pause") == false) {
              return LivebackSchema.logErrorAtLine("unknown element " + tagName,
                  parser.getLineNumber());
            }
            
            LivebackDebug.debugScheme("[PauseActionItem.loadScheme]<" + tagName + ">");
            list.add(tagName);
         //==== open tag 일때 처리 끝

        } else if (eventType == XmlPullParser.END_TAG) { // close tag 일때 처리
          String openTagName =  (String) list.get(list.size() - 1);
          LivebackDebug.debugScheme("[PauseActionItem.loadScheme]</" + parser.getName() + ">");
          if(openTagName.equals(parser.getName()) == false) {
            return LivebackSchema.logErrorAtLine("invalid scheme",  parser.getLineNumber());
          }
          
          list.remove(list.size() - 1);
          // Returns on </pause> without advancing, leaving the parser on that end tag.
          if(openTagName.equals("pause") == true) {
            break;
          }
        }

        parser.next();
      }

    } catch (XmlPullParserException e) {
      // XML and I/O failures are printed and turned into a logged error result instead of
      // propagating.
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    } catch (IOException e) {
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    }
    
    return true;
  }

}
