/*
 * Turns D-pad left and right key-downs on the hotseat into page scrolls, and consumes a key only
 * when there is a page on that side.
 */
package com.prinedex.slauncher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right keys on the hotseat move to its page on that side.
 */
class HotseatKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!(v instanceof Hotseat) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        Hotseat hotseat = (Hotseat) v;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // On the first page left is not consumed, and on the last page right is not, so
                // the key goes on to normal handling.
                if (hotseat.getCurrentPage() > 0) {
                    hotseat.scrollLeft();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (hotseat.getCurrentPage() < hotseat.getPageCount() - 1) {
                    hotseat.scrollRight();
                    return true;
                }
                break;
        }
        return false;
    }
}
