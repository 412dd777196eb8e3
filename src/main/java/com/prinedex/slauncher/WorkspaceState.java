package com.prinedex.slauncher;

/**
 * An enumeration of the possible states of the Workspace.
 */
enum WorkspaceState {
    NORMAL,
    SPRING_LOADED,
    SMALL
}
