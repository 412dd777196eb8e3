/*
 * Draws a count badge centred on a given point: the badge drawable at its intrinsic size, then the
 * count as white, centred text on top. Counts above 999 are shown as 999, and counts of zero or
 * less draw nothing. The text size steps down as the digit count grows, using the two sizes given
 * at construction.
 */
package com.prinedex.slauncher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class NotificationBadgeDrawer {
    private final Drawable badgeDrawable;

    private final int badgeHeight;
    private final int badgeWidth;
    private final Paint paint;
    private final int oneDigitTextSize;
    private final int threeDigitTextSize;
    public static final int MAX_COUNT = 999;

    public NotificationBadgeDrawer(final Drawable drawable, final int oneDigitSize,
            final int threeDigitSize) {
        if (drawable == null) {
            throw new NullPointerException("badgeDrawable is null");
        }
        badgeDrawable = drawable;
        badgeWidth = badgeDrawable.getIntrinsicWidth();
        badgeHeight = badgeDrawable.getIntrinsicHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setTextAlign(Paint.Align.CENTER);
        oneDigitTextSize = oneDigitSize;
        threeDigitTextSize = threeDigitSize;
    }

    public void drawBadge(final Canvas canvas, final int count, final int left,
            final int top) {
        if (count <= 0) {
            return;
        }
        int shownCount = Math.min(count, MAX_COUNT);
        // left and top are the badge centre, not its corner; e.g. a 40x30 drawable drawn at (100,
        // 50) gets bounds (80, 35, 120, 65).
        int badgeLeft = left - badgeWidth / 2;
        int badgeTop = top - badgeHeight / 2;
        int badgeRight = badgeWidth + badgeLeft;
        int badgeBottom = badgeHeight + badgeTop;
        badgeDrawable.setBounds(badgeLeft, badgeTop, badgeRight, badgeBottom);
        badgeDrawable.draw(canvas);
        if (shownCount >= 100) {
            paint.setTextSize(threeDigitTextSize);
        } else if (shownCount >= 10) {
            // Two digits use two less than oneDigitTextSize, but never less than
            // threeDigitTextSize; e.g. sizes 20 and 14 give 18, while 15 and 14 give 14.
            paint.setTextSize(Math.max(oneDigitTextSize - 2,
                    threeDigitTextSize));
        } else {
            paint.setTextSize(oneDigitTextSize);
        }
        canvas.drawText((new StringBuilder()).append("").append(shownCount).toString(),
                badgeLeft + badgeWidth / 2,
                badgeTop + badgeHeight / 2 - (paint.ascent() + paint.descent())
                        / 2.0F, paint);
    }
}
