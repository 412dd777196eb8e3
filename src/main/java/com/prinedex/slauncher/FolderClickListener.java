/*
 * Toggles the given folder on each click: an open folder is closed and a closed one is opened,
 * with true passed to both calls.
 */
package com.prinedex.slauncher;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final AbstractFolder folder;

    FolderClickListener(AbstractFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (folder.isOpen()) {
            folder.close(true);
        } else {
            folder.open(true);
        }
  }
}
