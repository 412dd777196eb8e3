package com.prinedex.slauncher;

import android.app.Activity;
import android.os.Bundle;

import com.dlto.atom.launcher.R;

public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
