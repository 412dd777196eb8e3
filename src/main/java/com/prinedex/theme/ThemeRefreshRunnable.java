/*
 * Runnable that makes the detail activity, reached through DetailApplyHandler, broadcast that a
 * theme was applied.
 */
package com.prinedex.theme;

class ThemeRefreshRunnable implements Runnable {
    final DetailApplyHandler owner;

    ThemeRefreshRunnable(DetailApplyHandler detailApplyHandler) {
        this.owner = detailApplyHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.broadcastThemeApplied();
    }
}
