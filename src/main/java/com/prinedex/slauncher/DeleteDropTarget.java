package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import com.dlto.atom.launcher.R;

/**
 * Drop target that takes an item off the home screen together with its row. An app dragged from
 * the apps screen is offered for uninstalling instead.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragColor = getResources().getColor(R.color.delete_target_hover_tint);
    }

    /**
     * True for apps dragged out of the apps screen.
     */
    static boolean isFromAllApps(DragSource source, ItemInfo info) {
        return (source instanceof AppsCustomizePagedView || source instanceof AppsIndexedView
                || source instanceof AppsSimplePagedView) && info instanceof AppInfo;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        dropEnabled = info instanceof ItemInfo;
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
        // The drop completes once the picture has moved onto the target.
        DragLayer dragLayer = launcher.getDragLayer();
        Rect to = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(this, to);
        DropCompleteRunnable onComplete = new DropCompleteRunnable(this, d);
        if (d.dragView != null && d.dragView.getParent() == dragLayer) {
            int[] pos = {to.left + (to.width() - d.dragView.getMeasuredWidth()) / 2,
                    to.top + (to.height() - d.dragView.getMeasuredHeight()) / 2};
            dragLayer.animateViewIntoPosition(d.dragView, pos, 0.1f, onComplete);
        } else {
            onComplete.run();
        }
    }

    /**
     * Removes the dropped item: its row (with a folder's contents, a widget's id), and for an
     * app of the apps screen the uninstall screen is shown.
     */
    void completeDrop(DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (isFromAllApps(d.dragSource, item)) {
            ComponentName cn = ((AppInfo) item).componentName;
            if (cn != null) {
                Intent intent = new Intent(Intent.ACTION_DELETE,
                        Uri.fromParts("package", cn.getPackageName(), cn.getClassName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                launcher.startActivitySafely(intent, item);
            }
            return;
        }
        if (item instanceof FolderInfo) {
            Launcher.folders.remove(item.id);
            LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
        } else if (item instanceof LauncherAppWidgetInfo) {
            final LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            LauncherModel.deleteItemFromDatabase(launcher, widget);
            if (launcher.appWidgetHost != null) {
                launcher.appWidgetHost.deleteAppWidgetId(widget.appWidgetId);
            }
        } else {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
    }
}
