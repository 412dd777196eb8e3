package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlto.atom.launcher.R;

/**
 * Stand-in folder icon the all-apps views lay out by hand, off screen, so that a folder dragged to
 * the home screen shows as a workspace folder. It belongs to no folder and takes no drops.
 */
public class DummyFolderIcon extends AbstractFolderIcon {

	public DummyFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static DummyFolderIcon fromXml(int layoutResId, Launcher launcher, ViewGroup group,
			FolderInfo folderInfo) {
		DummyFolderIcon icon = (DummyFolderIcon) LayoutInflater.from(launcher).inflate(layoutResId,
				group, false);
		icon.folderNameView.setText(folderInfo.title);
		icon.setTag(folderInfo);
		icon.folderContents = folderInfo;
		icon.launcher = launcher;
		icon.previewBackground.setBackgroundDrawable(
				launcher.getColorFilterProvider().getDrawableForResource(R.drawable.foldericon));
		return icon;
	}

	/**
	 * Public, as the all-apps views measure this parentless icon themselves.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Nothing is ever dropped on the stand-in.
	 */
	@Override
	public void addOverlay(DragObject dropData) {
	}

	/**
	 * The stand-in only shows the items it was made with; an added item is not animated in.
	 */
	@Override
	protected void animateAddItem(IconBackedItem child, View actualChild, Rect startRegion,
			float dragViewScale, int dragEffectOption, Runnable onDragEndRunnable) {
	}
}
