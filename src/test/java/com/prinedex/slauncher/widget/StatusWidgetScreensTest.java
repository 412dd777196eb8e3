/*
 * Checks that each listed widget screen is declared and that starting it with an explicit intent
 * leaves it running. Each row pairs an activity class with the homeWidgetType value. That value is
 * sent with a fixed homeWidgetId of 7 and the installed skin package as homeWidgetPackage. The
 * intent is first resolved through the package manager, then started, and the captured intent is
 * used to build the activity so that it receives the same extras.
 */
package com.prinedex.slauncher.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinedex.slauncher.Launcher;
import com.prinedex.slauncher.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's widget screens (the StatusBarWidget generation): declared, started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class StatusWidgetScreensTest {

    @Test
    public void eachScreenStartsByExplicitIntent() {
        TestDevice.installWidgetSkin();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Object[][] screens = {
            {QuickSettingActivity.class, 57},
            {MemoActivity.class, 55},
            {ColorConfigureActivity.class, 52},
            {SearchBarConfigureActivity.class, 58},
            {ClockConfigureActivity.class, 51},
        };
        for (Object[] s : screens) {
            Intent intent = new Intent(launcher, (Class<?>) s[0]).putExtra("homeWidgetId", 7)
                    .putExtra("homeWidgetType", (Integer) s[1]).putExtra("homeWidgetPackage", TestDevice.WIDGET_SKIN);
            // A null result from resolveActivity means no matching activity is declared, and the
            // message names the class that is missing.
            assertNotNull(s[0] + " declared", launcher.getPackageManager().resolveActivity(intent, 0));
            launcher.startActivity(intent);
            // Taking the next started intent removes it from the queue, so each loop pass sees
            // only its own screen's intent.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) s[0], started).setup().get();
            // isFinishing is true if the screen called finish while being created, resumed or
            // given its extras.
            assertFalse(s[0] + " stays", screen.isFinishing());
        }
    }
}
