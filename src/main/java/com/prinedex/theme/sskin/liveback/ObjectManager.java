/*
 * Drives the live-background objects of one page through their lifecycle. parseObject builds
 * objects from scheme tags, apply prepares them and activates their views, resume and pause toggle
 * the running flag that gates draw, and clear releases everything. Views join drawables through
 * addDrawable and leave in two steps: addPending queues them and removePending later removes and
 * deactivates them. Both paths notify the UpdateToken taken from the page or the view. Only draw,
 * addDrawable and removePending lock drawables; the other loops over it take no lock.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the SkinObjects parsed from the scheme (objects), the SkinObjectViews being drawn
 * (drawables) and items queued for removal (pending). While running is false, draw does nothing.
 */
public final class ObjectManager
{
    /**
     * Page supplying the scale and screen size; null when built from a view, and reset to null by
     * clear.
     */
    private AbstractPage skinInfo;

    private ArrayList objects = new ArrayList();
    private ArrayList drawables = new ArrayList();
    private ArrayList pending = new ArrayList();
    private boolean running = false;

    private Actioner theme;
    /**
     * Update counter told about views being added or queued; stays null when the constructor finds
     * no source.
     */
    private UpdateToken listener = null;
    
    private Context context;
    private PageDrawer skinView;
    
    /**
     * Set by the first draw after construction or resetScale, once the scale has been copied.
     */
    private boolean scaleLoaded = false;
    float scaleX = 1.f;
    float scaleY = 1.f;
    
    /**
     * Only a PageDrawer view supplies the actioner, the view and the listener; any other view, or
     * null, leaves all three null.
     */
    public ObjectManager(Context context, ComponentView view)
    {
        skinInfo = null;
        this.context = context;
        if( view != null){
            if(view instanceof PageDrawer){
                PageDrawer tView = (PageDrawer)view;
                /// theme info
                theme = tView.getActioner();
                /// skin info
                skinView = tView;
                listener = skinView.pageState;
            }
        }
    }

    public ObjectManager(Context context, AbstractPage info)
    {
        this.skinInfo = info;
        this.context = context;
        // skinInfo can be null
        if( skinInfo != null){
            theme = info.getActioner();
            listener = info.animator;
        }
    }

    public final Actioner getTheme()
    {
        return theme;
    }

    /**
     * Maps a scheme tag to an object type: object gives LinearMoveObjectType, simpleObject gives
     * SimpleObjectType, and anything else gives null, which parseObject turns into false.
     */
    private SkinObject createObject(String name)
    {
        SkinObject obj = null;
        if (name.equals("object"))
            obj = new LinearMoveObjectType(this);
        else if (name.equals("simpleObject"))
            obj = new SimpleObjectType(this);
        return obj;
    }

    /**
     * Activates each object's data, then for each view already in drawables copies triggers onto
     * SimpleObjectItem behaviours before activating and showing it.
     */
    public void apply()
    {
        for (Iterator i = objects.iterator(); i.hasNext();)
        {
            SkinObject obj = (SkinObject) i.next();
            obj.prepare();
        }
        for (Iterator i = drawables.iterator(); i.hasNext();)
        {
            SkinObjectView item = (SkinObjectView) i.next();
            if(item instanceof SimpleObjectItem){
                SimpleObjectItem sitem = (SimpleObjectItem) item;
                sitem.behavior.setTriggers(sitem.drawable.data.getTriggers());
            }
            item.activate();
            item.setVisible(true);
        }
    }

    public void draw(Canvas canvas, Paint paint)
    {
        if (!running)
            return;

        // the scale is loaded once, until resetScale() is called
        if(!scaleLoaded){
            // Each constructor sets at most one of these sources; when neither is set the scale
            // keeps its last values, 1 at first.
            if(skinInfo != null){
                scaleX = skinInfo.scaleX;
                scaleY = skinInfo.scaleY;
            }
            if(skinView != null){
                scaleX = skinView.getScaleY();
                scaleY = skinView.getScaleX();
            }
            
            scaleLoaded = true;
        }

        // Locked so addDrawable and removePending cannot change the list while it is being drawn.
        synchronized (drawables)
        {
            for (Iterator i = drawables.iterator(); i.hasNext();)
            {
                SkinObjectView item = (SkinObjectView) i.next();
                item.draw(canvas, paint);
            }
        }
    }

