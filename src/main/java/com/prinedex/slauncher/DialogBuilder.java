package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

/**
 * The launcher's alert dialogs. The title is a view of its own that also holds a counter
 * (R.id.title_count) the dialog's content can fill.
 */
public class DialogBuilder extends AlertDialog.Builder {
	private final View titleView;
	private final TextView titleText;

	public DialogBuilder(Context context) {
		super(context);
		titleView = LayoutInflater.from(context).inflate(R.layout.dialog_builder_title, null);
		titleText = (TextView) titleView.findViewById(R.id.dialog_builder_title_text);
	}

	@Override
	public DialogBuilder setTitle(CharSequence title) {
		titleText.setText(title);
		setCustomTitle(titleView);
		return this;
	}

	@Override
	public DialogBuilder setTitle(int titleId) {
		return setTitle(getContext().getText(titleId));
	}

	/**
	 * The dialog's content is inflated from this layout.
	 */
	public DialogBuilder setContentLayout(int layoutResId) {
		setView(layoutResId);
		return this;
	}

	/**
	 * A view of a dialog this builder made; the dialog's views are built first if need be.
	 */
	public static View findView(Dialog dialog, int id) {
		dialog.create();
		return dialog.findViewById(id);
	}

	/**
	 * The list of a list dialog, or null.
	 */
	public static ListView getListView(Dialog dialog) {
		if (dialog instanceof AlertDialog) {
			return ((AlertDialog) dialog).getListView();
		}
		return null;
	}
}
