/*
 * Caches one import row's icon, title and progress views, looked up once per inflated row.
 */
package com.prinedex.slauncher;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ImportRowHolder {
	final ImportListAdapter adapter;
	ImageView icon;
	TextView title;
	FrameLayout progress;
	ImportRowHolder(ImportListAdapter adapter) { this.adapter = adapter; }
}
