/*
 * Clears the hint text of the folder's name field when it runs.
 */
package com.prinedex.slauncher;

class FolderHintResetTask implements Runnable {
    final AbstractFolder folder;

    FolderHintResetTask(AbstractFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.nameView.setHint("");
    }
}
