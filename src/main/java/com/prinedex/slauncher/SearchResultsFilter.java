/*
 * Filters the owner's app list by title for the search box. The Filter base class runs
 * performFiltering on a worker thread; it builds one result item for each app whose title contains
 * the query. publishResults runs on the UI thread. It copies those items into the owner's
 * indexedItems. When the query is empty, it also appends apps from the search history plus a
 * footer that clears the history. It then notifies the adapter.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.LinkedList;

class SearchResultsFilter extends Filter {
	final SearchResultsAdapter adapter;
	
	SearchResultsFilter(SearchResultsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		final FilterResults results = new FilterResults();

		if (constraint != null && constraint.length() != 0) {
			// Scans a shallow copy of the owner's app list.
			final ArrayList<AppInfo> originalItems = (ArrayList<AppInfo>)adapter.owner.apps.clone();

			int count = originalItems.size();

			final ArrayList<SearchResultItem> indexedItems1 = new ArrayList<SearchResultItem>(count);
			int itemCounter = 0;
			for (int i = 0; i < count; i++) {  
				final AppInfo item = originalItems.get(i);
				if (item != null) {
					// exact substring match first, then case-insensitive matches
					String title = item.title.toString();				
					String ncons = (String)constraint;
					// An app matches if its title contains the query as typed, or after
					// lowercasing both, or after uppercasing both; for query "cam", the title
					// "Camera" matches on the lowercase test.
					if (title.contains(constraint) 
							|| title.toLowerCase().contains(ncons.toLowerCase())
							|| title.toUpperCase().contains(ncons.toUpperCase())) {
						SearchResultItem searchResultItem = new SearchResultItem(adapter.owner);
						searchResultItem.app = item;				
						// The index counts matches only, so it runs 0, 1, 2 over the results
						// wherever the apps sit in the source list.
						searchResultItem.index = itemCounter;
						searchResultItem.isHistoryFooter = false;
						indexedItems1.add(searchResultItem);
						itemCounter++;
					}
				}
			}
			results.values = indexedItems1;
			results.count = indexedItems1.size();
		} else {
			// A null or empty query yields no matches; the history is added later, in
			// publishResults.
			results.values = new ArrayList<SearchResultItem>();
			results.count = 0;
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The list is created on the first publish; after that its contents are replaced in place.
		if (adapter.owner.indexedItems == null) {
			adapter.owner.indexedItems = new ArrayList<SearchResultItem>();
		}
		adapter.owner.indexedItems.clear();
		adapter.owner.indexedItems.addAll((ArrayList<SearchResultItem>) results.values);

		if (constraint == null || constraint.length() == 0) {
			// Empty text. Display History.
			final ArrayList<AppInfo> cloned = (ArrayList<AppInfo>)adapter.owner.apps.clone();
			
			// History
			int pos = 0;
			final ArrayList<SearchResultItem> history = new ArrayList<SearchResultItem>();
			
			// Each history entry is a flattened component name. Only the first app with an equal
			// component is added, and entries with no matching app are skipped.
			for (String h : (LinkedList<String>) adapter.owner.searchHistory) {
				// Lookup app
				ComponentName cn = ComponentName.unflattenFromString(h);
				
				for (AppInfo appInfo : cloned) {
					if (!cn.equals(appInfo.componentName)) continue;
					
					SearchResultItem searchResultItem = new SearchResultItem(adapter.owner);
					searchResultItem.app = appInfo;				
					// History items take the indexes 0, 1 and so on, and the footer takes the next
					// one, so with two history items the footer's index is 2.
					searchResultItem.index = pos++;
					searchResultItem.isHistoryFooter = false;
					history.add(searchResultItem);
					adapter.owner.indexedItems.add(searchResultItem);
					break;
				}
			}
						
			//  Add delete button for search history.
			if (history.size() > 0) {
				SearchResultItem searchResultItem = new SearchResultItem(adapter.owner);
				searchResultItem.app = null;						
				searchResultItem.index = pos;
				searchResultItem.isHistoryFooter = true;
				
				adapter.owner.indexedItems.add(searchResultItem);
			}
		}
		
		// notifyDataSetInvalidated is used when no rows remain; notifyDataSetChanged is used
		// otherwise.
		if (adapter.owner.indexedItems.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}

	}
	
}
