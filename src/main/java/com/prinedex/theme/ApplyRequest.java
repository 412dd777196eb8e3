/*
 * Mutable request built by ThemeSettingActivity, run by ApplyThread and returned to ApplyHandler;
 * changeMask ORs the MASK_ bits that name which fields to apply.
 */
package com.prinedex.theme;

class ApplyRequest {
    static final int MASK_THEME = 0x1;
    static final int MASK_ICON = 0x2;
    static final int MASK_POINT_COLOR = 0x4;
    
    final ThemeSettingActivity activity;
    
    ThemeInfo mainTheme;
    ThemeInfo iconTheme;
    int pointColor;
    int changeMask;
    boolean launchLauncher;

    int messageResId;
    
    ApplyRequest(ThemeSettingActivity activity) {
        this.activity = activity;
        launchLauncher = false;
        messageResId = 0;
    }
}
