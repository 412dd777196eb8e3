/*
 * Holds an array of views and a count, tied to one Workspace, with no methods of its own.
 */
package com.prinedex.slauncher;

import android.view.View;

class WorkspaceViewCache {

    final Workspace workspace ;
    
    View[] views;
    int count;

    WorkspaceViewCache(Workspace workspace) {
    	this.workspace = workspace ;
    }
}
