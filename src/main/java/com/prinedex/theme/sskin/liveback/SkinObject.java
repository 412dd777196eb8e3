/*
 * Base for scheme-defined objects: it keeps the object's Actioner data and a running flag and
 * forwards lifecycle calls to data when it is set, with prepare activating it, release
 * deactivating it, and pause and resume passed through. Loading, views, sizing and start are left
 * to subclasses.
 */
package com.prinedex.theme.sskin.liveback;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Actioner;

import org.xmlpull.v1.XmlPullParser;

public abstract class SkinObject
{
    protected Actioner data;
    protected long startTime = -1;
    protected boolean running = false;
    protected float timeScale = 0;

    protected ObjectManager manager;
    public SkinObject(ObjectManager owner)
    {
        this.manager = owner;
    }
    public final Actioner getData(){
        return data;
    }
    public abstract boolean loadScheme(XmlPullParser xpp,
            ThemeSource theme);

    /**
     * Views without an actioner use their own contains test; otherwise this object's data decides,
     * so data must be set.
     */
    public boolean hitTest(SkinObjectView page, int x, int y){
        Actioner d = page.getActioner();
        boolean result = d==null ? page.contains(x, y) : 
            data.hitTestFor(d, x, y);
        
        return result;
    }

    public abstract SkinObjectView getView();
    
    public abstract void onResize(int width, int height);

    /**
     * Pauses first if running, so data is paused before it is deactivated.
     */
    public void release()
    {
        if (running)
            pause();
        if(data != null)
            data.deactivate();
    }

    public void pause()
    {
        if(data != null)
            data.pause();

        running = false;
    }

    public void resume()
    {
        if(data != null)
            data.resume();
        running = true;
    }

    public abstract void start();

    public void prepare()
    {
       if(data != null)
           data.activate();
    }

    public void setTimeScale(float sc)
    {
        timeScale = sc;
    }

    /**
     * Returns startTime scaled by 1 + timeScale, e.g. startTime 1000 and timeScale 0.5 give 1500;
     * with the default start of -1 and scale of 0 it returns -1.
     */
    public long getElapsed()
    {
        return startTime + (long) (startTime * timeScale);
    }

    public abstract SkinObjectView createView(int width, int height);

}
