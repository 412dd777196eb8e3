/*
 * Checks the badge path from broadcast to screen. The service's binder is registered with
 * Robolectric so the launcher's bind connects to it. A count broadcast for the browser is then
 * delivered, and the texts the browser's home icon draws are read back from a shadow canvas. Both
 * tests share one helper and differ only in the badge setting.
 */
package com.prinedex.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.prinedex.slauncher.HomeFixture;
import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.SettingKeys;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** BADGE_COUNT_UPDATE broadcasts reach the home screen's icons through the bound BadgeService. */
@RunWith(RobolectricTestRunner.class)
public class BadgeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher with badges on or off, sends a count of 3 for the browser and returns the texts its icon draws. */
    private List<String> drawnAfterCount(boolean badges) throws Exception {
        // commit() writes the setting synchronously, so it is stored before the launcher started
        // below reads it.
        SettingKeys.getSettingsPreferences(app).edit().putBoolean(SettingKeys.BADGE_COUNT_ENABLED, badges).commit();
        BadgeService service = Robolectric.buildService(BadgeService.class).create().get();
        // Maps the BadgeService component to this instance's binder, so a bindService for that
        // component connects to this service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BadgeService.class), service.onBind(null));
        // The shortcut is added before start so it is on the home screen the launcher loads.
        HomeFixture.addBrowserShortcut();
        Launcher launcher = HomeFixture.start().get();

        app.sendBroadcast(new Intent(FilterBadgeInfo.ACTION_BADGE_COUNT_UPDATE)
                .putExtra(FilterBadgeInfo.EXTRA_PACKAGE_NAME, HomeFixture.BROWSER.getPackageName())
                .putExtra(FilterBadgeInfo.EXTRA_CLASS_NAME, HomeFixture.BROWSER.getClassName())
                .putExtra(FilterBadgeInfo.EXTRA_BADGE_COUNT, 3));
        // Running the main looper delivers the broadcast and any work it posts before the icon is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        HomeFixture.browserShortcut(launcher).draw(canvas);
        // The shadow canvas records each text draw call, which is all this helper reads back.
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        // Texts are collected in draw order, which is why the label comes before the count in the
        // expected lists.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void countBroadcastShowsOnTheAppsHomeIcon() throws Exception {
        assertEquals(List.of("Browser", "3"), drawnAfterCount(true));
    }

    @Test
    public void noCountShowsWithBadgesOff() throws Exception {
        // The same count broadcast is sent, but with badges off only the label is drawn.
        assertEquals(List.of("Browser"), drawnAfterCount(false));
    }
}
