/*
 * Mutable page and cell coordinate used for drag holes, targets and empty cells. All three fields
 * set to UNSET_VALUE mean no position. compareTo orders positions in reading order, and offsetBy
 * steps cell by cell, row by row and across pages. The grid code changes these objects in place,
 * so copyFrom or the copy constructor is needed to keep a separate value.
 */
package com.prinedex.slauncher;

class CellPos
{
    /**
     * Sentinel marking an unset field. AppsPageGrid also uses it for lastDragPage.
     */
    static final int UNSET_VALUE = -2147483525;
    int page;
    int cellX;
    int cellY;

    CellPos()
    {
        this.page = UNSET_VALUE;
        this.cellX = UNSET_VALUE;
        this.cellY = UNSET_VALUE;
    }

    CellPos(int page, int cellX, int cellY)
    {
        this.page = page;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    CellPos(CellPos other)
    {
        this.page = other.page;
        this.cellX = other.cellX;
        this.cellY = other.cellY;
    }

    void copyFrom(CellPos other)
    {
        this.page = other.page;
        this.cellX = other.cellX;
        this.cellY = other.cellY;
    }

    void set(int page, int cellX, int cellY)
    {
        this.page = page;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    void clear()
    {
        this.page = UNSET_VALUE;
        this.cellX = UNSET_VALUE;
        this.cellY = UNSET_VALUE;

    }

    /**
     * True only when all three fields are unset; a position with just its page unset still counts
     * as valid.
     */
    boolean isInvalid()
    {
        return (this.page == UNSET_VALUE) && (this.cellX == UNSET_VALUE)
                && (this.cellY == UNSET_VALUE);
    }

    /**
     * Orders by page, then row, then column. Invalid positions sort after all valid ones and
     * compare equal to each other.
     */
    int compareTo(CellPos other)
    {
        if (isInvalid() && other.isInvalid())
            return 0;
        if (isInvalid() && (!(other.isInvalid())))
            return 1;
        if (!(isInvalid()) && other.isInvalid())
            return -1;
        // Page decides first, then row, then column, so (0, 3, 0) sorts before (0, 0, 1).
        if (this.page < other.page)
            return -1;
        if (this.page > other.page)
            return 1;
        if (this.cellY < other.cellY)
            return -1;
        if (this.cellY > other.cellY)
            return 1;
        if (this.cellX < other.cellX)
            return -1;
        if (this.cellX > other.cellX)
            return 1;
        return 0;
    }

    /**
     * Omits each unset field on its own. Example: page 2 with cellX unset and cellY 1 prints
     * "CellPos page:2 y:1".
     */
    public String toString()
    {
        if (isInvalid())
            return "CellPos INVALID";
        return "CellPos" + ((this.page == UNSET_VALUE) ? "" : new StringBuilder(" page:")
                .append(this.page).toString())
                + ((this.cellX == UNSET_VALUE) ? "" : new StringBuilder(" x:").append(this.cellX)
                        .toString())
                + ((this.cellY == UNSET_VALUE) ? "" : new StringBuilder(" y:").append(this.cellY)
                        .toString());
    }

    /**
     * cellX and cellY must lie within countX x countY, while page is unchecked and may
     * step below zero. Example: on a 4x5 grid, (0, 3, 4) offset by 1 gives (1, 0, 0), and (1, 0,
     * 0) offset by -1 gives (0, 3, 4).
     */
    static CellPos offsetBy(CellPos from, int offset, int countX, int countY)
    {
        // 원래 값에서 옮겨진 좌표 값 만큼 떨어온 셀의 좌표 값
        // 파라미터가 옮겨진 좌표 값이며 리턴은 옮겨진 만큼 떨어온 다른 좌표 값.
        if ((from.cellX < 0) || (from.cellX >= countX) || (from.cellY < 0)
                || (from.cellY >= countY))
            throw new IllegalArgumentException("Wrong 'from' value. from:" + from);
        // Works on a copy, so from is left unchanged.
        CellPos result = new CellPos();
        result.copyFrom(from);
        // Steps back one cell per unit. Column 0 wraps to the last column of the row above, and
        // the first cell wraps to the previous page's last cell.
        for (; offset < 0; ++offset)
            if (result.cellX > 0) {
                --result.cellX;
            } else {
                if (result.cellY > 0) {
                    --result.cellY;
                    result.cellX = (countX - 1);
                } else {
                    --result.page;
                    result.cellX = (countX - 1);
                    result.cellY = (countY - 1);
                }
            }

        // Steps forward one cell per unit. The last column wraps to column 0 of the next row, and
        // the last cell wraps to the next page's first cell.
        for (; offset > 0; --offset) {
            if (result.cellX < countX - 1) {
                ++result.cellX;
            } else {
                if (result.cellY < countY - 1) {
                    ++result.cellY;
                    result.cellX = 0;
                } else {
                    ++result.page;
                    result.cellX = 0;
                    result.cellY = 0;
                }
            }
        }

        return result;
    }
}