    /**
     * Does nothing unless running; pauses objects and releases views, and clearing the flag makes
     * draw return at once.
     */
    public void pause()
    {
        if (running)
        {
            LivebackDebug.debugUpdater("[ObjectManager.pause]");

            for (Iterator i = objects.iterator(); i.hasNext();)
            {
                SkinObject obj = (SkinObject) i.next();
                obj.pause();
            }
            for (Iterator i = drawables.iterator(); i.hasNext();)
            {
                SkinObjectView item = (SkinObjectView) i.next();
                item.release();
            }

            running = false;
        }
    }

    /**
     * Does nothing while running; resumes objects and resets views before draw is enabled again.
     */
    public void resume()
    {
        if (!running)
        {
            LivebackDebug.debugUpdater("[ObjectManager.resume]");

            for (Iterator i = objects.iterator(); i.hasNext();)
            {
                SkinObject obj = (SkinObject) i.next();
                obj.resume();
            }
            for (Iterator i = drawables.iterator(); i.hasNext();)
            {
                SkinObjectView item = (SkinObjectView) i.next();
                item.reset();
            }

            running = true;
        }
    }

    /**
     * Expects the parser on an object or simpleObject start tag; the object is kept only if its
     * scheme loads, so a failed one is dropped.
     */
    public boolean parseObject(XmlPullParser xpp, ThemeSource themeInfo)
    {
        // create object type
        SkinObject obj = createObject(xpp.getName());
        if (obj == null)
        {
            return false;
        }

        // prepare object
        if (obj.loadScheme(xpp, themeInfo))
        {
            objects.add(obj);
            return true;
        }
        return false;

    }

    /**
     * Views are released, hidden and deactivated before objects are paused and released; the
     * shared LinearMoveObjectType pool is emptied and skinInfo dropped, so the skin size getters
     * return -1 afterwards.
     */
    public void clear()
    {
        {
            ArrayList list = drawables;
            if(list.size() > 0){
                for(Iterator i = list.iterator(); i.hasNext();)
                {
                    SkinObjectView op = (SkinObjectView)i.next();
                    op.release();
                    op.setVisible(false);
                    op.deactivate();
                }
                list.clear();
            }
        }
        {
            ArrayList list = objects;
            if(list.size() > 0){
                for(Iterator i = list.iterator(); i.hasNext();)
                {
                    SkinObject op = (SkinObject)i.next();
                    op.pause();
                    op.release();
                }
                list.clear();
            }
        }
        LinearMoveObjectType.clearPool();
        skinInfo = null;
    }

    public void setEnabled(boolean b)
    {
        ArrayList list = drawables;
        if(list.size() > 0){
            for(Iterator i = list.iterator(); i.hasNext();)
            {
                SkinObjectView op = (SkinObjectView)i.next();
                op.setVisible(b);
            }
        }
    }

    public void start()
    {
        for (Iterator i = objects.iterator(); i.hasNext();)
        {
            SkinObject obj = (SkinObject) i.next();
            obj.start();
        }
    }

    public void resize(int width, int height)
    {
        for (Iterator i = objects.iterator(); i.hasNext();)
        {
            SkinObject obj = (SkinObject) i.next();
            obj.onResize(width, height);
        }
    }

    public void resetScale(){
        scaleLoaded = false;
    }
    void setScale(float scale)
    {
        for (Iterator i = objects.iterator(); i.hasNext();)
        {
            SkinObject obj = (SkinObject) i.next();
            obj.setTimeScale(scale);
        }
    }

