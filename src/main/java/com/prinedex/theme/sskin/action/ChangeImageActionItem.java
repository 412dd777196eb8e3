/*
 * Reads a changeImage element's attributes into fields that describe an image swap, and builds the
 * runnable that performs it. loadScheme is called with the parser on the changeImage start tag. It
 * loads and sizes the named image, checks effect, direction, interpolator and duration against the
 * schema lists, and leaves the parser on the matching end tag. createRunnableFor later hands this
 * item to a ChangeImageActionRunnable. That runnable reads duration, effect and interpolator when
 * it is built, and image, imageName and fromLeft when it begins, so loadScheme must have succeeded
 * first.
 */
package com.prinedex.theme.sskin.action;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 엘리먼트 changeImage의 구현을 맡는 클래스이다.
 */
class ChangeImageActionItem extends ActionItem {
    /**
     * 변경할 이미지.toImage 특성을 이용해 이미지파일과 연관지어진다.
     */
    BitmapDrawable image;
    
    /**
     * 변경할 이미지 명. toImage 특성의 값
     * 범위: 이미지 파일 명.
     */
    String imageName;
    
    /**
     * 이미지 전환적용 대상의 전환애니메이션 지속시간 값
     */
    Function duration;
    
    /**
     * 이미지 전환적용 대상의 전환애니메이션 방식
     */
    String effect;

    /**
     * 이미지 전환적용 대상의 전환애니메이션 interpolator 이름
     */
    String interpolator;

    /**
     * direction 특성이 left이면 true.
     */
    boolean fromLeft;

    /**
     * ChangeImageActionItem객체를 초기화한다.
     * 
     */
    public ChangeImageActionItem()
    {
        // Left null so that loadScheme can tell whether an effect attribute was given, and fall
        // back to dissolve when it was not.
        effect = null;
        // Stays false unless a direction attribute of exactly left is read.
        fromLeft = false;
    }
    
    /**
     * 주어진 대상에 대해서 ChangeImageActionItem의 액션을 수행하는 ActionRunnable를 생성한다.
     * 
     * @param target 대상이 되는 객체
     * @param itor 나중에 실행을 마치었을 때 알리기 위한 iterator
     * @param handler 작업수행시킬 handler
     * @return 생성된 ActionRunnable객체
     */
    @Override
    protected ActionRunnable createRunnableFor(ActionHost target, Iterator itor, Handler handler)
    {
        // Only image hosts can take the swapped image; any other host makes this throw
        // IllegalArgumentException instead of returning a runnable.
        if (!(target instanceof ImageHost)) {
            throw new IllegalArgumentException(
                "ChangeImageActionRunnable target's type must be ObjectActionTarget");
        }

        // This item is passed twice: once as the source of the image settings, and once as the
        // action item handed to the TimedAnimation base class.
        return new ChangeImageActionRunnable(this, (ImageHost) target, this, itor, handler);
    }

    /**
     * 액션의 반복실행에 대비하여 객체를 초기화한다.
     */ 
    @Override
    public void reset()
    {
        super.reset();
    }
    
