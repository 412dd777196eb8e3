package com.prinedex.slauncher;

import android.content.ComponentName;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the apps grid as a list of pages. Each page is a flat item list filled row by row, so an
 * item's cell comes from its index: cellX = index % cellCountX, cellY = index / cellCountX.
 */
class AppsPageGrid {
    final AppsCustomizePagedView pagedView;

    // Page layout
    ArrayList pages;
    /**
     * Page the drag was last over. -2147483525 equals CellPos.UNSET_VALUE and means no drag page
     * yet.
     */
    int lastDragPage;

    AppsPageGrid(AppsCustomizePagedView paramAppsCustomizePagedView) {
        this.pagedView = paramAppsCustomizePagedView;
        this.pages = new ArrayList();
        this.lastDragPage = -2147483525;
    }

    public void clearPages() {
        this.pages.clear();
    }

    /**
     * Rebuilds all pages from saved screen numbers. An item whose screen is negative or
     * Integer.MAX_VALUE goes on the page of the item before it, or on page 0 if it comes first.
     * Pages up to the highest screen are created, so skipped screens stay as empty pages. Within a
     * page items keep list order, and cellX/cellY are not consulted.
     */
    public void addItemsByScreen(ArrayList<ItemInfo> paramArrayList) {
        this.pages.clear();
        int i = 0;
        for (ItemInfo localItemInfo : paramArrayList) {
            if ((localItemInfo.screen != Integer.MAX_VALUE)
                    && (localItemInfo.screen >= 0)) {
                i = localItemInfo.screen;
            }
            ensurePageCount(i + 1);
            ((AppsPage) this.pages.get(i)).items.add(localItemInfo);
        }
    }

    public AppInfo findAppInfo(ComponentName paramComponentName) {
        for (AppsPage localAppsPage : (ArrayList<AppsPage>) this.pages) {
            AppInfo localAppInfo = AppsUtil.findItemByComponent(paramComponentName, localAppsPage.items);
            if (localAppInfo != null) {
                return localAppInfo;
            }
        }
        return null;
    }

    /**
     * Items whose screen is inside the current page range go to that page. All others go to the
     * page that was last when the call began, so no page is added beyond the one created when
     * there were none.
     */
    public void appendItems(ArrayList<ItemInfo> paramArrayList) {
        int i;
        if (getPageCount() < 1) {
            ensurePageCount(1);
        }
        i = this.pages.size() - 1;
        Log.d("AppsCustomizePagedView", "AppsDataNoEmptyCell.addApps() targetPage:" + i);
        for (ItemInfo localItemInfo : paramArrayList) {
            int j;
            if ((localItemInfo.screen >= 0) && (localItemInfo.screen < this.pages.size())) {
                j = localItemInfo.screen;
            } else {
                j = i;
            }
            ensurePageCount(j + 1);
            ((AppsPage) this.pages.get(j)).items.add(localItemInfo);
        }
    }

    /**
     * Appends empty pages until there are at least paramInt; never removes any.
     */
    private void ensurePageCount(int paramInt) {
        while (paramInt > this.pages.size())
            this.pages.add(new AppsPage(this));
    }

