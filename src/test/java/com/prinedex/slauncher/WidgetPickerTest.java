/*
 * Works the widget picker of the started Launcher through its pane: listing, closing with Back or
 * Home, the tap hint, dragging a built-in clock onto the page, and opening from a theme request.
 * The device field supplies HomeWidgetTest's setup, start and picker helpers, and each test calls
 * setUp and start first. shown collects the picker's WidgetItem views and skips those tagged
 * FixedWidget. It checks that each remaining view has a preview and keys it by its shown name in a
 * TreeMap, so the names come out sorted.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.theme.ThemeAccessorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/** The widget picker of the started Launcher, at the default (small) screen, with no app widget installed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPickerTest {

    /**
     * shown reads device.launcher, so each test calls it only after device.start.
     */
    final HomeWidgetTest device = new HomeWidgetTest();

    /** The picker's entries (not the fixed widgets) by the names they show, each with a preview. */
    TreeMap<String, View> shown() {
        ArrayList<View> entries = new ArrayList<>();
        HomeWidgetTest.collect(device.launcher.findViewById(R.id.widgets_customize_pane), WidgetItem.class, entries);
        TreeMap<String, View> shown = new TreeMap<>();
        for (View e : entries) {
            if (!(e.getTag() instanceof FixedWidget)) {
                assertNotNull(((ImageView) e.findViewById(R.id.widget_preview)).getDrawable());
                // Names are the keys, so two entries with one name would leave only the last.
                shown.put(((TextView) e.findViewById(R.id.widget_name)).getText().toString(), e);
            }
        }
        return shown;
    }

    @Test
    public void listsTheBuiltInWidgetsAloneThenTheAppWidgetsAndBackOrHomeClosesIt() {
        device.setUp();
        Launcher launcher = device.start();
        View pane = launcher.findViewById(R.id.widgets_customize_pane);
        device.openPicker();
        TreeMap<String, View> shown = shown();
        // The TreeMap's sorted keys make the expected list alphabetical. With no app widget
        // installed, only the built-in widgets are listed.
        assertEquals(Arrays.asList("Analog clock", "Calendar", "Calendar (day)", "Contacts", "Digital clock", "Memo",
                "Quick settings"), new ArrayList<>(shown.keySet()));
        // The tag carries the widget's type, which for Quick settings must be TYPE_QUICK_SETTING.
        assertEquals(WidgetUtils.TYPE_QUICK_SETTING, ((HomeWidget) shown.get("Quick settings").getTag()).itemType);
        // A full Back press, down then up, hides the pane without leaving all apps on screen.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, pane.getVisibility());
        assertFalse(launcher.isAllAppsVisible());

        // An app widget installed shows up next to them when the picker opens again.
        AppWidgetProviderInfo p = new AppWidgetProviderInfo();
        // A 200-by-200 provider added to the shadow AppWidgetManager appears the next time the
        // picker opens. Its tag is a Widget whose component names the provider's package.
        p.provider = new ComponentName("org.example.weather", "org.example.weather.Provider");
        p.minWidth = p.minHeight = 200;
        p.label = "Weather";
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(p);
        device.openPicker();
        assertEquals("org.example.weather", ((Widget) shown().get("Weather").getTag()).component.getPackageName());
        // Home pressed again.
        new Instrumentation().callActivityOnNewIntent(launcher, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // The Home intent, delivered as a new intent, hides the pane and shows the workspace
        // again.
        assertEquals(View.INVISIBLE, pane.getVisibility());
        assertTrue(launcher.workspace.isShown());
    }

    @Test
    public void aTapShowsTheHintAndALongPressDragsTheClockOntoTheShownPage() throws Exception {
        device.setUp();
        Launcher launcher = device.start();
        View pane = launcher.findViewById(R.id.widgets_customize_pane);
        device.openPicker();
        View clock = shown().get("Digital clock");
        // center gives the window point at the middle of the clock's entry. A plain tap there only
        // shows the hint toast.
        int[] at = HomeRig.center(launcher, clock);
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, at);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, at);
        HomeRig.idle();
        assertEquals(launcher.getString(R.string.long_press_widget_to_add), ShadowToast.getTextOfLatestToast());

        // A long press starts a drag. The pane hides at once so the page under it can take the
        // drop.
        HomeRig.longPress(launcher, clock);
        // The pane has gone: the page shows under the dragged widget.
        assertTrue(launcher.getDragController().isDragging());
        assertEquals(View.INVISIBLE, pane.getVisibility());
        assertTrue(launcher.workspace.isShown());
        // Moving to the workspace's centre and lifting drops the clock on the shown page. The drop
        // starts a configure activity for a result.
        int[] page = HomeRig.center(launcher, launcher.workspace);
        HomeRig.touch(launcher, MotionEvent.ACTION_MOVE, page);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, page);
        Intent configure = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // HomeWidgetTest.configure builds that activity from the intent, and its result is passed
        // back to the launcher.
        android.app.Activity a = HomeWidgetTest.configure(configure, false, null);
        shadowOf(launcher).receiveResult(configure, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The select expression joins container, screen and itemType, so the row must read desktop
        // container -100, screen 2, type 51, and its host view must be shown.
        HomeWidgetTest.idle(300);
        assertEquals(Arrays.asList("-100 2 51"), HomeRig.column("container||' '||screen||' '||itemType", "itemType = 51"));
        assertTrue(device.host(51).isShown());
        assertEquals(View.INVISIBLE, pane.getVisibility());
    }

    @Test
    public void theThemesWidgetListOpensThePickerAtTheHomeWidgets() {
        device.setUp();
        Launcher launcher = device.start();
        // The accessor is asked for the widget list of the widget skin package, and the intent it
        // starts must resolve to Launcher.
        ThemeAccessorActivity accessor = Robolectric.buildActivity(ThemeAccessorActivity.class, new Intent()
                .putExtra("type", "showWidgetList").putExtra("packageName", TestDevice.WIDGET_SKIN)).setup().get();
        Intent show = shadowOf(accessor).getNextStartedActivity();
        // The system hands it to the activity answering it, the running Launcher.
        assertEquals(Launcher.class.getName(), launcher.getPackageManager().resolveActivity(show, 0).activityInfo.name);
        // Delivered to the running launcher as a new intent, it opens the pane on the home widgets
        // tab with Memo showing.
        new Instrumentation().callActivityOnNewIntent(launcher, show);
        HomeWidgetTest.idle(2000);
        WidgetsCustomizeTabHost pane = (WidgetsCustomizeTabHost) launcher.findViewById(R.id.widgets_customize_pane);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(WidgetsCustomizeTabHost.HOME_WIDGETS_TAB_TAG, pane.getCurrentTabTag());
        assertTrue(shown().get("Memo").isShown());
    }
}
