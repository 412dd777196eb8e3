/*
 * Checks that two apps selected in the drawer's edit mode become one folder through the action
 * mode's make-folder item. Tapping that folder opens it with its own background, listing both
 * apps, and a new name typed into its field is written to the favorites rows. The test drives the
 * launcher with AllAppsRig's start, openDrawer, tap and idle, and reads the database back with
 * rows.
 */
package com.prinedex.slauncher;

import static com.prinedex.slauncher.AllAppsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dlto.atom.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** All-apps folders made from the selection of the drawer's action mode. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsFolderTest {

    @Test
    public void makesAFolderOfTwoSelectedAppsOpensAndRenamesIt() throws Exception {
        Launcher launcher = start("Settings", "Camera", "Calculator");
        openDrawer(launcher);
        launcher.setEditMode(true);
        // In edit mode these clicks select the two apps for the action mode's menu rather than
        // start them.
        icon(launcher.appsContainer, "Calculator").performClick();
        icon(launcher.appsContainer, "Camera").performClick();
        idle();
        Menu menu = launcher.getSnowActionBarController().actionMode.getMenu();
        menu.performItemAction(menu.findItem(ActionModeCallback.ACTION_MAKE_FOLDER), 0);
        idle();
        assertEquals(Arrays.asList("Folder", "Settings"), shown(launcher.appsContainer));

        // Item 0 of the paged view is taken as the new folder, which matches its first place in
        // the shown order above.
        AllAppsFolderIcon folderIcon = (AllAppsFolderIcon) launcher.pagedView.findViewForItem(
                launcher.pagedView.getItems().get(0));
        tap(launcher, folderIcon);
        AbstractFolder folder = launcher.getOpenFolder();
        assertTrue(folder instanceof AllAppsFolder && folder.isOpen());
        // Its plain background covers the apps behind it.
        assertNotNull(folder.getBackground());
        assertEquals(Arrays.asList("Calculator", "Camera"), shown(folder));
        EditText name = (EditText) folder.findViewById(R.id.folder_name);
        name.requestFocus();
        name.setText("Tools");
        // Focus and text come before the Done action, and that action is what gets the name into
        // the row checked below.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        String folderId = String.valueOf(((ItemInfo) folderIcon.getTag()).id);
        // Rows read as title|hidden|container|screen|cellX. The folder (itemType 101) sits in
        // container -200, and each app (itemType 100 with org.example in its title or intent) now
        // has the folder's id as its container, at cells 0 and 1.
        assertEquals(Arrays.asList("Tools|0|-200|0|0"), rows(101, ""));
        assertEquals(Arrays.asList("Calculator|0|" + folderId + "|0|0", "Camera|0|" + folderId + "|0|1"),
                rows(100, "org.example"));
    }
}
