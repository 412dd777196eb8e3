/*
 * Holds the icon, title and summary views of one header row so a recycled row can be rebound
 * without new lookups.
 */
package com.prinedex.slauncher.usersettings;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderViewHolder {
	ImageView icon;
	TextView title;
	TextView summary;
}
