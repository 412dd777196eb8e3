/*
 * Builds the rename dialog and applies the typed name to launcher.renameItem. The show listener
 * focuses the field, while the cancel, negative and positive listeners call back into this object,
 * and each of those three paths ends in dismissRenameDialog, which clears the launcher's rename
 * state. A new title is saved to the database first, and then the item's visible view is either
 * patched in place or the workspace is reloaded.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dlto.atom.launcher.R;

class RenameItemDialog {
	final Launcher launcher;
	/**
	 * Set by createDialog, which must run before the show listener or applyRename reads it.
	 */
	EditText nameField;
	
	RenameItemDialog(final Launcher l) {
		launcher = l;
	}
	
	Dialog createDialog() {
		final View layout = View.inflate(launcher, R.layout.rename_folder, null);
		nameField = (EditText) layout.findViewById(R.id.folder_name);
        layout.findViewById(R.id.label).setVisibility(View.GONE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setIcon(0);
        builder.setTitle(launcher.getString(R.string.setting_theme_change_name));
        builder.setCancelable(true);
        builder.setOnCancelListener(new RenameItemCancelListener(this));
        builder.setNegativeButton(launcher.getString(R.string.cancel_action), new RenameItemNegativeListener(this));
        builder.setPositiveButton(launcher.getString(R.string.rename_action), new RenameItemPositiveListener(this));
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new RenameItemShowListener(this));
        return dialog;
	}
	
	final void applyRename() {
		final String n = nameField.getText().toString();
        // With no item or an empty name nothing is saved, but the dialog is still dismissed below.
        if (launcher.renameItem != null && !TextUtils.isEmpty(n)) {
        	// An unchanged or null title skips the save, so items whose title is null cannot be
        	// renamed here.
        	if (launcher.renameItem.title != null && !launcher.renameItem.title.equals(n)) {
	            launcher.renameItem.title = n;
	            if (launcher.renameItem instanceof ShortcutInfo) {
	            	((ShortcutInfo) launcher.renameItem).fullDisplayMode = true;
	            }
	            
	            LauncherModel.updateItemInDatabase(launcher, launcher.renameItem);
	            // While the workspace is still loading, views are not patched; the model is
	            // reloaded so that it picks up the saved title.
	            if (launcher.workspaceLoading) {
		            launcher.prepareForReload();
		            launcher.model.startLoader(launcher, false);
	            } else {
		            // A positive container is looked up as another item's id; that item's own
		            // container then chooses between the workspace and the drawer screens.
		            if (launcher.renameItem.container > 0L) {
		            	final ItemInfo fi = LauncherModel.itemsIdMap.get(launcher.renameItem.container);
		            	if (fi != null) {
		            		// A parent item in any other container gets no view update.
		            		if (fi.container == Favorites.CONTAINER_DESKTOP) {
				            	final AbstractCellLayout layout = (AbstractCellLayout) launcher.workspace.getScreen(fi.screen);
				            	// Without a screen layout no view is patched, but the dialog is
				            	// still dismissed.
				            	if (layout == null) {
				            		dismissRenameDialog();
				            		return;
				            	}
				            	launcher.updateFolderItemTitle(layout, fi.id, n, launcher.renameItem);
		            		} else if (fi.container == Favorites.CONTAINER_HOTSEAT) {
				            	final AbstractCellLayout layout = (AbstractCellLayout) launcher.drawer.getScreen(fi.screen);
				            	if (layout == null) {
				            		dismissRenameDialog();
				            		return;
				            	}
				            	launcher.updateFolderItemTitle(layout, fi.id, n, launcher.renameItem);
		            		}
		            	}
		            } else {
			            // Items with a container of zero or less are patched through their view on
			            // the workspace, and a full reload runs when no view is found.
			            final BubbleTextView tv = (BubbleTextView) launcher.workspace.findViewForItem(launcher.renameItem);
			            if (tv != null) {
			            	tv.setText(n);
			            	tv.invalidate();
			            } else {
				            launcher.prepareForReload();
				            // Setting workspaceLoading makes further renames during the reload
				            // take the reload branch above.
				            launcher.workspaceLoading = true;
				            launcher.model.startLoader(launcher, false);
			            }
		            }
	            }
        	}
        }
        
        dismissRenameDialog();
	}
	
	final void dismissRenameDialog() {
    	// Dismissing or removing a dialog that is not showing can throw; the exception is
    	// swallowed so that the state below is always cleared.
    	try {
    		launcher.dismissDialog(Launcher.DIALOG_RENAME_ITEM);
    		launcher.removeDialog(Launcher.DIALOG_RENAME_ITEM);
    	} catch (Exception e) {
    		// the dialog may not be showing
    	}
    	launcher.renameDialogShowing = false;
        launcher.renameItem = null;
	}
}
