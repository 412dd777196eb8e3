package com.prinedex.slauncher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;
import com.prinedex.theme.ThemeSettingActivity;

import java.net.URISyntaxException;

/**
 * The home screen's gestures and the actions the gesture settings (PersonalizePreferenceFragment)
 * give them: a double tap on an empty spot of the pages ("double_tap.*"), a swipe up on the pages
 * ("statusbar.gesture_type") and a long press on the all-apps button ("long_press_allapps_icon.*").
 * Actions: 0 none, 1 home screen editor, 2 menu bar, 3 theme settings, 4 launcher settings,
 * 5 status bar, 6 hidden dock, 7 notifications, 8 the chosen app, 9 the chosen shortcut.
 */
class LauncherGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "LauncherGestureListener";

    final Launcher launcher;

    LauncherGestureListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The first tap's hit test (the page's CellInfo) tells whether it fell on an item.
        CellLayout page = launcher.getWorkspace().getCellLayout(launcher.getWorkspace().getCurrentPage());
        Object tag = page != null ? page.getTag() : null;
        if (tag instanceof CellInfo && ((CellInfo) tag).view != null) {
            return false;
        }
        perform(SettingKeys.getSettingsPreferences(launcher).getInt(SettingKeys.DOUBLE_TAP_GESTURE, 0),
                "double_tap");
        return true;
    }

    void onSwipeUp() {
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
        int defaultAction = prefs.getBoolean(SettingKeys.STATUSBAR_GESTURE, true) ? 6 : 0;
        perform(prefs.getInt(SettingKeys.STATUSBAR_GESTURE_TYPE, defaultAction), "statusbar");
    }

    void onLongPressAllApps() {
        perform(SettingKeys.getSettingsPreferences(launcher).getInt(
                SettingKeys.LONG_PRESS_ALLAPPS_ICON_GESTURE, 3), "long_press_allapps_icon");
    }

    /**
     * Runs action; prefix names the gesture's keys of the chosen app (8) and shortcut (9).
     */
    void perform(int action, String prefix) {
        SharedPreferences prefs = SettingKeys.getSettingsPreferences(launcher);
        switch (action) {
            case 1:
                launcher.getWorkspace().openSwitcher(true);
                break;
            case 2:
                if (launcher.getSnowActionBarController() != null) {
                    launcher.getSnowActionBarController().toggleMenuBar();
                }
                break;
            case 3:
                launcher.startActivitySafely(new Intent(launcher, ThemeSettingActivity.class), "gesture");
                break;
            case 4:
                launcher.startActivitySafely(new Intent(launcher, UserSettingsMainActivity.class), "gesture");
                break;
            case 5: {
                Window window = launcher.getWindow();
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                break;
            }
            case 6:
                launcher.showHiddenDock();
                break;
            case 7:
                try {
                    Object statusBar = launcher.getSystemService("statusbar");
                    statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (Exception e) {
                    Log.w(TAG, "cannot open the notifications", e);
                }
                break;
            case 8:
                startStored(prefs.getString(prefix + ".execution_app", null));
                break;
            case 9:
                startStored(prefs.getString(prefix + ".execution_shortcut", null));
                break;
        }
    }

    private void startStored(String uri) {
        if (uri == null) {
            return;
        }
        try {
            launcher.startActivitySafely(Intent.parseUri(uri, 0), "gesture");
        } catch (URISyntaxException e) {
            Log.w(TAG, "bad intent " + uri, e);
        }
    }
}
