/*
 * Drives home-screen widgets through Robolectric as a user would. A provider is registered on the
 * shadow AppWidgetManager, the launcher is started with HomeRig, and touches dispatched through
 * HomeRig drop, configure, resize and delete a widget. Each step is checked two ways: against the
 * views on page 2, and against the favorites rows that HomeRig.column reads back for itemType 4.
 * Both left-handle tests share dragLeftHandle. It stores an already-bound 2x1 widget row before
 * the launcher starts, so the widget is placed by the load rather than by a drop.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppWidgetTest {

    /**
     * A SQL expression handed to HomeRig.column that joins screen, cellX, cellY, spanX and spanY
     * with spaces. One widget row therefore reads as, for example, "2 0 1 2 1": page 2, column 0,
     * row 1, two cells wide and one high.
     */
    static final String PLACE = "screen||' '||cellX||' '||cellY||' '||spanX||' '||spanY";

    @Test
    public void droppedProviderIsBoundPlacedSavedResizedAndDeleted() {
        TestDevice.installApp("org.example.weather", "Weather");
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("org.example.weather", "org.example.weather.WeatherWidget");
        // These minimum sizes are what getSpanForWidget turns into the item's span below; the row
        // saved after the drop reads spanX 2, spanY 1.
        provider.minWidth = 140;
        provider.minHeight = 70;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        // Because the provider names a configure component, the drop starts that activity; the
        // test checks it and answers it before looking for the placed widget.
        provider.configure = new ComponentName("org.example.weather", "org.example.weather.Configure");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestDevice.context()));
        widgets.addInstalledProvider(provider);
        // Allowing binds lets the new widget id be bound at once, which the configure step below
        // relies on.
        widgets.setAllowedToBindAppWidgets(true);
        Launcher launcher = HomeRig.start();

        // The picker hands the workspace a Widget item, sized as it sizes them, by a drag.
        Widget item = new Widget(provider, null, null);
        // The span is computed against the current drop layout, the same way the picker sizes the
        // items it hands out.
        int[] span = launcher.getSpanForWidget(provider, null, launcher.getWorkspace().getCurrentDropLayout());
        item.spanX = span[0];
        item.spanY = span[1];
        CellLayout page = launcher.getWorkspace().getCellLayout(2);
        // The drag starts inside a touch that began with this DOWN. The MOVE and UP to (110, 210)
        // then carry it to the drop point, which the saved row shows as page 2, cell (0, 1).
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, new int[] {100, 200});
        launcher.getDragController().startDragAt(Bitmap.createBitmap(160, 96, Bitmap.Config.ARGB_8888), 20, 150,
                (DragSource) launcher.findViewById(R.id.widgets_customize_content), item, DragController.DRAG_ACTION_COPY);
        HomeRig.touch(launcher, MotionEvent.ACTION_MOVE, new int[] {110, 210});
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, new int[] {110, 210});
        HomeRig.idle();

        // Bound at once, the widget first opens its provider's configure screen.
        Intent configure = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(provider.configure, configure.getComponent());
        // Answering the configure screen with RESULT_OK lets the launcher finish adding the
        // widget; every check below runs after this answer and the idle that follows.
        shadowOf(launcher).receiveResult(configure, Activity.RESULT_OK, new Intent());
        HomeRig.idle();
        assertNotNull(launcher.getDragLayer().findViewWithTag(TargetSight.TAG));
        assertEquals(Arrays.asList("2 0 1 2 1"), HomeRig.column(PLACE, "itemType = 4"));
        // The stored appWidgetId is read back so the test can confirm it was bound to this
        // provider in the AppWidgetManager.
        int id = Integer.parseInt(HomeRig.column("appWidgetId", "itemType = 4").get(0));
        assertEquals(provider.provider, AppWidgetManager.getInstance(launcher).getAppWidgetInfo(id).provider);
        // Cell (0, 1) matches the cellX 0, cellY 1 in the saved row.
        View widget = page.getChildAt(0, 1);
        assertTrue(widget instanceof LauncherAppWidgetHostView);

        // Put down again, the widget shows its resize frame; its right handle drags it a cell wider.
        EditModeTest.enterEditMode(launcher, widget);
        // The resize frame is taken as the drag layer's last child, that is, the view added on top
        // most recently.
        View frame = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        assertTrue(frame instanceof ItemResizeFrame);
        // The grab point sits 4 px inside the frame's right edge, at its vertical middle, where
        // the right handle is.
        int[] handle = {frame.getRight() - 4, (frame.getTop() + frame.getBottom()) / 2};
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, handle);
        // Moving one cell width to the right widens the widget from spanX 2 to spanX 3, as the row
        // below shows.
        HomeRig.touch(launcher, MotionEvent.ACTION_MOVE, new int[] {handle[0] + page.getCellWidth(), handle[1]});
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, new int[] {handle[0] + page.getCellWidth(), handle[1]});
        HomeRig.idle();
        assertEquals(Arrays.asList("2 0 1 3 1"), HomeRig.column(PLACE, "itemType = 4"));

        // The sight, under the frame now, leaves the drag layer once it has faded, and the window is still drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Drawing the decor view and idling three times lets the sight's fade finish. The checks
        // that follow expect it gone while the frame is still the topmost child.
        for (int i = 0; i < 3; i++) {
            launcher.getWindow().getDecorView().draw(canvas);
            HomeRig.idle();
        }
        assertNull(launcher.getDragLayer().findViewWithTag(TargetSight.TAG));
        assertSame(frame, launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1));

        // Delete in the edit bar takes the widget's view and row away and gives its id back to the host.
        List<Integer> released = new ArrayList<>();
        // The host is replaced with a subclass that records each released id instead of passing it
        // on, so the test can see which id Delete gives back.
        launcher.appWidgetHost = new LauncherAppWidgetHost(launcher, Launcher.APPWIDGET_HOST_ID) {
            @Override
            public void deleteAppWidgetId(int appWidgetId) {
                released.add(appWidgetId);
            }
        };
        EditModeTest.choose(launcher, launcher.getString(R.string.delete_zone_label_workspace));
        assertNull(widget.getParent());
        assertEquals(Collections.emptyList(), HomeRig.column(PLACE, "itemType = 4"));
        // The list must equal [id]: exactly one release, of the id that was bound.
        assertEquals(Arrays.asList(id), released);
    }

    @Test
    public void aWidgetWidenedLeftKeepsItsNeighboursCellTaken() {
        // Alpha sits on page 2 at (3, 1), directly right of the widget. The widget starts at cellX
        // 1 and covers columns 1 and 2.
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 3, 1);
        // Its left handle drags the widget a cell wider to the left; Alpha's cell beside it stays taken.
        CellLayout page = dragLeftHandle(1, -1);
        assertEquals(Arrays.asList("2 0 1 3 1"), HomeRig.column(PLACE, "itemType = 4"));
        assertFalse(page.isCellFree(3, 1));
    }

    /** The left handle moves the widget's first column, and its row keeps the cell the widget now starts in. */
    @Test
    public void leftHandleNarrowsTheWidgetFromItsLeftEdge() {
        // Starting at column 0 and dragging one cell right moves the left edge to column 1; the
        // span drops from 2 to 1, giving "2 1 1 1 1".
        dragLeftHandle(0, 1);
        assertEquals(Arrays.asList("2 1 1 1 1"), HomeRig.column(PLACE, "itemType = 4"));
    }

    /** Starts the launcher with a 2x1 widget at cellX, 1 on page 2 and drags its left handle by cells columns. */
    static CellLayout dragLeftHandle(int cellX, int cells) {
        TestDevice.installApp("org.example.weather", "Weather");
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("org.example.weather", "org.example.weather.WeatherWidget");
        provider.initialLayout = android.R.layout.simple_list_item_1;
        // Id 7 is registered as bound to the provider, so the launcher finds provider info for the
        // row stored below with that id.
        shadowOf(AppWidgetManager.getInstance(TestDevice.context())).addBoundWidget(7, provider);
        HomeRig.rows(null);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(7);
        info.spanX = 2;
        info.spanY = 1;
        // The row is written before HomeRig.start, so the launcher's first load places the widget
        // at (cellX, 1) on page 2.
        LauncherModel.addItemToDatabase(TestDevice.context(), info, Launcher.CONTAINER_DESKTOP, 2, cellX, 1, false);
        Launcher launcher = HomeRig.start();
        CellLayout page = launcher.getWorkspace().getCellLayout(2);
        EditModeTest.enterEditMode(launcher, page.getChildAt(cellX, 1));
        View frame = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        // The grab point sits 4 px inside the frame's left edge, at its vertical middle.
        int[] handle = {frame.getLeft() + 4, (frame.getTop() + frame.getBottom()) / 2};
        // The end point is shifted by cells times the cell width; a negative cells value drags the
        // handle to the left.
        int[] end = {handle[0] + cells * page.getCellWidth(), handle[1]};
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, handle);
        HomeRig.touch(launcher, MotionEvent.ACTION_MOVE, end);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, end);
        HomeRig.idle();
        return page;
    }
}
