/*
 * The folder panel of the apps drawer, which holds only AppInfo items. It puts an app dragged out
 * of it back into its grid on drop, uses clicks during a drag to select and deselect apps, and
 * starts drags on long press. It lays an overlay icon over each selected app while a drag runs,
 * and places its preview over the drop area while keeping the touch point as the pivot. On close
 * it tells the apps view and the launcher.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dlto.atom.launcher.R;

import java.util.List;

public class AllAppsFolder extends AbstractFolder {

	public AllAppsFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The base class's touch and drop listener fields get listeners bound to this folder.
		touchListener = new AllAppsFolderOpenClickListener(this);
		dropListener = new AllAppsFolderAddClickListener(this);
	}

	static AllAppsFolder inflateFolder(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		AllAppsFolder folder = (AllAppsFolder)
				inflater.inflate(R.layout.allapps_user_folder, null);
		// ViewGroups skip onDraw by default; this lets the children layout draw itself.
		folder.contentLayout.childrenLayout.setWillNotDraw(false);
		return folder;
	}

	@Override
	public boolean addItem(IconBackedItem item) {
		// A wrong item type throws rather than returning false, so callers must pass only AppInfo.
		if (!(item instanceof AppInfo)) {
			throw new IllegalArgumentException(
					"item have to be 'ApplicationInfo' in 'AllAppsFolder'");
		}
		
		return super.addItem(item);
	}
	
	@Override
	public void onDragDropped(DragObject d) {
		AppInfo appInfo = (AppInfo) d.dragInfo;
		
		// Only an app that was dragged out of this folder has a view to restore; it goes back at
		// cellPosition, written to both the model and the layout params so the two agree.
		if (appInfo == currentDragInfo) {
			AppInfo fromInfo = (AppInfo)currentDragView.getTag();
			
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) currentDragView.getLayoutParams();
            fromInfo.cellX = lp.cellX = cellPosition[0];
            fromInfo.cellY = lp.cellY = cellPosition[1];
           
			// Add the view in the contents grid.
			contentLayout.addViewToCellLayout(currentDragView, -1, (int) appInfo.id, lp, true);

			CellLayout cellLayout = contentLayout;
			AllAppsFolderUnblockRunnable r =
					new AllAppsFolderUnblockRunnable(this, cellLayout);
			// With a drawn drag view, the runnable runs when the animate-into-position ends;
			// otherwise the view is shown at once and the runnable is posted to run on a later
			// message.
			if (d.dragView.hasDrawn()) {
				launcher.getDragLayer().animateViewIntoPosition(d.dragView, currentDragView, r);
			} else {
			    currentDragView.setVisibility(VISIBLE);
				post(r);
			}

			itemPlaced = true;

			// The content size is recomputed from the new item count, and dimensionsChanged flags
			// the change.
			setupContentDimensions(getItemCount());
			dimensionsChanged = true;
			
			// For a drop that did not start with a long press, the restored view is selected in
			// the apps view and the dim top view is hidden.
			if (!longPressDrag) {
				launcher.getAllAppsView().selectView(currentDragView);
				setVisibilityDimTopView(View.INVISIBLE);
			}
		}

		// The folder info gets the item in every case, including drops that came from outside this
		// folder.
		info.addItem(appInfo);
	}

	@Override
	public void onClick(View v) {
		// While a drag runs, clicks edit the selection: a view for which isViewSelectable is true
		// is deselected, and others are selected until SelectionSet.MAX_SELECTED is reached.
		if (!launcher.getAllAppsView().isDragging()) {
			super.onClick(v);
		} else if (launcher.getAllAppsView().isViewSelectable(v)) {
			launcher.getAllAppsView().deselectView(v);
		} else if (launcher.getAllAppsView().getSelectedCount() < SelectionSet.MAX_SELECTED) {
			launcher.getAllAppsView().selectView(v);
		} else {
			// Can't select more
			launcher.showSelectionLimitReached();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getTag() instanceof AppInfo) {
			// Returning false outside touch mode leaves the long press unhandled.
			if (!v.isInTouchMode()) {
				return false;
			}
			longPressDrag = false;
			
			boolean dragging = launcher.getAllAppsView().isDragging();
			// Unless the apps view is an AppsCustomizePagedView that is already dragging, the apps
			// view starts the drag itself and the long press is consumed here.
			if (!(launcher.getAllAppsView() instanceof AppsCustomizePagedView)
					|| !dragging) {
				AllAppsView controller = launcher.getAllAppsView();
				controller.dragView(v);
				return true;
			}

			// Selection state is cleared and multi-selection drawing blocked before the base class
			// handles the long press.
			contentLayout.clearSelectionState();
			contentLayout.setBlockMultiSelDrawing(true);
		}
		boolean finish = super.onLongClick(v);

		return finish;
	}

	@Override
	public void resetDrag() {
		contentLayout.clearSelectionState();
		super.resetDrag();
	}

	protected void animateSelectionOut() {
		contentLayout.clearOverlays();
		// Selected apps that have no view in this folder's grid are skipped; only those found get
		// an overlay icon.
		for (AppInfo info : (List<AppInfo>) launcher.getAllAppsView().getSelectedAppInfos()) {
			View v = contentLayout.getChildrenLayout().findViewWithTag(info);
			if (v != null) {
				AllAppsDragHelper.addOverlayIcon(launcher, v, info);
			}
		}

	}

	@Override
	protected void onStartDrag() {
		super.onStartDrag();
		animateSelectionOut();
	}

	@Override
	protected void onEndDrag() {
		super.onEndDrag();
		contentLayout.clearSelectionState();
		contentLayout.clearOverlays();
	}

	@Override
	protected void positionPreviewOverTarget() {
		DragLayer.LayoutParams folderParams = (DragLayer.LayoutParams) getLayoutParams();

		// Preview size is padding plus the grid size for the current columns and rows; the height
		// also adds extraHeight.
		int previewWidth = getPaddingLeft() + getPaddingRight()
				+ getContentWidth(contentColumns);
		int previewHeight = getPaddingTop() + getPaddingBottom()
				+ getContentHeight(contentRows) + extraHeight;
		DragLayer parent = (DragLayer) launcher.findViewById(R.id.drag_layer);

		Rect displayRect = new Rect();
		// The scale is reset to 1 for the measurement and then restored, so displayRect holds the
		// unscaled bounds.
		float oldScaleX = folderView.getScaleX();
		float oldScaleY = folderView.getScaleY();
		folderView.setScaleX(1.0f);
		folderView.setScaleY(1.0f);
		parent.getDescendantRect(folderView, displayRect);
		folderView.setScaleX(oldScaleX);
		folderView.setScaleY(oldScaleY);

		int folderLeft = displayRect.centerX();
		int folderTop = displayRect.centerY();
		int left = folderLeft - previewWidth / 2;
		int top = folderTop - previewHeight / 2;

		View shift;
		
		AllAppsView callbacks = launcher.getAllAppsView();
		
		// The area to clamp against depends on the apps view type; with no current drop layout, or
		// any other type, the method returns and the layout params stay unchanged.
		if (callbacks instanceof AppsIndexedView) {
			shift = (View) launcher.getAllAppsView();
			
		} else if (callbacks instanceof AppsCustomizePagedView) {
			PagedViewCellLayout currentDropLayout = launcher.getAppsCustomizePagedView().getCurrentDropLayout();
            if (currentDropLayout == null) {
            	return;
            }
			shift = currentDropLayout.getChildrenLayout();
		} else if (callbacks instanceof AppsSimplePagedView) {
			PagedViewCellLayout currentDropLayout = launcher.getAppsSimplePagedView().getCurrentDropLayout();
            if (currentDropLayout == null) {
            	return;
            }
			shift = currentDropLayout.getChildrenLayout();
		} else {
			return;
		}

		// We want to avoid a screen edge, and we want to try and keep the
		//folder over the same workspace area as
		// it is locked into. We get the displayRect of the background area
		//that the user will be dropping into.
		Rect workspaceAreaRect = new Rect();
		parent.getDescendantRect(shift, workspaceAreaRect);

		// Place the folder over the full screen area of workspaceAreaRect,
		//and clamp it in the x direction
		int clampedLeft = Math.min(Math.max(workspaceAreaRect.left, left), workspaceAreaRect.left
				+ workspaceAreaRect.width() - previewWidth);
		int clampedTop = Math.min(Math.max(workspaceAreaRect.top, top), workspaceAreaRect.top
				+ workspaceAreaRect.height() - previewHeight);

		// A preview at least as wide or tall as the area is centered on it instead, which can give
		// an offset below the area's left or top.
		if (previewWidth >= workspaceAreaRect.width()) {
			clampedLeft = workspaceAreaRect.left + (workspaceAreaRect.width() - previewWidth) / 2;
		}
		if (previewHeight >= workspaceAreaRect.height()) {
			clampedTop = workspaceAreaRect.top + (workspaceAreaRect.height() - previewHeight) / 2;
		}

		// The preview folder might not be able to represent the icon exactly
		//centered under the touch point. Normally,
		// we center the icon on the touch point, but if there's a discrepancy
		//we adjust the pivot point of the actual
		// folder content to stay under the touch point. We clamp the pivot
		//point within the area of the folder.
		int iconCenterX = left - clampedLeft;
		int iconCenterY = top - clampedTop;
		iconCenterX += previewWidth / 2;
		iconCenterY += previewHeight / 2;

		setPivotX(iconCenterX);
		setPivotY(iconCenterY);

		// The same pivot is scaled to folderView's measured size; e.g. 100 of 600 on a 900-wide
		// view gives 150.
		int folderPivotX = (int) (iconCenterX * 1.0f / previewWidth * folderView.getMeasuredWidth());
		int folderPivotY = (int) (iconCenterY * 1.0f / previewHeight * folderView.getMeasuredHeight());

		folderView.setPivotX(folderPivotX);
		folderView.setPivotY(folderPivotY);

		folderParams.width = previewWidth;
		folderParams.height = previewHeight;
		folderParams.x = clampedLeft;
		folderParams.y = clampedTop;
		// The layout params now hold an explicit x and y.
		folderParams.customPosition = true;
	}
	
	@Override
	void showTopView() {
		topView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onFolderClosed() {
		// Closing tells the apps view first, then removes folderView as a drop target if it is
		// one.
		launcher.getAllAppsView().setFolderOpen(
				(AllAppsFolderInfo) info, false);
		if (folderView instanceof DropTarget) {
			dragController.removeDropTarget((DropTarget) folderView);
		}
		// The launcher's open folder is closed only when it is this folder.
		if (launcher.getOpenAllAppsFolder() == this) {
			launcher.closeAllAppsFolder();
		}
	}
	
	
}
