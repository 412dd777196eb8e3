/*
 * Image button that opens all apps and steers focus and touch around that view. Focus that would
 * otherwise find no target is handed to the workspace, and touches are declined while all apps is
 * shown. setLauncher must be called before either path, since both read launcher.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

/**
 * Handle view labelled as the all apps button.
 */
public class HandleView extends ImageView {
    private static final int DEFAULT_MODE = 1;

    private Launcher launcher;
    private int mode = DEFAULT_MODE;

    public HandleView(Context context) {
        super(context);
    }

    public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandleView, defStyle, 0);
        // Index 0 of the HandleView styleable gives the mode; without that attribute the mode
        // stays 1.
        mode = a.getInt(0, DEFAULT_MODE);
        a.recycle();
        
        setContentDescription(context.getString(R.string.all_apps_button_label));
    }

    @Override
    public View focusSearch(int direction) {
        View nextFocus = super.focusSearch(direction);
        // When normal focus search finds nothing and all apps is hidden, the workspace gets the
        // move and the focus; in mode 1, moving down keeps focus on this view.
        if (nextFocus == null && !launcher.isAllAppsVisible()) {
            final Workspace workspace = launcher.getWorkspace();
            workspace.dispatchUnhandledMove(null, direction);
            nextFocus = workspace;
            if (mode == 1 && direction == FOCUS_DOWN) nextFocus = this;
        }
        return nextFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN declines the gesture, so the rest of it is not
            // delivered to this view.
            if (launcher.isAllAppsVisible()) return false;
        }
        return super.onTouchEvent(event);
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }
}
