/*
 * Supplies one grid cell for each AppSection of the owning semantic zoom grid. Each cell shows the
 * section's title or icon and its app count. getView inflates a large or a normal cell based on
 * the owner's compact flag, then tags the cell with its section for click handling and sets its
 * minimum height from the owner's item size.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * Adapter that presents application sections as grid cells.
 *
 */
class SemanticZoomGridAdapter extends BaseAdapter {
	final AppsSemanticZoomGridView owner;
	
	/**
	 * Creates a new SemanticZoomGridAdapter for the specified grid.
	 * @param owner The grid that owns this adapter.
	 */
	SemanticZoomGridAdapter(AppsSemanticZoomGridView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null sections list counts as empty, giving zero cells.
		return owner.sections == null ? 0 : owner.sections.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; any other index is passed straight to get.
		if (owner.sections == null || owner.sections.size() < 1) 
			return null;
		
		return owner.sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		final AppSection section = (AppSection) owner.sections.get(position);
		
		// Only a newly inflated view gets the compact choice and the click listener; a recycled
		// view keeps the layout and listener it was first given.
		if (convertView == null) {
			if (owner.compact) {
				convertView = owner.inflater.inflate(R.layout.allapps_semantic_zoom_grid_item_large, parent, false);
			} else {
				convertView = owner.inflater.inflate(R.layout.allapps_semantic_zoom_grid_item, parent, false);
			}
			// The listener is set only when the inflated layout is clickable.
			if (convertView.isClickable()) {
				convertView.setOnClickListener(owner.itemClickListener);
			}
		}
		// associate the entry with the view.
		convertView.setTag(section);
		
		final TextView headerTextView = (TextView)convertView.findViewById(R.id.allapps_semantic_zoom_item_header_text);
		final ImageView headerImageView = (ImageView)convertView.findViewById(R.id.allapps_semantic_zoom_item_header_image);	
		final TextView descrTextView2 = (TextView)convertView.findViewById(R.id.allapps_semantic_zoom_item_header_text2);

		// A section with NO_ICON shows its title text; any other section shows its icon resource.
		// The unused view is set to GONE, so it takes no space.
		if (section.iconResId == AppSection.NO_ICON) {
			// show text
			headerTextView.setVisibility(View.VISIBLE);
			headerImageView.setVisibility(View.GONE);
			headerTextView.setText(section.title);
		} else {
			// show image;
			headerTextView.setVisibility(View.GONE);
			headerImageView.setVisibility(View.VISIBLE);
			headerImageView.setImageResource(section.iconResId);
		}
		
		// Shows the number of apps in the section, for example 12 for a section with 12 items.
		descrTextView2.setText(""+(section.items.size()));
		
		// set minimum height.
		convertView.setMinimumHeight(owner.itemSize);
		
		return convertView;
	}

}
