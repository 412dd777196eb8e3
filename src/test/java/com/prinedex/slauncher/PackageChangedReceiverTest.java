package com.prinedex.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.prinedex.theme.ThemeInfo;
import com.prinedex.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** PACKAGE_REMOVED: the current theme's package going resets the theme; any removal is passed on to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangedReceiverTest {

    private static final String PASSED_ON = "com.nemstech.slauncher.intent.action.PACKAGE_REMOVED";
    private static final String THEME_APPLIED = "com.prinedex.slauncher.intent.action.THEME_APPLIED";

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ColorFilterProvider themes = app.getColorFilterProvider();

    /** Applies the stand-in theme package as the user does from the theme list. */
    private void applyThemePackage() {
        TestDevice.installThemePackage();
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        ThemeManager tm = themes.getThemeManager();
        ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
        tm.fillList(ThemeManager.TYPE_LIVE, list);
        assertTrue(tm.applyTheme(list.get(0)));
        themes.reload(false);
        assertTrue(themes.isCurrentTheme(TestDevice.THEME_PACKAGE));
    }

    /** The actions of the broadcasts the receiver sent for a removal of pkg. */
    private List<String> remove(String pkg, boolean replacing) throws Exception {
        shadowOf(app.getPackageManager()).removePackage(pkg);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        // Robolectric registers manifest receivers by their actions alone, so a package: broadcast never
        // reaches them; the system hands it to the receivers the manifest filter (with its data scheme) matches.
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            ((BroadcastReceiver) Class.forName(ri.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, removed);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent.add(i.getAction());
            assertTrue(!PASSED_ON.equals(i.getAction()) || i.getData().getSchemeSpecificPart().equals(pkg));
        }
        return sent;
    }

    @Test
    public void removingTheCurrentThemeAppliesTheDefaultTheme() throws Exception {
        applyThemePackage();
        assertEquals(List.of(THEME_APPLIED, PASSED_ON), remove(TestDevice.THEME_PACKAGE, false));
        assertFalse(themes.isCurrentTheme(TestDevice.THEME_PACKAGE));
        assertEquals(ThemeManager.TYPE_DEFAULT, themes.getThemeManager().getCurrentTheme().type);
    }

    @Test
    public void anotherPackageIsOnlyPassedOn() throws Exception {
        applyThemePackage();
        TestDevice.installApp("org.example.alpha", "Alpha");
        assertEquals(List.of(), remove("org.example.alpha", true));
        assertEquals(List.of(PASSED_ON), remove("org.example.alpha", false));
        assertTrue(themes.isCurrentTheme(TestDevice.THEME_PACKAGE));
    }
}
