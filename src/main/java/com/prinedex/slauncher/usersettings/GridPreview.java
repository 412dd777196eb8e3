/*
 * Draws one dot per cell of a column × row grid inside the view's padding, over a fixed
 * background. The setters only store the counts, and drawing reads them on the next pass.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dlto.atom.launcher.R;

public class GridPreview extends View {
    private Drawable point;

    private int column;
    private int row;

    public GridPreview(Context context) {
        super(context);

        setBackgroundResource(R.drawable.bg_appwidget_error);
        point = getResources().getDrawable(R.drawable.blue_point);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until both counts are positive; the fields start at 0.
        if (row <= 0 || column <= 0) {
            return;
        }

        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();

        int colWidth;
        if (column > 0) {
            // Cell width is rounded to the nearest pixel. For example, w=90 and column=4 give
            // 22.5+0.5, which truncates to 23.
            colWidth = (int) (((float) w) / column + 0.5f);
        } else {
            colWidth = w / 2;
        }

        int rowHeight;
        if (row > 0) {
            rowHeight = (int) (((float) h) / row + 0.5f);
        } else {
            rowHeight = h / 2;
        }

        for (int i = 0; i < column; i++) {
            for (int j = 0; j < row; j++) {
                // Each dot is centred in its cell. A 23px cell and a 10px dot give an inset of
                // (23-10)/2 = 6px after the cell's start.
                int left = getPaddingLeft() + i * colWidth + (colWidth - point.getIntrinsicWidth()) / 2;
                int top = getPaddingTop() + j * rowHeight + (rowHeight - point.getIntrinsicHeight()) / 2;
                point.setBounds(left, top, left + point.getIntrinsicWidth(), top + point.getIntrinsicHeight());
                point.draw(canvas);
            }
        }
    }

    public void setRow(int rowCount) {
        row = rowCount;
    }

    public void setColumn(int columnCount) {
        column = columnCount;
    }
}
