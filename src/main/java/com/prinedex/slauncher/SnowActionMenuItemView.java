package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * One item of an action menu strip: the item's icon above its title. A click runs the item
 * through the invoker (the SnowActionMenuView holding it); a long click runs its secondary action.
 * The icon and title views come from the inflated layout (ids snowactionbar_item_image and
 * snowactionbar_item_title); a layout without them shows only what it has.
 */
public class SnowActionMenuItemView extends LinearLayout
		implements View.OnClickListener, View.OnLongClickListener {

	private MenuItemImpl itemData;
	private MenuItemActionCallback itemInvoker;
	private ImageView imageView;
	private TextView titleView;

	public SnowActionMenuItemView(Context context) {
		super(context);
	}

	public SnowActionMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SnowActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		imageView = (ImageView) findViewById(R.id.snowactionbar_item_image);
		titleView = (TextView) findViewById(R.id.snowactionbar_item_title);

		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public MenuItemImpl getItemData() {
		return itemData;
	}

	/**
	 * Shows the item's title, icon and background. position is not used by this view.
	 */
	public void bindItem(MenuItemImpl itemData, int position) {
		this.itemData = itemData;

		setTitle(itemData.getTitle());
		setIcon(itemData.getIcon());

		// The item's action view resource, when it has one, is the background of its view.
		Drawable background = itemData.getIconFromResource();
		if (background != null) {
			setBackgroundDrawable(background);
		}

		setContentDescription(itemData.getTitle());
		// An item made not checkable (an action that doesn't apply) is not offered.
		setVisibility(itemData.isVisible() && itemData.isCheckable() ? VISIBLE : GONE);
	}

	public void setItemInvoker(MenuItemActionCallback invoker) {
		itemInvoker = invoker;
	}

	public void setTitle(CharSequence title) {
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(title != null && title.length() > 0 ? VISIBLE : GONE);
		}
	}

	/**
	 * Items marked for the theme's colour filter are tinted with it.
	 */
	public void setIcon(Drawable icon) {
		if (imageView == null) {
			return;
		}
		if (icon != null && itemData != null && itemData.isColorFilterEnabled()) {
			Context app = getContext().getApplicationContext();
			if (app instanceof LauncherApplication) {
				icon = icon.mutate();
				icon.setColorFilter(((LauncherApplication) app).getColorFilterProvider().getColorFilter());
			}
		}
		imageView.setImageDrawable(icon);
		imageView.setVisibility(icon != null ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		if (itemInvoker != null && itemData != null) {
			itemInvoker.onItemClick(itemData);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (itemInvoker != null && itemData != null) {
			return itemInvoker.onItemLongClick(itemData);
		}
		return false;
	}
}
