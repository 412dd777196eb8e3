package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;

import com.dlto.atom.launcher.R;

/**
 * Drop target that removes the dragged item from the home screen, its view and its row; a
 * widget's id is freed on a thread of its own.
 */
public class RemoveDropTarget extends ButtonDropTarget {
    DragController dragController;

    public RemoveDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoveDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragColor = getResources().getColor(R.color.delete_target_hover_tint);
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Only items of the home screen (its pages and folders) can be removed from it.
        dropEnabled = (source instanceof Workspace || source instanceof Folder) && info instanceof ItemInfo;
    }

    @Override
    public void onDragStop() {
        dropEnabled = false;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return d.dragInfo instanceof ItemInfo;
    }

    @Override
    public void onDrop(DragObject d) {
        d.dragItem = d.dragInfo;
        post(new RemoveDropRunnable(this, d));
    }

    /**
     * Deletes the item's row; returns false when there is nothing to delete.
     */
    boolean deleteItem(DragView dragView, ItemInfo item) {
        if (item == null) {
            return false;
        }
        if (item instanceof FolderInfo) {
            Launcher.folders.remove(item.id);
            LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
        } else {
            LauncherModel.deleteItemFromDatabase(launcher, item);
            if (item instanceof LauncherAppWidgetInfo && launcher.appWidgetHost != null) {
                new DeleteWidgetThread(this, "deleteAppWidgetId", launcher.appWidgetHost,
                        (LauncherAppWidgetInfo) item).start();
            }
        }
        return true;
    }

    /**
     * The view of the dropped item leaves its page.
     */
    void onDropFinished(DragObject d) {
        Object item = d.dragItem;
        Workspace workspace = launcher.getWorkspace();
        if (workspace != null && item != null) {
            android.view.View v = workspace.findViewForItem(item);
            if (v != null) {
                workspace.removeItem(v, (ItemInfo) item);
            }
        }
    }
}
