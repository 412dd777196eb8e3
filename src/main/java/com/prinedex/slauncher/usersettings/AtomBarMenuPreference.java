/*
 * Preference that shows a preview of the action menu inside its row. onCreateView finds the root
 * and container layouts, then rebuildMenu creates the menu model once, updates its state from the
 * selected flag and replaces the container's children with a freshly built menu view. setSelected
 * only stores the flag, which takes effect on the next rebuildMenu.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ActionMenuBuilder;
import com.prinedex.slauncher.ActionMenuHelper;
import com.prinedex.slauncher.ActionMenuModel;
import com.prinedex.slauncher.SnowActionMenuView;

public class AtomBarMenuPreference extends Preference {
	
	private LinearLayout rootLayout, menuContainer;
	
	/**
	 * Built on the first rebuildMenu and reused, so later rebuilds only refresh its state.
	 */
	private ActionMenuModel menuModel;
	private boolean selected = false;
	
	public AtomBarMenuPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public AtomBarMenuPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public AtomBarMenuPreference(Context context) {
		this(context, null);		
		initLayout();
	}
	
	private void initLayout() {
		// Lets super.onCreateView inflate the container layout that holds the ids looked up there.
		setLayoutResource(R.layout.preference_atombar_container);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		rootLayout = (LinearLayout)view.findViewById(R.id.preference_atombar_root);
		menuContainer = (LinearLayout)view.findViewById(R.id.preference_atombar_menu_conatiner);
		
		rebuildMenu();		
		return view;
	}

	/**
	 * Needs onCreateView to have run, since it uses the layouts found there.
	 */
	public void rebuildMenu() {
		if (menuModel == null) {
			menuModel = new ActionMenuModel(getContext());						
			ActionMenuHelper.populateMenu(getContext(), menuModel, false);
		}
		
		// Change the state of menu.
		ActionMenuHelper.updateMenuState(getContext(), menuModel, selected, false);
		
		// Clearing first keeps exactly one menu view in the container across repeated rebuilds.
		menuContainer.removeAllViews();
		ActionMenuBuilder builder = new ActionMenuBuilder(getContext(), menuModel, R.layout.preference_atombar_menu_layout, R.layout.preference_atombar_item_layout);
		SnowActionMenuView menuView = builder.build(rootLayout);		
		menuContainer.addView(menuView);
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
