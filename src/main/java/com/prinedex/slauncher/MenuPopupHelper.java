package com.prinedex.slauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * Shows the items of a menu as a list popup anchored to a view. A tapped row runs its item through
 * the menu and closes the popup.
 */
public class MenuPopupHelper implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private final Context context;
	final LayoutInflater inflater;
	private final Menu menu;
	/** The rows of the popup; set when it is shown. */
	PopupMenuAdapter adapter;
	private MenuPopupWindow popup;
	private View anchorView;
	private ViewGroup measureParent;
	private final int popupMaxWidth;
	private boolean forceShowIcon;

	public MenuPopupHelper(Context context, Menu menu) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.menu = menu;
		// A row is at most half the screen wide.
		this.popupMaxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
	}

	public void setForceShowIcon(boolean forceShow) {
		forceShowIcon = forceShow;
	}

	public void setAnchorView(View anchor) {
		anchorView = anchor;
	}

	/**
	 * Throws IllegalStateException when there is no anchor to show the popup at.
	 */
	public void show() {
		if (!tryShow()) {
			throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
		}
	}

	public boolean tryShow() {
		if (anchorView == null) {
			return false;
		}

		popup = new MenuPopupWindow(this, context, null, android.R.attr.popupMenuStyle);
		popup.setOnDismissListener(this);
		popup.setOnItemClickListener(this);

		adapter = new PopupMenuAdapter(this, menu);
		popup.setAdapter(adapter);
		popup.setModal(true);
		popup.setAnchorView(anchorView);
		popup.setContentWidth(Math.min(measureContentWidth(adapter), popupMaxWidth));
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.show();
		return true;
	}

	public void dismiss() {
		if (isShowing()) {
			popup.dismiss();
		}
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	@Override
	public void onDismiss() {
		popup = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PopupMenuAdapter rows = adapter;
		rows.menu.performItemAction(rows.getItemAt(position), 0);
		dismiss();
	}

	/**
	 * The width of the widest row.
	 */
	private int measureContentWidth(ListAdapter rows) {
		int width = 0;
		View itemView = null;
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		if (measureParent == null) {
			measureParent = new FrameLayout(context);
		}
		final int count = rows.getCount();
		for (int i = 0; i < count; i++) {
			itemView = rows.getView(i, itemView, measureParent);
			itemView.measure(widthSpec, heightSpec);
			width = Math.max(width, itemView.getMeasuredWidth());
		}
		return width;
	}
}
