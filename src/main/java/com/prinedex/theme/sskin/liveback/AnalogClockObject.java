/*
 * Loads an analogClock element from a liveback scheme and draws it as a clock face with two
 * rotating hands. loadXml lets the TimeDrawer loader read the clock's own attributes and its
 * trigger and action children, and itself reads hourArrow and minArrow children into the two hand
 * bitmaps. draw reads the current time, lets the superclass paint the face, then rotates each hand
 * bitmap about the centre of the object's box. The bitmaps set during loading are the only state
 * the two methods share here, so a hand whose src was never given is just not drawn.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnalogClockObject extends TimeDrawer
{
    /**
     * Hand bitmaps loaded from metainfo/liveback/ in loadXml; a null one is skipped in draw.
     */
    private BitmapDrawable hourArrowImage = null;
    private BitmapDrawable minArrowImage = null;

    public AnalogClockObject(Context context, ComponentManager parent,
            Component parentItem)
    {
        super(context, parent, parentItem);
    }

    /**
     * Walks the parser from the analogClock start tag to its matching end tag, using tags as a
     * stack of open elements so each child must sit directly inside analogClock and each end tag
     * must match the last opened one; returns false on the first problem and true once analogClock
     * closes.
     */
    @Override
    public boolean loadXml(XmlPullParser xpp, ThemeSource themeInfo)
    {
        String tagName;
        ArrayList<String> tags = new ArrayList<String>();

        try
        {
            while (true)
            {
                int elementType = xpp.getEventType();
                tagName = xpp.getName();

                if (elementType == XmlPullParser.START_TAG)
                {
                    // The superclass reads the clock's own attributes first, and the tag is pushed
                    // only if that succeeds.
                    if (tagName.equals("analogClock"))
                    {
                        if (!super.loadXml(xpp, themeInfo))
                        {
                            return false;
                        }
                        
                        LivebackDebug.debugScheme("[AnalogClock.loadScheme]<" + tagName + ">");

                        tags.add(tagName);
                    }
                    else if (tagName.equals("hourArrow"))
                    {
                        // A hand is accepted only while analogClock is the innermost open element.
                        if (!tags.get(tags.size() - 1).equals("analogClock"))
                            return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
                        
                        // Every attribute must be src and any other name fails the whole load;
                        // with no src at all the bitmap keeps its previous value.
                        int count = xpp.getAttributeCount();
                        for(int i = 0; i < count ; i++){
                            String name = xpp.getAttributeName(i);
                            String value = xpp.getAttributeValue(i);
                            
                            if(name.equals("src")){
                            
                            // The path is resolved under metainfo/liveback/, e.g. src="hour.png"
                            // loads metainfo/liveback/hour.png.
                            hourArrowImage = (BitmapDrawable)themeInfo.loadDrawable("metainfo/liveback/" + value, true, false);
                            
                            if(hourArrowImage  == null)
                                return LivebackSchema.logErrorAtLine("resource not found " + value, xpp.getLineNumber());
                            }
                            else
                            {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + name, xpp.getLineNumber());
                            }
                        }
                        
                        LivebackDebug.debugScheme("[AnalogClock.loadScheme]<" + tagName + ">");

                        // Pushed so the matching end tag can be checked below.
                        tags.add(tagName);
                    }
                    else if (tagName.equals("minArrow"))
                    {
                        if (!tags.get(tags.size() - 1).equals("analogClock"))
                            return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
                        
                        int count = xpp.getAttributeCount();
                        for(int i = 0; i < count ; i++){
                            String name = xpp.getAttributeName(i);
                            String value = xpp.getAttributeValue(i);
                            
                            if(name.equals("src")){
                            
                            minArrowImage = (BitmapDrawable)themeInfo.loadDrawable("metainfo/liveback/" + value, true, false);
                            
                            if(minArrowImage  == null)
                                return LivebackSchema.logErrorAtLine("resource not found " + value, xpp.getLineNumber());
                            }
                            else
                            {
                                return LivebackSchema.logErrorAtLine("unknown attribute " + name, xpp.getLineNumber());
                            }
                        }
                        
                        LivebackDebug.debugScheme("[AnalogClock.loadScheme]<" + tagName + ">");

                        tags.add(tagName);
                    }
                    else if (TriggerItem.isTriggerType(tagName))
                    {
                        // Triggers and actions are handed to the superclass loader and are not
                        // pushed onto tags.
                        if (!tags.get(tags.size() - 1).equals("analogClock"))
                            return LivebackSchema.logErrorAtLine(
                                    "invalid scheme", xpp.getLineNumber());
                        
                        if (!super.loadXml(xpp, themeInfo))
                            return false;
                    }
                    else if(tagName.equals("action"))
                    {
                       if (!tags.get(tags.size() - 1).equals("analogClock"))
                          return LivebackSchema.logErrorAtLine(
                                "invalid scheme", xpp.getLineNumber());
                       
                       if(!super.loadXml(xpp, themeInfo))
                          return false;
                    }
                    else
                    {
                        // Any element not handled above makes the whole scheme fail.
                        return LivebackSchema.logErrorAtLine("unknown element " + tagName, xpp.getLineNumber());
                    }
                }
                else if (elementType == XmlPullParser.END_TAG)
                {
                    // Every end tag must close the element on top of the stack.
                    String tag = tags.get(tags.size() - 1);
                    LivebackDebug.debugScheme("[AnalogClock.loadScheme]</"
                            + xpp.getName() + ">");
                    if (!tag.equals(xpp.getName()))
                    {
                        LivebackDebug.debugFunction("[AnalogClock.loadScheme]loadScheme : not match tag!");
                        return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
                    }
                    tags.remove(tags.size() - 1);
                    // Breaking before xpp.next() leaves the parser on the analogClock end tag for
                    // the caller.
                    if (tag.equals("analogClock"))
                        break;
                }
                xpp.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return LivebackSchema.logError("unknown error");
        }

        return true;
    }

    /**
     * Draws nothing when the combined alpha is zero; otherwise it moves to the object's offset,
     * clips to its box, applies rotation and scale about the box centre, draws the face and then
     * each hand.
     */
    @Override
    public void draw(Canvas canvas, Paint srcPaint)
    {
        int alpha;
        if (srcPaint != null)
        {
            alpha = srcPaint.getAlpha();
        }
        else
        {
            alpha = 255;
        }
        // Scales the incoming paint alpha by alphaValue clamped to 0..255, e.g. paint alpha 200
        // with alphaValue 128 gives (int)(200*128/255) = 100; with no paint the base is 255.
        alpha =  (int)((float)alpha * (float)(Math.min(255,
                Math.max(0, alphaValue))) / 255f);
        
        if(alpha == 0)
            return;

        updateTime();

        int hours = getHour12();
        float minute = getMinute();
        int second = getSecond();

        // Seconds are folded into minutes and minutes into hours so the hands move smoothly: at
        // 3:30:00, minuteRatio is 0.5 (180 degrees) and hourRatio is (3+0.5)/12 = 0.2917 (105
        // degrees).
        float secondRatio = (float) second / 60.0f;
        minute = minute + secondRatio;
        float minuteRatio = minute / 60.0f;
        float hourRatio = (float) hours + minuteRatio;
        hourRatio = hourRatio / 12.0f;

        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.clipRect(0, 0, pixelWidth, pixelHeight);

        // Rotation is skipped for whole turns and scaling for 100 percent; both pivot on the box
        // centre.
        if (angleDegrees % 360 != 0)
            canvas.rotate(angleDegrees, pixelWidth / 2, pixelHeight / 2);
        if (scalePercent != 100)
            canvas.scale((float)scalePercent / 100.0f,
                    (float)scalePercent / 100.0f, pixelWidth / 2, pixelHeight / 2);

        // Reuses the object's own paint field rather than a new Paint, copying srcPaint into it
        // when given, so the face and both hands share one alpha.
        Paint liveBackPaint = paint;
        if(srcPaint != null)    liveBackPaint.set(srcPaint);
        liveBackPaint.setAlpha(alpha);

        // draws the clock face
        super.draw(canvas, liveBackPaint);

        // Each hand bitmap is drawn with its own centre on this point, e.g. a 20x100 image is
        // drawn at (centerX-10, centerY-50).
        int centerX = pixelWidth / 2, centerY = pixelHeight / 2;

        // draw the hour arrow
    	canvas.save();
        canvas.rotate(hourRatio * 360.0f, centerX, centerY);
        BitmapDrawable image = hourArrowImage;
        if (image != null)
        {
            int imageWidth = image.getIntrinsicWidth();
            int imageHeight = image.getIntrinsicHeight();
            image.setBounds(0, 0, imageWidth, imageHeight);

            canvas.drawBitmap(image.getBitmap(), centerX - imageWidth / 2,
                    centerY - imageHeight / 2, liveBackPaint);
        }
        canvas.restore();

        // draw the minute arrow
        canvas.save();        
        canvas.rotate(minuteRatio * 360.0f, centerX, centerY);
        image = minArrowImage;
        if (image != null)
        {
            int imageWidth = image.getIntrinsicWidth();
            int imageHeight = image.getIntrinsicHeight();
            image.setBounds(0, 0, imageWidth, imageHeight);

            canvas.drawBitmap(image.getBitmap(), centerX - imageWidth / 2,
                    centerY - imageHeight / 2, liveBackPaint);
        }
        canvas.restore();

        // Undoes the translate, clip, rotate and scale from the first save.
        canvas.restore();
    }

}
