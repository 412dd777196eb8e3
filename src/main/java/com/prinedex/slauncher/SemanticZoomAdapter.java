/*
 * Adapts the zoom list view's sections to rows, one per AppSection, reading the sections list from
 * the view on every call. Each row shows either the section title or its icon, plus the number of
 * items in the section.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

class SemanticZoomAdapter extends BaseAdapter {
    final AppsSemanticZoomListView listView;
    SemanticZoomAdapter(final AppsSemanticZoomListView zoomListView) {
        super();
        listView = zoomListView;
    }

    @Override
    public int getCount() {
        return listView.sections == null ? 0 : listView.sections.size();
    }

    @Override
    public Object getItem(final int index) {
        // Returns null when the list is null or empty; for a non-empty list, an index past the end
        // still throws.
        return listView.sections == null || listView.sections.size() < 1 ? null : listView.sections.get(index);
    }

    @Override
    public long getItemId(final int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final AppSection sectionInfo = (AppSection) listView.sections.get(position);

        if (convertView == null) {
            convertView = listView.inflater.inflate(R.layout.allapps_semantic_zoom_list_item, parent, false);
            // The click listener is attached only when a row is first inflated, and only if the
            // layout marks it clickable; recycled rows keep theirs.
            if (convertView.isClickable()) {
                convertView.setOnClickListener(listView.itemClickListener);
            }
        }
        // The tag is reset on every bind, so the shared click listener always sees the section
        // this row now shows.
        convertView.setTag(sectionInfo);

        final TextView titleView = (TextView) convertView.findViewById(R.id.allapps_semantic_zoom_item_header_text);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.allapps_semantic_zoom_item_header_image);
        final TextView itemCountView = (TextView) convertView.findViewById(R.id.allapps_semantic_zoom_item_header_text2);

        // Sections with NO_ICON show their title text; others hide the text and show the icon
        // resource. Both visibilities are set every time because rows are recycled.
        if (sectionInfo.iconResId == AppSection.NO_ICON) {
            titleView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            titleView.setText(sectionInfo.title);
        } else {
            titleView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(sectionInfo.iconResId);
        }

        itemCountView.setText(sectionInfo.items.size() + "");

        return convertView;
    }
}
