package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void folderIconEditsThroughTheEditBar() {
        long id = HomeRig.folder("Tools", 2, 1, 1);
        HomeRig.shortcut("org.example.alpha", "Alpha", id, 0, 0, 0);
        HomeRig.shortcut("org.example.beta", "Beta", id, 0, 1, 0);
        Launcher launcher = HomeRig.start();
        FolderIcon icon = (FolderIcon) HomeRig.viewTitled(launcher, "Tools");
        EditModeTest.enterEditMode(launcher, icon);

        // The folder rename dialog (3): an empty name keeps the old one.
        EditModeTest.entry(launcher, "Change Name").performClick();
        EditModeTest.rename(launcher, "");
        assertEquals(Arrays.asList("Tools -100 2 1 1 2"), HomeRig.rows("itemType = 2"));
        EditModeTest.entry(launcher, "Change Name").performClick();
        EditModeTest.rename(launcher, "Games");
        assertEquals("Games", icon.folderNameView.getText().toString());
        assertEquals(Arrays.asList("Games -100 2 1 1 2"), HomeRig.rows("itemType = 2"));

        // Remove takes the folder with its shortcuts.
        EditModeTest.entry(launcher, launcher.getString(R.string.delete_zone_label_workspace)).performClick();
        assertNull(icon.getParent());
        assertEquals(Collections.emptyList(), HomeRig.rows("itemType < 100"));
    }

    @Test
    public void shortcutOnShortcutMakesAFolderThatOpensRenamesAndLosesAnItem() {
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        HomeRig.shortcut("org.example.beta", "Beta", 2, 2, 0);
        Launcher launcher = HomeRig.start();
        HomeRig.drag(launcher, HomeRig.viewTitled(launcher, "Beta"), HomeRig.viewTitled(launcher, "Alpha"));

        FolderIcon icon = (FolderIcon) HomeRig.viewTitled(launcher, "Folder");
        long id = ((ItemInfo) icon.getTag()).id;
        assertEquals(Arrays.asList("Alpha " + id + " 0 0 0 0", "Beta " + id + " 0 1 0 0", "Folder -100 2 0 0 2"),
                HomeRig.rows("itemType < 100"));

        icon.performClick();
        HomeRig.idle();
        AbstractFolder folder = launcher.getOpenFolder();
        assertSame(icon.folder, folder);
        assertSame(launcher.getDragLayer(), folder.getParent());
        assertEquals(2, folder.getItemCount());

        folder.nameView.requestFocus();
        folder.nameView.setText("Games");
        folder.nameView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", icon.folderNameView.getText().toString());
        folder.nameView.requestFocus();
        folder.nameView.setText("");
        folder.nameView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An empty name is kept as it is; the field shows the hint in its place.
        assertEquals(Arrays.asList(" -100 2 0 0 2"), HomeRig.rows("itemType = 2"));
        assertEquals(launcher.getString(R.string.folder_hint_text), folder.nameView.getHint().toString());

        // Beta dragged out of the open folder to an empty cell: the folder, left with Alpha, gives way to it.
        View beta = folder.findViewForItem(HomeRig.itemTitled(folder, "Beta"));
        HomeRig.dragTo(launcher, beta, launcher.getWorkspace().getCellLayout(2), 3, 3, 900);
        assertNull(launcher.getOpenFolder());
        assertFalse(HomeRig.viewTitled(launcher, "Alpha") instanceof FolderIcon);
        assertEquals(Arrays.asList("Alpha -100 2 0 0 0", "Beta -100 2 3 3 0"), HomeRig.rows("itemType < 100"));
        assertTrue(HomeRig.viewTitled(launcher, "Beta") instanceof BubbleTextView);
    }
}
