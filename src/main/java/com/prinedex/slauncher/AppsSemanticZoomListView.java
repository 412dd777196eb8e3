/*
 * List form of the semantic zoom view, which the container uses for indexed apps views when grid
 * layout is off. It orders sections like the grid form: non-empty folder sections first, then app
 * sections sorted for the default language. The sections are shown through a SemanticZoomAdapter,
 * and taps go to the registered AppsZoomListener with closeZoom false.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppsSemanticZoomListView extends ListView implements AppsSemanticZoomCallbacks {
    private static final String LOG_TAG = "AppsSemanticZoomListView";
    private SemanticZoomAdapter adapter = new SemanticZoomAdapter(this);
    List sections;
    private AppsZoomListener zoomListener;
    LayoutInflater inflater;
    View.OnClickListener itemClickListener = new SemanticZoomListClickListener(this);

    public AppsSemanticZoomListView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setAdapter(adapter);
        setOnItemClickListener(new SemanticZoomListItemClickListener(this));

          setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
          setClipToPadding(false);
          setVerticalFadingEdgeEnabled(true);
          // A 23 dp padding on all sides, which is also the gap between rows because the divider
          // drawable is removed; at density 2, that is 46 px.
          final float scale = this.getResources().getDisplayMetrics().density;
          int padding = (int) (23 * scale);
          setPadding(padding, padding, padding, padding);
          setDivider(null);
          setDividerHeight(padding);
    }
    @Override
    public void setAppsSemanticZoomSections(List semanticZoomSections) {
        List result = new ArrayList();
        List folders = new ArrayList();
        List apps = new ArrayList();

        // folder sections come first, then app sections in locale order
        for (Iterator it = semanticZoomSections.iterator(); it.hasNext();) {
            AppSection section = (AppSection) it.next();
            // Empty sections are dropped. A section whose first item is an AllAppsFolderInfo
            // counts as a folder section and keeps its incoming order.
            if (section.items.size() > 0) {
                if (section.items.get(0) instanceof AllAppsFolderInfo) {
                    folders.add(section);
                } else {
                    apps.add(section);
                }
            }
        }

        Collections.sort(apps, AppSorter.getComparator(Locale.getDefault().getLanguage()));

        result.clear();
        result.addAll(folders);
        result.addAll(apps);

        sections = result;

        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by title rather than by identity, and returns the first match or -1.
     */
    private int indexOfSection(AppSection section) {
        int s = sections.size();
        for(int n = 0; n < s; n++) {
            AppSection iter = (AppSection)sections.get(n);
            if(iter.title.equals(section.title))
                return n;
        }
        return -1;
    } 

    @Override
    public void onAppsZoomOpen(boolean animate, int pageIndex) {
        Log.d(LOG_TAG, "onAppsZoomOpen(" + animate + ", " + pageIndex + ")");
        // Skips scrolling when the list is empty. The row height comes from the layout params of a
        // newly built row view, so the math holds only when the adapter sets an explicit pixel
        // height there.
        if (adapter.getCount() > 0) {
            int position = ((pageIndex < 0) || (pageIndex >= adapter.getCount())) ? 0 : pageIndex;
            View child = adapter.getView(position, null, this);
            int height = child.getLayoutParams().height;
            // Centres the row, then shifts it up by one more row height. For example, a 1000 px
            // parent with 100 px rows gives 450 - 100 = 350 px from the top.
            int y = (((View) this.getParent()).getHeight() - height) / 2 - height;
            smoothScrollToPositionFromTop(position, y, 0);
        }
    }

    @Override
    public void onAppsZoomClose(boolean animate) {
    }

    @Override
    public void setAppsZoomListener(AppsZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public int getSavedInstanceScrollState() {
        // The first visible position plus half the number of attached rows, which points near the
        // middle of the screen.
        return getFirstVisiblePosition() + (getChildCount() / 2);
    }

    final void notifyItemClicked(int position) {
        if (zoomListener != null) {
            // The position indexes the reordered sections list, not the order the sections were
            // passed in.
            zoomListener.onZoomChanged(position, sections.get(position), false);
        }
    }
}