    /**
     * xml parser의 parsing 중인 현재 엘리먼트 정보와 parsing 상태를 가지고 changeImage 액션을 구성한다.
     * @param parser xml parser.
     * @param source 테마소스.
     *
     * @return 성공하면 true, 실패하면 false 를 돌려준다.
     */
    @Override
    public boolean loadScheme(XmlPullParser parser, ThemeSource source) 
    {
        // Holds the names of open elements so that each end tag can be checked against the most
        // recent start tag.
        ArrayList tagStack = new ArrayList();
        
        try {
            while (true) {
                // The loop reads the parser's current event before advancing, so the caller must
                // leave the parser on the changeImage start tag.
                int event = parser.getEventType();
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {                
                    if (name.equals("changeImage")) {
                        int nattrs = parser.getAttributeCount();
                        for (int i = 0; i < nattrs; i++) {
                            String aname = parser.getAttributeName(i);
                            String avalue = parser.getAttributeValue(i);
                            if (aname.equals("toImage")) {
                                // The file is looked up under the metainfo/liveback/ folder of the
                                // theme source, so toImage="sun.png" loads
                                // metainfo/liveback/sun.png.
                                this.image = (BitmapDrawable) source.loadDrawable("metainfo/liveback/"+avalue, true, false);
                                // A missing file stops loading: the error is logged with the
                                // parser line, and its result is returned.
                                if (this.image == null) {
                                    return LivebackSchema.logErrorAtLine("resource not found " + avalue, 
                                            parser.getLineNumber());
                                }
                                this.imageName = avalue;
                                // The bounds match the image's own size, e.g. a 120 by 80 image
                                // gets the rectangle 0,0 to 120,80.
                                this.image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                            } else if (aname.equals("effect")) {
                                if (!TransitionEffect.isValidType(avalue)) {
                                    return LivebackSchema.logErrorAtLine("invalid attribute value " + avalue, parser.getLineNumber());
                                }
                                this.effect = avalue;
                            } else if (aname.equals("direction")) {
                                // The direction value must equal one of the schema's slide
                                // direction names; any other value fails the load.
                                boolean typeFound = false;
                                for (int k = 0; k < LivebackSchema.SLIDE_DIRECTION_NAMES.length; k++) {
                                    if (avalue.equals(LivebackSchema.SLIDE_DIRECTION_NAMES[k])) {
                                        typeFound = true;
                                        break;
                                    }
                                }
                                if (!typeFound)
                                    return LivebackSchema.logErrorAtLine("unknown attribute value " + avalue, parser.getLineNumber());
                                // Every accepted name other than left leaves fromLeft false.
                                this.fromLeft = avalue.equals("left");
                            } else if (aname.equals("interpolator")) {
                                // Only names in the schema's interpolator list are kept; the
                                // runnable later passes the stored name to setInterpolator.
                                boolean found = false;
                                for (int k = 0; k < LivebackSchema.INTERPOLATOR_NAMES.length; k++) {
                                    if (avalue.equals(LivebackSchema.INTERPOLATOR_NAMES[k])) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    return LivebackSchema.logErrorAtLine("unknown attribute value " + avalue, parser.getLineNumber());
                                }
                                this.interpolator = avalue;
                            } else if (aname.equals("duration")) {
                                // duration must be an expression that yields a long. If absent,
                                // this stays null and the runnable keeps a duration of 0.
                                Function expr = Function.parseFunction(new StringBuffer(avalue));
                                if (!Function.isLongOperand(expr)) {
                                    return LivebackSchema.logErrorAtLine("function or condition syntax error " + avalue, parser.getLineNumber());
                                }
                                this.duration = expr;
                            } else {
                                // Any attribute not handled above fails the whole element, so a
                                // misspelled attribute stops loading.
                                return LivebackSchema.logErrorAtLine("unknown attribute " + aname, parser.getLineNumber());
                            }
                        }
                        LivebackDebug.debugScheme("[ChangeImageActionItem.loadScheme]<"+name+">");
                        tagStack.add(name);
                    } else {            
                        // changeImage takes no child elements, so any nested start tag is
                        // rejected.
                        return LivebackSchema.logErrorAtLine("unknown element " + name, 
                                    parser.getLineNumber());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // An end tag must close the element on top of the stack; a mismatch is
                    // reported as an invalid scheme.
                    String tag = (String) tagStack.get(tagStack.size()-1);
                    LivebackDebug.debugScheme("[ChangeImageActionItem.loadScheme]</"+parser.getName()+">");                    
                    if (!tag.equals(parser.getName())) {
                        return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
                    }
                    tagStack.remove(tagStack.size()-1);
                    // Leaving at the changeImage end tag skips the parser.next() below, so the
                    // caller resumes with the parser still on that end tag.
                    if (tag.equals("changeImage")) {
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
        
        // The runnable builds its transition from this value in its constructor, so an item with
        // no effect attribute still gets the dissolve effect.
        if (this.effect == null) this.effect = "dissolve";

        return true; // success
    }    
}
