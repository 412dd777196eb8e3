/*
 * Builds a trigger for touches from a touchTrigger element, which may give an area through left,
 * top, width and height, plus its do children. loadScheme turns the four numbers into either a
 * full-screen flag or a rectangle. getBounds returns null for the full-screen case and the
 * rectangle otherwise.
 */
package com.prinedex.theme.sskin.action;

import android.graphics.Rect;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 엘리먼트 touchTrigger의 구현을 맡는 클래스이다.
 */
class TouchTriggerItem extends TriggerItem {
    /**
     * touchTrigger의 left, top, width, height 특성으로 구성되는 영역이 전체화면인지 판별한다.
     * 범위: true, false
     */
    private boolean fullScreen = false;
    
    /**
     * touchTrigger의 left, top, width, height 특성으로 구성되는 영역이다.
     */
    private Rect bounds = null;
            
    public TouchTriggerItem(Actioner context) {
        super(context);
    }
    
    /**
     * 설정된 영역을 돌려준다. 
     * @return 설정된 영역. fullScreen이면 null을 돌려준다.
     */
    public Rect getBounds() {
        // A trigger whose element has not been loaded also gets null here, since bounds starts
        // null.
        return fullScreen ? null : bounds;
    }

    /**
     * xml parser의 parsing 중인 현재 엘리먼트 정보와 parsing 상태를 가지고 touch trigger를 구성한다.
     * @param parser xml parser.
     * @param source 테마소스.
     *
     * @return 성공하면 true, 실패하면 false 를 돌려준다.
     */
    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source)
    {
        boolean result;
        ArrayList tagStack = new ArrayList();
        
        try {
            while (true) {
                int event = parser.getEventType();
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {                
                    if (name.equals("touchTrigger")) {
                        int nattrs = parser.getAttributeCount();
                        // Area values default to 0 when their attribute is absent, and are reset
                        // each time a touchTrigger start tag is read.
                        int left = 0;
                        int top = 0;
                        int width = 0;
                        int height = 0;
                        for (int i = 0; i < nattrs; i++) {
                            String aname = parser.getAttributeName(i);
                            String avalue = parser.getAttributeValue(i);
                            if (aname.equals("name")) {
                                if (avalue.length() > 0) this.itemName = avalue;
                            } else if (aname.equals("enable")) {
                                this.enabled = Boolean.parseBoolean(avalue);
                            } else if (aname.equals("left")) {
                                // Each number goes through Integer.parseInt; a non-integer value
                                // throws NumberFormatException, which the catches below do not
                                // take, so it reaches the caller.
                                left = Integer.parseInt(avalue);
                            } else if (aname.equals("top")) {
                                top = Integer.parseInt(avalue);
                            } else if (aname.equals("width")) {
                                width = Integer.parseInt(avalue);
                            } else if (aname.equals("height")) {
                                height = Integer.parseInt(avalue);
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + aname, parser.getLineNumber());
                            }
                        }
                        // A zero width and a zero height together, including both attributes being
                        // absent, mean the whole screen and leave bounds null; a zero in only one
                        // of them still builds a rectangle.
                        if (width == 0 && height == 0) {
                            this.fullScreen = true;
                        } else {
                            // Rect takes the right and bottom edges, so left 10, top 20, width 100
                            // and height 50 give the rectangle 10,20 to 110,70.
                            this.bounds = new Rect(left, top, left+width, top+height);
                        }       
                        LivebackDebug.debugScheme("[TouchTriggerItem.loadScheme]<"+name+">");
                        tagStack.add(name);
                    } else if (name.equals("do")) {
                        // A do element is accepted only while touchTrigger is open; the base
                        // loader turns it into a DoItem in items, and a false result ends the
                        // load.
                        String tag = (String) tagStack.get(tagStack.size() - 1);
                        if (!tag.equals("touchTrigger")) {
                            return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                        } else {
                            if (super.loadScheme(parser, source) == false)
                                return false;
                        }
                    } else {            
                        return LivebackSchema.logErrorAtLine("unknown element " + name, 
                                    parser.getLineNumber());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = (String) tagStack.get(tagStack.size()-1);
                    LivebackDebug.debugScheme("[TouchTriggerItem.loadScheme]</"+parser.getName()+">");                    
                    if (!tag.equals(parser.getName())) {
                        LivebackDebug.debugScheme("[TouchTriggerItem.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    tagStack.remove(tagStack.size()-1);
                    if (tag.equals("touchTrigger")) {
                        // Returns with the parser left on the touchTrigger end tag.
                        return true;
                    }
                }
                parser.next();
            } 
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Parser and I/O errors are printed and reported as an unknown error, whose result is
            // returned below.
            result =  LivebackSchema.logError("unknown error");
        } catch (IOException e) {
            e.printStackTrace();
            result =  LivebackSchema.logError("unknown error");
        }
        
        return result;
    }
}
