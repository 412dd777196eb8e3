/*
 * Reads a <move> element into a timed action that moves a GridHost to new left and top
 * coordinates, and creates the runnable that plays it. loadScheme fills leftExpr, topExpr, the
 * timing fields and interpolator, and MoveActionRunnable reads them from this item when it begins.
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

class MoveActionItem extends TimedActionItem {
  
  /**
   * 새로운 좌표
   */
  Function leftExpr, topExpr;
  
  /**
   * 보간법 이름  
   */
  String interpolator;
  
  @Override
  protected ActionRunnable createRunnableFor(ActionHost host,
      Iterator actionItems, Handler handler) {
    // Only a GridHost is accepted because the runnable reads and sets its position; any other host
    // causes IllegalArgumentException.
    if(host instanceof GridHost == false) {
      throw new IllegalArgumentException(
          "MoveActionRunnable target's type must be only ObjectActionTarget");
    }
    
    // This item is passed twice: as the MoveActionItem owner whose fields the runnable reads, and
    // as the generic ActionItem handed to the base class.
    return new MoveActionRunnable(
        this, (GridHost) host, this, actionItems, handler);
  }

  @Override
  public boolean loadScheme(XmlPullParser parser, ThemeSource source) {
    // Stack of open element names; each end tag must match the top entry.
    ArrayList list = new ArrayList();
    
    boolean checkFlag;
    
    try {
      while(true) {
        int eventType = parser.getEventType();
        String tagName = parser.getName();
        
        if(eventType == XmlPullParser.START_TAG) { // open tag 일때 처리
            if (tagName.equals("move") == false) {
              return LivebackSchema.logErrorAtLine("unknown element " + tagName,
                  parser.getLineNumber());
            }
            
            int attributeCount = parser.getAttributeCount();
            for (int index = 0; index < attributeCount; ++index) {
              String attName = parser.getAttributeName(index);
              String attValue = parser.getAttributeValue(index);
              
              // left and top are parsed as expressions and kept only when Function.isLongOperand
              // accepts them; they are evaluated against the host in MoveActionRunnable.begin.
              if (attName.equals("left")) {
                Function f = Function.parseFunction(new StringBuffer(attValue));
                if (!Function.isLongOperand(f)) {
                  return LivebackSchema.logErrorAtLine("function or condition syntax error " + attValue,
                      parser.getLineNumber());
                }
                leftExpr = f;
              } else if (attName.equals("top")) {
                Function f = Function.parseFunction(new StringBuffer(attValue));
                if (!Function.isLongOperand(f)) {
                  return LivebackSchema.logErrorAtLine("function or condition syntax error " + attValue,
                      parser.getLineNumber());
                }
                topExpr = f;
              } else if (attName.equals("duration")) {
                // 숫자 형식이 아니면 식으로 해석한다.
                if (parseTiming(attValue) == true) {
                  // parseTiming returns true when the value is not in 「delay」 or 「count:delay」
                  // number form. "500" or "3:200" set delay and repeatCount and leave durationExpr
                  // null, while any other value is parsed here as an expression.
                  Function f = Function.parseFunction(new StringBuffer(attValue));
                  if (!Function.isLongOperand(f)) {
                    return LivebackSchema.logErrorAtLine("function or condition syntax error " + attValue,
                        parser.getLineNumber());
                  }
                  durationExpr = f;
                }
                
              } else if (attName.equals("interpolator")) {
                checkFlag = false;
                // The name must equal an entry of LivebackSchema.INTERPOLATOR_NAMES exactly, since
                // String.equals is case-sensitive.
                for (int i = 0; i < LivebackSchema.INTERPOLATOR_NAMES.length; ++i) {
                  if (attValue.equals(LivebackSchema.INTERPOLATOR_NAMES[i])) {
                    checkFlag = true;
                    break;
                  }
                }
                
                if (checkFlag == false) {
                  return LivebackSchema.logErrorAtLine("unknown attribute value " + attValue,
                      parser.getLineNumber());
                }
                
                this.interpolator = attValue;
                
                
              } else {
                // Any other attribute ends loading with an error; an omitted attribute leaves its
                // field untouched.
                return LivebackSchema.logErrorAtLine("unknown attribute " + attName,
                    parser.getLineNumber());
              }
            }
            
            LivebackDebug.debugScheme("[MoveActionItem.loadScheme]<" + tagName + ">");
            list.add(tagName);
         //==== open tag 일때 처리 끝

        } else if (eventType == XmlPullParser.END_TAG) { // close tag 일때 처리
          String openTagName =  (String) list.get(list.size() - 1);
          LivebackDebug.debugScheme("[MoveActionItem.loadScheme]</" + parser.getName() + ">");
          if(openTagName.equals(parser.getName()) == false) {
            return LivebackSchema.logErrorAtLine("invalid scheme",  parser.getLineNumber());
          }
          
          list.remove(list.size() - 1);
          // Stops on </move> without calling parser.next(), leaving the parser on that end tag for
          // the caller.
          if(openTagName.equals("move") == true) {
            break;
          }
        }

        parser.next();
      }

    } catch (XmlPullParserException e) {
      // XML and I/O failures are printed and reported through LivebackSchema.logError rather than
      // thrown.
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    } catch (IOException e) {
      e.printStackTrace();
      return LivebackSchema.logError("unknown error");
    }
    
    return true;
  }
  
}
