package com.prinedex.tiffany.widget;

/**
 * A callback that notifies clients when the progress level of a TFSeekBar
 * has been changed, and when a touch gesture on it starts or ends.
 */
public interface TFSeekBarListener {
    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those
     * that occurred programmatically.
     * 
     * @param seekBar
     *        The TFSeekBar whose progress has changed
     * @param progress
     *        The current progress level
     * @param fromUser
     *        True if the progress change was initiated by the user.
     */
    void onProgressChanged(TFSeekBar seekBar, int progress, boolean fromUser);

    /**
     * Notification that the user has started a touch gesture.
     * 
     * @param seekBar
     *        The TFSeekBar in which the touch gesture began
     */
    void onStartTrackingTouch(TFSeekBar seekBar);

    /**
     * Notification that the user has finished a touch gesture.
     * 
     * @param seekBar
     *        The TFSeekBar in which the touch gesture began
     */
    void onStopTrackingTouch(TFSeekBar seekBar);
}