    // Drops empty folders, unwraps single-item folders, then pushes overflow onto following pages
    private void rebalancePages(boolean paramBoolean) {
        for (AppsPage localAppsPage : (ArrayList<AppsPage>) this.pages) {
            ArrayList localArrayList1 = new ArrayList();
            for (ItemInfo localItemInfo : (ArrayList<ItemInfo>) localAppsPage.items) {
                if (localItemInfo instanceof AllAppsFolderInfo) {
                    AllAppsFolderInfo localAllAppsFolderInfo = (AllAppsFolderInfo) localItemInfo;
                    if (localAllAppsFolderInfo.items.size() == 0) {
                        localArrayList1.add(localItemInfo);
                        continue;
                    }
                    // A one-item folder is replaced in place by its item, which takes over the
                    // folder's cell. The folder is then dropped like an empty one.
                    if (localAllAppsFolderInfo.items.size() == 1) {
                        int i = localAppsPage.items.indexOf(localAllAppsFolderInfo);
                        ItemInfo localItemInfo2 = (ItemInfo) localAllAppsFolderInfo.items.get(0);
                        localItemInfo2.container = -200L;
                        localItemInfo2.cellX = localAllAppsFolderInfo.cellX;
                        localItemInfo2.cellY = localAllAppsFolderInfo.cellY;
                        // set does not change the list's structure, so the enclosing for-each
                        // keeps iterating.
                        localAppsPage.items.set(i, localItemInfo2);
                        localArrayList1.add(localItemInfo);
                    }
                }
            }
            localAppsPage.items.removeAll(localArrayList1);
            // Dropped folders are deleted from the database only when paramBoolean is true.
            if ((paramBoolean) && (localArrayList1.size() > 0)) {
                LauncherModel.deleteItemsFromDatabase(this.pagedView.getContext(), localArrayList1);
                for (ItemInfo localItemInfo : (ArrayList<ItemInfo>) localArrayList1) {
                    LauncherModel.removeItemFromDb(localItemInfo);
                }
            }
        }
        int m;
        // Overflow moves from the end of a page to the front of the next, creating that page if
        // needed. Later pages are checked afterwards, so overflow cascades. Example: on a 4x5 grid
        // with 23 items on page 0, the last three move to the front of page 1 in their original
        // order.
        for (m = 0; m < this.pages.size(); m++) {
            AppsPage localAppsPage3 = (AppsPage) this.pages.get(m);
            ItemInfo localItemInfo3;
            while (localAppsPage3.items.size() > this.pagedView.cellCountX
                    * this.pagedView.cellCountY) {
                ensurePageCount(m + 2);
                localItemInfo3 = (ItemInfo) localAppsPage3.items.remove(-1 + localAppsPage3.items.size());
                ((AppsPage) this.pages.get(1 + m)).items.add(0, localItemInfo3);
            }
        }
    }

    /**
     * Each app in paramList that a folder on any page contains is taken out of that folder through
     * updateItems. Every remaining item in paramList is then removed from all pages. The method
     * works on a copy, so paramList itself is unchanged.
     */
    public void removeAll(List<ItemInfo> paramList) {
        ArrayList localArrayList = new ArrayList(paramList);
        HashMap localHashMap = new HashMap();
        Iterator localIterator1 = this.pages.iterator();
        while (localIterator1.hasNext()) {
            for (ItemInfo localItemInfo1 : (ArrayList<ItemInfo>) ((AppsPage) localIterator1.next()).items) {
                if (localItemInfo1 instanceof AllAppsFolderInfo) {
                    AllAppsFolderInfo localAllAppsFolderInfo = (AllAppsFolderInfo) localItemInfo1;
                    for (ItemInfo localItemInfo2 : (ArrayList<ItemInfo>) localArrayList) {
                        if (localItemInfo2 instanceof IconBackedItem) {
                            IconBackedItem localAppItemInfo1 = (IconBackedItem) localItemInfo2;
                            if (localAllAppsFolderInfo.containsItem(localAppItemInfo1)) {
                                ArrayList localArrayList2 = (ArrayList) localHashMap.get(localAllAppsFolderInfo);
                                if (localArrayList2 == null)
                                    localArrayList2 = new ArrayList();
                                localArrayList2.add(localAppItemInfo1);
                                localHashMap.put(localAllAppsFolderInfo, localArrayList2);
                            }
                        }
                    }
                }
            }
        }
        Iterator localIterator3 = localHashMap.keySet().iterator();
        while (localIterator3.hasNext()) {
            AllAppsFolderInfo localAllAppsFolderInfo = (AllAppsFolderInfo) localIterator3.next();
            ArrayList localArrayList3 = (ArrayList) localHashMap.get(localAllAppsFolderInfo);
            localAllAppsFolderInfo.updateItems((ArrayList) null, localArrayList3);
            localArrayList.removeAll(localArrayList3);
        }
        ArrayList localArrayList4 = (ArrayList) this.pages.clone();
        Iterator localIterator5 = localArrayList.iterator();
        while (localIterator5.hasNext()) {
            ItemInfo localItemInfo3 = (ItemInfo) localIterator5.next();
            Iterator localIterator6 = localArrayList4.iterator();
            while (localIterator6.hasNext()) {
                AppsPage localAppsPage2 = (AppsPage) localIterator6.next();
                AppsCustomizePagedView.removeIfPresent(localAppsPage2.items, localItemInfo3);
            }
        }
    }

    public boolean isEmpty() {
        return getPageCount() == 0;
    }

