/*
 * Copies the system brightness setting onto this activity's window. It then posts
 * BrightnessFinishRunnable, which is given this activity, to run 10 ms later.
 */
package com.prinedex.slauncher.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessActivity extends Activity {
    
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The 0–255 setting becomes a 0–1 fraction, e.g. 128 gives about 0.502. If the setting
            // is missing, the window keeps its default.
            lp.screenBrightness = brightness / 255.0f;
            window.setAttributes(lp);
        } catch (Settings.SettingNotFoundException e) {
           e.printStackTrace();
        }
        
        handler.postDelayed(new BrightnessFinishRunnable(this), 10);
    }
}
