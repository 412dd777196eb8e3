/*
 * Runs the gallery's pending layout through performPendingLayout whenever this runnable is posted.
 */
package com.prinedex.tiffany.widget;

class GalleryLayoutRunnable implements Runnable {
    final TFVerticalGallery gallery;
    
    GalleryLayoutRunnable(TFVerticalGallery gallery) {
        this.gallery = gallery;
    }
    
    public void run() {
        gallery.performPendingLayout();
    }
}
