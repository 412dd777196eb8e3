package com.prinedex.slauncher;

/**
 * A bubble view whose look a style solution can redo: refreshSolution asks the listener set
 * with setUpdateSolution to apply it again.
 */
interface BubbleStyleable {
    void setUpdateSolution(SolutionUpdateListener updateSolution);

    void refreshSolution();
}
