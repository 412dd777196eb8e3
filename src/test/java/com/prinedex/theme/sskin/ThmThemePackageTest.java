/*
 * Tests the theme store obtained from a ThemeManager against .thm files built by ThmFixture. setUp
 * creates the manager and a zip holding theme_info.xml for Ocean and a 24x40 blue preview PNG.
 * Each test writes that zip, scrambled with the manager's device seed or with another key, into
 * the app's files folder or the external icon pack folder. It then checks open, getPackageInfo and
 * getDrawable. One test opens a second file and checks that getDrawable then reads from it.
 */
package com.prinedex.theme.sskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThmThemePackageTest {
    private Context context;
    private ThemeManager manager;
    private ThemeSource store;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        manager = new ThemeManager(context, false);
        // The store comes from this manager, and files are scrambled with this manager's seed, so
        // writer and reader use the same key.
        store = manager.getThemeStore();
        zip = ThmFixture.zip(
                "theme_info.xml", ThmFixture.themeInfo("Ocean"),
                "res/drawable/theme_preview.png", ThmFixture.png(24, 40, Color.BLUE));
    }

    private File themeFile() {
        // Files opened with the theme flag true are written to the app's files folder. The icon
        // pack test instead writes to external storage and opens with false.
        return new File(context.getFilesDir(), "ocean.thm");
    }

    @Test
    public void opensThemeAndReadsNameAndDrawable() throws Exception {
        ThmFixture.writeScrambled(themeFile(), zip, manager.getDeviceSeed());

        assertTrue(store.open("ocean.thm", true, manager));
        ThemePackageInfo info = store.getPackageInfo("ocean.thm", true, manager);
        assertEquals("Ocean", info.label);
        // The expected 3 is the versionCode that ThmFixture.themeInfo writes.
        assertEquals(3, info.versionCode);
        Drawable preview = store.getDrawable("drawable/theme_preview", true);
        assertNotNull(preview);
        // A positive intrinsic width shows that the PNG bytes decoded into an image.
        assertTrue(preview.getIntrinsicWidth() > 0);
    }

    @Test
    public void opensIconPackFromIconPackFolder() throws Exception {
        File packs = new File(Environment.getExternalStorageDirectory(), "themelauncher/iconpack");
        packs.mkdirs();
        ThmFixture.writeScrambled(new File(packs, "ocean.thm"), zip, manager.getDeviceSeed());

        assertTrue(store.open("ocean.thm", false, manager));
        assertNotNull(store.getDrawable("drawable/theme_preview", true));
    }

    @Test
    public void openingAnotherThemeShowsItsOwnImages() throws Exception {
        ThmFixture.writeScrambled(themeFile(), zip, manager.getDeviceSeed());
        ThmFixture.writeScrambled(new File(context.getFilesDir(), "sunset.thm"), ThmFixture.zip(
                "theme_info.xml", ThmFixture.themeInfo("Sunset"),
                "res/drawable/theme_preview.png", ThmFixture.png(24, 40, Color.RED)), manager.getDeviceSeed());
        assertTrue(store.open("ocean.thm", true, manager));
        // Loads Ocean's preview first, so the next open has to replace an image that has already
        // been read.
        store.getDrawable("drawable/theme_preview", true);

        assertTrue(store.open("sunset.thm", true, manager));
        Drawable preview = store.getDrawable("drawable/theme_preview", true);
        // Pixel (0, 0) being red proves the image came from sunset.thm, since Ocean's preview is
        // blue throughout.
        assertEquals(Color.RED, ((BitmapDrawable) preview).getBitmap().getPixel(0, 0));
    }

    @Test
    public void wrongKeyIsRefused() throws Exception {
        // With a key other than the device seed, the descrambled bytes are not a valid zip, so
        // open returns false and the store stays closed.
        ThmFixture.writeScrambled(themeFile(), zip, "another-device".getBytes());

        assertFalse(store.open("ocean.thm", true, manager));
        assertFalse(store.isOpen());
    }

    @Test
    public void damagedEntryHeaderIsRefused() throws Exception {
        // One byte of the plain zip is changed before scrambling, so the key still matches and the
        // refusal comes from the broken header alone.
        zip[0] ^= 0x55; // the local header signature of theme_info.xml
        ThmFixture.writeScrambled(themeFile(), zip, manager.getDeviceSeed());

        // getPackageInfo returns null for the damaged file rather than throwing.
        assertNull(store.getPackageInfo("ocean.thm", true, manager));
        assertFalse(store.open("ocean.thm", true, manager));
    }
}
