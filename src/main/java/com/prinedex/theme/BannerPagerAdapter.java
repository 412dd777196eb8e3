/*
 * Supplies banner pages to the ViewPager: one page per BannerInfo, or a single empty page when the
 * activity has no banners. Each page is an inflated ImageView that shows the banner image file or,
 * failing that, the bundled banner drawable, and carries a click listener with the banner link.
 * Pages are recorded by position while they are attached.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.google.android.collect.Maps;

import java.util.Map;

class BannerPagerAdapter extends PagerAdapter {
	final ThemeSettingActivity activity;
	public BannerPagerAdapter(ThemeSettingActivity activity, Context c) {
		this.activity = activity;
		this.context = c;
	}

	
	@Override
	public int getCount() {
		// With no banners the adapter reports one page so the pager still shows the empty item;
		// AdvanceBannerRunnable does not rotate at one page.
		return activity.noBanners ? 1 : activity.bannerItems.size();
	}
	
	@Override
	public Object instantiateItem(View view, int position) {
		ImageView imageView = (ImageView) activity.layoutInflater.inflate(R.layout.theme_setting_banner_item, null);
		imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		if (!activity.noBanners) {
			BannerInfo banner = activity.bannerItems.get(position);
			// createFromPath returns null when the file cannot be read or decoded, which triggers
			// the fallback.
			Drawable drawable = Drawable.createFromPath(banner.imagePath);
			if (drawable == null) {
				drawable = activity.getResources().getDrawable(R.drawable.theme_banner);
			}
	        imageView.setImageDrawable(drawable);
	        String link = banner.link;
	        imageView.setOnClickListener(new BannerLinkClickListener(this, link));
		}

		((ViewPager) view).addView(imageView);
		// Pages are tracked by position while attached. destroyItem removes the view and its entry.
		viewsByPosition.put(position, imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
		viewsByPosition.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the ImageView itself, so the match is by identity.
		return view == object;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	
	Map viewsByPosition = Maps.newHashMap();
	Context context;
}