    /**
     * First half of removing a view: it stays in drawables and keeps drawing until removePending
     * runs; an animated removal decrements the listener, otherwise refresh is called.
     */
    public void addPending(SkinObjectView item, boolean ani)
    {
        synchronized (pending)
        {
            pending.add(item);
            if (listener != null)
            {
                if (ani)
                    listener.decrement();
                else
                    listener.refresh();
            }
        }
    }

    /**
     * A view added while running has its behaviour resumed here, since resume() only reaches views
     * present at that time; an animated add increments the listener, pairing with the decrement in
     * addPending.
     */
    public void addDrawable(SkinObjectView item, boolean ani)
    {
        if(item.behavior != null && running ){
            item.behavior.resume();
        }
        synchronized (drawables)
        {
            drawables.add(item);
            if (listener != null)
            {
                if (ani)
                    listener.increment();
                else
                    listener.refresh();
            }
        }
    }

    /**
     * Lets callers hold updates by hand; each call should be paired with resumeUpdates.
     */
    public void suspendUpdates()
    {
        if (listener != null)
            listener.decrement();
    }

    public void resumeUpdates()
    {
        if (listener != null)
            listener.increment();
    }

    /**
     * Locks pending and then drawables; any code that takes both locks must use the same order so
     * the two cannot deadlock.
     */
    public void removePending()
    {
        synchronized (pending)
        {
            for (Iterator i = pending.iterator(); i.hasNext();)
            {
                SkinObjectView item = (SkinObjectView) i.next();
                synchronized (drawables)
                {
                    drawables.remove(item);
                }
                item.deactivate();
            }
            pending.clear();
        }
    }

    public void activate()
    {
        for (Iterator i = drawables.iterator(); i.hasNext();)
        {
            SkinObjectView drawable = (SkinObjectView) i.next();
            drawable.start();
        }
    }

    /**
     * Only the first SimpleObjectType whose data name matches builds a new view; later ones with
     * the same name are left alone.
     */
    void updateNamed(String name, int width, int height)
    {
        for (Iterator i = objects.iterator(); i.hasNext();)
        {
            SkinObject obj = (SkinObject) i.next();
            if (!(obj instanceof SimpleObjectType))
                continue;
            SimpleObjectType typ = (SimpleObjectType) obj;
            if (name.equals(typ.data.getName()))
            {
                typ.createView(width, height);
                break;
            }
        }
    }
    // hit test for drawables, topmost first
    public boolean onTouch(int x, int y)
    {
        boolean result = false;

        ArrayList list = drawables;
        // Walks from the end because views added later are drawn on top, and stops at the first
        // hit.
        for (int n = list.size() - 1; n >= 0; n--)
        {
            SkinObjectView item = (SkinObjectView) list.get(n);
            if (item.drawable.hitTest(item, x, y))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public int getThemeWidth()
    {
        // -1 signals that no actioner was set.
        return theme != null ? theme.getOwner().getOffsetX() : -1;
    }

    public int getThemeHeight()
    {
        return theme != null ? theme.getOwner().getOffsetY() : -1;
    }

    public int getSkinWidth()
    {
        // -1 when no page is set, which includes every manager after clear.
        return skinInfo != null ? skinInfo.getScreenWidth() : -1;
    }

    public int getSkinHeight()
    {
        return skinInfo != null ? skinInfo.getScreenHeight() : -1;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Counts only SimpleObjectItem views whose name equals name; a null name matches none.
     */
    public int countNamed(String name)
    {
        int count = 0;
        for (Iterator i = drawables.iterator(); i.hasNext();)
        {
            SkinObjectView item = (SkinObjectView) i.next();
            if(item instanceof SimpleObjectItem){
                SimpleObjectItem object = (SimpleObjectItem) item;
                String itemName = object.drawable.data.getName();
                if (itemName != null && itemName.equals(name))
                    count++;
            }
        }
        return count;
    }


    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

}
