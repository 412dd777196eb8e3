/*
 * Applies a freshly loaded app list to the launcher's views, then settles the work that waited for
 * the load. This covers picker selections, the desktop reload, a pending page snap and a pending
 * task. The appsLoaded flag is set partway through, before the desktop reload.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.util.Log;

import java.util.ArrayList;

class LauncherAppsLoadedRunnable implements Runnable {
    final Launcher launcher;
    final ArrayList apps;

    LauncherAppsLoadedRunnable(Launcher launcher, ArrayList arraylist) {
        super();
        this.launcher = launcher;
        apps = arraylist;
    }

        @Override
        public void run() {
            // In search mode the page reset is skipped and the update is marked as deferred
            // instead.
            if (!launcher.appsContainer.isSearchMode()) {
                launcher.appsContainer.resetPages();
				
                launcher.deferredAppsUpdate = false;
            } else {
                launcher.deferredAppsUpdate = true;
            }

            if (launcher.appsCurView != null) {
                Log.d("Launcher", "calling mAppsCurView.setApps()");
                launcher.appsCurView.setApps(apps);
            }
           
	    // The secondary apps view receives the list only during search mode.
	    if (launcher.secondaryAppsView != null && launcher.appsContainer.isSearchMode())
	    {
	    	launcher.secondaryAppsView.setApps(apps);
	    }

            if (launcher.appPicker != null) {
                // With no pending names the picker is finished with false; otherwise each
                // flattened component name is unflattened, looked up in the new list, and checked
                // if found, while names with no match are skipped.
                if (launcher.pendingComponentNames == null || launcher.pendingComponentNames.length <= 0)
                    launcher.finishPicking(false);
                else {
                    String as[] = launcher.pendingComponentNames;
                    int i = as.length;
                    for (int j = 0; j < i; j++) {
                        String s = as[j];
                        AppInfo appinfo = AppsUtil.findItemByComponent(ComponentName.unflattenFromString(s),
                                apps);
                        if (appinfo != null)
                            launcher.appPicker.setChecked(appinfo, false);
                    }

                }
                // Pending names are cleared in both branches, so they are applied to the picker
                // only once.
                launcher.pendingComponentNames = null;
            }
           
            launcher.appsLoaded = true;

            // refresh the desktop
            if ((launcher.desktop != null) && launcher.isWorkspaceVisible() 
					&& !launcher.appsContainer.isSearchMode()
					&& (launcher.actionModeHandle == null)
					&& (launcher.appsCurView != null) && !launcher.appsCurView.isDragging()
					) {
            	// The desktop is reloaded only when the workspace is visible, search is off, no
            	// action mode handle is held, and the apps view exists and is not being dragged.
            	launcher.desktop.loadDesktop();
            }

            // A page snap requested before the load finished runs now, and pendingPage goes back
            // to -1.
            if (launcher.pendingPageSnap) {
            	launcher.pendingPageSnap = false;
            	launcher.pagedView.snapToPage(launcher.pendingPage);
            	launcher.pendingPage = -1;
            }
            
            // The pending task runs last, after the apps view and desktop have been updated.
            if (launcher.pendingTask != null)
                launcher.runPendingTask();
        }
}
