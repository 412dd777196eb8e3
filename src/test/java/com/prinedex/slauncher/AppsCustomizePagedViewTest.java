/*
 * Drags an app, in the drawer's edit mode, onto the left part of the first cell, then checks the
 * new order on screen and in a freshly started launcher over the same database. Touches go
 * straight to the drag layer at points taken from the icons' rects, and the long click starts the
 * drag while the finger is held down.
 */
package com.prinedex.slauncher;

import static com.prinedex.slauncher.AllAppsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Edit mode of the paged drawer: dragging apps to other places. */
@RunWith(RobolectricTestRunner.class)
public class AppsCustomizePagedViewTest {

    @Test
    public void anAppDraggedToTheFirstCellKeepsItsPlaceAfterAReload() throws Exception {
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        launcher.setEditMode(true);
        idle();
        Rect from = new Rect();
        Rect to = new Rect();
        View camera = icon(launcher.appsContainer, "Camera");
        // These rects are in drag-layer coordinates, the same space the touch helper dispatches
        // into.
        launcher.getDragLayer().getDescendantRect(camera, from);
        launcher.getDragLayer().getDescendantRect(icon(launcher.appsContainer, "Settings"), to);

        touch(launcher, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        // performLongClick starts the drag while the finger, sent down just before, is still held.
        assertTrue(camera.performLongClick());
        // Into the left part of the first cell, which inserts rather than makes a folder.
        for (int i = 1; i <= 10; i++) {
            // Ten steps move in a straight line from the icon's centre to 8 pixels inside the
            // target's left edge. With from.centerX()=300 and to.left=20, step 5 lands at
            // 300+(28-300)*5/10=164.
            touch(launcher, MotionEvent.ACTION_MOVE, from.centerX() + (to.left + 8 - from.centerX()) * i / 10,
                    from.centerY());
            idle();
        }
        touch(launcher, MotionEvent.ACTION_UP, to.left + 8, from.centerY());
        idle();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(Arrays.asList("Camera", "Settings", "Calculator"), shown(launcher.appsContainer));

        // reload starts a new launcher that reads the same database, so this order comes from the
        // saved rows, not from the old views.
        Launcher reloaded = reload();
        openDrawer(reloaded);
        assertEquals(Arrays.asList("Camera", "Settings", "Calculator"), shown(reloaded.appsContainer));
    }

    /**
     * Builds an event with downTime 0 at the current uptime, and recycles it after dispatch
     * because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(Launcher launcher, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(e);
        e.recycle();
    }
}
