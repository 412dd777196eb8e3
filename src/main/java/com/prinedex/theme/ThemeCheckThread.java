/*
 * Background thread that applies a theme through the detail activity's theme manager, then reports
 * to DetailApplyHandler with a message: what is 2, arg1 is 1 on success or 0 on failure, and obj
 * is the theme.
 */
package com.prinedex.theme;

import android.os.Message;

class ThemeCheckThread extends Thread {
    final DetailApplyHandler owner;
    final ThemeInfo theme;

    ThemeCheckThread(DetailApplyHandler detailApplyHandler, ThemeInfo themeInfo) {
        this.owner = detailApplyHandler;
        this.theme = themeInfo;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // The live-background option counts only when its checkbox is both checked and enabled.
        boolean applied = this.owner.activity.themeManager.getThemeManager().applyThemeKeepFiles(this.theme, this.owner.activity.livebackCheck.isChecked() && this.owner.activity.livebackCheck.isEnabled());
        Message message = new Message();
        message.what = 2;
        message.arg1 = applied ? 1 : 0;
        message.obj = this.theme;
        this.owner.sendMessage(message);
    }
}
