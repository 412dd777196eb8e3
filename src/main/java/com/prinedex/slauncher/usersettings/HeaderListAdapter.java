/*
 * List adapter that draws preference headers as rows with an icon, a title and an optional
 * summary. getView inflates a row only when no recycled view is offered, keeps the row's child
 * views in a HeaderViewHolder stored as the view's tag, and on reuse reads that holder back
 * instead of searching the view tree again. Each call then binds the header at the given position
 * into those views.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.List;

class HeaderListAdapter extends ArrayAdapter {
	
	private LayoutInflater inflater;
	
	public HeaderListAdapter(Context context, List arrayList) {
		// Resource id 0 is passed because getView inflates its own layout, so the superclass never
		// creates row views itself.
		super(context, 0, arrayList);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.preference_header_item, parent, false);
			
			holder = new HeaderViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.preference_header_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.preference_header_item_title);
			holder.summary = (TextView) convertView.findViewById(R.id.preference_header_item_summary);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		PreferenceActivity.Header item = (PreferenceActivity.Header) getItem(position);
		
		holder.icon.setImageResource(item.iconRes);
		holder.title.setText(item.getTitle(getContext().getResources()));
		
		CharSequence summary = item.getSummary(getContext().getResources());
		
		// An empty or null summary hides the summary line with GONE; VISIBLE has to be set again
		// here because a recycled row may have been hidden for an earlier header.
		if ( ! TextUtils.isEmpty(summary)) {
			holder.summary.setVisibility(View.VISIBLE);
			holder.summary.setText(summary);
		} else {
			holder.summary.setVisibility(View.GONE);
		}

		return convertView;
	}

}
