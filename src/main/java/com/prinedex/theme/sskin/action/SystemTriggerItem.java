/*
 * Builds a trigger for a named system event from a systemTrigger element and its nested do
 * elements, and answers whether a given event type is the one it listens for. loadScheme reads the
 * name, type and enable attributes and hands each do child to the base TriggerItem loader, which
 * collects them into items. It returns true when the systemTrigger end tag is reached. matchesType
 * then compares an incoming type with the stored one.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 엘리먼트 systemTrigger의 구현을 맡는 클래스이다.
 */
class SystemTriggerItem extends TriggerItem {

    /**
     * type 특성의 Attribute value
     */
    private String type;
    
    /**
     * SystemTriggerItem객체를 초기화한다.
     * 
     * @param context actioner객체
     */
    public SystemTriggerItem(Actioner context) {
        super(context);
    }
    
    /**
     * 시스템이벤트 타입이 주어진 값이면 true, 아니면 false.
     * @param systemTriggerType 시스템이벤트 타입
     * @return 주어진 값이면 true, 아니면 false.
     */
    public boolean matchesType(String systemTriggerType) 
    {
        // A trigger whose element had no type attribute keeps type null and matches no event type.
        return type != null && type.equals(systemTriggerType);
    }

    /**
     * xml parser의 parsing 중인 현재 엘리먼트 정보와 parsing 상태를 가지고 시스템이벤트 trigger를 구성한다.
     * @param parser xml parser.
     * @param source 테마소스.
     *
     * @return 성공하면 true, 실패하면 false 를 돌려준다.
     */
    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source)
    {
        boolean result;
        // Tracks open element names; only systemTrigger is ever pushed, since do children are
        // loaded by the base class.
        ArrayList tagStack = new ArrayList();
        try {
            while (true) {
                int event = parser.getEventType();
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {                
                    if (name.equals("systemTrigger")) {
                        int nattrs = parser.getAttributeCount();
                        for (int i = 0; i < nattrs; i++) {
                            String aname = parser.getAttributeName(i);
                            String avalue = parser.getAttributeValue(i);
                            if (aname.equals("name")) {
                                // An empty name is ignored, so itemName keeps whatever value it
                                // already had.
                                if (avalue.length() > 0) this.itemName = avalue;
                            } else if (aname.equals("type")) {
                                boolean typeFound = false;
                                // type must equal one of the schema's system trigger names; the
                                // field is set only on a match, and an unknown value fails the
                                // load.
                                for (int k = 0; k < LivebackSchema.SYSTEM_TRIGGER_NAMES.length; k++) {
                                    if (avalue.equals(LivebackSchema.SYSTEM_TRIGGER_NAMES[k])) {
                                        this.type = avalue;
                                        typeFound = true;
                                        break;
                                    }
                                }
                                if (!typeFound)
                                    return LivebackSchema.logErrorAtLine("unknown attribute value " + avalue, parser.getLineNumber());
                            } else if (aname.equals("enable")) {
                                // Boolean.parseBoolean yields true only for true in any letter
                                // case; any other text disables the trigger.
                                this.enabled = Boolean.parseBoolean(avalue);
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + aname, parser.getLineNumber());
                            }
                        }
                        LivebackDebug.debugScheme("[SystemTriggerItem.loadScheme]<"+name+">");
                        tagStack.add(name);
                    } else if (name.equals("do")) {
                        // A do element is accepted only directly inside systemTrigger; with
                        // nothing on the stack, get(-1) throws IndexOutOfBoundsException, and the
                        // catch below reports an unknown error.
                        String tag = (String) tagStack.get(tagStack.size() - 1);
                        if (!tag.equals("systemTrigger")) {
                            return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                        } else {
                            // The base loader turns the do element into a DoItem and adds it to
                            // items; a false result ends loading of the whole trigger.
                            if (super.loadScheme(parser, source) == false)
                                return false;
                        }
                    } else {            
                        return LivebackSchema.logErrorAtLine("unknown element " + name, 
                                    parser.getLineNumber());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = (String) tagStack.get(tagStack.size()-1);
                    LivebackDebug.debugScheme("[SystemTriggerItem.loadScheme]</"+parser.getName()+">");                    
                    if (!tag.equals(parser.getName())) {
                        LivebackDebug.debugScheme("[SystemTriggerItem.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    tagStack.remove(tagStack.size()-1);
                    if (tag.equals("systemTrigger")) {
                        // Success returns at once, with the parser left on the systemTrigger end
                        // tag.
                        return true;
                    }
                }
                parser.next();
            } 
        } catch (Exception e) {
            // Any exception, including parser and I/O errors, is printed and reported as an
            // unknown error.
            e.printStackTrace();
            result = LivebackSchema.logError("unknown error");
        }
        // Reached only through the catch, since the loop otherwise ends by returning.
        return result;
    }
    
}
