/*
 * Drives the home screen's folders end to end through HomeRig. Favorites rows are written before
 * the Launcher starts, views are found by title and clicked or dragged as a finger would, and each
 * outcome is checked both on screen and in the provider's rows. The first test makes a folder by
 * dropping one shortcut on another, renames it and drags an item out. The second starts from a
 * five-item folder and takes items out through the edit bar and the top bar's drop targets. Rows
 * are compared as strings of title, container, screen, cellX, cellY and itemType.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void shortcutOnShortcutMakesAFolderThatOpensRenamesAndLosesAnItem() throws Exception {
        // Alpha and Beta sit two cells apart in row 0 of page 2, so dropping Beta on Alpha's
        // centre lands on an occupied cell.
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        HomeRig.shortcut("org.example.beta", "Beta", 2, 2, 0);
        Launcher launcher = HomeRig.start();
        // A hold of 0 lets go right after the last move; the new folder takes Alpha's cell.
        HomeRig.drag(launcher, HomeRig.viewTitled(launcher, "Beta"), HomeRig.center(launcher, HomeRig.viewTitled(launcher, "Alpha")), 0);
        FolderIcon icon = (FolderIcon) HomeRig.viewTitled(launcher, "Folder");
        // The folder's id is the container in both shortcuts' rows, so the expected strings are
        // built from it.
        long id = ((ItemInfo) icon.getTag()).id;
        // Inside the folder Alpha is at cell 0 0 and Beta at 1 0, both on screen 0. The folder
        // row, itemType 2, sits on page 2 at cell 0 0, where Alpha was.
        assertEquals(Arrays.asList("Alpha " + id + " 0 0 0 0", "Beta " + id + " 0 1 0 0", "Folder -100 2 0 0 2"), HomeRig.rows("itemType < 100"));

        icon.performClick();
        // Lets the folder's opening run on the main looper's clock before the open folder is
        // looked up.
        HomeRig.idle();
        AbstractFolder folder = launcher.getOpenFolder();
        assertSame(icon.folder, folder);
        // The open folder is shown as a child of the drag layer, not of the page.
        assertSame(launcher.getDragLayer(), folder.getParent());
        // Renamed in the open folder's name field.
        folder.nameView.requestFocus();
        folder.nameView.setText("Games");
        // The done action commits the name; afterwards both the icon's label and the folder row
        // carry it.
        folder.nameView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", icon.folderNameView.getText().toString());
        assertEquals(Arrays.asList("Games -100 2 0 0 2"), HomeRig.rows("itemType = 2"));

        // Beta dragged out to cell 3,3 (the open folder closes once the finger leaves it): the
        // folder, left with Alpha, gives way to it.
        CellLayout page = launcher.getWorkspace().getCellLayout(2);
        int[] at = new int[2];
        int[] cell = new int[2];
        // The drop point is the page's offset in the drag layer plus the position
        // computeCellPosition gives for cell 3,3, moved 20 px further on each axis.
        launcher.getDragLayer().getLocationInDragLayer(page, at);
        page.computeCellPosition(3, 3, cell);
        // Index 1 of the item views is Beta, following the in-folder cells 0 0 and 1 0.
        HomeRig.drag(launcher, folder.getItemViews(true).get(1), new int[] {at[0] + cell[0] + 20, at[1] + cell[1] + 20}, 900);
        assertNull(launcher.getOpenFolder());
        // No action mode from the long press is left once the drag ends.
        assertNull(launcher.getSnowActionBarController().actionMode);
        // With one item left, the folder row is gone and Alpha is back as a desktop row in the
        // folder's old cell, page 2, 0 0.
        assertEquals(Arrays.asList("Alpha -100 2 0 0 0", "Beta -100 2 3 3 0"), HomeRig.rows("itemType < 100"));
        // Alpha's view is a plain shortcut again, not a FolderIcon.
        assertTrue(HomeRig.viewTitled(launcher, "Alpha") instanceof BubbleTextView);
    }

    @Test
    public void anOpenFolderItemIsDeletedOrMovedFromItsEditBarOrDroppedOnTheDeleteOrRemoveTarget() throws Exception {
        HomeRig.rows(null); // the provider starts with the first query
        UserFolderInfo info = new UserFolderInfo();
        info.title = "Games";
        // The folder row goes on page 2 at cell 0 0. The id it gets here becomes the container of
        // the five shortcuts below, which fill the folder's cells 0 0 through 1 1.
        LauncherModel.addItemToDatabase(TestDevice.context(), info, Launcher.CONTAINER_DESKTOP, 2, 0, 0, false);
        HomeRig.shortcut("org.example.alpha", "Alpha", info.id, 0, 0, 0);
        HomeRig.shortcut("org.example.beta", "Beta", info.id, 0, 1, 0);
        HomeRig.shortcut("org.example.gamma", "Gamma", info.id, 0, 2, 0);
        HomeRig.shortcut("org.example.delta", "Delta", info.id, 0, 0, 1);
        HomeRig.shortcut("org.example.epsilon", "Epsilon", info.id, 0, 1, 1);
        Launcher launcher = HomeRig.start();
        FolderIcon icon = (FolderIcon) HomeRig.viewTitled(launcher, "Games");
        icon.performClick();
        HomeRig.idle();
        AbstractFolder folder = launcher.getOpenFolder();

        // Delete in the edit bar of Alpha's long press.
        EditModeTest.enterEditMode(launcher, folder.getItemViews(true).get(0));
        // The workspace delete label removes Alpha's view and row at once, while the folder stays
        // open.
        EditModeTest.choose(launcher, launcher.getString(R.string.delete_zone_label_workspace));
        assertEquals(Arrays.asList("Beta", "Gamma", "Delta", "Epsilon"), titles(folder));
        // Every remaining shortcut still names the folder as its container.
        assertEquals(Arrays.asList("Games -100", "Beta " + info.id, "Gamma " + info.id, "Delta " + info.id, "Epsilon " + info.id), where());

        // Move in Beta's edit bar: the folder closes and Beta goes to the page tapped in the switcher.
        EditModeTest.enterEditMode(launcher, folder.getItemViews(true).get(0));
        // Move closes the folder before any page is chosen.
        EditModeTest.choose(launcher, launcher.getString(R.string.menu_move));
        assertNull(launcher.getOpenFolder());
        // Tapping page 4 in the switcher completes the move. The folder's views and its item list
        // both lose Beta.
        PagedViewSwitcherTest.tap(launcher, PagedViewSwitcherTest.page(launcher.getWorkspace().switcher, 4));
        assertEquals(Arrays.asList("Gamma", "Delta", "Epsilon"), titles(folder));
        assertEquals(3, ((FolderInfo) icon.getTag()).items.size());
        assertEquals(Arrays.asList("Games -100", "Beta -100", "Gamma " + info.id, "Delta " + info.id, "Epsilon " + info.id), where());
        // Beta lands at page 4, cell 0 0.
        assertEquals(Arrays.asList("Beta -100 4 0 0 0"), HomeRig.rows("itemType < 100 and title = 'Beta'"));

        // Gamma dragged onto the top bar's delete button, Delta onto its remove button: the folder,
        // left with Epsilon, gives way to it.
        launcher.getWorkspace().showPage(2);
        HomeRig.idle();
        // The move closed the folder, so it is opened again before its first item, Gamma, is
        // dragged.
        icon.performClick();
        HomeRig.idle();
        HomeRig.drag(launcher, folder.getItemViews(true).get(0), HomeRig.center(launcher, launcher.findViewById(R.id.delete_target_text)), 900);
        assertNull(launcher.getOpenFolder());
        // The drop on the delete target closed the folder as well; Delta, now first, is dragged
        // from a reopened folder.
        icon.performClick();
        HomeRig.idle();
        HomeRig.drag(launcher, folder.getItemViews(true).get(0), HomeRig.center(launcher, launcher.findViewById(R.id.remove_target_text)), 900);
        // Gamma, Delta and the folder row are gone, and Epsilon holds the folder's cell, page 2, 0
        // 0.
        assertEquals(Arrays.asList("Beta -100 4 0 0 0", "Epsilon -100 2 0 0 0"), HomeRig.rows("itemType < 100"));
        assertNull(HomeRig.viewTitled(launcher, "Delta"));
        assertTrue(HomeRig.viewTitled(launcher, "Epsilon") instanceof BubbleTextView);
    }

    /** Each row's title and container. */
    private static List<String> where() {
        // Rows are ordered by _id and limited to itemType < 100, which here takes in the folder
        // row as well as the shortcuts.
        return HomeRig.column("title||' '||container", "itemType < 100");
    }

    /**
     * The labels of the folder's item views, in the order getItemViews(true) returns them.
     */
    private static List<String> titles(AbstractFolder folder) {
        List<String> out = new ArrayList<>();
        for (TextView v : folder.getItemViews(true)) {
            out.add(v.getText().toString());
        }
        return out;
    }
}
