package com.prinedex.slauncher;

/**
 * A cell on a page. UNSET_VALUE marks unset fields, and the position counts as invalid only when
 * all three are unset.
 */
class CellPos
{
    static final int UNSET_VALUE = -2147483525;
    int page;
    int cellX;
    int cellY;

    CellPos()
    {
        this.page = -2147483525;
        this.cellX = -2147483525;
        this.cellY = -2147483525;
    }

    CellPos(int paramInt1, int paramInt2, int paramInt3)
    {
        this.page = paramInt1;
        this.cellX = paramInt2;
        this.cellY = paramInt3;
    }

    CellPos(CellPos paramCellPos)
    {
        this.page = paramCellPos.page;
        this.cellX = paramCellPos.cellX;
        this.cellY = paramCellPos.cellY;
    }

    void copyFrom(CellPos paramCellPos)
    {
        this.page = paramCellPos.page;
        this.cellX = paramCellPos.cellX;
        this.cellY = paramCellPos.cellY;
    }

    void set(int paramInt1, int paramInt2, int paramInt3)
    {
        this.page = paramInt1;
        this.cellX = paramInt2;
        this.cellY = paramInt3;
    }

    void clear()
    {
        this.page = UNSET_VALUE;
        this.cellX = UNSET_VALUE;
        this.cellY = UNSET_VALUE;

    }

    boolean isInvalid()
    {
        return (this.page == UNSET_VALUE) && (this.cellX == UNSET_VALUE)
                && (this.cellY == UNSET_VALUE);
    }

    /**
     * Orders by page, then row, then column. Invalid positions sort after all valid ones and
     * compare equal to each other.
     */
    int compareTo(CellPos paramCellPos)
    {
        if (isInvalid() && paramCellPos.isInvalid())
            return 0;
        if (isInvalid() && (!(paramCellPos.isInvalid())))
            return 1;
        if (!(isInvalid()) && paramCellPos.isInvalid())
            return -1;
        if (this.page < paramCellPos.page)
            return -1;
        if (this.page > paramCellPos.page)
            return 1;
        if (this.cellY < paramCellPos.cellY)
            return -1;
        if (this.cellY > paramCellPos.cellY)
            return 1;
        if (this.cellX < paramCellPos.cellX)
            return -1;
        if (this.cellX > paramCellPos.cellX)
            return 1;
        return 0;
    }

    /**
     * Unset fields are left out of the text.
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
     * cellX and cellY must lie within paramInt2 x paramInt3, while page is unchecked and may
     * step below zero. Example: on a 4x5 grid, (0, 3, 4) offset by 1 gives (1, 0, 0), and (1, 0,
     * 0) offset by -1 gives (0, 3, 4).
     */
    static CellPos offsetBy(CellPos paramCellPos, int paramInt1, int paramInt2, int paramInt3)
    {
        // 원래 값에서 옮겨진 좌표 값 만큼 떨어온 셀의 좌표 값
        // 파라미터가 옮겨진 좌표 값이며 리턴은 옮겨진 만큼 떨어온 다른 좌표 값.
        if ((paramCellPos.cellX < 0) || (paramCellPos.cellX >= paramInt2) || (paramCellPos.cellY < 0)
                || (paramCellPos.cellY >= paramInt3))
            throw new IllegalArgumentException("Wrong 'from' value. from:" + paramCellPos);
        CellPos localCellPos = new CellPos();
        localCellPos.copyFrom(paramCellPos);
        for (; paramInt1 < 0; ++paramInt1)
            if (localCellPos.cellX > 0) {
                --localCellPos.cellX;
            } else {
                if (localCellPos.cellY > 0) {
                    --localCellPos.cellY;
                    localCellPos.cellX = (paramInt2 - 1);
                } else {
                    --localCellPos.page;
                    localCellPos.cellX = (paramInt2 - 1);
                    localCellPos.cellY = (paramInt3 - 1);
                }
            }

        for (; paramInt1 > 0; --paramInt1) {
            if (localCellPos.cellX < paramInt2 - 1) {
                ++localCellPos.cellX;
            } else {
                if (localCellPos.cellY < paramInt3 - 1) {
                    ++localCellPos.cellY;
                    localCellPos.cellX = 0;
                } else {
                    ++localCellPos.page;
                    localCellPos.cellX = 0;
                    localCellPos.cellY = 0;
                }
            }
        }

        return localCellPos;
    }
}
