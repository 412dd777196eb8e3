/*
 * Shows a single-choice list of the snow_widget_entries strings, with launcher.selectedSnowWidget
 * checked. Tapping a row passes its index to launcher.selectSnowWidget and closes the dialog. The
 * Cancel button has no listener and only closes it. No show or dismiss listener is registered, so
 * dialogShowing is not changed here.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dlto.atom.launcher.R;

class SnowWidgetDialog implements DialogInterface.OnClickListener {

	final Launcher launcher;
	
	private ListItemAdapter adapter;
	
	SnowWidgetDialog(final Launcher launcher) {
		this.launcher = launcher;
	}
	
	Dialog createDialog() {
		
		// A value of -1 leaves no row checked; otherwise it must be a valid row index.
		int checkedItem = launcher.selectedSnowWidget;
		
		adapter = new ListItemAdapter(launcher, 
				launcher.getResources().getTextArray(R.array.snow_widget_entries), null, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(launcher,2);
		builder.setTitle(R.string.group_snow_widget);
		builder.setIcon(R.drawable.ic_launcher_home);
		builder.setSingleChoiceItems(adapter, checkedItem, this);
		builder.setNegativeButton(launcher.getResources().getString(android.R.string.cancel), null);
		
		return builder.create();
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's index, so for example the third entry selects 2.
		launcher.selectSnowWidget(which);
		dialog.dismiss();		
	}
}
