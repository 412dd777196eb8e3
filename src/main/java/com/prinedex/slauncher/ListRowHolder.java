/*
 * Plain holder for a list row's icon, title and two checkboxes.
 */
package com.prinedex.slauncher;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ListRowHolder {

	ImageView icon;
	TextView title;
	CheckBox firstCheckBox, secondCheckBox;
}
