/*
 * Wraps the list's input connection so the editor's fullscreen reports and key events go to
 * listView.mDefInputConnection instead of the wrapped target. Editor action code 6 hides the soft
 * keyboard and reports the action handled; every other action code returns false.
 */
package com.prinedex.tiffany.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

class AbsListViewInputConnection extends InputConnectionWrapper {
    final TFAbsListView listView;
    
    AbsListViewInputConnection(TFAbsListView list, InputConnection target, boolean mutable) {
     super(target, mutable);
     listView = list;
    }
    
    public boolean reportFullscreenMode(boolean enabled) {
        return listView.mDefInputConnection.reportFullscreenMode(enabled);
    }
    
    public boolean performEditorAction(int actionCode) {
        boolean isHandled = false;
        if(actionCode == 6) {
         // The system service lookup can yield null, so hiding is skipped then, but the action is
         // still reported as handled.
         InputMethodManager inputManager = (InputMethodManager)listView.getContext().getSystemService("input_method");
         if(inputManager != null)
         	inputManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
         isHandled = true;
        }
        return isHandled;
    }
    
    public boolean sendKeyEvent(KeyEvent event) {
        return listView.mDefInputConnection.sendKeyEvent(event);
    }
}
