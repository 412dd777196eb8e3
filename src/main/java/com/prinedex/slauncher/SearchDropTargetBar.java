/*
 * Swaps the search bar and the drop-target bar with matching alpha fades when a drag starts and
 * stops. Four animators are built once in onFinishInflate, so setup and every show or hide call
 * must come after inflation. setup registers the bar and each present drop target with the drag
 * controller, which then drives showDropTargets and hideDropTargets. The flag set by hideSearchBar
 * keeps these drag fades from bringing back a search bar the caller has hidden.
 */
package com.prinedex.slauncher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dlto.atom.launcher.R;

/**
 * The bar at the top of the home screen. It shows the search bar normally and, while an item is
 * dragged, the drop targets that delete it, remove it or show its app's details.
 */
public class SearchDropTargetBar extends FrameLayout implements DragListener {
    /**
     * Milliseconds, shared by all four fades.
     */
    private static final int TRANSITION_DURATION = 200;

    View searchView;
    View dropTargetBar;
    View hintView;
    ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator searchFadeInAnimator;
    private ObjectAnimator searchFadeOutAnimator;
    private ButtonDropTarget deleteDropTarget;
    private ButtonDropTarget removeDropTarget;
    private ButtonDropTarget infoDropTarget;
    /**
     * While true, the drag fades leave the search view alone; only showSearchBar clears it.
     */
    private boolean isSearchBarHidden;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchView = findViewById(R.id.qsb_search_bar);
        dropTargetBar = findViewById(R.id.drag_target_bar);
        hintView = findViewById(R.id.drag_target_hint);
        deleteDropTarget = (ButtonDropTarget) findViewById(R.id.delete_target_text);
        removeDropTarget = (ButtonDropTarget) findViewById(R.id.remove_target_text);
        infoDropTarget = (ButtonDropTarget) findViewById(R.id.info_target);

        // A layout may lack any of the three targets, so each missing one is skipped; each present
        // target gets a reference back to this bar.
        ButtonDropTarget[] targets = {deleteDropTarget, removeDropTarget, infoDropTarget};
        for (ButtonDropTarget target : targets) {
            if (target != null) {
                target.setSearchDropTargetBar(this);
            }
        }

        // Starting hidden and fully transparent makes the first fade-in run from 0 to 1.
        dropTargetBar.setAlpha(0.0f);
        dropTargetBar.setVisibility(View.INVISIBLE);
        // With a single value the animator reads the current alpha when it starts, so a fade begun
        // halfway through the opposite fade continues from that point instead of jumping.
        fadeInAnimator = ObjectAnimator.ofFloat(dropTargetBar, "alpha", 1.0f);
        fadeInAnimator.setDuration(TRANSITION_DURATION);
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
            fadeInAnimator.addListener(new ShowHandleListener(this));
        }
        fadeOutAnimator = ObjectAnimator.ofFloat(dropTargetBar, "alpha", 0.0f);
        fadeOutAnimator.setDuration(TRANSITION_DURATION);
        fadeOutAnimator.addListener(new SearchDropTargetBarHideListener(this));
        // The search animators exist only when the search view does, and every later use checks
        // searchView first.
        if (searchView != null) {
            searchFadeInAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 1.0f);
            searchFadeInAnimator.setDuration(TRANSITION_DURATION);
            searchFadeInAnimator.addListener(new ShowOnStartListener(this));
            searchFadeOutAnimator = ObjectAnimator.ofFloat(searchView, "alpha", 0.0f);
            searchFadeOutAnimator.setDuration(TRANSITION_DURATION);
            searchFadeOutAnimator.addListener(new HideSearchViewOnEndListener(this));
        }
    }

    /**
     * Joins the drop targets to the launcher and the drag controller.
     */
    public void setup(Launcher launcher, DragController dragController) {
        // Listening here is what calls showDropTargets and hideDropTargets on each drag start and
        // stop.
        dragController.addDragListener(this);
        ButtonDropTarget[] targets = {deleteDropTarget, removeDropTarget, infoDropTarget};
        for (ButtonDropTarget target : targets) {
            if (target != null) {
                target.setLauncher(launcher);
                // Each target both hears drag start and stop and can receive drops.
                dragController.addDragListener(target);
                dragController.addDropTarget(target);
            }
        }
        if (removeDropTarget instanceof RemoveDropTarget) {
            ((RemoveDropTarget) removeDropTarget).setDragController(dragController);
        }
    }

    /**
     * Cancelling the opposite fade first keeps it from ending later and undoing this one; the bar
     * is made visible because a finished fade-out may have left it invisible.
     */
    void showDropTargets() {
        dropTargetBar.setVisibility(View.VISIBLE);
        fadeOutAnimator.cancel();
        fadeInAnimator.start();
        // The search view fades the opposite way, for example out while the targets fade in.
        if (searchView != null && !isSearchBarHidden) {
            searchFadeInAnimator.cancel();
            searchFadeOutAnimator.start();
        }
    }

    void hideDropTargets() {
        fadeInAnimator.cancel();
        fadeOutAnimator.start();
        if (searchView != null && !isSearchBarHidden) {
            searchFadeOutAnimator.cancel();
            searchFadeInAnimator.start();
        }
    }

    public void hideSearchBar(boolean animated) {
        isSearchBarHidden = true;
        if (searchView != null) {
            if (animated) {
                searchFadeOutAnimator.start();
            } else {
                // Only the visibility changes here; the alpha stays as it was.
                searchView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showSearchBar(boolean animated) {
        isSearchBarHidden = false;
        if (searchView != null) {
            if (animated) {
                searchFadeInAnimator.start();
            } else {
                // A finished fade-out leaves alpha at 0, so it is reset or the now visible bar
                // would stay transparent.
                searchView.setAlpha(1.0f);
                searchView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        showDropTargets();
    }

    @Override
    public void onDragStop() {
        hideDropTargets();
    }
}
