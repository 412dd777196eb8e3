package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

    /** The entry of the edit bar titled title, as the bar shows it. */
    static View entry(Launcher launcher, String title) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.snow_menu_action_context_bar)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (title.equals(((TextView) v.findViewById(R.id.snowactionbar_item_title)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Long-presses the item and lets go where it was. */
    static void enterEditMode(Launcher launcher, View item) {
        HomeRig.longPress(launcher, item);
        HomeRig.touch(launcher, MotionEvent.ACTION_UP, HomeRig.center(launcher, item));
        HomeRig.idle();
    }

    /** Types name into the rename dialog on show and presses its Rename button. */
    static void rename(Launcher launcher, String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.folder_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeRig.idle();
    }

    @Test
    public void longPressEditsTheItem() throws Exception {
        HomeRig.shortcut("org.example.alpha", "Alpha", 2, 0, 0);
        Launcher launcher = HomeRig.start();
        View alpha = HomeRig.viewTitled(launcher, "Alpha");
        enterEditMode(launcher, alpha);
        assertEquals(Arrays.asList("Alpha -100 2 0 0 0"), HomeRig.rows("itemType < 100"));

        entry(launcher, launcher.getString(R.string.info_target_label)).performClick();
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:org.example.alpha"), info.getData());

        // Change Icon: the icon picked in the icon pack picker is written to the file it was given.
        entry(launcher, "Change Icon").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        HomeRig.clickListEntry(dialog.getListView(), launcher.getString(R.string.setting_theme_select_from_iconpack));
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeIconSelectActivity.class.getName(), pick.getComponent().getClassName());
        Uri output = pick.getParcelableExtra("icon.output");
        Bitmap picked = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xff00ff00);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(ThemeIconSelectActivity.RESULT_URI, output.toString()));
        assertEquals(Arrays.asList("1"), HomeRig.column("iconType", "itemType < 100"));
        Bitmap shown = ((BubbleIconDrawable) ((TextView) alpha).getCompoundDrawables()[1]).getBitmap();
        assertEquals(0xff00ff00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Change Name: the item rename dialog (8).
        entry(launcher, "Change Name").performClick();
        rename(launcher, "Omega");
        assertEquals("Omega", ((TextView) alpha).getText().toString());
        assertEquals(Arrays.asList("Omega"), HomeRig.column("title", "itemType < 100"));

        entry(launcher, launcher.getString(R.string.delete_zone_label_workspace)).performClick();
        assertNull(alpha.getParent());
        assertEquals(Collections.emptyList(), HomeRig.rows("itemType < 100"));
    }
}