    public int getPageCount() {
        return this.pages.size();
    }

    /**
     * Flattens all pages into one in page order, then spills overflow onto new pages and renumbers
     * positions. Empty pages vanish, and updateItemPositions may delete emptied folders from the
     * database.
     */
    public void resetToSinglePage() {
        ArrayList localArrayList = getAllItems();
        this.pages.clear();
        AppsPage localAppsPage = new AppsPage(this);
        localAppsPage.items.addAll(localArrayList);
        this.pages.add(localAppsPage);
        if (this.pagedView.cellCountX >= 1 && this.pagedView.cellCountY >= 1)
            rebalancePages(true);
        updateItemPositions();
    }

    /**
     * Drops empty pages and returns paramInt lowered once for each removed page at or before it.
     * Example: pages [A, empty, B] with index 2 give 1. While dragging, one empty page is appended
     * at the end afterwards.
     */
    public int removeEmptyPages(int paramInt) {
        for (int i = -1 + this.pages.size(); i >= 0; i--)
            if (((AppsPage) this.pages.get(i)).isEmpty()) {
                this.pages.remove(i);
                if (paramInt >= i)
                    paramInt--;
            }

        if (this.pagedView.isDragging())
            this.pages.add(new AppsPage(this));
        return paramInt;
    }

    /**
     * Returns true only if a page was added.
     */
    public boolean ensureTrailingEmptyPage() {
        int i = this.pages.size();
        if (this.pages.size() == 0) {
            this.pages.add(new AppsPage(this));
        } else {
            if (!(((AppsPage) this.pages.get(-1 + this.pages.size())).isEmpty())) {
                this.pages.add(new AppsPage(this));
            }
        }
        return i != this.pages.size();
    }

    /**
     * Needs at least one page. Returns true only if the last page was empty and was removed.
     */
    public boolean removeTrailingEmptyPage() {
        int i = this.pages.size();
        if (((AppsPage) this.pages.get(-1 + this.pages.size())).isEmpty()) {
            this.pages.remove(-1 + this.pages.size());
        }
        return i != this.pages.size();
    }

    public void resetLastDragPage() {
        this.lastDragPage = -2147483525;
    }

    /**
     * The page shown now becomes the page the drag was last over.
     */
    public void setCurrentPage(int paramInt) {
        this.lastDragPage = paramInt;
    }

