/*
 * The apps drawer's folder icon. fromXml inflates it, binds it to a new folder or the already open
 * folder for the same info, and registers that folder and the icon as the info's only listeners.
 * addOverlay and animateAddItem animate a dropped view onto its slot in the icon's preview, then
 * bind the item after the animation. The preview scale, insets and slop step come from the
 * constants below.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dlto.atom.launcher.R;

public class AllAppsFolderIcon extends AbstractFolderIcon {
	@Override
	protected void animateAddItem(IconBackedItem item, View newView, Rect from, float startScale, int index,
			Runnable endRunnable) {
		// -1 in both cells leaves the item with no grid position.
		item.cellX = -1;
		item.cellY = -1;

		if (newView != null) {
			DragLayer dragLayer = this.launcher.getDragLayer();

			Rect to = new Rect();
			dragLayer.getViewRect(newView, to);

			// With no start rect given, the icon's bounds are measured with its page in its final
			// transition transform and the icon at scale 1, then both are restored; startScale
			// becomes the scale getDescendantRect reports.
			if (from == null) {
				from = new Rect();
				AppsCustomizePagedView pagedView = this.launcher.getAppsCustomizePagedView();

				pagedView.setFinalTransitionTransform((AbstractCellLayout) getParent().getParent());
				float scaleX = getScaleX();
				float scaleY = getScaleY();
				setScaleX(1.0f);
				setScaleY(1.0f);
				startScale = dragLayer.getDescendantRect(this, from);

				setScaleX(scaleX);
				setScaleY(scaleY);
				pagedView.saveTransform((AbstractCellLayout) getParent().getParent());
			}

			float scale;
			float alpha = 0.0f;

			// Example with a 2x2 grid: indices 0 to 2 land in cells at alpha 0.5, while index 3
			// maps to preview item 0 and index 5 to item 2.
			int finalSize = getCellCountX()
					* getCellCountY();
			int[] last = new int[2];
			if (finalSize > 1) {
				if (index < finalSize - 1) {
					scale = computeCellPosition(index, last);
					alpha = 0.5f;
				} else {
					int emptyIndex = index - (finalSize - 1);
					scale = computeItemPosition(emptyIndex, last);

					// Items past maxPreviewItems end at alpha 0, fading out because the preview
					// cannot show them.
					alpha = emptyIndex < maxPreviewItems ? 0.8f : 0.0f;
				}
			} else {
				scale = computeItemPosition(index, last);
				alpha = index < maxPreviewItems ? 0.8f : 0.0f;
			}

			// The slot offset is scaled like the icon, then the rect is shifted so the view's
			// center falls on that point.
			last[0] = Math.round(last[0] * startScale);
			last[1] = Math.round(last[1] * startScale);

			from.offset(last[0] - newView.getMeasuredWidth() / 2, last[1] - newView.getMeasuredHeight() / 2);

			int duration = 400;
			dragLayer.animateView(newView, to, from, alpha, scale * startScale, duration,
					new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), endRunnable, false);

			// The item is bound after the same 400 ms as the animation; with no view to animate,
			// it is added at once.
			postDelayed(new AllAppsFolderIconBindRunnable(this, item), duration);
		} else {
			addItem(item);
		}
	}

		protected static final float PREVIEW_SLOP_STEP = -6.5f;

		protected static final float PREVIEW_SCALE_SMALL = 0.65f;

		protected static final float PREVIEW_SCALE_LARGE = 0.9f;

		protected static final float PREVIEW_INSET_H = 0.1f;

		protected static final float PREVIEW_INSET_V = 0.3f;


		@Override
		protected float getSlopStepInPreview() {
			return PREVIEW_SLOP_STEP;
		}

		@Override
		protected float getScaleItemInPreview() {
			// layoutStyle 1 uses the large item scale; every other style uses the small one.
			return (layoutStyle == 1) ? PREVIEW_SCALE_LARGE: PREVIEW_SCALE_SMALL;
		}

		@Override
		protected float getGridInsetHInPreview() {
			return PREVIEW_INSET_H;
		}

		@Override
		protected float getGridInsetVInPreview() {
			return PREVIEW_INSET_V;
		}
	
	
	@Override
	public void addOverlay(DragObject d) {
		AppInfo appInfo = (AppInfo) d.dragInfo;
		// The drop index is the current item count, so the new app goes after the existing ones.
		folder.onDropStarted();

		Rect from = new Rect();
		launcher.getDragLayer().getDescendantRect(this, from);
		
		int index = folderContents.items.size();

		View overlay = null;
		// The drag view is animated only when this icon is inside the drag layer; otherwise a null
		// view makes animateAddItem add the item directly.
		if (AppsUtil.isDescendantOf(launcher.getDragLayer(), this)) {
			overlay = d.dragView;
		}
		
		animateAddItem(appInfo, overlay, from, 1.0f, index, d.postAnimationRunnable);
	}

	/**
	 * Creates a new AllAppsFolderIcon for the specified folder info.
	 */
	static AllAppsFolderIcon fromXml(int layoutResId, Launcher launcher, ViewGroup group, AllAppsFolderInfo folderInfo,
			IconCache iconCache, AllAppsFolder openFolder, DragController dragController, boolean isAutoSorting) {
		AllAppsFolderIcon icon = (AllAppsFolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);

		icon.folderNameView.setAdjustTextOnLayoutEnabled(true);
		icon.folderNameView.setText(folderInfo.title);
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		icon.folderContents = folderInfo;
		icon.launcher = launcher;
		icon.setContentDescription(String.format(
				launcher.getString(R.string.folder_name_format), folderInfo.title));

		if (openFolder == null) {
			AllAppsFolder newFolder = AllAppsFolder.inflateFolder(launcher);
			newFolder.setAutoSortingMode(isAutoSorting);
			newFolder.setDragController(dragController);
			newFolder.setFolderIcon(icon);
			newFolder.bind(folderInfo);
			icon.folder = newFolder;
		} else {
			// An open folder is reused only if it holds this same info object; any other info
			// throws.
			if (openFolder.getInfo() != folderInfo) {
				throw new IllegalArgumentException("OOPS! It's a bug!");
			}
			openFolder.setFolderIcon(icon);
			icon.folder = openFolder;
		}
		
		icon.dropHelper = new AllAppsFolderIconAnimator(launcher, icon);
		
		// Clearing first means only this folder and this icon listen to the info, even if it was
		// bound before.
		folderInfo.clearListeners();
		folderInfo.addListener(icon.folder);
		folderInfo.addListener(icon);
		
		Drawable background = launcher.getColorFilterProvider().getDrawableForResource(R.drawable.allapps_foldericon);
		icon.previewBackground.setBackgroundDrawable(background);
		
		return icon;
	}

	public AllAppsFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 12 dp converted to pixels; at density 2 this is 24.
		extraPadding = (int) (12 * context.getResources()
				.getDisplayMetrics().density);
	}

	@Override
	protected int getPreviewVerticalOffset() {
		return -3;
	}

	

}
