/*
 * Theme-store tile handler: closes the add-item dialog and starts ThemeStore with a plain
 * startActivity call.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.view.View;

import com.prinedex.theme.ThemeStore;

class ThemeStoreClickListener implements View.OnClickListener {
	final AddItemDialog owner;

	ThemeStoreClickListener(final AddItemDialog addItemDialog) {
		owner = addItemDialog;
	}

	@Override
	public void onClick(View view) {
		owner.dismissDialogs();
		owner.launcher.startActivity(new Intent(owner.launcher, ThemeStore.class));
	}
}
