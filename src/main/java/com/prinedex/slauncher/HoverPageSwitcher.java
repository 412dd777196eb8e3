/*
 * Drives timed page switches while dragging. Each scheduleScroll restarts the single resettable
 * timer and remembers a target layout. When the timer fires, the workspace snaps to that layout's
 * page, or the drag is cancelled if no layout was given.
 */
package com.prinedex.slauncher;

public class HoverPageSwitcher implements TimerListener {
    final long normalDelay = 550;
    final long longDelay = 950;
    final long shortDelay = 200;

    private Launcher launcher;
    private CellLayout targetLayout;
    private boolean reverse;
    ResettableTimer timer;

    public HoverPageSwitcher(Launcher _launcher) {
        launcher = _launcher;
        timer = new ResettableTimer();
        timer.setListener(this);
    }

    public void cancelScroll() {
        timer.cancel();
    }

    public void scheduleScroll(CellLayout layout) {
        scheduleScroll(layout, false);
    }

    public void scheduleScroll(CellLayout layout, boolean _reverse) {
        // Cancelling first means only the most recent request can fire.
        timer.cancel();
        // A null target waits 950 ms instead of 550 ms before the drag is cancelled.
        final long delay = layout == null? longDelay : normalDelay;
        timer.schedule(delay);
        this.targetLayout = layout;
        this.reverse = _reverse;
    }

    @Override
    public void onTimerFired(ResettableTimer timer) {
        if (targetLayout != null) {
            Workspace workspace = launcher.getWorkspace();
            int page = workspace.indexOfChild(targetLayout);
            if (page != workspace.getCurrentPage()) {
                // Reverse mode maps the last page to -1 and the first page to the child count, so
                // the snap goes past the edge. For example, with 5 pages, page 4 becomes -1 and
                // page 0 becomes 5.
                if (reverse) {
                    if (page == workspace.getChildCount() - 1) {
                        page = -1;
                    } else if (page == 0) {
                        page = workspace.getChildCount();
                    }
                }
                workspace.snapToPage(page);
            }
        } else {
            launcher.getDragController().cancelDrag();
        }
    }

}
