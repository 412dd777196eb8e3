/*
 * Drives the workspace page switcher with simulated touches on the started launcher, then checks
 * the workspace, the settings preferences and the favorites rows it changes. The tap helper sends
 * a DOWN and an UP at the centre of a rectangle and then idles, so every assertion after a tap
 * sees the finished result. The page helper turns a page index into its bounds through
 * getPageBounds. The tests use it both to hit a page and to work out where the add button sits.
 * Each test opens the switcher first, either by broadcast or through the edit-mode Move command.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PagedViewSwitcherTest {

    /** Taps the switcher (drawn over the workspace, at 0,0 of the window) at the centre of r. */
    static void tap(Launcher launcher, Rect r) {
        // Both events use the same point, so there is no movement between the press and the
        // release.
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, new int[] {r.centerX(), r.centerY()});
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, new int[] {r.centerX(), r.centerY()});
        // Runs what the tap posted to the main looper before the caller checks its effects.
        HomeRig.idle();
    }

    /**
     * Fills a fresh Rect on each call, so a caller can hold the bounds of several pages at once
     * without one overwriting another.
     */
    static Rect page(PagedViewSwitcher switcher, int index) {
        Rect r = new Rect();
        switcher.getPageBounds(index, r);
        return r;
    }

    @Test
    public void switcherAddsDeletesMarksAndShowsPages() {
        // Alpha's row starts on page 1. After the first delete it sits on page 0, which is why the
        // second delete of page 0 has to be confirmed.
        HomeRig.shortcut("org.example.alpha", "Alpha", 1, 0, 0);
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
        // Idling lets the broadcast's receiver run before isSwitcherMode is read.
        launcher.sendBroadcast(new Intent(IntentActions.ACTION_SHOW_SWITCHER));
        HomeRig.idle();
        assertTrue(workspace.isSwitcherMode());
        // The add button's rectangle below takes its left and right from page 2 and its top and
        // bottom from page 3, which is page 2's column crossed with page 3's row.
        PagedViewSwitcher switcher = workspace.switcher;

        // The add button takes the grid cell after the last page (column 2, row 1).
        tap(launcher, new Rect(page(switcher, 2).left, page(switcher, 3).top, page(switcher, 2).right, page(switcher, 3).bottom));
        // The add grows the page count by one to 6, and the stored screen count matches it
        // straight after the tap.
        assertEquals(6, workspace.getChildCount());
        assertEquals(6, prefs.getInt(SettingKeys.WORKSPACE_SCREENCOUNT, 0));

        // getIconBounds(4, ...) locates page 4's mark icon; tapping it stores 4 as the default
        // screen.
        Rect mark = new Rect();
        switcher.getIconBounds(4, mark);
        tap(launcher, mark);
        assertEquals(4, prefs.getInt("workspace.screen_default", 0));

        // An empty page goes at once; the pages after it, the default one and Alpha's row move down.
        Rect delete = new Rect();
        // Deleting page 0 takes the pages from 6 to 5. The default moves from 4 to 3 because it
        // lay after the deleted page.
        switcher.getDeleteButtonBounds(0, delete);
        tap(launcher, delete);
        assertEquals(5, workspace.getChildCount());
        assertEquals(3, prefs.getInt("workspace.screen_default", 0));
        // The third field is the screen, as the move test's expected row also shows, so Alpha's
        // row went from 1 to 0.
        assertEquals(Arrays.asList("Alpha -100 0 0 0 0"), HomeRig.rows("itemType < 100"));

        // A page holding items is deleted once the dialog is confirmed.
        switcher.getDeleteButtonBounds(0, delete);
        // Page 0 is now Alpha's page, so this tap opens a dialog instead of deleting at once.
        tap(launcher, delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button runs the deletion that the dialog triggered.
        HomeRig.idle();
        // The count drops from 5 to 4 and the default from 3 to 2, since the default still lay
        // after page 0; Alpha's row goes with its page.
        assertEquals(4, prefs.getInt(SettingKeys.WORKSPACE_SCREENCOUNT, 0));
        assertEquals(2, prefs.getInt("workspace.screen_default", 0));
        assertEquals(Collections.emptyList(), HomeRig.rows("itemType < 100"));

        // Tapping a page's body, rather than one of its buttons, leaves the switcher and shows
        // that page.
        tap(launcher, page(switcher, 1));
        assertFalse(workspace.isSwitcherMode());
        assertEquals(1, workspace.getCurrentPage());
    }

    @Test
    public void aCancelledTouchOnTheDeleteButtonKeepsThePage() {
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        launcher.sendBroadcast(new Intent(IntentActions.ACTION_SHOW_SWITCHER));
        HomeRig.idle();
        int pages = workspace.getChildCount();
        Rect delete = new Rect();
        workspace.switcher.getDeleteButtonBounds(0, delete);
        // A DOWN on the delete button followed by CANCEL instead of UP must not delete. The page
        // count taken before is compared with the one after, and the switcher must still be open.
        HomeRig.touch(launcher, MotionEvent.ACTION_DOWN, new int[] {delete.centerX(), delete.centerY()});
        HomeRig.touch(launcher, MotionEvent.ACTION_CANCEL, new int[] {delete.centerX(), delete.centerY()});
        HomeRig.idle();
        assertEquals(pages, workspace.getChildCount());
        assertTrue(workspace.isSwitcherMode());
    }

    @Test
    public void editModeMoveTakesTheItemToTheTappedPage() {
        // Alpha starts on page 2, so a move to page 4 is a real change of screen.
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        Launcher launcher = HomeRig.start();
        Workspace workspace = launcher.getWorkspace();
        // Enters edit mode on Alpha's view and picks Move from the menu that comes up.
        EditModeTest.enterEditMode(launcher, HomeRig.viewTitled(launcher, "Alpha"));
        EditModeTest.choose(launcher, launcher.getString(R.string.menu_move));
        assertEquals(1, workspace.switcher.getMode());

        // One tap on page 4 both ends switcher mode and moves the item. The row's screen becomes 4
        // and the view lands inside page 4.
        tap(launcher, page(workspace.switcher, 4));
        assertFalse(workspace.isSwitcherMode());
        assertEquals(4, workspace.getCurrentPage());
        assertEquals(Arrays.asList("Alpha -100 4 0 0 0"), HomeRig.rows("itemType < 100"));
        // The view's grandparent must be workspace child 4, so the view itself was moved to that
        // page, not only its row.
        assertSame(workspace.getChildAt(4), HomeRig.viewTitled(launcher, "Alpha").getParent().getParent());
    }
}
