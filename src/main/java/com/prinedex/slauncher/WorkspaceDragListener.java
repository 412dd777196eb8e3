package com.prinedex.slauncher;

/**
 * Forwards workspace drag start and stop to the launcher; source, info and action are not used.
 */
class WorkspaceDragListener implements DragListener {
    final Workspace workspace;

    WorkspaceDragListener(Workspace paramWorkspace) {
        this.workspace = paramWorkspace;
    }

    @Override
    public void onDragStart(DragSource paramDragSource, Object paramObject,
            int paramInt) {
        this.workspace.launcher.onWorkspaceDragStarted();
    }

    @Override
    public void onDragStop() {
        this.workspace.launcher.onWorkspaceDragStopped();
    }
}
