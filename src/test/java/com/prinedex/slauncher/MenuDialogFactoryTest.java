/*
 * Drives the all-apps menu editor dialog and checks what its choices do to the launcher's action
 * bar and to the stored setting. open() builds the settings activity, takes the dialog from
 * MenuDialogFactory and shows it. box() finds a row by its MenuEntry id and reaches one of its two
 * check boxes, and count() reads the counter in the title. One test ticks and pins items and then
 * confirms, so the launcher is recreated with them in its bar; the other checks how the five-item
 * limit disables rows.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings' menu editor (MenuDialogFactory): which items the bar shows and which stay pinned. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogFactoryTest {

    /**
     * These are the two check boxes each row holds: one chooses the item, the other keeps it
     * pinned.
     */
    private static final int ENABLED = R.id.atommenu_list_item_enabled_check;
    private static final int PINNED = R.id.atommenu_list_item_pinned_check;

    /** The all-apps menu editor as the settings screen opens it, shown. */
    static AlertDialog open() {
        UserSettingsMainActivity settings = Robolectric.buildActivity(UserSettingsMainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) new MenuDialogFactory().createMenuDialog(settings, false);
        dialog.show();
        SnowActionBarTest.idle();
        return dialog;
    }

    /** The check box of the item with this flag, in its row as the list binds it now. */
    static CheckBox box(AlertDialog dialog, int flag, int box) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuEntry) list.getAdapter().getItem(i)).id == flag) {
                // The adapter is given no view to reuse, so every call binds a fresh row from the
                // current state; this is why the tests call box() again after each click rather
                // than keeping an old box.
                return (CheckBox) list.getAdapter().getView(i, null, list).findViewById(box);
            }
        }
        // Failing with the flag value names the entry that is missing from the list.
        throw new AssertionError("no row " + flag);
    }

    static String count(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.snow_menu_chooser_title_layout_menu_count)).getText().toString();
    }

    @Test
    public void chosenAndPinnedItemsShowInTheBarAfterTheReload() {
        TestDevice.installStubs();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        SnowActionBarTest.idle();
        Launcher before = home.get();
        AlertDialog dialog = open();
        // The stored default: search, edit, sort and the apps screen settings.
        assertTrue(box(dialog, ActionMenuHelper.ALLAPPS_SORT, ENABLED).isChecked());
        assertFalse(box(dialog, ActionMenuHelper.ALLAPPS_MANAGE_APPS, ENABLED).isChecked());
        // The counter reads chosen over limit: four default items are on, with room for five.
        assertEquals("4/5", count(dialog));

        // Sort is unticked, then Manage apps is ticked and pinned, before the positive button
        // saves the choices.
        box(dialog, ActionMenuHelper.ALLAPPS_SORT, ENABLED).performClick();
        box(dialog, ActionMenuHelper.ALLAPPS_MANAGE_APPS, ENABLED).performClick();
        box(dialog, ActionMenuHelper.ALLAPPS_MANAGE_APPS, PINNED).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SnowActionBarTest.idle();

        Launcher launcher = home.get();
        // The controller now holds a different activity instance, which shows that confirming
        // recreated the launcher.
        assertNotSame(before, launcher);
        launcher.showAllApps(false);
        SnowActionBarTest.idle();
        View bar = launcher.findViewById(R.id.snow_menu_action_bar);
        // An unticked item has no view in the bar, while a ticked one is there and launches an
        // activity when clicked.
        assertNull(SnowActionBarTest.item(bar, ActionMenuHelper.ALLAPPS_SORT));
        SnowActionBarTest.item(bar, ActionMenuHelper.ALLAPPS_MANAGE_APPS).performClick();
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
        // The pinned item stays in view while the bar is closed: it is in the part the bar does not slide away.
        View pinned = ((android.view.ViewGroup) bar).getChildAt(1);
        assertSame(pinned, SnowActionBarTest.item(bar, ActionMenuHelper.ALLAPPS_MANAGE_APPS).getParent());
    }

    @Test
    public void atTheLimitOnlyTheChosenItemsStayClickable() {
        SnowActionBarTest.start();
        AlertDialog dialog = open();
        // Ticking Market reaches the limit, 5/5, so unticked rows such as Manage apps are disabled
        // while ticked ones stay clickable and can still be unticked.
        box(dialog, ActionMenuHelper.ALLAPPS_MARKET, ENABLED).performClick();
        assertEquals("5/5", count(dialog));
        CheckBox sixth = box(dialog, ActionMenuHelper.ALLAPPS_MANAGE_APPS, ENABLED);
        assertFalse(sixth.isEnabled());
        assertTrue(box(dialog, ActionMenuHelper.ALLAPPS_MARKET, ENABLED).isEnabled());

        // Unticking Search drops the count to 4/5, and the disabled rows become clickable again.
        box(dialog, ActionMenuHelper.ALLAPPS_SEARCH, ENABLED).performClick();
        assertEquals("4/5", count(dialog));
        assertTrue(box(dialog, ActionMenuHelper.ALLAPPS_MANAGE_APPS, ENABLED).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SnowActionBarTest.idle();
        // The saved int is expected to move from 646 by losing Search's flag and gaining Market's,
        // so each chosen item adds its flag to the stored value.
        assertEquals(646 - ActionMenuHelper.ALLAPPS_SEARCH + ActionMenuHelper.ALLAPPS_MARKET,
                SettingKeys.getSettingsPreferences(dialog.getContext()).getInt(SettingKeys.ALLAPPS_MENU_SETTINGS, 0));
    }
}
