/*
 * Coordinates applying a theme change for ThemeSettingActivity through two messages. A what=1
 * message carries an ApplyRequest: the handler decides whether to show the progress dialog and
 * hands the request to an ApplyThread. That thread sends back what=2 with the same request, and
 * with arg1 set to 1 on success. The handler then updates the activity's applied theme, icon theme
 * and point color fields, refreshes the buttons, reloads the theme manager, schedules a broadcast
 * and an optional launcher start, and shows a toast.
 */
package com.prinedex.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

/**
 * Apply theme 
 *
 */
class ApplyHandler extends Handler {
    /**
     * Shared with ApplyThread, LauncherStarter and ThemeAppliedBroadcast, which reach the activity
     * only through this field.
     */
    final ThemeSettingActivity activity;
    
    ApplyHandler(ThemeSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            ApplyRequest request = (ApplyRequest)msg.obj;
            boolean showProgress = true;
            // Only a mask of exactly MASK_ICON is examined here, so a combined mask such as 0x3
            // keeps the progress dialog. With no iconTheme the applied theme is checked instead,
            // and progress is skipped only for a non-null theme of type -1 or 4.
            if (request.changeMask == ApplyRequest.MASK_ICON) {
                ThemeInfo theme = request.iconTheme == null
                    ? activity.appliedTheme: request.iconTheme;
                showProgress = (theme == null)
                    || (theme.type != -1
                        && theme.type != 4);
            } else if (request.changeMask == ApplyRequest.MASK_POINT_COLOR) {
                showProgress = false;
            }
            if (showProgress) {
                activity.showApplyProgress();
            }
            new ApplyThread(this, request).start();
            break;
        }
        
        // Result from ApplyThread; the progress dialog is dismissed even when case 1 never showed
        // it.
        case 2: {
            activity.dismissApplyProgress();
            String message;
            if (msg.arg1 == 1) {
                // Notify the applied theme to the launcher package
                postDelayed(new ThemeAppliedBroadcast(this), 500);

                ApplyRequest request = (ApplyRequest)msg.obj;
                int mask = request.changeMask;

                // Theme applied
                if ((mask & ApplyRequest.MASK_THEME) != 0) {
                    activity.appliedTheme = request.mainTheme != null
                        ? request.mainTheme : activity.appliedTheme;
                }
                
                // Icon theme applied
                if ((mask & ApplyRequest.MASK_ICON) != 0) {
                    // The icon theme is replaced even by null. Icons refresh when it changes,
                    // including from non-null to null, but not from null to null.
                    ThemeInfo oldTheme = activity.defaultTheme;
                    activity.defaultTheme = request.iconTheme;
                    if ((oldTheme == null && request.iconTheme != null)
                            || (oldTheme != null
                                    && !oldTheme.equals(request.iconTheme))) {
                        activity.updateIcons();
                    }
                }
                
                // Point color applied
                if ((mask & ApplyRequest.MASK_POINT_COLOR) != 0) {
                    int oldPointColor = activity.originalPointColor;
                    activity.originalPointColor = request.pointColor;
                    if (oldPointColor != activity.originalPointColor) {
                        activity.onThemeSwitched();
                    }
                }
                
                // Apply/reset button
                activity.updateUseButton();
                activity.updateResetButton();
                
                // Reload theme resources
                activity.themeManager.reload(false);
                
                // Start the launcher program
                if (request.launchLauncher) {
                    postDelayed(new LauncherStarter(this), 500);
                }
                
                // An explicit messageResId wins; otherwise only single-bit masks get a specific
                // text, so mask 0x6 shows the general success message.
                if (request.messageResId > 0) {
                    message = activity.getString(request.messageResId);
                } else if (mask == ApplyRequest.MASK_ICON) {
                    message = activity.getString(R.string.setting_theme_applying_icon_success);
                } else if (mask == ApplyRequest.MASK_POINT_COLOR) {
                    message = activity.getString(R.string.setting_theme_applying_pointcolor_success);
                } else {
                    message = activity.getString(R.string.setting_theme_applying_success);
                }
            } else {
                // On failure no activity state changes and nothing is posted.
                message = activity.getString(R.string.setting_theme_applying_failed);
            }

            Toast toast = Toast.makeText(
                activity.getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
            break;
        }
        } // switch
    } // handleMessage()
}
