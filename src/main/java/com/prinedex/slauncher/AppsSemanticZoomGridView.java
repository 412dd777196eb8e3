/*
 * Grid form of the semantic zoom view, with one cell per app section. It orders non-empty folder
 * sections first, then app sections sorted for the default language. It picks the column count and
 * cell size from the number of sections, and it reports taps to the registered AppsZoomListener.
 * The container calls setAppsSemanticZoomSections after creating the view, then onAppsZoomOpen to
 * scroll to a section.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppsSemanticZoomGridView extends GridView implements AppsSemanticZoomCallbacks {
    private static final String LOG_TAG = "AppsSemanticZoomGridView";
    private SemanticZoomGridAdapter adapter = new SemanticZoomGridAdapter(this);
    List sections;
    private AppsZoomListener zoomListener;
    LayoutInflater inflater;
    /**
     * Cell size in pixels, set together with the column count; it stays 0 until sections arrive.
     */
    int itemSize = 0;
    boolean compact = false;
    View.OnClickListener itemClickListener = new SemanticZoomGridClickListener(this);

    public AppsSemanticZoomGridView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setAdapter(adapter);
        setOnItemClickListener(new SemanticZoomGridItemClickListener(this));

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setClipToPadding(false);
        setVerticalFadingEdgeEnabled(true);
        // Padding and spacing are given in dp and converted with the display density; at density
        // 2, the padding is 48 px and the spacing 20 px.
        final float scale = this.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * scale);
        setPadding(padding, padding, padding, padding);
        padding = (int) (10 * scale);
        setHorizontalSpacing(padding);
        setVerticalSpacing(padding);
    }

    @Override
    public void setAppsSemanticZoomSections(List semanticZoomSections) {
        List result = new ArrayList();
        List folders = new ArrayList();
        List apps = new ArrayList();

        // folder sections come first, then app sections in locale order
        for (Iterator it = semanticZoomSections.iterator(); it.hasNext();) {
            AppSection section = (AppSection) it.next();
            // Empty sections are dropped. A section counts as a folder section when its first item
            // is an AllAppsFolderInfo.
            if (section.items.size() > 0) {
                if (section.items.get(0) instanceof AllAppsFolderInfo) {
                    folders.add(section);
                } else {
                    apps.add(section);
                }
            }
        }

        // Only app sections are sorted, using the comparator for the default language; folder
        // sections keep the order they came in.
        Collections.sort(apps, AppSorter.getComparator(Locale.getDefault().getLanguage()));

        result.clear();
        result.addAll(folders);
        result.addAll(apps);

        this.sections = result;

        float scale = this.getResources().getDisplayMetrics().density;
        int n = sections.size();
        // fewer sections get larger cells
        if(n < 13) {
            setNumColumns(3);
            itemSize = (int)(scale * 100);
            compact = true;
        } else if (n < 25) {
            setNumColumns(4);
            itemSize = (int)(scale * 70);
            compact = true;
        } else {
            setNumColumns(5);
            itemSize = (int)(scale * 55);
            compact = false;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppsZoomOpen(boolean animate, int pageIndex) {
        Log.d(LOG_TAG, "onAppsZoomOpen(" + animate + ", " + pageIndex + ")");
        // A page out of range falls back to the first section. The target cell is centred in the
        // parent's height; a 1000 px parent with 200 px cells gives an offset of 400 px.
        int position = ((pageIndex < 0) || (pageIndex >= sections.size())) ? 0 : pageIndex;
        int y = (((View) this.getParent()).getHeight() - itemSize) / 2;
        smoothScrollToPositionFromTop(position, y, 0);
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
        // Reports a position near the middle of the visible cells: the first visible position plus
        // half the number of attached children.
        return getFirstVisiblePosition() + (getChildCount() / 2);
    }

    final void notifyItemClicked(int position) {
        if (zoomListener != null) {
            // The position indexes this view's reordered list. closeZoom is false here, so the
            // container removes the section's first item and posts a zoom-out instead of closing
            // right away.
            zoomListener.onZoomChanged(position, sections.get(position), false);
        }
    }
}
