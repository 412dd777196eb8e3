/*
 * Hosts the all-apps view and swaps it with a semantic zoom view, either on a pinch picked up by a
 * ScaleGestureDetector or on direct calls to openZoomView and closeZoomView. openZoomView finds
 * the visible apps view, builds or reuses a zoom controller and cross-fades the two views;
 * closeZoomView runs the reverse transition. Both paths share the zooming flag, zoomAnimator and
 * the four scale and alpha fields, so the animated and immediate branches must leave those values
 * consistent. Pinch handling starts only after canZoom sees the parent content view fully opaque.
 * The zoom controller reports taps back through onZoomChanged.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;

import java.util.Arrays;

public class AllAppsViewContainer extends FrameLayout implements
        AppsZoomListener {
    private static final String LOG_TAG = "AllAppsViewContainer";
    static final float ZOOM_SCALE_STEP = 0.05f;
    static final float ZOOM_OUT_SCALE = 0.7f;

    /**
     * True from a successful openZoomView until the next closeZoomView; each of the two methods
     * returns early when the flag already holds the state it would set.
     */
    private boolean zooming;
    /**
     * Latched by canZoom once the parent is fully opaque; no code in this class sets it back to
     * false.
     */
    private boolean zoomAllowed = false;
    AppsZoomController zoomView;
    View allAppsView;
    /**
     * These four values are the start values for the next transition. At first the zoom view
     * starts at scale 2 and fully transparent, and the apps view starts at scale 1 and fully
     * opaque. The immediate branches overwrite them with their end state, so a later animated
     * transition starts from where the views actually are.
     */
    float zoomViewScale = 2f;
    float zoomViewAlpha = 0f;
    float allAppsScale = 1f;
    float allAppsAlpha = 1f;
    /**
     * The transition now running; each open and close cancels it first so two transitions never
     * drive the same views.
     */
    Animator zoomAnimator;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ZoomGestureListener(this);
    /**
     * Built during field initialization with getContext(), which is already set because Java runs
     * field initializers after the FrameLayout super constructor returns.
     */
    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    /**
     * Tag that toggleScrimView looks up in the drag layer to find the view it removes when zooming
     * ends.
     */
    static final Object ZOOM_TAG = new Object();

    public AllAppsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Return true if zooming is activated.
     */
    public boolean isZooming() {
        return zooming;
    }

    /**
     * Return zooming view.
     */
    public AppsZoomController getActiveZoomView() {
        return zoomView;
    }

    /**
     * Returns the active apps view being zoomed.
     * @return the allAppsView
     */
    final View getActiveAllAppsView() {
        // While a zoom session holds an apps view, that view is returned. Otherwise children are
        // scanned from the last added (topmost) down, and the first visible AllAppsView is
        // returned, or null if there is none.
        if (allAppsView != null) {
            return allAppsView;
        }

        for (int n = getChildCount() - 1; n >= 0; n--) {
            View child = getChildAt(n);
            if (child instanceof AllAppsView && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /**
     * Checks if zooming is allowed. Zooming becomes allowed once the parent
     * content view has been fully shown.
     */
    private boolean canZoom() {
        // Once zooming has been allowed, the parent is not checked again.
        if (zoomAllowed) {
            return true;
        }
        // Any parent other than the apps content view throws. While that parent is still below
        // alpha 1 this returns false, and the check runs again on the next touch.
        final View parent = (View) getParent();
        if (parent.getId() == R.id.apps_customize_content) {
            if (parent.getAlpha() == 1f) {
                zoomAllowed = true;
                return zoomAllowed;
            }
        } else {
            throw new RuntimeException("AllAppsViewContainer. Unexpected parent");
        }
        return zoomAllowed;
    }

    /**
     * Create a new zooming view if it is needed.
     * @param allAppsView
     */
    private AppsZoomController createZoomView(AllAppsView allAppsView) {
        // An AppsCustomizePagedView is its own controller, so no child is added for it. Any other
        // apps view gets a new semantic zoom view added as the last child of this container, which
        // a FrameLayout draws above the apps view.
        AppsZoomController zoomView = null;

        if (allAppsView instanceof AppsCustomizePagedView) {
            // acts as its own zoom view
            zoomView = (AppsZoomController) allAppsView;
        } else {
            // create new AppsSemanticZoomCallbacks view
            AppsSemanticZoomCallbacks callbacks = null;
            // Indexed apps views get a grid or a list depending on AppsUtil.useGridLayout; every
            // other kind of apps view gets a grid.
            if (allAppsView instanceof AppsIndexedView) {
                if (AppsUtil.useGridLayout(getContext())) {
                    callbacks = new AppsSemanticZoomGridView(getContext());
                } else {
                    callbacks = new AppsSemanticZoomListView(getContext());
                }
                addView((View) callbacks);
            } else {
                callbacks = new AppsSemanticZoomGridView(getContext());
                addView((View) callbacks);
            }

            // copy the section information
            if (callbacks != null) {
                // The sections are computed from the apps view's items at creation time, so a
                // reused zoom view keeps the sections it was built with.
                callbacks.setAppsSemanticZoomSections(Arrays.asList(AppSorter.getSections(getContext(), allAppsView.getItems())));
                zoomView = (AppsZoomController) callbacks;
            }
        }
        return zoomView;
    }

    /**
     * Shows a zooming view.
     *
     * @param animate
     */
    public void openZoomView(boolean animate, int pageIndex) {
        Log.d(LOG_TAG, "openZoomView(" + animate + ", " + pageIndex + ")");
        // check if zoom is already open
        if (isZooming()) {
            return;
        }

        // Returns with nothing changed when no visible apps view exists.
        final AllAppsView appsView = (AllAppsView) getActiveAllAppsView();
        if (appsView == null)
            return;

        // ensure that previous animator is stopped
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        // The apps view is remembered for the session, so the close path and the touch handlers
        // work on the same view.
        allAppsView = (View) appsView;
        if (zoomView == null) {
            zoomView = createZoomView(appsView);
        }
        if (zoomView != null) {
            // True when the zoom view is a separate child, which may have just been added and not
            // yet laid out.
            final boolean wasVisible = (allAppsView != zoomView);
            zoomView.setAppsZoomListener(this);
            // Set before the transition starts, so a second open during the animation returns
            // early.
            zooming = true;
            final View oldView = allAppsView;
            final View newView = (View) zoomView;
            final Launcher launcher = (Launcher) getContext();
            final AllAppsView drawerView = appsView;
            // Posts the scrim setup to the apps view; the shadow flag is true while the drawer is
            // dragging or in edit mode.
            toggleScrimView(zooming, drawerView, drawerView.isDragging() || drawerView.isEditMode(), launcher);
            zoomView.onAppsZoomOpen(animate, pageIndex);
            // the apps view zooms by itself when it is also the zoom view
            if (newView == oldView) {
                if (newView instanceof AppsCustomizePagedView) {
                    AppsCustomizePagedView apv = (AppsCustomizePagedView)newView;
                    apv.openSwitcher(animate, 2);
                } else {
                    throw new RuntimeException("Unknown ZoomView:" + newView);
                }
            } else if (animate) {
                // animate
                newView.setAlpha(zoomViewAlpha);
                newView.setScaleX(zoomViewScale);
                newView.setScaleY(zoomViewScale);
                oldView.setAlpha(allAppsAlpha);
                oldView.setScaleX(allAppsScale);
                oldView.setScaleY(allAppsScale);

                // add fade out/fade in animations
                ViewAnimatorBuilder oldAnimator = new ViewAnimatorBuilder(allAppsView);
                oldAnimator.scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(300);
                ViewAnimatorBuilder newAnimator = new ViewAnimatorBuilder(newView);
                newAnimator.scaleX(1f).scaleY(1f).alpha(1f).setDuration(300);
                AnimatorSet animators = new AnimatorSet();
                animators.addListener(new FadeOutListener(this, oldView, newView));

                animators.playTogether(oldAnimator, newAnimator);
                // Stored so that a later open or close can cancel the transition partway.
                zoomAnimator = animators;
                if (wasVisible) {
                    // start on the next layout pass so the new view is measured before scaling
                    newView.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStarter(this, newView, animators));
                } else {
                    // new view is already measured, start animator now
                    animators.start();
                }
            } else {
                // Without animation the views jump to the end state, which is also stored as the
                // start for the next close. For example, the apps view ends at alpha 0 and scale
                // 0.5, which an animated close then animates back to 1.
                allAppsView.setVisibility(View.INVISIBLE);
                zoomViewAlpha = 1f;
                zoomViewScale = 1f;
                allAppsAlpha = 0f;
                allAppsScale = 0.5f;
                newView.setAlpha(zoomViewAlpha);
                newView.setScaleX(zoomViewScale);
                newView.setScaleY(zoomViewScale);
                oldView.setAlpha(allAppsAlpha);
                oldView.setScaleX(allAppsScale);
                oldView.setScaleY(allAppsScale);
            }
        }
    }

    /**
     * Hides the zooming view.
     *
     * @param animate
     */
    public void closeZoomView(boolean animate) {
        Log.d(LOG_TAG, "closeZoomView(" + animate + ")");
        // check if zoom is already closed
        if (isZooming() == false) {
            return;
        }

        // Cleared first so a repeated call returns early, and so the toggleScrimView call below
        // takes its removal branch.
        zooming = false;

        // ensure previous animator is stopped
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        // retrieve views
        final View oldView = (View) zoomView;
        final View newView = allAppsView;

        final Launcher launcher = (Launcher) getContext();
        final AllAppsView appsView = (AllAppsView) allAppsView;
        // With zooming now false, this only removes the tagged scrim from the drag layer.
        toggleScrimView(zooming, appsView, appsView.isDragging(), launcher);

        zoomView.onAppsZoomClose(animate);
        // In the same-view case both references are dropped first, so the next open rebuilds the
        // controller; the view then closes its own switcher.
        if (oldView == newView) {
            zoomView = null;
            allAppsView = null;
            // the apps view zooms by itself when it is also the zoom view
            if (oldView instanceof AppsCustomizePagedView) {
                AppsCustomizePagedView apv = (AppsCustomizePagedView)oldView;
                apv.closeSwitcher(animate);
            } else {
                throw new RuntimeException("Unknown ZoomView:" + oldView);
            }
        } else if (animate) {
            // animate
            oldView.setAlpha(zoomViewAlpha);
            oldView.setScaleX(zoomViewScale);
            oldView.setScaleY(zoomViewScale);
            newView.setAlpha(allAppsAlpha);
            newView.setScaleX(allAppsScale);
            newView.setScaleY(allAppsScale);
            newView.setVisibility(View.VISIBLE);

            // add fade out/fade in animations
            ViewAnimatorBuilder newAnimator = new ViewAnimatorBuilder(newView);
            newAnimator.scaleX(1f).scaleY(1f).alpha(1f).setDuration(300);

            ViewAnimatorBuilder oldAnimator = new ViewAnimatorBuilder(oldView);
            oldAnimator.scaleX(2f).scaleY(2f).alpha(0f).setDuration(300);
            AnimatorSet animators = new AnimatorSet();
            animators.addListener(new ViewSwapListener(this, oldView, newView));
            animators.playTogether(newAnimator, oldAnimator);
            zoomAnimator = animators;
            zoomAnimator.start();
        } else {
            // don't animate
            removeView(oldView);
            zoomView = null;
            allAppsView = null;
            zoomViewAlpha = 0f;
            zoomViewScale = 2f;
            allAppsAlpha = 1f;
            allAppsScale = 1f;
            oldView.setAlpha(zoomViewAlpha);
            oldView.setScaleX(zoomViewScale);
            oldView.setScaleY(zoomViewScale);
            newView.setAlpha(allAppsAlpha);
            newView.setScaleX(allAppsScale);
            newView.setScaleY(allAppsScale);
            newView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the scale detector before normal dispatch, so a pinch is tracked
        // even when a child consumes the touches.
        if (canZoom()) {
            scaleDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() > 0) {
            // Once a pinch is in progress, the gesture is taken from the children; otherwise
            // interception follows the default.
            if (canZoom() && scaleDetector.isInProgress()){
                return true;
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With any child present, the container consumes every event that reaches it, whether or
        // not the detector handled it. While a pinch runs, the active apps view's pending long
        // press is cancelled so the pinch does not also count as a long press.
        if (getChildCount() > 0) {
            if (canZoom() && scaleDetector.onTouchEvent(ev)){
                if (scaleDetector.isInProgress()) {
                    final View child = getActiveAllAppsView();
                    if (child != null) {
                        child.cancelLongPress();
                    }
                }
              return true;
            }
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Notifies that an item in the zoom view was clicked.
     *
     * @param position
     * @param closeZoom true if the zoom view should be closed right away
     */
    @Override
    public void onZoomChanged(int position, Object item, boolean closeZoom) {
        Log.d(LOG_TAG, "onAppsZoomItemClick(" + position + ", " + item + ", " + closeZoom + ")");
        final View container = getActiveAllAppsView();
        // Nothing happens when no AllAppsView is active.
        if (container instanceof AllAppsView) {
            final AllAppsView drawerView = (AllAppsView) container;
            // Closes through closeZoomView, which restores the apps view and drops the session references.
            if (closeZoom) {
                closeZoomView(true);
            } else {
                // For a section tap, the section's first item is passed to the apps view's
                // removeItem. The ZoomOutRunnable is posted rather than run directly, so it
                // executes after the current click handling returns.
                if (item instanceof AppSection) {
                    drawerView.removeItem((ItemInfo) ((AppSection) item).items.get(0));
                }
                this.post(new ZoomOutRunnable(this));
            }
        }
    }

    /**
     * When enabling, a ScrollShadowRunnable is posted to the apps view. When disabling, the drag
     * layer child tagged ZOOM_TAG is removed if one is found.
     */
    private static void toggleScrimView(boolean enabled, final AllAppsView drawerView, final boolean showScrollShadow, final Launcher launcher) {
        if (enabled) {
            ((View) drawerView).post(new ScrollShadowRunnable(launcher));
        } else {
            View statusBarScrim = launcher.getDragLayer().findViewWithTag(ZOOM_TAG);
            if (statusBarScrim != null) {
                launcher.getDragLayer().removeView(statusBarScrim);
            }
        }
    }
}
