package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/** The widget picker of the started Launcher, at the default (small) screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPickerTest {

    final HomeWidgetTest device = new HomeWidgetTest();

    @Test
    public void listsTheAppWidgetsAndTheBuiltInWidgetsWithPreviews() {
        device.setUp();
        Launcher launcher = device.start();
        ArrayList<View> entries = new ArrayList<>();
        HomeWidgetTest.collect(launcher.findViewById(R.id.widgets_customize_pane), WidgetItem.class, entries);
        TreeMap<String, Object> shown = new TreeMap<>();
        for (View e : entries) {
            if (e.getTag() instanceof FixedWidget) {
                continue;
            }
            assertNotNull(((ImageView) e.findViewById(R.id.widget_preview)).getDrawable());
            shown.put(((TextView) e.findViewById(R.id.widget_name)).getText().toString(), e.getTag());
        }
        assertEquals(Arrays.asList("Analog clock", "Calendar", "Calendar (day)", "Contacts", "Digital clock", "Memo",
                "Quick settings", "Weather"), new ArrayList<>(shown.keySet()));
        assertEquals(WidgetUtils.TYPE_QUICK_SETTING, ((HomeWidget) shown.get("Quick settings")).itemType);
        assertEquals("org.example.weather", ((Widget) shown.get("Weather")).component.getPackageName());
    }
}
