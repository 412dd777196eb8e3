package com.prinedex.slauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

/**
 * The open view of a folder of the home screen (R.layout.user_folder), opened from its FolderIcon.
 * Its items are shortcuts saved as rows inside the folder (their container is the folder's id).
 */
public class Folder extends AbstractFolder {

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static Folder create(Launcher launcher) {
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    public void bind(UserFolderInfo info) {
        super.bind(info);
    }

    public void setFolderIcon(FolderIcon icon) {
        super.setFolderIcon(icon);
    }

    /**
     * A long press on an item drags it and shows the home edit bar for it, with this folder as
     * its container.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean dragging = super.onLongClick(v);
        if (dragging && launcher.getSnowActionBarController() != null) {
            launcher.getSnowActionBarController().startEditMode(
                    new WorkspaceActionModeCallback(launcher.getWorkspace(), v, this), true);
        }
        return dragging;
    }

    /**
     * An item dropped out of the folder ends its edit mode, as a moved item of a page does.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (target != this) {
            launcher.getSnowMenu().reset();
        }
        super.onDropCompleted(target, d, success);
    }

    /**
     * Deletes the shortcut: it leaves the folder and its row is deleted.
     */
    public void removeItem(ShortcutInfo item) {
        info.removeItem(item);
        LauncherModel.deleteItemFromDatabase(launcher, item);
    }

    /**
     * A shortcut that came into the folder is saved inside it: a new one gets its row, one that
     * had a row moves there.
     */
    @Override
    void onItemAdded(IconBackedItem item) {
        if (item.id == ItemInfo.NO_ID) {
            LauncherModel.addItemToDatabase(launcher, item, info.id, 0, item.cellX, item.cellY, false);
        } else {
            item.container = info.id;
            item.screen = 0;
            LauncherModel.updateItemInDatabase(launcher, item);
        }
        super.onItemAdded(item);
    }

    @Override
    protected void onItemPositionChanged(IconBackedItem item) {
        if (item.id != ItemInfo.NO_ID && item.container == info.id) {
            LauncherModel.updateItemLocation(launcher, item, item.cellX, item.cellY, 1, 1);
        }
    }

    @Override
    protected void onFolderClosed() {
        if (folderIcon != null) {
            folderIcon.invalidate();
        }
    }

    /**
     * Centres the folder over its icon, kept inside the drag layer and below the top bar (its drop
     * targets stay in reach); the icon's point stays the pivot of the open and close animations.
     */
    @Override
    protected void positionPreviewOverTarget() {
        if (!(getLayoutParams() instanceof DragLayer.LayoutParams) || folderIcon == null) {
            return;
        }
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        DragLayer dragLayer = launcher.getDragLayer();
        measureExtraHeight();
        int width = getPaddingLeft() + getPaddingRight() + getContentWidth(contentColumns);
        int height = getPaddingTop() + getPaddingBottom() + getContentHeight(contentRows) + extraHeight;

        Rect iconRect = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(folderIcon, iconRect);
        int left = iconRect.centerX() - width / 2;
        int top = iconRect.centerY() - height / 2;

        int maxLeft = Math.max(0, dragLayer.getWidth() - width);
        int maxTop = Math.max(0, dragLayer.getHeight() - height);
        int clampedLeft = Math.max(0, Math.min(left, maxLeft));
        int clampedTop = Math.max(launcher.getWorkspace().getPaddingTop(), Math.min(top, maxTop));

        setPivotX(iconRect.centerX() - clampedLeft);
        setPivotY(iconRect.centerY() - clampedTop);

        lp.customPosition = true;
        lp.width = width;
        lp.height = height;
        lp.x = clampedLeft;
        lp.y = clampedTop;
        requestLayout();
    }

    /**
     * The folder, left with at most one shortcut, goes away: the shortcut takes the folder's
     * place and the folder's row is deleted.
     */
    @Override
    protected void dissolveFolder() {
        if (folderIcon == null || info == null) {
            return;
        }
        ArrayList<TextView> views = getItemViews(true);
        ShortcutInfo last = null;
        if (views.size() == 1 && views.get(0).getTag() instanceof ShortcutInfo) {
            last = (ShortcutInfo) views.get(0).getTag();
            contentLayout.removeView(views.get(0));
        } else if (views.size() > 1) {
            return;
        }

        ViewParent parent = folderIcon.getParent();
        CellLayout layout = parent != null && parent.getParent() instanceof CellLayout
                ? (CellLayout) parent.getParent() : null;
        if (layout != null) {
            layout.removeView(folderIcon);
        }
        info.removeListener(this);
        info.removeListener(folderIcon);
        Launcher.folders.remove(info.id);

        if (last != null) {
            last.container = info.container;
            last.screen = info.screen;
            last.cellX = info.cellX;
            last.cellY = info.cellY;
            LauncherModel.updateItemInDatabase(launcher, last);
        }
        LauncherModel.deleteFolderFromDatabase(launcher, info);

        if (last != null && layout != null) {
            View view = launcher.createShortcut(last);
            launcher.getWorkspace().addInScreen(view, last.container, last.screen, last.cellX,
                    last.cellY, 1, 1);
        }
    }
}
