/*
 * Animates a vertical gallery fling or programmatic scroll by posting itself once per frame. fling
 * and scrollBy drop any pending frame, start the FlingScroller and post; run reads the scroller's
 * new offset, moves the gallery by the difference from the previous offset, and reposts until the
 * scroller stops or mShouldStopFling is set. Ending always stops the scroller and, when asked,
 * calls scrollIntoSlots.
 */
package com.prinedex.tiffany.widget;

class GalleryFlingRunnable implements Runnable
{

    public GalleryFlingRunnable(TFVerticalGallery gallery)
    {
        this.gallery = gallery;
        scroller = new FlingScroller(gallery.getContext());
    }

    private void disableWidgetUpdate()
    {
        gallery.removeCallbacks(this);
    }

    public void fling(int velocity)
    {
        if(velocity != 0)
        {
            disableWidgetUpdate();
            // A positive velocity starts the offset at 0 and a negative one at Integer.MAX_VALUE,
            // the two ends of the bounds passed to the scroller.
            mTargetOffset = velocity >= 0 ? 0 : Integer.MAX_VALUE;
            scroller.fling(0, mTargetOffset, 0, velocity,
                    0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            gallery.post(this);
        }
    }

    public void scrollBy(int amountToScroll)
    {
        if(amountToScroll != 0)
        {
            disableWidgetUpdate();
            mTargetOffset = 0;
            scroller.flingBounded(0, 0, 0, -amountToScroll, gallery.mSoftEdgeDistance);
            gallery.post(this);
        }
    }

    /**
     * Pending frames are removed before ending so no frame posted earlier runs after the stop.
     */
    public void stopAndFinish(boolean scrollIntoSlots)
    {
        gallery.removeCallbacks(this);
        endFling(scrollIntoSlots);
    }

    private void endFling(boolean scrollIntoSlots)
    {
        scroller.stop(true);
        if(scrollIntoSlots)
            gallery.scrollIntoSlots();
    }

    public void run()
    {
        // An empty gallery has nothing to move, so the fling ends and snaps at once.
        if(gallery.mItemCount == 0)
        {
            endFling(true);
            return;
        }
        // Cleared each frame so the check after trackMotionScroll sees only a stop request made
        // since this point.
        gallery.mShouldStopFling = false;
        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrentOffset();
        // The move is the previous offset minus the current one: going from 0 to 120 gives -120
        // and takes the second branch; with a content length of 500, a delta of -800 is clamped to
        // -499.
        int delta = mTargetOffset - y;
        int limitedDelta;
        if(delta > 0)
        {
            gallery.mDownTouchPosition = gallery.mFirstPosition;
            // One frame never moves by more than the content length less one pixel.
            limitedDelta = Math.min(gallery.getContentLength() - 1, delta);
        } else
        {
            int widgetOffset = -1 + gallery.getChildCount();
            gallery.mDownTouchPosition = widgetOffset + gallery.mFirstPosition;
            limitedDelta = Math.max(-(gallery.getContentLength() - 1), delta);
        }
        gallery.trackMotionScroll(limitedDelta);
        if(!more || gallery.mShouldStopFling)
            endFling(true);
        else
        {
            // The current offset becomes the reference for the next frame's delta.
            mTargetOffset = y;
            gallery.post(this);
        }
    }

    final TFVerticalGallery gallery;
    FlingScroller scroller;
    private int mTargetOffset;
}
