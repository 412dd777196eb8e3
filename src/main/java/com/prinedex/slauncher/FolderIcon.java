/*
 * Workspace icon for a user folder. create inflates the view, labels it, builds and binds a
 * matching Folder, installs the drop animator and registers the icon as a listener on the folder
 * data. When something is dropped on it, addOverlay turns the dragged object into a ShortcutInfo,
 * readies the folder and calls animateAddItem. That method flies the drag view to the slot the new
 * item will occupy and adds the item to the folder once the 400 ms animation has had time to end.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dlto.atom.launcher.R;

/**
 * An icon that can appear on in the workspace representing an {@link Folder}.
 */
public class FolderIcon extends AbstractFolderIcon {
    @Override
    protected void animateAddItem(final IconBackedItem item, View animateView, Rect startRect, float scaleRelativeToDragLayer, int finalIndex, final Runnable onCompleteRunnable) {
        // The item leaves its workspace grid cell, so its coordinates are marked unset with -1
        // before it joins the folder.
        item.cellX = -1;
        item.cellY = -1;

        if (animateView != null) {
            Rect from = new Rect();
            DragLayer dragLayer = launcher.getDragLayer();

            dragLayer.getViewRect(animateView, from);

            // With no target rect given, the icon's rect is measured in drag-layer coordinates as
            // it will look after the workspace transition and at scale 1. The transform and scale
            // are put back afterwards, so nothing visible changes.
            if (startRect == null) {
                startRect = new Rect();
                // Set cellLayout and this to it's final state to compute final animation locations
                Workspace workspace = launcher.getWorkspace();
                workspace
                        .setFinalTransitionTransform((CellLayout) getParent().getParent());
                float scaleX = getScaleX();
                float scaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                scaleRelativeToDragLayer = dragLayer.getScaledRect(this, startRect);
                // Finished computing final animation locations, restore current state
                setScaleX(scaleX);
                setScaleY(scaleY);
                workspace.resetTransitionTransform((CellLayout) getParent().getParent());
            }

            // w is the number of cells in the icon's grid. With more than one cell, the first w -
            // 1 indexes go to grid cells, and later indexes are shifted down by w - 1 into the
            // preview. For example, a 2x2 grid gives w 4, so index 2 uses computeCellPosition
            // while index 5 becomes preview index 2.
            int w = getCellCountX() * getCellCountY();

            int[] center = new int[2];
            float scale;
            float folderScale;
            if (w > 1) {
                if (finalIndex < (w - 1)) {
                    scale = computeCellPosition(finalIndex, center);
                    folderScale = 0.5f;
                } else {
                    finalIndex -= (w - 1);
                    scale = computeItemPosition(finalIndex, center);
                    // Indexes past maxPreviewItems pass 0 instead of 0.8 to animateView.
                    if (finalIndex < maxPreviewItems) {
                        folderScale = .8f;
                    } else {
                        folderScale = 0f;
                    }
                }
            } else {
                scale = computeItemPosition(finalIndex, center);
                if (finalIndex < maxPreviewItems) {
                    folderScale = .8f;
                } else {
                    folderScale = 0f;
                }
            }

            // center is relative to the icon at scale 1, so it is scaled into drag-layer units
            // before startRect is shifted to put the view's center on it.
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);

            startRect.offset(center[0] - animateView.getMeasuredWidth() / 2,
                    center[1] - animateView.getMeasuredHeight() / 2);

            dragLayer.animateView(animateView, from, startRect, folderScale,
                    scale * scaleRelativeToDragLayer, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, false);
            // The delay equals the 400 ms animation duration, so the item is added once the view
            // arrives; with no drag view it is added at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addItem(item);
                }
            }, 400L);
        } else {
            addItem(item);
        }
    }

	public FolderIcon(Context context) {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new {@link FolderIcon} for the given folder.
     * 
     * @param onCreategroupResId layout_resource Id
     * @param launcher The launcher.
     * @param group The {@link ViewGroup} in which to create the Icon.
     * @param folderInfo The info for the folder that the {@link FolderIcon} represents.
     * @param iconCache The icon cache.
     * @return A new {@link FolderIcon}.
     */
    static FolderIcon create(int onCreategroupResId, Launcher launcher, ViewGroup group,
            UserFolderInfo folderInfo, IconCache iconCache) {
        final LayoutInflater inflater = LayoutInflater.from(launcher);
        final FolderIcon icon = (FolderIcon) inflater.inflate(onCreategroupResId, group, false);
        icon.folderNameView.setText(folderInfo.title);
        icon.folderNameView.setBubbleEnabled(launcher.isLabelBubbleEnabled());
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.folderContents = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format),
                folderInfo.title));
        // Each icon builds its own Folder, bound to the same folderInfo and pointing back at this
        // icon.
        Folder folder = Folder.create(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        
        icon.folder = folder;

        icon.dropHelper = new FolderIconAnimator(launcher, icon);

        folderInfo.addListener(icon);
        
		icon.previewBackground.setBackgroundDrawable(launcher.getThemeResources().getDrawable(R.drawable.foldericon));
        return icon;
    }

@Override
    public void addOverlay(DragObject d) {
    	ShortcutInfo toAdd;

    	// Apps dragged from all apps are copied into a new ShortcutInfo, and anything else is cast
    	// directly.
    	if (d.dragInfo instanceof AppInfo) {
            toAdd = new ShortcutInfo((AppInfo) d.dragInfo);
        } else {
            toAdd = (ShortcutInfo) d.dragInfo;
        }    	
    	
    	folder.prepareForAdd();
        // The final index is the current item count, so the new item is animated toward the slot
        // just after the last existing item.
        animateAddItem(toAdd, d.dragView, null, 1.0f, folderContents.items.size(), d.postAnimationRunnable);
    }
    
}
