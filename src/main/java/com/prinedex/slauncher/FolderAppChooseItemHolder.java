/*
 * Caches a list row's icon and title views so a recycled row skips findViewById.
 */
package com.prinedex.slauncher;

import android.widget.CheckedTextView;
import android.widget.ImageView;

class FolderAppChooseItemHolder
{
	ImageView icon;
	CheckedTextView title;
	
	FolderAppChooseItemHolder(FolderAppChooseAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	final FolderAppChooseAdapter adapter;	
}
