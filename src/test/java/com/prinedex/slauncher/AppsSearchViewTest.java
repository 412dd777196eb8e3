/*
 * Exercises the drawer's search. It is opened either by onSearchRequested or from the bar's Search
 * item, and it filters the list as text is typed. A tap on a result row starts that app, and an
 * empty query lists the apps picked before. Filtering runs off the main thread, so type polls the
 * adapter's count, idling the main looper between short sleeps, before it asserts. Each test
 * starts with apps installed and the drawer open, through AllAppsRig.
 */
package com.prinedex.slauncher;

import static com.prinedex.slauncher.AllAppsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Search in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppsSearchViewTest {

    /** Types text and waits for the filter, which runs on its own thread, to list count rows. */
    private static ListView type(Launcher launcher, String text, int count) throws Exception {
        ListView list = (ListView) launcher.findViewById(R.id.apps_search_view_list);
        ((EditText) launcher.findViewById(R.id.apps_search_view_edit)).setText(text);
        // Polls at most 200 times, 10 ms apart, which is about two seconds of real time plus
        // looper idling. The loop stops early once the count matches, and a count that never
        // matches is reported by the assert below.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static String title(ListView list, int row) {
        // Each row is a SearchResultItem, and the label comes from its app's title.
        return ((SearchResultItem) list.getAdapter().getItem(row)).app.title.toString();
    }

    @Test
    public void findsTwoOfThreeAndStartsTheTappedOne() throws Exception {
        Launcher launcher = start("Calculator", "Camera", "Clock");
        openDrawer(launcher);
        launcher.onSearchRequested();
        idle();
        View search = launcher.findViewById(R.id.apps_search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The empty query lists all apps.
        assertEquals(3, ((ListView) launcher.findViewById(R.id.apps_search_view_list)).getAdapter().getCount());

        // "ca" matches Calculator and Camera but not Clock, and Camera is the second of the two
        // rows.
        ListView list = type(launcher, "ca", 2);
        assertEquals("Camera", title(list, 1));
        // The click goes to the text view inside the list's child at the same index. It starts the
        // app, and the drawer and search both close.
        list.getChildAt(1).findViewById(R.id.app_icon_search_list_app_text).performClick();
        idle();
        assertEquals(pkg("Camera"), started(launcher).getPackageName());
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.INVISIBLE, search.getVisibility());
    }

    @Test
    public void matchesIgnoreCaseAndAClearedQueryListsThePickedAppsWithADeleteRow() throws Exception {
        Launcher launcher = start("Calculator", "Camera", "Clock");
        openDrawer(launcher);
        launcher.onSearchRequested();
        // Upper-case "CLO" still finds Clock, so the match ignores case.
        ListView list = type(launcher, "CLO", 1);
        assertEquals("Clock", title(list, 0));
        // Starting Clock from the results is what puts it in the list shown later for an empty
        // query.
        list.getChildAt(0).findViewById(R.id.app_icon_search_list_app_text).performClick();
        idle();

        openDrawer(launcher);
        launcher.onSearchRequested();
        // A query that matches nothing is typed first, so that the empty text typed next is a new
        // query for the filter.
        type(launcher, "x", 0);
        // With the query cleared, the list holds the one picked app, Clock, and a second row
        // flagged isHistoryFooter.
        list = type(launcher, "", 2);
        assertEquals("Clock", title(list, 0));
        assertTrue(((SearchResultItem) list.getAdapter().getItem(1)).isHistoryFooter);
        list.getChildAt(1).performClick();
        // After the footer row's click, the empty query lists no rows at all.
        type(launcher, "", 0);
    }

    @Test
    public void searchFromTheBarShowsOnlyItsResultsAndBackRestoresTheGrid() throws Exception {
        Launcher launcher = start("Calculator", "Camera");
        openDrawer(launcher);
        // The bar lies over the drawer: its handle and Search item take the finger's taps.
        tapBarItem(launcher, ActionMenuHelper.ALLAPPS_SEARCH);
        View search = launcher.findViewById(R.id.apps_search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        ListView list = type(launcher, "cam", 1);
        assertEquals("Camera", title(list, 0));
        // While results show, no grid icon counts as shown, since collect skips any view that is
        // not visible or has zero alpha.
        assertEquals(Collections.emptyList(), shown(launcher.appsContainer));

        // Back here leaves search mode only. The drawer stays open, unlike after a result's tap in
        // the first test.
        back(launcher);
        assertFalse(launcher.appsContainer.isSearchMode());
        assertEquals(View.INVISIBLE, search.getVisibility());
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(Arrays.asList("Calculator", "Camera"), shown(launcher.appsContainer));
    }
}
