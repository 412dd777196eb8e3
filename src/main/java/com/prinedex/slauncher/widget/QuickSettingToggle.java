package com.prinedex.slauncher.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Base for one quick-setting button. The defaults report state 0 and do nothing on toggle or
 * refresh. Shown subclasses index icons by state.
 */
public abstract class QuickSettingToggle {
	
	final QuickSetting setting;
	
	protected ImageView imageView;
	protected Drawable[] icons;
	
	protected QuickSettingToggle(QuickSetting setting) {
		this.setting = setting;
	}
	
	/**
	 * setter method for image view
	 * 
	 * @param imageView
	 * 설정 상태를 표시하기 위해 사용할 이미지 뷰
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	/**
	 * setter method for icons.
	 * 
	 * @param icons 설정 상태별 아이콘
	 */
	public void setIcons(Drawable[] icons) {
		this.icons = icons;
	}
	
	public int getState() {
		return 0;
	}
	
	public void toggle() {
		
	}
	
	public void refresh() {
		
	}
}
