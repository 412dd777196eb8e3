package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 엘리먼트 trigger의 구현을 맡는 추상클래스이다. 이 클래스의 하위클래스에는 각 trigger 엘리먼트에 상응하는 클래스들이 있다.
 */
public abstract class TriggerItem {
    /**
     * trigger 엘리먼트의 name 특성 값
     */
    protected String itemName;

    /**
     * trigger 하에 있는 조건 엘리먼트목록
     */
    protected ArrayList items = new ArrayList();

    /**
     * trigger 엘리먼트의 enable 특성 값.
     */
    protected boolean enabled = true;
    
    /**
     * actioner 객체
     */
    protected Actioner context;

    /**
     * TriggerItem객체를 초기화한다.
     * 
     * @param context actioner객체
     */
    public TriggerItem(Actioner context)
    {
        // The actioner is kept so getActiveItems can evaluate each do condition against its owner.
        this.context = context;
    }
    
    /**
     * 조건 값에 따라 trigger하에 있는 조건 엘리먼트목록에서 실행가능한 조건 엘리먼트들만 돌려준다. 
     * @return 실행가능한 조건 엘리먼트목록
     */
    public ArrayList getActiveItems() 
    {
        // Stays null until something matches, so callers get null rather than an empty list when
        // no do item is active.
        ArrayList list = null;
        for (Object obj : items) {
            // Every element of items must be a DoItem; loadScheme only ever adds DoItem objects.
            DoItem item = (DoItem) obj;
            // A do with no condition is always active.
            if (item.condition == null || item.condition.evaluateBoolean(context.getOwner())) {
                if (list == null) list = new ArrayList();
                list.add(item);
            }
        }
        return list;
    }
    
    /**
     * 주어진 actioner 객체에 대해서 조건 값에 따라 trigger하에 있는 조건 엘리먼트목록에서 실행가능한 조건 엘리먼트들만 돌려준다. 
     * @param actioner 대상 actioner
     * @return 실행가능한 조건 엘리먼트목록
     */
    public ArrayList getActiveItemsFor(Actioner actioner) 
    {
        // Same rule as getActiveItems, but conditions are evaluated against the given actioner's
        // owner instead of this trigger's own actioner. Returns null when nothing matches.
        ArrayList list = null;
        for (Object obj : items) {
            DoItem item = (DoItem) obj;
            if (item.condition == null || item.condition.evaluateBoolean(actioner.getOwner())) {
                if (list == null) list = new ArrayList();
                list.add(item);
            }
        }
        return list;
    }
    
    /**
     * xml parser의 parsing 중인 현재 엘리먼트 정보와 parsing 상태를 가지고 trigger를 구성한다.
     * @param parser xml parser.
     * @param source 테마소스.
     *
     * @return 성공하면 true, 실패하면 false 를 돌려준다.
     */
    public boolean loadScheme(XmlPullParser parser, ThemeSource source)
    {
        boolean result;
        try {
            // Expects the parser to sit on a do start tag. Any other event or element is logged
            // and reported as failure.
            int event = parser.getEventType();
            String name = parser.getName();
            
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("do")) {
                    DoItem item = new DoItem();
                    // Returns false without logging here, so the failure is whatever DoItem
                    // reported.
                    if (item.loadScheme(parser, source) == false)
                        return false;
                    // Only successfully loaded do items are kept, in document order.
                    items.add(item);
                    result = true;
                } else {            
                    result = LivebackSchema.logErrorAtLine("unknown element " + name, 
                        parser.getLineNumber());
                }
            } else { 
                result = LivebackSchema.logErrorAtLine("invalid scheme", 
                    parser.getLineNumber());
            }
            
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result = LivebackSchema.logError("unknown error");
        }
        return result;
    }
    
    /**
     * 지정된 actioner 객체와 trigger 엘리먼트 명을 가지고 trigger 객체를 만들어서 돌려준다.
     * @param actioner actioner 객체.
     * @param elementName trigger 엘리먼트 이름.
     * @return trigger 객체.
     */
    public static TriggerItem createTrigger(Actioner actioner, String elementName) 
    {
        TriggerItem trigger = null;
        // Unknown names give null. elementName must not be null, because equals is called on it;
        // isTriggerType accepts null.
        if (elementName.equals("touchTrigger")) {
            trigger = new TouchTriggerItem(actioner);
        } else if (elementName.equals("stateTrigger")) {
            trigger = new StateTriggerItem(actioner);
        } else if (elementName.equals("timeTrigger")) {
            trigger = new TimeTriggerItem(actioner);
        } else if (elementName.equals("focusTrigger")) {
            trigger = new FocusTriggerItem(actioner);
        } else if (elementName.equals("dateTrigger")) {
            trigger = new DateTriggerItem(actioner);
        } else if (elementName.equals("systemTrigger")) {
            trigger = new SystemTriggerItem(actioner);
        }
        return trigger;
    }
    
    /**
     * 주어진 엘리먼트 명으로 trigger 엘리먼트를 판별한다.
     * @param elementName 엘리먼트 명
     * @return 엘리먼트가 trigger 엘리먼트이면 true, 아니면 false.
     */
    public static boolean isTriggerType(String elementName) 
    {
        // Must list the same element names that createTrigger builds.
        return (elementName != null && (elementName.equals("touchTrigger") 
                || elementName.equals("stateTrigger") 
                || elementName.equals("timeTrigger")
                || elementName.equals("focusTrigger") 
                || elementName.equals("systemTrigger")
                || elementName.equals("dateTrigger"))
                );
        
    }
}
