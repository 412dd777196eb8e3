/*
 * Each time its timer fires, turns the workspace's current touch position into a target cell for
 * the dragged item and redraws the drag overlay there. It reads touchPos, dragOverLayout and
 * dragBitmap from the shared Workspace and writes dropCell and lastDropCellX/Y back to it. The
 * item's cell, span, drag view and item view stay fixed from construction.
 */
package com.prinedex.slauncher;

import android.view.View;

/*
 * Recomputes the drop cell and redraws the drag overlay when the timer fires.
 */
class DragPositionUpdater implements TimerListener {
	
    final Workspace workspace ;
    
    float[] dragOffset ;
    int cellX  ; 
    int cellY  ; 
    int spanX  ; 
    int spanY  ; 
    DragView dragView ; 
    View itemView ;
    
    public DragPositionUpdater(Workspace workspace , float[] dragOffset, int cellX, int cellY, int spanX,
            int spanY, DragView dragView, View itemView) {
        super();
        this.workspace = workspace;
        this.dragOffset = dragOffset;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.itemView = itemView;
        this.dragView = dragView;
    }


    @Override
    public void onTimerFired(ResettableTimer timer ) {
        
        // Read after findNearestCell as the width and height to draw, so a fresh array is made on
        // each firing.
        final int [] farray = new int[2] ;
        
        // This first pass only sets lastDropCellX/Y. Its array is then handed to findNearestCell,
        // whose return value becomes the final cell.
        workspace.dropCell = Workspace.computeDropCell(workspace, (int)workspace.touchPos[0], (int)workspace.touchPos[1], spanX, spanY, workspace.dragOverLayout, workspace.dropCell);
        workspace.lastDropCellX = workspace.dropCell[0];
        workspace.lastDropCellY = workspace.dropCell[1];
        
        workspace.dropCell = workspace.dragOverLayout.findNearestCell((int)workspace.touchPos[0], (int)workspace.touchPos[1], cellX, cellY, spanX, spanY, itemView, workspace.dropCell, farray, 0);
        
        // A negative coordinate means no cell was found, so the highlight is removed.
        if (workspace .dropCell[0] < 0 || workspace .dropCell[1] < 0) {
            workspace.dragOverLayout.clearHighlight();
        } else if (!workspace.dragOverLayout.isCellFree(workspace.dropCell[0], workspace.dropCell[1])) {
            // the target cell is occupied
            workspace.setDragMode( 3 ) ;
        }
        
        // True when the span to draw differs from the item's own span. For example, farray {1,2}
        // for a 2x2 item gives true.
        final boolean hasAdd = (farray[0] != spanX || farray[1] != spanY) ;
        workspace.dragOverLayout.drawOverlay(itemView, workspace.dragBitmap, (int)workspace.touchPos[0], (int)workspace.touchPos[1], workspace.dropCell[0], workspace.dropCell[1], farray[0], farray[1], hasAdd, dragView.getDragVisualizeOffset(), dragView.getDragRegion() ); 
    }
    
}
