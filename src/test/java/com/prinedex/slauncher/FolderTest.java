package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void shortcutOnShortcutMakesAFolderThatOpensRenamesAndLosesAnItem() throws Exception {
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        HomeRig.shortcut("org.example.beta", "Beta", 2, 2, 0);
        Launcher launcher = HomeRig.start();
        HomeRig.drag(launcher, HomeRig.viewTitled(launcher, "Beta"), HomeRig.center(launcher, HomeRig.viewTitled(launcher, "Alpha")), 0);
        FolderIcon icon = (FolderIcon) HomeRig.viewTitled(launcher, "Folder");
        long id = ((ItemInfo) icon.getTag()).id;
        assertEquals(Arrays.asList("Alpha " + id + " 0 0 0 0", "Beta " + id + " 0 1 0 0", "Folder -100 2 0 0 2"), HomeRig.rows("itemType < 100"));

        // Renamed in its edit bar (the folder rename dialog): an empty name keeps the old one.
        EditModeTest.enterEditMode(launcher, icon);
        EditModeTest.choose(launcher, "Change Name");
        EditModeTest.rename("");
        assertEquals(Arrays.asList("Folder -100 2 0 0 2"), HomeRig.rows("itemType = 2"));

        icon.performClick();
        HomeRig.idle();
        AbstractFolder folder = launcher.getOpenFolder();
        assertSame(icon.folder, folder);
        assertSame(launcher.getDragLayer(), folder.getParent());
        // Renamed in the open folder's name field.
        folder.nameView.requestFocus();
        folder.nameView.setText("Games");
        folder.nameView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", icon.folderNameView.getText().toString());
        assertEquals(Arrays.asList("Games -100 2 0 0 2"), HomeRig.rows("itemType = 2"));

        // Beta dragged out to cell 3,3 (the open folder closes once the finger leaves it): the
        // folder, left with Alpha, gives way to it.
        CellLayout page = launcher.getWorkspace().getCellLayout(2);
        int[] at = new int[2];
        int[] cell = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, at);
        page.computeCellPosition(3, 3, cell);
        HomeRig.drag(launcher, folder.getItemViews(true).get(1), new int[] {at[0] + cell[0] + 20, at[1] + cell[1] + 20}, 900);
        assertNull(launcher.getOpenFolder());
        assertEquals(Arrays.asList("Alpha -100 2 0 0 0", "Beta -100 2 3 3 0"), HomeRig.rows("itemType < 100"));
        assertTrue(HomeRig.viewTitled(launcher, "Alpha") instanceof BubbleTextView);
    }
}
