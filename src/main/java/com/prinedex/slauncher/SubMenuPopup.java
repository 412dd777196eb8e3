/*
 * MenuPopupHelper for a submenu opened by an ActionMenuPresenter. On dismiss it clears the
 * presenter's subMenuPopup reference so the presenter no longer holds a closed popup.
 */
package com.prinedex.slauncher;

import android.content.Context;

class SubMenuPopup extends MenuPopupHelper {
	
	/** The presenter that created and owns this menu popup */
    final ActionMenuPresenter parentPresenter;
    
	private BadgedView menu;
	
	public SubMenuPopup(ActionMenuPresenter context,
			Context context2, BadgedView menu) {
		super(context2, menu);
		this.parentPresenter = context;
		this.menu = menu;
		
		menu.getInfo();
		
		int count = menu.size();
		for(int i = 0; i < count; i++) {
			menu.getItem(i);
		}
		
		setForceShowIcon(false);
	}
	
	@Override
	public void onDismiss(){
		super.onDismiss();
		parentPresenter.subMenuPopup = null;
	}
}
