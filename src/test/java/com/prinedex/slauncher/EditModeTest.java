/*
 * Covers the edit bar that a long press brings up on a home-screen shortcut. The steps are leaving
 * it by Back, the Info action, a new icon from an icon pack or from a cropped picture, renaming,
 * and removal. Helpers here enter edit mode, pick a bar entry by its title, and fill in the rename
 * dialog. The test uses one launcher and one shortcut throughout, and since Info, each icon
 * result, Rename and Delete all end the mode, each step begins by entering edit mode again.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.theme.ThemeIconSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

    /** Long-presses the item and lets go where it was: the edit bar shows its actions. */
    static void enterEditMode(Launcher launcher, View item) {
        int[] at = HomeRig.center(launcher, item);
        // The centre is taken before the long press, so the release lands where the press began
        // and the item is not moved.
        HomeRig.longPress(launcher, item);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, at);
        HomeRig.idle();
    }

    static void choose(Launcher launcher, String title) {
        // The assertFalse calls below rely on HomeRig.click returning false when the bar has no
        // entry with that title.
        assertTrue(HomeRig.click(launcher.findViewById(R.id.snow_menu_action_context_bar), title));
        HomeRig.idle();
    }

    /** Types name into the rename dialog shown and presses Rename. */
    static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeRig.idle();
    }

    @Test
    public void longPressEditsTheItem() throws Exception {
        // A shortcut row for org.example.alpha titled Alpha, written before start so that the
        // launcher loads it.
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        Launcher launcher = HomeRig.start();
        TextView alpha = (TextView) HomeRig.viewTitled(launcher, "Alpha");
        SnowActionBarController controller = launcher.getSnowActionBarController();
        View bar = launcher.findViewById(R.id.snow_menu_action_context_bar);
        // Back leaves the edit mode.
        enterEditMode(launcher, alpha);
        assertEquals(View.VISIBLE, bar.getVisibility());
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HomeRig.idle();
        assertNull(controller.actionMode);
        assertEquals(View.GONE, bar.getVisibility());

        // A shortcut's edit bar offers no folder or widget action; Info ends the edit mode.
        enterEditMode(launcher, alpha);
        assertEquals(Arrays.asList("Alpha -100 2 0 0 0"), HomeRig.rows("itemType < 100"));
        assertFalse(HomeRig.click(bar, "Add apps"));
        assertFalse(HomeRig.click(bar, "widget setting"));
        choose(launcher, launcher.getString(R.string.info_target_label));
        // Info starts the system's app details screen for the shortcut's package and closes the
        // bar.
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:org.example.alpha"), info.getData());
        assertNull(controller.actionMode);
        assertEquals(View.GONE, bar.getVisibility());

        // Change Icon, from an icon pack: the picker writes the icon to the file it was given.
        enterEditMode(launcher, alpha);
        choose(launcher, "Change Icon");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        HomeRig.clickListEntry(dialog.getListView(), launcher.getString(R.string.setting_theme_select_from_iconpack));
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeIconSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is handed a file URI in icon.output. The test acts as the picker by writing a
        // PNG there before it returns the result.
        Uri output = pick.getParcelableExtra("icon.output");
        Bitmap green = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Opaque green, which is checked at the icon's centre once the result has been received.
        green.eraseColor(0xff00ff00);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ThemeIconSelectActivity.RESULT_URI, output.toString()));
        assertEquals(Arrays.asList("1"), HomeRig.column("iconType", "itemType < 100"));
        // Index 1 of getCompoundDrawables is the top drawable, where the icon sits above the
        // label.
        Bitmap shown = ((BubbleIconDrawable) alpha.getCompoundDrawables()[1]).getBitmap();
        assertEquals(0xff00ff00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Change Icon, from a picture: the picture, cropped to the icon's size, is the icon.
        enterEditMode(launcher, alpha);
        choose(launcher, "Change Icon");
        HomeRig.clickListEntry(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(),
                launcher.getString(R.string.setting_theme_select_crop_picture));
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        java.io.File picture = java.io.File.createTempFile("picture", ".png");
        // The same bitmap is reused, now red, and scaled to 400 by 400 before it is saved as the
        // picture to crop.
        green.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createScaledBitmap(green, 400, 400, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser's result carries the picture as its data URI, and its crop becomes the icon
        // read back below.
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shown = ((BubbleIconDrawable) alpha.getCompoundDrawables()[1]).getBitmap();
        assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Change Name: the item rename dialog (8).
        enterEditMode(launcher, alpha);
        choose(launcher, "Change Name");
        rename("Omega");
        assertEquals("Omega", alpha.getText().toString());
        assertEquals(Arrays.asList("Omega"), HomeRig.column("title", "itemType < 100"));

        enterEditMode(launcher, alpha);
        // The delete action detaches the view, removes its row and ends edit mode.
        choose(launcher, launcher.getString(R.string.delete_zone_label_workspace));
        assertNull(alpha.getParent());
        assertEquals(Collections.emptyList(), HomeRig.rows("itemType < 100"));
        assertNull(controller.actionMode);
    }
}
