package com.prinedex.slauncher;

/**
 * Told once a folder has finished its open animation (AbstractFolder.setOnFinishFolderOpenListener).
 */
interface AnimationEndCallback {
    void onAnimationEnd();

    /**
     * The folder has opened: the same as onAnimationEnd.
     */
    default void onFolderOpened() {
        onAnimationEnd();
    }
}
