/*
 * Binds theme entries to grid cells and supplies their thumbnails to the base image adapter.
 * loadBitmap builds each icon through the owning setting at its thumbnail size, and onBitmapLoaded
 * hands each non-null result to FadeInImageTask on the UI thread. getView stores each item's
 * position so that task can find the item's cell later.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

class ThemeIconAdapter extends BaseImageArrayAdapter<ThemeSettingItem>
{
	final ThemeIconSetting setting;
	
	public ThemeIconAdapter(final ThemeIconSetting icon, Context context, int layout, int resource, int imageId, List<ThemeSettingItem> objects)
	{
		super(context, layout, resource, imageId, objects);
		setting = icon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ThemeSettingItem item = getItem(position);
		// Overwritten on every bind; FadeInImageTask relies on it to locate the item's child view.
		item.position = position;
		
		final View view = super.getView(position, convertView, parent);
		
		((TextView)view.findViewById(R.id.title)).setText(item.info.title);
		((TextView)view.findViewById(R.id.icon_count)).setText((item.row != -1) ? ("Icon : " + item.row) : null);
		
		final ImageView label = (ImageView)view.findViewById(R.id.label);
		
		int labelResId = setting.getLabelResource(item.info.type);
		Drawable labelDrawable;
		
		// Shows a label only for a positive resource id, and never for an item whose type is -1
		// and whose key equals ALT_THEME_ID.
		if (((item.info.type != -1) || (item.info.uniqueKey == null) || !item.info.uniqueKey.equals(ColorFilterProvider.ALT_THEME_ID)) && (labelResId > 0))
		{
			labelDrawable = setting.getResources().getDrawable(labelResId);
		}
		else
		{
			labelDrawable = null;
		}
		
		label.setImageDrawable(labelDrawable);
		
		final View select = view.findViewById(R.id.select);
		// Marks only the entry equal to the currently selected theme.
		select.setVisibility(item.info.equals(setting.themeInfo)?View.VISIBLE:View.GONE);
		
		return view;
	}
	
	@Override
	public Bitmap loadBitmap(ThemeSettingItem item)
	{
		return setting.createIconBitmap(item, setting.thumbWidth, setting.thumbHeight);
	}
	
	@Override
	public void onBitmapLoaded(ThemeSettingItem item, Bitmap bitmap)
	{
		// On a null result the cell keeps its current image.
		if (bitmap != null)
		{
			setting.runOnUiThread(new FadeInImageTask(this, item, bitmap));
		}
	}
}
