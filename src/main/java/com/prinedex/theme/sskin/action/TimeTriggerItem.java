/*
 * Builds a trigger for a daily time window, read from a timeTrigger element's from and to
 * attributes in hours:minutes form. loadScheme parses both times and any do children, then decides
 * whether the window passes midnight. isAtStart and isInRange compare a Time's hour and minute
 * with that window, ignoring its date and seconds. crossesMidnight is set only at the end of a
 * successful loadScheme, so isInRange relies on a completed load.
 */
package com.prinedex.theme.sskin.action;

import android.text.format.Time;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 엘리먼트 timeTrigger의 구현을 맡는 클래스이다.
 */
class TimeTriggerItem extends TriggerItem {
    
    /**
     * Window start and end as read from the attributes; any that is absent stays 0, so a missing
     * from or to means 00:00.
     */
    private int fromHour;
    private int fromMinute;
    private int toHour;
    private int toMinute;
    /**
     * True when the end comes earlier in the day than the start, e.g. from 22:00 to 02:00;
     * isInRange then shifts early hours by 24.
     */
    private boolean crossesMidnight = false;
    
    /**
     * TimeTriggerItem객체를 초기화한다.
     * 
     * @param context actioner객체
     */
    public TimeTriggerItem(Actioner context) {
        super(context);
    }
    
    /**
     * 주어진 시간 값이 timeTrigger에 지정된 시간대의 시작 값과 일치하면 true, 아니면 false.
     * @param time 판별할 시간 값
     * @return 주어진 시간 값이 timeTrigger에 지정된 시간대의 시작 값과 일치하면 true, 아니면 false.
     */
    public boolean isAtStart(Time time)
    {
        // Exact hour and minute match: for a start of 07:30 this is true from 07:30:00 through
        // 07:30:59 and false otherwise.
        return time.hour == fromHour && time.minute == fromMinute;
    }
    
    /**
     * 주어진 시간 값이 timeTrigger에 지정된 시간대 범위 안에 있으면면 true, 아니면 false.
     * @param time 판별할 시간 값
     * @return 주어진 시간 값이 timeTrigger에 지정된 시간대의 범위 안에 있으면면 true, 아니면 false.
     */
    public boolean isInRange(Time time)
    {
        // For a window that passes midnight, the end is pushed into the next day: from 22:00 to
        // 02:00 gives to = 26.
        int to = !crossesMidnight ? toHour : toHour + 24;
        int h = time.hour;
        if (crossesMidnight) {
            // Hours before the start belong to the next day in such a window: at 01:30, h becomes
            // 25, which lies between 22 and 26, so the result is true; at 12:00, h becomes 36 and
            // the result is false.
            if (time.hour < fromHour || time.hour > 24) h += 24;
        }
        int m = time.minute;
        // Both ends are inclusive to the minute: for 09:00 to 17:30, 17:30 is in range and 17:31
        // is not.
        return (h > fromHour || h == fromHour && m >= fromMinute) && (h < to  || h == to && m <= toMinute);
    }
    
    /**
     * xml parser의 parsing 중인 현재 엘리먼트 정보와 parsing 상태를 가지고 시간 trigger를 구성한다.
     * @param parser xml parser.
     * @param source 테마소스.
     *
     * @return 성공하면 true, 실패하면 false 를 돌려준다.
     */
    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source)
    {
        ArrayList tagStack = new ArrayList();
        try {
            while (true) {
                int event = parser.getEventType();
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {                
                    if (name.equals("timeTrigger")) {
                        int nattrs = parser.getAttributeCount();
                        for (int i = 0; i < nattrs; i++) {
                            String aname = parser.getAttributeName(i);
                            String avalue = parser.getAttributeValue(i);
                            if (aname.equals("name")) {
                                if (avalue.length() > 0) this.itemName = avalue;
                            } else if (aname.equals("enable")) {
                                this.enabled = Boolean.parseBoolean(avalue);
                            } else if (aname.equals("from")) {
                                // Splits at the first colon, so 7:05 gives hour 7 and minute 5; a
                                // value with no colon is rejected.
                                int delim = avalue.indexOf(":");
                                if (delim < 0 || delim == avalue.length()) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                // Text on either side that is not a whole number, such as the
                                // empty minute in 12:, throws NumberFormatException and fails the
                                // load.
                                try {
                                    this.fromHour = Integer.parseInt(avalue.substring(0, delim));
                                    this.fromMinute = Integer.parseInt(avalue.substring(delim+1));
                                } catch (NumberFormatException e) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                // Accepted hours run from 0 to 24 and minutes from 0 to 60, both
                                // ends included.
                                if (this.fromHour < 0 || this.fromHour > 24) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                if (this.fromMinute < 0 || this.fromMinute > 60) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                            } else if (aname.equals("to")) {
                                // The end of the window gets the same parsing and range checks as
                                // from.
                                int delim = avalue.indexOf(":");
                                if (delim < 0 || delim == avalue.length()) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                try {
                                    this.toHour = Integer.parseInt(avalue.substring(0, delim));
                                    this.toMinute = Integer.parseInt(avalue.substring(delim+1));
                                } catch (NumberFormatException e) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                if (this.toHour < 0 || this.toHour > 24) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                if (this.toMinute < 0 || this.toMinute > 60) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                            } else {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + aname, parser.getLineNumber());
                            }
                        }
                        LivebackDebug.debugScheme("[TimeTriggerItem.loadScheme]<"+name+">");
                        tagStack.add(name);
                    } else if (name.equals("do")) {
                        // A do element counts only while timeTrigger is the open element; the base
                        // loader adds it to items as a DoItem, and a false result ends the load.
                        String tag = (String) tagStack.get(tagStack.size() - 1);
                        if (!tag.equals("timeTrigger")) {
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
                    LivebackDebug.debugScheme("[TimeTriggerItem.loadScheme]</"+parser.getName()+">");                    
                    if (!tag.equals(parser.getName())) {
                        LivebackDebug.debugScheme("[TimeTriggerItem.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    tagStack.remove(tagStack.size()-1);
                    if (tag.equals("timeTrigger")) {
                        // Breaking here, rather than returning, lets the midnight check below run
                        // once both times are known; the parser stays on the end tag.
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
        
        // 종료 시각이 시작 시각보다 이르면 자정을 넘는 시간대이다.
        if (this.toHour < this.fromHour) {
            crossesMidnight = true;
        } else if (this.toHour == this.fromHour && this.toMinute < this.fromMinute) {
            crossesMidnight = true;
        }
        
        // Returns with the parser left on the timeTrigger end tag.
        return true;
    }
    
}
