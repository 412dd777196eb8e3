/*
 * Drives a change of one browser shortcut's icon: the launcher's change-icon dialog, its icon-pack
 * entry, the theme's icon picker activity, and the result handed back to the launcher. The test
 * then checks that the stored bitmap holds the picked icon centred in a larger square, that the
 * home screen shows that bitmap, and that the favorites row records the icon as its own picture.
 */
package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dlto.atom.launcher.R;
import com.prinedex.theme.ThemeIconSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Changing one home shortcut's icon through the icon picker of a theme (ThemeIconSelectActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconChangeTest {

    @Test
    public void pickedThemeIconReplacesTheShortcutsIcon() throws Exception {
        // AsyncTask work runs inline, so loads that the launcher and the picker start are done
        // when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestDevice.installThemePackage();
        HomeFixture.addBrowserShortcut();
        Launcher launcher = HomeFixture.start().get();
        ShortcutInfo shortcut = (ShortcutInfo) HomeFixture.browserShortcut(launcher).getTag();

        launcher.changeItemIcon(shortcut);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int iconPack = 0;
        // Scans the dialog's list for the first icon-pack entry; its index is what gets clicked
        // below.
        while (((IconPickerItem) choices.getAdapter().getItem(iconPack)).type != IconPickerAdapter.TYPE_ICON_PACK) {
            iconPack++;
        }
        shadowOf(choices).performItemClick(iconPack);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon-pack choice starts the theme picker for a result; its intent builds the picker
        // and later carries the result back.
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        ThemeIconSelectActivity picker = Robolectric.buildActivity(ThemeIconSelectActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = picker.findViewById(R.id.icon_area);
        // Each pager page is a grid of icons, and the visible one is used.
        GridView icons = (GridView) pages.getChildAt(pages.getCurrentItem());
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        // right_button confirms the choice, which sets the picker's result before it is delivered
        // to the launcher.
        picker.findViewById(R.id.right_button).performClick();
        shadowOf(launcher).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bitmap chosen = launcher.themeManager.loadFileBitmap(launcher.themeManager.getShortcutTempFile().getPath());
        // The picked icon, as the picker shows it, is stored centred in an icon-sized square, and
        // the home screen shows what was stored.
        Bitmap picked = ((BitmapDrawable) ((ImageView) picker.findViewById(R.id.preview)).getDrawable()).getBitmap();
        // The picked icon sits centred, so the inset is half the size difference, e.g. 144 and 96
        // give 24 on each side.
        int inset = (chosen.getWidth() - picked.getWidth()) / 2;
        assertTrue(Bitmap.createBitmap(chosen, inset, inset, picked.getWidth(), picked.getHeight()).sameAs(picked));
        assertTrue(chosen.sameAs(HomeFixture.browserIcon(launcher)));
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                Favorites.CONTENT_URI, new String[] {"iconType"}, "_id=?", new String[] {"5000"}, null)) {
            row.moveToFirst();
            assertEquals(1, row.getInt(0)); // stored as the item's own picture
        }
    }
}
