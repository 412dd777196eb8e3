/*
 * Shows the owner's indexedItems list, which SearchResultsFilter fills, as rows. An app row shows
 * the app's icon and title and has two click targets. The history footer row is a button that
 * clears the history. getFilter creates a single filter on first use and reuses it after that.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * A adapter which lists search results.
 *
 */
public class SearchResultsAdapter extends BaseAdapter implements Filterable {
	private Filter filter;
	final AppsSearchView owner;
	
	public SearchResultsAdapter(AppsSearchView view) {
		owner = view;
	}

	@Override
	public int getCount() {
		return owner.indexedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.indexedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position,
			View convertView, ViewGroup parent) {
		final SearchResultItem searchResultItem = (SearchResultItem) getItem(position);			

		final AppInfo item = searchResultItem.app;
		if (searchResultItem.isHistoryFooter) {
			// A recycled view is reused only if its class fits the row kind: a TextView for the
			// footer, a LinearLayout for an app row. Any other view is replaced by a newly
			// inflated one.
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = owner.inflater.inflate(R.layout.app_icon_search_history_delete_layout, parent, false);
			}
			convertView.setOnClickListener(owner.clearHistoryClickListener);
		} else {
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				convertView = owner.inflater.inflate(R.layout.app_icon_search_list_item, parent, false);
			}
			final TextView label = (TextView) convertView.findViewById(R.id.app_icon_search_list_app_text);
			final View historyAdd = convertView.findViewById(R.id.app_icon_search_list_app_scroll_btn);

			// A new IconDrawable is built on every bind, including for recycled views.
			final IconDrawable compound = 
					new IconDrawable(item.icon);
			
			historyAdd.setOnClickListener(owner.historyClickListener);
			// The button and the label both carry the AppInfo as their tag, so their click
			// listeners can read the app back.
			historyAdd.setTag(item);

			label.setText(item.title);
			label.setCompoundDrawablesWithIntrinsicBounds(compound, null, null, null);
			label.setTag(item);

			label.setOnClickListener(owner.cancelClickListener);
		}
		
		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		// Created on first use and cached, so every text change goes through the same filter.
		if (this.filter == null) {
			this.filter = new SearchResultsFilter(this);
		}
		
		return this.filter;
	}
}
