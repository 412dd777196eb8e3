/*
 * Builds and drives the dark holo list dialog that changes the icon of launcher.pendingItem.
 * createDialog fills an IconPickerAdapter from the launcher's picker items, and the dialog's
 * cancel, dismiss and click callbacks all return to this object. A choice of type 0 or 1 applies
 * the default or theme icon at once. Type 2 opens ThemeIconSelectActivity for shortcuts, and type
 * 3 opens a system image chooser; both report back through the launcher's request codes.
 * Cancelling clears pendingItem, while a click leaves it set for the chosen path.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dlto.atom.launcher.R;
import com.prinedex.theme.ThemeIconSelectActivity;
import com.prinedex.theme.ThemeInfo;

import java.io.ByteArrayOutputStream;

class IconChangeDialogFactory implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
    DialogInterface.OnShowListener {
  final Launcher launcher;
  /**
   * Set by createDialog and read by onClick to map a clicked position back to its picker item; it
   * stays null until a dialog has been built.
   */
  IconPickerAdapter adapter;

  IconChangeDialogFactory(Launcher launcher) {
    this.launcher = launcher;
  }

  Dialog createDialog() {
    // Without a pending item there is no icon to change, so no dialog is built and null is
    // returned.
    if (launcher.pendingItem == null) {
      return null;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
        AlertDialog.THEME_HOLO_DARK);
    builder.setTitle(R.string.setting_theme_change_icon);

    adapter = new IconPickerAdapter(launcher,
        launcher.buildIconPickerItems(launcher.pendingItem),
        launcher.pendingItem);

    builder.setAdapter(adapter, this);
    AlertDialog dialog = builder.create();
    dialog.setOnCancelListener(this);
    dialog.setOnDismissListener(this);
    dialog.setOnShowListener(this);
    return dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Clearing the item marks the change as abandoned. The click path keeps it, because onClick
    // reads it after dismiss().
    launcher.pendingItem = null;
    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    dismiss();
  }

  private void dismiss() {
    try {
      // dismissDialog is followed by removeDialog, so the next showDialog for this id builds a
      // fresh dialog through createDialog instead of reusing this one.
      launcher.dismissDialog(Launcher.DIALOG_CHANGE_ICON);
      launcher.removeDialog(Launcher.DIALOG_CHANGE_ICON);
    } catch (Exception e) {
      // ignored: the dialog may not be showing any more
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dismisses first, so the dialog is closed whichever branch runs.
    dismiss();

    IconPickerItem item = (IconPickerItem) adapter.getItem(which);
    // A type outside 0 to 3 matches no case, so the click only dismisses the dialog.
    switch (item.type) {
      case 0: {
        launcher.applyDefaultIcon(launcher.pendingItem);
        break;
      }
      case 1: {
        launcher.applyThemeIcon(launcher.pendingItem);
        break;
      }
      case 2: {
        Intent intent = new Intent(launcher, ThemeIconSelectActivity.class);

        ThemeInfo curTheme = launcher.themeManager.getThemeManager()
            .getCurrentTheme();
        ThemeInfo appliedTheme = launcher.themeManager.getThemeManager()
            .getCurrentIconPack();

        // Prefers the applied icon pack and falls back to the current theme.
        intent.putExtra("theme.current", appliedTheme != null ? appliedTheme
            : curTheme);

        Bitmap previewBitmap = null;
        Uri outputUri = null;
        // Only a shortcut gets a preview bitmap and a temporary output file. An AppInfo item
        // leaves the switch here and starts nothing.
        if (launcher.pendingItem instanceof ShortcutInfo) {
          ShortcutInfo shortcutInfo = (ShortcutInfo) launcher.pendingItem;
          previewBitmap = shortcutInfo.loadIcon(launcher.iconLoader);
          outputUri = Uri
              .fromFile(launcher.themeManager.getShortcutTempFile());
        } else if (launcher.pendingItem instanceof AppInfo) {
          break;
        }
        intent.putExtra("icon.output", outputUri);

        // With no preview bitmap the activity is never started, for example for an item that is
        // neither kind, or when loadIcon yields null.
        if (previewBitmap != null) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          // PNG is lossless, so the quality value 50 is ignored. The whole encoded image travels
          // as a byte-array extra.
          previewBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
          intent.putExtra("icon.preview", out.toByteArray());

          if (launcher.pendingItem.title != null) {
            intent.putExtra("icon.name", launcher.pendingItem.title.toString());
          }

          launcher.startActivityForResultSafely(intent, Launcher.REQUEST_PICK_ICON);
        }

        break;
      }
      case 3: {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        launcher.startActivityForResultSafely(Intent.createChooser(intent,
            launcher.getResources().getString(R.string.setting_theme_select_crop_picture)),
            Launcher.REQUEST_PICK_PICTURE);
        break;
      }
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
  }
}
