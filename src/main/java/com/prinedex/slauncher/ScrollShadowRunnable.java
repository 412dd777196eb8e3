/*
 * When run, places a clickable gradient view, tagged ZOOM_TAG, on the drag layer. The view covers
 * the strip from the drag layer's top or left edge up to the apps inner container, depending on
 * whether that container's LinearLayout parent is vertical or horizontal.
 */
package com.prinedex.slauncher;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.View;
import android.widget.LinearLayout;

import com.dlto.atom.launcher.R;

final class ScrollShadowRunnable implements Runnable {

    final Launcher launcher;

    ScrollShadowRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Adds a gradient shadow over the area before the apps container.
        View view = launcher.findViewById(R.id.apps_inner_container);
        // The parent must be a LinearLayout; any orientation other than HORIZONTAL counts as
        // vertical.
        boolean vertical = !(((LinearLayout)view.getParent())
                .getOrientation() == LinearLayout.HORIZONTAL);
        Rect rectInGroup = new Rect();
        rectInGroup.top = 0;
        rectInGroup.left = 0;
        rectInGroup.right = view.getWidth();
        rectInGroup.bottom = view.getHeight();
        // Converts the container's own bounds into drag-layer coordinates.
        launcher.getDragLayer().offsetDescendantRectToMyCoords(view, rectInGroup);
        // Example: a container at drag-layer top 200 gives a shadow from y 0 to 200, as wide as
        // the container; the horizontal case does the same along x.
        if (vertical) {
            rectInGroup.bottom = rectInGroup.top;
            rectInGroup.top  = 0;
        }
        else {
            rectInGroup.right = rectInGroup.left;
            rectInGroup.left = 0;
        }

        // Black at increasing opacity, alpha 50 to 150.
        int color[] = {
                Color.argb(50, 0, 0, 0),
                Color.argb(100, 0, 0, 0),
                Color.argb(130, 0, 0, 0),
                Color.argb(150, 0, 0, 0),
                Color.argb(150, 0, 0, 0),
        };

        // The first colour sits at the bottom or right, so the shadow is lightest next to the
        // container and darkest at the edge.
        Orientation direction = (vertical ? Orientation.BOTTOM_TOP : Orientation.RIGHT_LEFT);
        View shadow = new View(launcher);
        shadow.setBackgroundDrawable(new GradientDrawable(direction, color));
        // A clickable view consumes touches, so taps on the shadow do not reach the views beneath
        // it.
        shadow.setClickable(true);
        shadow.setLongClickable(false);
        shadow.setTag(AllAppsViewContainer.ZOOM_TAG);

        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(rectInGroup.width(), rectInGroup.height());
        lp.setX(rectInGroup.left);
        lp.setY(rectInGroup.top);
        lp.customPosition = true;
        launcher.getDragLayer().addView(shadow, lp);
    }
}
