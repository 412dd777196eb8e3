package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class IndexClickListener
implements View.OnClickListener
{
    final AppsIndexedView view;

    IndexClickListener(AppsIndexedView paramAppsIndexedView) {
        this.view = paramAppsIndexedView;
    }

    public void onClick(View paramView) {
        AppSection localAppSection = (AppSection) paramView.getTag();
        // Views without a section tag or without a parent are ignored.
        if (localAppSection == null)
            return;
        ViewParent localViewParent = paramView.getParent();
        if (localViewParent == null)
            return;
        ViewGroup localViewGroup = (ViewGroup) localViewParent;
        int i = localViewGroup.indexOfChild(paramView);
        if (i >= 0) {
            // Each entry uses two children, so child 5 maps to entry 2.
            int j = i / 2;
            this.view.requestZoom(localAppSection, j);
        }
    }
}
