/*
 * Title editor for a folder that ends editing when Back is pressed. onKeyPreIme sees the key
 * before the soft keyboard can consume it and calls finishTitleEdit(true) on the folder given
 * through setFolder, then still lets default handling run.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

    private AbstractFolder folder;

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context) {
        super(context);
    }

    public void setFolder(AbstractFolder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // setFolder must have been called before Back arrives, or folder is null here.
            folder.finishTitleEdit(true);
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
