/*
 * Clears the gallery's mSuppressSelectionChanged flag, then calls selectionChanged on it when run.
 */
package com.prinedex.tiffany.widget;

class GalleryRestoreRunnable implements Runnable {
    final TFVerticalGallery gallery;
    
    GalleryRestoreRunnable(TFVerticalGallery gallery) {
        this.gallery = gallery;
    }
    
    public void run() {
    	gallery.mSuppressSelectionChanged = false;
    	gallery.selectionChanged();
    }
}
