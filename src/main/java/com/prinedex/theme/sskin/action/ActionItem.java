/*
 * Abstract base for one step of a scheme action. forTag maps an XML element name to a new concrete
 * item, the item's loadScheme reads that element, and createRunnable builds the runnable that runs
 * the step against a host. createRunnable turns away a null host and otherwise defers to the
 * subclass's createRunnableFor. It passes along the shared iterator over the items that follow, so
 * each runnable can chain to the next one.
 */
package com.prinedex.theme.sskin.action;

import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public abstract class ActionItem {
    protected String name;

    public String getName() {
        return name;
    }

    /**
     * The default does nothing; subclasses that keep per-run state can override it.
     */
    public void reset() {
    }

    public abstract boolean loadScheme(XmlPullParser parser, ThemeSource themeSource);

    /**
     * Returns null for a null host without calling the subclass, so createRunnableFor never sees
     * null.
     */
    public ActionRunnable createRunnable(ActionHost host, Iterator iterator, Handler handler) {
        if (host == null)
            return null;
        return createRunnableFor(host, iterator, handler);
    }

    /**
     *  creates the matching ActionItem object to the tag given as 'elementName'.
     * @param elementName name of the element which is responsible for describing an action.
     * @return the ActionItem object if the tag exists, null otherwise.
     */
    public static ActionItem forTag(String elementName) {

        // Matching is exact and case-sensitive, and a null elementName throws NullPointerException
        // at the first comparison.
        if (elementName.equals("changePage"))
            return new ChangePageActionItem();
        else if (elementName.equals("create"))
            return new CreateObjectActionItem();
        else if (elementName.equals("remove"))
            return new RemoveObjectActionItem();
        else if (elementName.equals("changeState"))
            return new ChangeStateActionItem();
        else if (elementName.equals("move"))
            return new MoveActionItem();
        else if (elementName.equals("deltaMove"))
            return new DeltaMoveActionItem();
        else if (elementName.equals("rotate"))
            return new RotateActionItem();
        else if (elementName.equals("scale"))
            return new ScaleActionItem();
        else if (elementName.equals("changeImage"))
            return new ChangeImageActionItem();
        else if (elementName.equals("changeAlpha"))
            return new ChangeAlphaAction();
        else if (elementName.equals("pause"))
            return new PauseActionItem();
        else if (elementName.equals("resume"))
            return new ResumeActionItem();
        else if (elementName.equals("cancel"))
            return new CancelActionItem();
        else if (elementName.equals("wait"))
            return new WaitActionItem();
        else if (elementName.equals("enableTrigger"))
            return new EnableTriggerActionItem();

        // Any other tag falls through to null, so callers must check the result before calling
        // loadScheme on it.
        return null;
    }

    /**
     * Receives the same iterator the caller holds, positioned just past this item, so the runnable
     * can take the next item when it finishes.
     */
    protected abstract ActionRunnable createRunnableFor(ActionHost host, Iterator<ActionItem> iterator, Handler handler);

}
