/*
 * Forwards workspace drag start and stop to the launcher; the source, info and action passed to
 * onDragStart are not used.
 */
package com.prinedex.slauncher;

class WorkspaceDragListener implements DragListener {
    final Workspace workspace;

    WorkspaceDragListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onDragStart(DragSource source, Object info,
            int action) {
        this.workspace.launcher.onWorkspaceDragStarted();
    }

    @Override
    public void onDragStop() {
        this.workspace.launcher.onWorkspaceDragStopped();
    }
}
