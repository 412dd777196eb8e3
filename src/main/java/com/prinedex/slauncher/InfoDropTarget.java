/*
 * Drop target that asks the launcher to show system details for a dragged app or shortcut. At drag
 * start it shows its parent only for AppInfo items dragged from the apps screens; otherwise it
 * hides the parent and disables drops. Hovering cross-fades its TransitionDrawable. acceptDrop
 * only requests the details and returns false.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

/**
 * Implements a DropTarget that brings up the details of an application
 * or shortcut.
 */
public class InfoDropTarget extends ButtonDropTarget {

    /**
     * Replaced from resources in onFinishInflate.
     */
    private int hoverColor = 0xFF0000FF;
    private TransitionDrawable transitionDrawable;

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Get the hover color
        hoverColor = getResources().getColor(R.color.info_target_hover_tint);
        // The drawable must be a TransitionDrawable or this cast throws.
        transitionDrawable = (TransitionDrawable) getDrawable();
        transitionDrawable.setCrossFadeEnabled(true);
    }

    private boolean isAppDragSource(DragSource source, Object info) {
        // Both rules must hold: the source is one of the two app views, and the item is an
        // AppInfo.
        return (source instanceof AppsCustomizePagedView ||
                source instanceof AppsIndexedView) &&
                (info instanceof AppInfo);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        final ComponentName componentName;
        // Shortcuts use their intent's component; any other item type leaves it null and nothing
        // is shown.
        if (d.dragInfo instanceof AppInfo) {
            componentName = ((AppInfo) d.dragInfo).componentName;
        } else if (d.dragInfo instanceof ShortcutInfo) {
            componentName = ((ShortcutInfo) d.dragInfo).intent.getComponent();
        } else {
            componentName = null;
        }

        // Send off a request to show app details
        if (componentName != null) {
            launcher.showAppDetails(componentName);

        }
        return false;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Only apps dragged from the apps screen can show their details; for any other drag
        // the target is disabled and its parent hidden.
        if (!isAppDragSource(source, info)) {
            dropEnabled = false;
            transitionDrawable.resetTransition();
            ((ViewGroup) getParent()).setVisibility(View.GONE);
        } else {
            dropEnabled = true;
            transitionDrawable.resetTransition();
            ((ViewGroup) getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDragStop() {
        super.onDragStop();
        // Drops stay off between drags until the next onDragStart.
        dropEnabled = false;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        super.onDragEnter(dragObject);
        transitionDrawable.startTransition(transitionDuration);
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        super.onDragExit(dragObject);
        // After a completed drop the transition is left in its hovered state.
        if (!dragObject.dragComplete) {
            transitionDrawable.resetTransition();
        }
    }

}
