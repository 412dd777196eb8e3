/*
 * On message 1, each view in launcher.widgetsToAdvance is searched for its stored
 * autoAdvanceViewId. If the found view is Advanceable, its advance is posted with a staggered
 * delay. The launcher is then asked to schedule the next round.
 */
package com.prinedex.slauncher;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

class WidgetAdvanceHandler extends Handler {
    final Launcher launcher;

    WidgetAdvanceHandler(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    @TargetApi(16)
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            int i = 0;
            for (View view : launcher.widgetsToAdvance.keySet()) {
	            View v = view.findViewById(launcher.widgetsToAdvance.get(view).autoAdvanceViewId);
	            // stagger the advances of the widgets
	            final int delay = (i++) * 250;
	            if (v instanceof Advanceable) {
	            	postDelayed(new WidgetAdvanceRunnable(WidgetAdvanceHandler.this, v), delay);
	            }
	        }
	        // The next round is scheduled 20000 ms later; any other message code does nothing.
	        launcher.scheduleAdvance(20000L);
            break;
        }
    }
}