    /**
     * Drops emptied folders, unwraps single-item ones and pushes overflow on; returns whether any
     * item or page changed.
     */
    public boolean refresh() {
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1) {
            return false;
        }
        ArrayList localArrayList = getAllItems();
        int i = getPageCount();
        rebalancePages(true);
        return (i != getPageCount()) || !localArrayList.equals(getAllItems());
    }

    /**
     * Returns a new list, but the items in it are the same objects the pages hold.
     */
    public ArrayList getAllItems() {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator1 = this.pages.iterator();
        while (localIterator1.hasNext()) {
            Iterator localIterator2 = ((AppsPage) localIterator1.next()).items.iterator();
            while (localIterator2.hasNext()) {
                localArrayList.add((ItemInfo) localIterator2.next());
            }
        }
        return localArrayList;
    }

    /**
     * paramInt1 is the page, followed by cellX and cellY. cellY is not bounded by cellCountY, and
     * any out-of-range page or index, negatives included, gives null.
     */
    public ItemInfo getItemAt(int paramInt1, int paramInt2, int paramInt3) {
        try {
            ItemInfo localItemInfo = (ItemInfo) ((AppsPage) this.pages.get(paramInt1)).items.get(paramInt2
                    + paramInt3 * this.pagedView.cellCountX);
            return localItemInfo;
        } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
        }
        return null;
    }

    public ItemInfo getItemAt(CellPos paramCellPos) {
        return getItemAt(paramCellPos.page, paramCellPos.cellX, paramCellPos.cellY);
    }

    /**
     * Inserts at index cellX + cellY * cellCountX, clamped to the list size so no gap forms; later
     * items shift one cell on. Throws only when all three fields are unset.
     */
    public void addItemAt(CellPos paramCellPos, ItemInfo paramItemInfo) {
        if (paramCellPos.isInvalid()) {
            throw new RuntimeException("Invalid pos");
        }
        ArrayList localArrayList = ((AppsPage) this.pages.get(paramCellPos.page)).items;
        localArrayList.add(Math.min(paramCellPos.cellX + paramCellPos.cellY
                * this.pagedView.cellCountX, localArrayList.size()), paramItemInfo);
    }

    /**
     * Same as addItemAt for a whole collection, inserted in iteration order.
     */
    public void addItemsAt(CellPos paramCellPos, Collection<ItemInfo> paramCollection) {
        if (paramCellPos.isInvalid()) {
            throw new RuntimeException("Invalid pos");
        }
        ArrayList localArrayList = ((AppsPage) this.pages.get(paramCellPos.page)).items;
        ((AppsPage) this.pages.get(paramCellPos.page)).items.addAll(Math.min(paramCellPos.cellX
                + paramCellPos.cellY * this.pagedView.cellCountX, localArrayList.size()),
                paramCollection);
    }

    /**
     * Goes through removeAll, so the item leaves the folder that contains it or else every page.
     */
    public void remove(ItemInfo paramItemInfo) {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(paramItemInfo);
        removeAll(localArrayList);
    }

    /**
     * Finds the first page whose list holds the item. cellY here is the raw row, not reduced by
     * cellCountY.
     */
    public CellPos getPosOf(ItemInfo paramItemInfo) {
        int i;
        for (i = 0; i < getPageCount(); i++) {
            int j = ((AppsPage) this.pages.get(i)).items.indexOf(paramItemInfo);
            if (j != -1) {
                return new CellPos(i, j % this.pagedView.cellCountX, j
                        / this.pagedView.cellCountX);
            }
        }
        return null;
    }

    /**
     * Returns the position of a folder holding the item, or of the item itself when an equal
     * AppInfo sits directly on a page.
     */
    public CellPos getPosOfContaining(ItemInfo paramItemInfo) {
        int i = 0;
        while (true) {
            if (i >= getPageCount())
                return null;
            Iterator localIterator = ((AppsPage) this.pages.get(i)).items.iterator();
            while (localIterator.hasNext()) {
                ItemInfo localItemInfo = (ItemInfo) localIterator.next();
                if (localItemInfo instanceof AllAppsFolderInfo) {
                    if (((AllAppsFolderInfo) localItemInfo).items.contains(paramItemInfo))
                        return getPosOf(localItemInfo);
                } else if ((localItemInfo instanceof AppInfo) && (localItemInfo.equals(paramItemInfo)))
                    return getPosOf(localItemInfo);
            }
            i++;
        }
    }

    public void updateItemPositions() {
        ItemInfo localItemInfo;
        int i;
        int j;
        // Without a known grid size the modulo below would divide by zero.
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1) {
            return;
        }
        // Runs before renumbering so every page holds at most cellCountX * cellCountY items. Empty
        // and single-item folders removed here are deleted from the database.
        rebalancePages(true);
        for (i = 0; i < this.pages.size(); i++) {
            AppsPage localAppsPage = (AppsPage) this.pages.get(i);
            for (j = 0; j < localAppsPage.items.size(); j++) {
                localItemInfo = (ItemInfo) localAppsPage.items.get(j);
                // Example: with cellCountX 4, index 9 gives cellX 1, cellY 2.
                int k = j % this.pagedView.cellCountX;
                int l = j / this.pagedView.cellCountX % this.pagedView.cellCountY;
                localItemInfo.screen = i;
                localItemInfo.cellX = k;
                localItemInfo.cellY = l;
                localItemInfo.container = -200L;
            }
        }
    }

    /**
     * Renumbers one page and rebuilds its views. An out-of-range page, including an unset last
     * drag page, is ignored. With paramBoolean, the dragged item is left out of the rebuild and
     * then appended back to the end of the list.
     */
    private void layoutPage(int paramInt, boolean paramBoolean) {
        if ((paramInt >= 0) && (paramInt < this.pages.size())) {
            ArrayList localArrayList = ((AppsPage) this.pages.get(paramInt)).items;
            if ((paramBoolean) && (this.pagedView.mDragInfo != null)) {
                if (-1 == localArrayList.indexOf(this.pagedView.mDragInfo))
                    paramBoolean = false;
                if (paramBoolean) {
                    localArrayList.remove(this.pagedView.mDragInfo);
                }
            }
            for (int j = 0; j < localArrayList.size(); j++) {
                ItemInfo localItemInfo = (ItemInfo) localArrayList.get(j);
                int m = j % this.pagedView.cellCountX;
                int n = j / this.pagedView.cellCountX % this.pagedView.cellCountY;
                localItemInfo.screen = paramInt;
                localItemInfo.cellX = m;
                localItemInfo.cellY = n;
                localItemInfo.container = -200L;
            }
            this.pagedView.refreshFoldersOnPage(paramInt);
            ((PagedViewCellLayout) this.pagedView.getPageView(paramInt)).removeAllViews();
            this.pagedView.populatePage(paramInt, true);
            if ((paramBoolean) && (this.pagedView.mDragInfo != null))
                localArrayList.add(this.pagedView.mDragInfo);
        }
    }

    /**
     * Returns the cell just after the last item, or null when the page is full. Example: a 4x5
     * grid with 7 items gives cellX 3, cellY 1.
     */
    public CellPos getEmptyCellPos(int paramInt) {
        if ((paramInt < 0) || (paramInt >= this.pages.size()))
            throw new IllegalArgumentException("page:" + paramInt + ", mPages size:"
                    + this.pages.size());
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1)
            throw new IllegalStateException("mCellCountX:" + this.pagedView.cellCountX + ", mCellCountY:"
                    + this.pagedView.cellCountY);
        int i = ((AppsPage) this.pages.get(paramInt)).items.size();
        if (i >= this.pagedView.cellCountX * this.pagedView.cellCountY)
            return null;
        CellPos localCellPos = new CellPos(paramInt, i % this.pagedView.cellCountX, i / this.pagedView.cellCountX);
        return localCellPos;
    }

    /**
     * paramCellPos2 is the hole and paramCellPos3 the target. Each cell between them moves one
     * step toward the hole, and the hole follows until it reaches the target. k and i1 count rows
     * across pages: screen = row / cellCountY, cellY = row % cellCountY.
     */
    private void reorderWithinPage(CellPos paramCellPos1, CellPos paramCellPos2,
            CellPos paramCellPos3) {
        int i = this.pagedView.getNextPage();
        int j = paramCellPos2.cellX;
        int k = this.pagedView.getCellIndex(paramCellPos2.cellY, paramCellPos2.page);
        int l = paramCellPos3.cellX;
        int i1 = this.pagedView.getCellIndex(paramCellPos3.cellY, paramCellPos3.page);
        int i2 = 0;
        float f1 = 30.0F;
        int i3 = paramCellPos2.page;
        // Target after the hole: walk forward, starting on the next row when the hole is in the
        // last column.
        if (paramCellPos3.compareTo(paramCellPos2) > 0) {
            for (int i13 = j >= this.pagedView.cellCountX - 1 ? k + 1 : k; i13 <= i1; i13++) {
                int i15 = i13 < i1 ? this.pagedView.cellCountX - 1 : l;
                for (int i16 = i13 == k ? j + 1 : 0; i16 <= i15; i16++) {
                    View localView2 = this.pagedView.getCellView(i16, i13);
                    // A cell with no view, or whose move succeeds, becomes the new hole; a failed
                    // move leaves the hole where it is.
                    if ((localView2 == null) || (this.pagedView.moveViewToCell(localView2, i16, i13, j, k, 230, i2))) {
                        int i17 = i16 + this.pagedView.cellCountX * (i13 % this.pagedView.cellCountY);
                        if (i17 < ((AppsPage) this.pages.get(i)).items.size()) {
                            ItemInfo localItemInfo = (ItemInfo) ((AppsPage) this.pages.get(i)).items.get(i17);
                            localItemInfo.screen = (k / this.pagedView.cellCountY);
                            localItemInfo.cellX = j;
                            localItemInfo.cellY = (k % this.pagedView.cellCountY);
                        }
                        // Only cells on the hole's starting screen get rising values, each step a
                        // tenth smaller than the last: 0, 30, 57, 81.
                        if (i3 == i13 / this.pagedView.cellCountY) {
                            i2 = (int) (i2 + f1);
                            f1 = (float) (f1 * 0.9D);
                            k = i13;
                            j = i16;
                        } else {
                            k = i13;
                            j = i16;
                        }
                    }
                }
            }
        } else {
            // Target before the hole: walk backward, starting on the previous row when the hole is
            // in column 0.
            for (int i6 = j == 0 ? k - 1 : k; i6 >= i1; i6--) {
                int i7 = i6 == k ? j - 1 : this.pagedView.cellCountX - 1;
                int i18 = i6 > i1 ? 0 : l;
                for (; i7 >= i18; i7--) {
                    View localView1 = this.pagedView.getCellView(i7, i6);
                    if ((localView1 == null) || (true == this.pagedView.moveViewToCell(localView1, i7, i6, j, k, 230, i2))) {
                        int i19 = i7 + this.pagedView.cellCountX * (i6 % this.pagedView.cellCountY);
                        if (i19 < ((AppsPage) this.pages.get(i)).items.size()) {
                            ItemInfo localItemInfo = (ItemInfo) ((AppsPage) this.pages.get(i)).items.get(i19);
                            localItemInfo.screen = (k / this.pagedView.cellCountY);
                            localItemInfo.cellX = j;
                            localItemInfo.cellY = (k % this.pagedView.cellCountY);
                        }
                        if (i3 == i6 / this.pagedView.cellCountY) {
                            i2 = (int) (i2 + f1);
                            f1 = (float) (f1 * 0.9D);
                            k = i6;
                            j = i7;
                        } else {
                            k = i6;
                            j = i7;
                        }
                    }
                }
            }
        }

        // Writes back the final hole and normalizes the target into screen/cellY form.
        paramCellPos2.page = (k / this.pagedView.cellCountY);
        paramCellPos2.cellX = j;
        paramCellPos2.cellY = (k % this.pagedView.cellCountY);
        paramCellPos3.page = (i1 / this.pagedView.cellCountY);
        paramCellPos3.cellX = l;
        paramCellPos3.cellY = (i1 % this.pagedView.cellCountY);
    }

    /**
     * On entering a new page, the page last dragged over is relaid out and the hole moves to the
     * target page's first empty cell. On a full page the view in the last cell is removed, and
     * that cell becomes the hole. A hole exactly one cell after the target moves onto the target,
     * unless the page has a single item.
     */
    private void reorderAcrossPages(CellPos paramCellPos1, CellPos paramCellPos2,
            CellPos paramCellPos3) {
        if (this.lastDragPage != paramCellPos3.page) {
            layoutPage(this.lastDragPage, true);
            CellPos localCellPos = getEmptyCellPos(paramCellPos3.page);
            if (localCellPos == null) {
                ((PagedViewCellLayout) this.pagedView.getPageView(paramCellPos3.page)).removeViewAt((this.pagedView.cellCountX
                        * this.pagedView.cellCountY) - 1);
                paramCellPos2.set(paramCellPos3.page, this.pagedView.cellCountX - 1, this.pagedView.cellCountY - 1);
            } else {
                paramCellPos2.copyFrom(localCellPos);
                if ((paramCellPos2.compareTo(CellPos.offsetBy(paramCellPos3, 1,
                        this.pagedView.cellCountX, this.pagedView.cellCountY)) == 0)
                        && (((AppsPage) this.pages.get(paramCellPos3.page)).items.size() != 1))
                    paramCellPos2.copyFrom(paramCellPos3);
            }
        }
        reorderWithinPage(paramCellPos1, paramCellPos2, paramCellPos3);
    }

    /**
     * Takes the cross-page path when source and target pages differ or when the drag has already
     * been over another page. lastDragPage is updated afterwards either way.
     */
    public void reorderItems(CellPos paramCellPos1, CellPos paramCellPos2, CellPos paramCellPos3) {
        int i = this.pagedView.getNextPage();
        if ((i < 0) || (i >= this.pagedView.mNumAppsPages))
            throw new RuntimeException("current page value is wrong");
        if ((paramCellPos1.page != paramCellPos3.page)
                || ((this.lastDragPage != -2147483525) && (this.lastDragPage != paramCellPos3.page)))
            reorderAcrossPages(paramCellPos1, paramCellPos2, paramCellPos3);
        else
            reorderWithinPage(paramCellPos1, paramCellPos2, paramCellPos3);
        this.lastDragPage = paramCellPos3.page;
    }

    /**
     * Shifts views on the current page, from the cell after the hole up to the cell at the item
     * count, each into the previous cell. The item index read lags the cell index by one.
     */
    public void shiftItemsToEnd(CellPos paramCellPos1, CellPos paramCellPos2, CellPos paramCellPos3) {
        int i = this.pagedView.getNextPage();
        if ((i < 0) || (i >= this.pagedView.mNumAppsPages))
            throw new RuntimeException("current page value is wrong");

        int i1 = 0;
        float f = 30.0F;
        int i3 = ((AppsPage) this.pages.get(i)).items.size();
        int k = this.pagedView.getCellIndex(i3 / this.pagedView.cellCountX, i);
        int m = i3 % this.pagedView.cellCountX;
        int n = paramCellPos2.cellX;
        int i10 = this.pagedView.getCellIndex(paramCellPos2.cellY, paramCellPos2.page);
        int i11 = paramCellPos2.page;
        for (int i13 = n == this.pagedView.cellCountX - 1 ? i10 + 1 : i10; i13 <= k; i13++) {
            int i14;
            if (i13 == i10)
                i14 = n + 1;
            else {
                i14 = 0;
            }
            int i15 = i13 < k ? this.pagedView.cellCountX - 1 : m;
            for (; i14 <= i15; i14++) {
                View localView = this.pagedView.getCellView(i14, i13);
                if ((localView == null) || (this.pagedView.moveViewToCell(localView, i14, i13, n, i10, 230, i1))) {
                    int i17 = this.pagedView.cellCountX * (i13 - i * this.pagedView.cellCountY) + i14 - 1;
                    if (i17 >= 0 && i17 < ((AppsPage) this.pages.get(i)).items.size()) {
                        ItemInfo localItemInfo = (ItemInfo) ((AppsPage) this.pages.get(i)).items.get(i17);
                        localItemInfo.screen = (i10 / this.pagedView.cellCountY);
                        localItemInfo.cellX = n;
                        localItemInfo.cellY = (i10 % this.pagedView.cellCountY);
                    }
                    if (i11 == i13 / this.pagedView.cellCountY) {
                        i1 = (int) (i1 + f);
                        f = (float) (f * 0.9D);
                        i10 = i13;
                        n = i14;
                    } else {
                        i10 = i13;
                        n = i14;
                    }
                }
            }
        }
    }

    /**
     * Moves page paramInt1 to index paramInt2; out-of-range indices only log. updateItemPositions
     * then rebalances and renumbers every item.
     */
    public void movePage(int paramInt1, int paramInt2) {
        Log.d("AppsCustomizePagedView", "AppsDataWithEmptyCell.handlePageDrag(" + paramInt1 + ", "
                + paramInt2 + ")");
        int i = getPageCount();
        if ((paramInt1 < 0) || (paramInt2 < 0) || (paramInt1 >= i) || (paramInt2 >= i)) {
            Log.e("AppsCustomizedPagedView", "wrong argument. pageCount:" + i);
            return;
        } else {
            AppsPage localAppsPage = (AppsPage) this.pages.get(paramInt1);
            this.pages.remove(paramInt1);
            this.pages.add(paramInt2, localAppsPage);
            updateItemPositions();
        }
    }

    /**
     * Logs one text row per grid row, with pages side by side. '+' marks an app, a digit a
     * folder's item count, and a space anything else or an empty cell.
     */
    public void dumpState() {
        Log.d("AppsCustomizePagedView", "AppsDataWithEmptyCell.dump()=====pages:" + getPageCount()
                + "=========");
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < this.pagedView.cellCountY; i++) {
            localStringBuffer.append("[ ");
            for (int j = 0; j < getPageCount(); j++) {
                for (int k = 0; k < this.pagedView.cellCountX; k++) {
                    ItemInfo localItemInfo = getItemAt(j, k, i);
                    if ((localItemInfo instanceof AppInfo)) {
                        localStringBuffer.append("+");
                    } else if ((localItemInfo instanceof AllAppsFolderInfo)) {
                        localStringBuffer.append("" + ((AllAppsFolderInfo) localItemInfo).items.size());
                    } else {
                        localStringBuffer.append(" ");
                    }
                }
                if (j < -1 + getPageCount())
                    localStringBuffer.append(" | ");
                else
                    localStringBuffer.append(" ]");
            }
            localStringBuffer.append("\n");
        }
        Log.d("AppsCustomizePagedView", localStringBuffer.toString());
    }
}
