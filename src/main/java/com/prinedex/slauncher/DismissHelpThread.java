/*
 * A worker thread that records a dismissed help view by storing true under the listener's key in
 * the settings preferences.
 */
package com.prinedex.slauncher;

import android.content.SharedPreferences;

class DismissHelpThread extends Thread {
    final HelpDismissListener helpListener;
    
    DismissHelpThread(HelpDismissListener l, String name) {
        super(name);
        this.helpListener = l;
    }
    
    @Override
    public void run() {
        SharedPreferences prefs =
                SettingKeys.getSettingsPreferences(helpListener.launcher);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(helpListener.prefKey, true);
        // commit() writes synchronously, so the blocking write happens on this worker thread
        // rather than on the thread that starts it.
        editor.commit();
    }
}
