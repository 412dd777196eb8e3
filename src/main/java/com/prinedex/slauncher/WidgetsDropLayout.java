package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer laid over the whole drag layer while a fixed widget is dragged out of the widget
 * picker (root of R.layout.widgets_drop_layout). It is the only drop target of the fixed-widget
 * drag controller: a fixed widget dropped anywhere on it opens the fixed widget screen for that
 * widget, the same way a tap on the entry with id 0 does in WidgetsCustomizePagedView.
 */
public class WidgetsDropLayout extends FrameLayout implements DropTarget {
    private Launcher launcher;

    public WidgetsDropLayout(Context context) {
        this(context, null);
    }

    public WidgetsDropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsDropLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean isDropEnabled() {
        return launcher != null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return d.dragInfo instanceof FixedWidget;
    }

    @Override
    public void onDrop(DragObject d) {
        FixedWidget info = (FixedWidget) d.dragInfo;
        launcher.showFixedWidgetScreen((int) info.id);
        launcher.closeWidgetsPanel();
        launcher.showWorkspace(true, false);
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }
}
