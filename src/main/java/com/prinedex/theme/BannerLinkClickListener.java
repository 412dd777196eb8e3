package com.prinedex.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

/**
 * Opens a banner's link (bannerLinkUrl from the store's banner file) when its page is tapped.
 */
class BannerLinkClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final String link;

	BannerLinkClickListener(BannerPagerAdapter adapter, String link) {
		this.adapter = adapter;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		// A banner without a link does nothing.
		if (link == null || link.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			adapter.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(adapter.activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}
}
