package com.prinedex.slauncher;

/**
 * Redraws a folder icon after its folder's contents changed: the preview is measured and drawn
 * anew from the folder's current items.
 */
class IconChoiceItem implements Runnable {
    final AbstractFolderIcon icon;

    IconChoiceItem(AbstractFolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.requestLayout();
        icon.invalidate();
    }
}
