package com.prinedex.slauncher;

import android.view.View;

import java.util.Comparator;

class ViewLabelComparator implements Comparator {


	ViewLabelComparator(AbstractFolder abstractfolder) {
		folder = abstractfolder;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByLabel((View) first, (View) second);
	}

	public int compareByLabel(View view, View view1) {
		IconBackedItem iteminfo = (IconBackedItem) view.getTag();
		IconBackedItem iteminfo1 = (IconBackedItem) view1.getTag();
		// Tags must be IconBackedItem with String titles; the comparison ignores case, and a null
		// title throws.
		return ( (String) iteminfo.title)
				.compareToIgnoreCase((String) iteminfo1.title);
	}

	final AbstractFolder folder;
}
