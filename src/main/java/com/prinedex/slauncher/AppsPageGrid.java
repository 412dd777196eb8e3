/*
 * Holds the apps grid as an ordered list of pages, each a packed flat list of items whose list
 * index gives the cell through the paged view's cellCountX and cellCountY. The loaders fill the
 * pages; addItemsByScreen replaces them and appendItems adds to them. rebalancePages drops emptied
 * folders, unwraps single-item folders and pushes overflow onward. updateItemPositions then writes
 * screen, cellX and cellY back onto every item. During a drag, reorderItems and shiftItemsToEnd
 * move cell views through the paged view and update item coordinates. lastDragPage records the
 * page of the last reorder, so a change of page first re-lays out the page left behind.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class AppsPageGrid {
    /**
     * Supplies cellCountX, cellCountY, the drag state and the page views that every layout
     * calculation here reads.
     */
    final AppsCustomizePagedView pagedView;

    // Page layout
    ArrayList pages;
    /**
     * Page the drag was last over. CellPos.UNSET_VALUE means no drag page yet.
     */
    int lastDragPage;

    AppsPageGrid(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
        this.pages = new ArrayList();
        this.lastDragPage = CellPos.UNSET_VALUE;
    }

    public void clearPages() {
        this.pages.clear();
    }

    /**
     * Rebuilds all pages from a flat list, keeping list order within each page. An item whose
     * screen is 0 or more and not Integer.MAX_VALUE goes to that page; any other item goes to the
     * page of the item before it, or page 0 at the start. Example: screens [2, MAX_VALUE, -1, 0]
     * land on pages 2, 2, 2, 0, and pages 0 to 2 are created.
     */
    public void addItemsByScreen(ArrayList<ItemInfo> items) {
        this.pages.clear();
        int page = 0;
        for (ItemInfo item : items) {
            if ((item.screen != Integer.MAX_VALUE)
                    && (item.screen >= 0)) {
                page = item.screen;
            }
            // Creates every missing page up to this one, so a first item on screen 3 leaves empty
            // pages 0 to 2 in place.
            ensurePageCount(page + 1);
            ((AppsPage) this.pages.get(page)).items.add(item);
        }
    }

    /**
     * Pages are searched in order and the first match from AppsUtil.findItemByComponent wins; null
     * means no page has it.
     */
    public AppInfo findAppInfo(ComponentName component) {
        for (AppsPage page : (ArrayList<AppsPage>) this.pages) {
            AppInfo app = AppsUtil.findItemByComponent(component, page.items);
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    /**
     * Unlike addItemsByScreen, this keeps the existing pages. An item whose screen names an
     * existing page goes there, and any other item goes to the last page, which is created when
     * the grid has none. Example: with 3 pages, screen 5 lands on page 2. Nothing is rebalanced
     * here, so a page may exceed cellCountX * cellCountY until rebalancePages runs.
     */
    public void appendItems(ArrayList<ItemInfo> items) {
        int lastPage;
        if (getPageCount() < 1) {
            ensurePageCount(1);
        }
        // The target page is fixed once, before the loop, so every item without a valid screen
        // lands on the same page.
        lastPage = this.pages.size() - 1;
        Log.d("AppsCustomizePagedView", "AppsDataNoEmptyCell.addApps() targetPage:" + lastPage);
        for (ItemInfo item : items) {
            int page;
            if ((item.screen >= 0) && (item.screen < this.pages.size())) {
                page = item.screen;
            } else {
                page = lastPage;
            }
            ensurePageCount(page + 1);
            ((AppsPage) this.pages.get(page)).items.add(item);
        }
    }

    /**
     * Appends empty pages until there are at least count; never removes any.
     */
    private void ensurePageCount(int count) {
        while (count > this.pages.size())
            this.pages.add(new AppsPage(this));
    }

    // Drops empty folders, unwraps single-item folders, then pushes overflow onto following pages
    private void rebalancePages(boolean deleteDropped) {
        // The first pass collects the folders to remove in a separate list, because removing from
        // page.items while iterating it would throw ConcurrentModificationException. The set()
        // call below only replaces an element, which is allowed during iteration.
        for (AppsPage page : (ArrayList<AppsPage>) this.pages) {
            ArrayList dropped = new ArrayList();
            for (ItemInfo item : (ArrayList<ItemInfo>) page.items) {
                if (item instanceof AllAppsFolderInfo) {
                    AllAppsFolderInfo folder = (AllAppsFolderInfo) item;
                    if (folder.items.size() == 0) {
                        dropped.add(item);
                        continue;
                    }
                    // A one-item folder is replaced in place by its only item. That item takes
                    // over the folder's cell and gets container -200L, and the folder is then
                    // added to the dropped list.
                    if (folder.items.size() == 1) {
                        int index = page.items.indexOf(folder);
                        ItemInfo onlyItem = (ItemInfo) folder.items.get(0);
                        onlyItem.container = -200L;
                        onlyItem.cellX = folder.cellX;
                        onlyItem.cellY = folder.cellY;
                        page.items.set(index, onlyItem);
                        dropped.add(item);
                    }
                }
            }
            page.items.removeAll(dropped);
            // Dropped folders are deleted from the database only when deleteDropped is true.
            if ((deleteDropped) && (dropped.size() > 0)) {
                LauncherModel.deleteItemsFromDatabase(this.pagedView.getContext(), dropped);
                for (ItemInfo item : (ArrayList<ItemInfo>) dropped) {
                    LauncherModel.removeItemFromDb(item);
                }
            }
        }
        int pageIndex;
        // The second pass enforces the capacity cellCountX * cellCountY. While a page is over
        // capacity, its last item moves to the front of the next page, which is created if needed.
        // Because the outer loop continues onto that next page, the overflow cascades. Example on
        // a 4x5 grid: page 0 holds 22 items and page 1 holds 19. Two items move to page 1, giving
        // it 21, and then one of those moves on to a new page 2. Callers check that both counts
        // are at least 1 first.
        for (pageIndex = 0; pageIndex < this.pages.size(); pageIndex++) {
            AppsPage current = (AppsPage) this.pages.get(pageIndex);
            ItemInfo moved;
            while (current.items.size() > this.pagedView.cellCountX
                    * this.pagedView.cellCountY) {
                ensurePageCount(pageIndex + 2);
                // Taking from the end and inserting at index 0 keeps the flattened reading order
                // of all items unchanged.
                moved = (ItemInfo) current.items.remove(-1 + current.items.size());
                ((AppsPage) this.pages.get(1 + pageIndex)).items.add(0, moved);
            }
        }
    }

    /**
     * Each app in items that a folder on any page contains is taken out of that folder through
     * updateItems. Every remaining item in items is then removed from all pages. The method
     * works on a copy, so items itself is unchanged.
     */
    public void removeAll(List<ItemInfo> items) {
        ArrayList remaining = new ArrayList(items);
        // Maps each folder to the apps in the list that it contains. An app held by two folders is
        // recorded under both folders.
        HashMap removedByFolder = new HashMap();
        Iterator pageIterator = this.pages.iterator();
        while (pageIterator.hasNext()) {
            for (ItemInfo item : (ArrayList<ItemInfo>) ((AppsPage) pageIterator.next()).items) {
                if (item instanceof AllAppsFolderInfo) {
                    AllAppsFolderInfo folder = (AllAppsFolderInfo) item;
                    for (ItemInfo candidate : (ArrayList<ItemInfo>) remaining) {
                        if (candidate instanceof IconBackedItem) {
                            IconBackedItem app = (IconBackedItem) candidate;
                            if (folder.containsItem(app)) {
                                ArrayList folderApps = (ArrayList) removedByFolder.get(folder);
                                if (folderApps == null)
                                    folderApps = new ArrayList();
                                folderApps.add(app);
                                removedByFolder.put(folder, folderApps);
                            }
                        }
                    }
                }
            }
        }
        // updateItems(null, removedApps) takes the apps out of each folder. They are then dropped
        // from remaining, so the page scan below does not also look for them at top level.
        // Example: with items [A, B] and folder F holding A, F loses A and B is removed from every
        // page.
        Iterator folderIterator = removedByFolder.keySet().iterator();
        while (folderIterator.hasNext()) {
            AllAppsFolderInfo folder = (AllAppsFolderInfo) folderIterator.next();
            ArrayList removedApps = (ArrayList) removedByFolder.get(folder);
            folder.updateItems((ArrayList) null, removedApps);
            remaining.removeAll(removedApps);
        }
        // The page scan walks a shallow clone of the page list and calls removeIfPresent on each
        // page's own item list.
        ArrayList pagesCopy = (ArrayList) this.pages.clone();
        Iterator itemIterator = remaining.iterator();
        while (itemIterator.hasNext()) {
            ItemInfo toRemove = (ItemInfo) itemIterator.next();
            Iterator pageCopyIterator = pagesCopy.iterator();
            while (pageCopyIterator.hasNext()) {
                AppsPage page = (AppsPage) pageCopyIterator.next();
                AppsCustomizePagedView.removeIfPresent(page.items, toRemove);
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
     * Collects every item in page order onto one page. rebalancePages(true) then splits that page
     * into full pages and deletes dropped folders from the database. updateItemPositions renumbers
     * the items; its own rebalance finds nothing more to do. If either cell count is below 1, all
     * items stay on the single page unnumbered.
     */
    public void resetToSinglePage() {
        ArrayList allItems = getAllItems();
        this.pages.clear();
        AppsPage page = new AppsPage(this);
        page.items.addAll(allItems);
        this.pages.add(page);
        if (this.pagedView.cellCountX >= 1 && this.pagedView.cellCountY >= 1)
            rebalancePages(true);
        updateItemPositions();
    }

    /**
     * Drops empty pages and returns index lowered once for each removed page at or before it.
     * Example: pages [A, empty, B] with index 2 give 1. While dragging, one empty page is appended
     * at the end afterwards.
     */
    public int removeEmptyPages(int index) {
        // Scans from the last page down, so removing page i never shifts the indices still to be
        // checked.
        for (int i = -1 + this.pages.size(); i >= 0; i--)
            if (((AppsPage) this.pages.get(i)).isEmpty()) {
                this.pages.remove(i);
                if (index >= i)
                    index--;
            }

        if (this.pagedView.isDragging())
            this.pages.add(new AppsPage(this));
        return index;
    }

    /**
     * Adds at most one page, so that the last page is empty; the return value tells whether a page
     * was added.
     */
    public boolean ensureTrailingEmptyPage() {
        int oldCount = this.pages.size();
        if (this.pages.size() == 0) {
            this.pages.add(new AppsPage(this));
        } else {
            if (!(((AppsPage) this.pages.get(-1 + this.pages.size())).isEmpty())) {
                this.pages.add(new AppsPage(this));
            }
        }
        return oldCount != this.pages.size();
    }

    /**
     * Removes at most one trailing empty page and reports whether it did. It needs at least one
     * page, since looking up index size - 1 throws otherwise.
     */
    public boolean removeTrailingEmptyPage() {
        int oldCount = this.pages.size();
        if (((AppsPage) this.pages.get(-1 + this.pages.size())).isEmpty()) {
            this.pages.remove(-1 + this.pages.size());
        }
        return oldCount != this.pages.size();
    }

    /**
     * After this, reorderItems takes the cross-page path only when the source and target pages
     * differ.
     */
    public void resetLastDragPage() {
        this.lastDragPage = CellPos.UNSET_VALUE;
    }

    /**
     * The page shown now becomes the page the drag was last over.
     */
    public void setCurrentPage(int page) {
        this.lastDragPage = page;
    }

    /**
     * Drops emptied folders, unwraps single-item ones and pushes overflow on; returns whether any
     * item or page changed.
     */
    public boolean refresh() {
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1) {
            return false;
        }
        // Changes are detected by page count and by List.equals on the flattened items. Overflow
        // pushed into a page that already exists keeps both the same, so it returns false. An
        // unwrapped folder changes the items, so it returns true.
        ArrayList oldItems = getAllItems();
        int oldCount = getPageCount();
        rebalancePages(true);
        return (oldCount != getPageCount()) || !oldItems.equals(getAllItems());
    }

    /**
     * Returns a new list each call, in page order then index order. Folder contents are not
     * expanded.
     */
    public ArrayList getAllItems() {
        ArrayList allItems = new ArrayList();
        Iterator pageIterator = this.pages.iterator();
        while (pageIterator.hasNext()) {
            Iterator itemIterator = ((AppsPage) pageIterator.next()).items.iterator();
            while (itemIterator.hasNext()) {
                allItems.add((ItemInfo) itemIterator.next());
            }
        }
        return allItems;
    }

    /**
     * cellY is not bounded by cellCountY, and any out-of-range page or index, negatives included, gives null.
     */
    public ItemInfo getItemAt(int page, int cellX, int cellY) {
        try {
            // Example with cellCountX 4: (page 0, 1, 2) reads index 9. A cellX past the row wraps
            // into the next row, so (0, 5, 0) reads index 5, the same as (0, 1, 1).
            return (ItemInfo) ((AppsPage) this.pages.get(page)).items.get(cellX
                    + cellY * this.pagedView.cellCountX);
        } catch (IndexOutOfBoundsException e) {
        }
        return null;
    }

    public ItemInfo getItemAt(CellPos pos) {
        return getItemAt(pos.page, pos.cellX, pos.cellY);
    }

    /**
     * Inserts at cellX + cellY * cellCountX, clamped to the page's size, so a position past the
     * last item appends. Example with cellCountX 4 and a 3-item page: (p, 2, 1) gives index 6,
     * which is clamped to 3. Later items shift back one cell and nothing is rebalanced. isInvalid
     * rejects only a position whose three fields are all unset.
     */
    public void addItemAt(CellPos pos, ItemInfo item) {
        if (pos.isInvalid()) {
            throw new RuntimeException("Invalid pos");
        }
        ArrayList items = ((AppsPage) this.pages.get(pos.page)).items;
        items.add(Math.min(pos.cellX + pos.cellY
                * this.pagedView.cellCountX, items.size()), item);
    }

    /**
     * Works like addItemAt, but inserts the whole collection in iteration order at the clamped
     * index.
     */
    public void addItemsAt(CellPos pos, Collection<ItemInfo> newItems) {
        if (pos.isInvalid()) {
            throw new RuntimeException("Invalid pos");
        }
        ArrayList items = ((AppsPage) this.pages.get(pos.page)).items;
        ((AppsPage) this.pages.get(pos.page)).items.addAll(Math.min(pos.cellX
                + pos.cellY * this.pagedView.cellCountX, items.size()),
                newItems);
    }

    /**
     * Goes through removeAll, so the item leaves the folder that contains it or else every page.
     */
    public void remove(ItemInfo item) {
        ArrayList single = new ArrayList();
        single.add(item);
        removeAll(single);
    }

    /**
     * Finds only top-level items, using equals, on the first page that holds them, and returns
     * null otherwise. Example with cellCountX 4: index 9 gives (page, 1, 2). cellY is not reduced
     * by cellCountY, so on an over-full page it can exceed cellCountY - 1.
     */
    public CellPos getPosOf(ItemInfo item) {
        int page;
        for (page = 0; page < getPageCount(); page++) {
            int index = ((AppsPage) this.pages.get(page)).items.indexOf(item);
            if (index != -1) {
                return new CellPos(page, index % this.pagedView.cellCountX, index
                        / this.pagedView.cellCountX);
            }
        }
        return null;
    }

    /**
     * Unlike getPosOf, this also finds items inside folders and returns the containing folder's
     * position. A top-level candidate matches only if it is an AppInfo. The first match in page
     * order, then item order, wins.
     */
    public CellPos getPosOfContaining(ItemInfo item) {
        int page = 0;
        while (true) {
            if (page >= getPageCount())
                return null;
            Iterator iterator = ((AppsPage) this.pages.get(page)).items.iterator();
            while (iterator.hasNext()) {
                ItemInfo candidate = (ItemInfo) iterator.next();
                if (candidate instanceof AllAppsFolderInfo) {
                    if (((AllAppsFolderInfo) candidate).items.contains(item))
                        return getPosOf(candidate);
                } else if ((candidate instanceof AppInfo) && (candidate.equals(item)))
                    return getPosOf(candidate);
            }
            page++;
        }
    }

    /**
     * Rebalances first, so no page exceeds capacity, and then sets each item's screen, cellX and
     * cellY from its index. Example on a 4x5 grid: page 1, index 13 gives screen 1, cellX 1, cellY
     * 3. Returns early, changing nothing, when either cell count is below 1.
     */
    public void updateItemPositions() {
        ItemInfo item;
        int page;
        int index;
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1) {
            return;
        }
        rebalancePages(true);
        for (page = 0; page < this.pages.size(); page++) {
            AppsPage pageItems = (AppsPage) this.pages.get(page);
            for (index = 0; index < pageItems.items.size(); index++) {
                item = (ItemInfo) pageItems.items.get(index);
                int cellX = index % this.pagedView.cellCountX;
                int cellY = index / this.pagedView.cellCountX % this.pagedView.cellCountY;
                item.screen = page;
                item.cellX = cellX;
                item.cellY = cellY;
                item.container = -200L;
            }
        }
    }

    /**
     * Renumbers one page and rebuilds its views. An out-of-range page, including an unset last
     * drag page, is ignored. With skipDragged, the dragged item is left out of the rebuild and
     * then appended back to the end of the list.
     */
    private void layoutPage(int page, boolean skipDragged) {
        if ((page >= 0) && (page < this.pages.size())) {
            ArrayList items = ((AppsPage) this.pages.get(page)).items;
            if ((skipDragged) && (this.pagedView.mDragInfo != null)) {
                // If the dragged item is not on this page, skipDragged is cleared, so nothing is
                // removed before the rebuild or appended after it.
                if (-1 == items.indexOf(this.pagedView.mDragInfo))
                    skipDragged = false;
                if (skipDragged) {
                    items.remove(this.pagedView.mDragInfo);
                }
            }
            for (int index = 0; index < items.size(); index++) {
                ItemInfo item = (ItemInfo) items.get(index);
                int cellX = index % this.pagedView.cellCountX;
                int cellY = index / this.pagedView.cellCountX % this.pagedView.cellCountY;
                item.screen = page;
                item.cellX = cellX;
                item.cellY = cellY;
                item.container = -200L;
            }
            this.pagedView.refreshFoldersOnPage(page);
            ((PagedViewCellLayout) this.pagedView.getPageView(page)).removeAllViews();
            this.pagedView.populatePage(page, true);
            // The dragged item goes back into the page data at the last index. Its own screen and
            // cell fields are left as they were.
            if ((skipDragged) && (this.pagedView.mDragInfo != null))
                items.add(this.pagedView.mDragInfo);
        }
    }

    /**
     * Pages are packed, so the first free cell is the one right after the last item. Example on a
     * 4x5 grid: 7 items give (page, 3, 1). A full page gives null. A bad page or a cell count
     * below 1 throws.
     */
    public CellPos getEmptyCellPos(int page) {
        if ((page < 0) || (page >= this.pages.size()))
            throw new IllegalArgumentException("page:" + page + ", mPages size:"
                    + this.pages.size());
        if (this.pagedView.cellCountX < 1 || this.pagedView.cellCountY < 1)
            throw new IllegalStateException("mCellCountX:" + this.pagedView.cellCountX + ", mCellCountY:"
                    + this.pagedView.cellCountY);
        int count = ((AppsPage) this.pages.get(page)).items.size();
        if (count >= this.pagedView.cellCountX * this.pagedView.cellCountY)
            return null;
        return new CellPos(page, count % this.pagedView.cellCountX, count / this.pagedView.cellCountX);
    }

    /**
     * Each cell between hole and target moves one step toward the hole, and the hole
     * follows until it reaches the target. holeRow and targetRow count rows across pages:
     * screen = row / cellCountY, cellY = row % cellCountY.
     */
    private void reorderWithinPage(CellPos source, CellPos hole,
            CellPos target) {
        // Item lookups use the page getNextPage reports, at index x + cellCountX * (row %
        // cellCountY).
        int currentPage = this.pagedView.getNextPage();
        int holeX = hole.cellX;
        int holeRow = this.pagedView.getCellIndex(hole.cellY, hole.page);
        int targetX = target.cellX;
        int targetRow = this.pagedView.getCellIndex(target.cellY, target.page);
        int delay = 0;
        float delayStep = 30.0F;
        int holeStartPage = hole.page;
        // When the target comes after the hole, the walk runs forward from the cell after the hole
        // to the target. Otherwise it runs backward from the cell before the hole. A hole in the
        // last column, or in column 0 on the backward walk, starts on the adjacent row.
        if (target.compareTo(hole) > 0) {
            for (int row = holeX >= this.pagedView.cellCountX - 1 ? holeRow + 1 : holeRow; row <= targetRow; row++) {
                int lastX = row < targetRow ? this.pagedView.cellCountX - 1 : targetX;
                for (int x = row == holeRow ? holeX + 1 : 0; x <= lastX; x++) {
                    View cellView = this.pagedView.getCellView(x, row);
                    // A missing view, or a move that moveViewToCell accepts, counts as a step: the
                    // item takes the hole's coordinates and the hole moves to this cell. A refused
                    // move leaves the hole where it is, so later cells aim at the same hole.
                    if ((cellView == null) || (this.pagedView.moveViewToCell(cellView, x, row, holeX, holeRow, 230, delay))) {
                        int index = x + this.pagedView.cellCountX * (row % this.pagedView.cellCountY);
                        if (index < ((AppsPage) this.pages.get(currentPage)).items.size()) {
                            ItemInfo item = (ItemInfo) ((AppsPage) this.pages.get(currentPage)).items.get(index);
                            item.screen = (holeRow / this.pagedView.cellCountY);
                            item.cellX = holeX;
                            item.cellY = (holeRow % this.pagedView.cellCountY);
                        }
                        // The delay grows only for rows on the hole's starting page, with each
                        // step 0.9 times the last. Successive moved views get 0, 30, 57, 81 ms,
                        // since the sum is truncated to int each time.
                        if (holeStartPage == row / this.pagedView.cellCountY) {
                            delay = (int) (delay + delayStep);
                            delayStep = (float) (delayStep * 0.9D);
                            holeRow = row;
                            holeX = x;
                        } else {
                            holeRow = row;
                            holeX = x;
                        }
                    }
                }
            }
        } else {
            for (int row = holeX == 0 ? holeRow - 1 : holeRow; row >= targetRow; row--) {
                int x = row == holeRow ? holeX - 1 : this.pagedView.cellCountX - 1;
                int lastX = row > targetRow ? 0 : targetX;
                for (; x >= lastX; x--) {
                    View cellView = this.pagedView.getCellView(x, row);
                    if ((cellView == null) || (true == this.pagedView.moveViewToCell(cellView, x, row, holeX, holeRow, 230, delay))) {
                        int index = x + this.pagedView.cellCountX * (row % this.pagedView.cellCountY);
                        if (index < ((AppsPage) this.pages.get(currentPage)).items.size()) {
                            ItemInfo item = (ItemInfo) ((AppsPage) this.pages.get(currentPage)).items.get(index);
                            item.screen = (holeRow / this.pagedView.cellCountY);
                            item.cellX = holeX;
                            item.cellY = (holeRow % this.pagedView.cellCountY);
                        }
                        if (holeStartPage == row / this.pagedView.cellCountY) {
                            delay = (int) (delay + delayStep);
                            delayStep = (float) (delayStep * 0.9D);
                            holeRow = row;
                            holeX = x;
                        } else {
                            holeRow = row;
                            holeX = x;
                        }
                    }
                }
            }
        }

        // Writes the final hole and the page-normalized target back into the caller's objects.
        // Example with cellCountY 5: targetRow 7 gives page 1, cellY 2.
        hole.page = (holeRow / this.pagedView.cellCountY);
        hole.cellX = holeX;
        hole.cellY = (holeRow % this.pagedView.cellCountY);
        target.page = (targetRow / this.pagedView.cellCountY);
        target.cellX = targetX;
        target.cellY = (targetRow % this.pagedView.cellCountY);
    }

    private void reorderAcrossPages(CellPos source, CellPos hole,
            CellPos target) {
        // Runs only when the drag reaches a page other than the last one. That page is re-laid out
        // without the dragged item. The hole is then placed on the target page: at its first empty
        // cell, or in its last cell after removing the last view when the page is full.
        if (this.lastDragPage != target.page) {
            layoutPage(this.lastDragPage, true);
            CellPos emptyCell = getEmptyCellPos(target.page);
            if (emptyCell == null) {
                ((PagedViewCellLayout) this.pagedView.getPageView(target.page)).removeViewAt((this.pagedView.cellCountX
                        * this.pagedView.cellCountY) - 1);
                hole.set(target.page, this.pagedView.cellCountX - 1, this.pagedView.cellCountY - 1);
            } else {
                hole.copyFrom(emptyCell);
                // If the first empty cell lies right after the target and the page holds more than
                // one item, the hole is put on the target itself. Example on a 4x5 grid: target
                // (1, 2, 0) on a 3-item page has its empty cell at (1, 3, 0), so the hole becomes
                // (1, 2, 0) and the walk that follows moves no views.
                if ((hole.compareTo(CellPos.offsetBy(target, 1,
                        this.pagedView.cellCountX, this.pagedView.cellCountY)) == 0)
                        && (((AppsPage) this.pages.get(target.page)).items.size() != 1))
                    hole.copyFrom(target);
            }
        }
        reorderWithinPage(source, hole, target);
    }

    /**
     * Requires getNextPage to lie in [0, mNumAppsPages). It takes the cross-page path when the
     * source and target pages differ, or when the last reorder happened on a page other than the
     * target. lastDragPage is updated afterwards, so the next call compares against this target.
     */
    public void reorderItems(CellPos source, CellPos hole, CellPos target) {
        int currentPage = this.pagedView.getNextPage();
        if ((currentPage < 0) || (currentPage >= this.pagedView.mNumAppsPages))
            throw new RuntimeException("current page value is wrong");
        if ((source.page != target.page)
                || ((this.lastDragPage != CellPos.UNSET_VALUE) && (this.lastDragPage != target.page)))
            reorderAcrossPages(source, hole, target);
        else
            reorderWithinPage(source, hole, target);
        this.lastDragPage = target.page;
    }

    /**
     * Walks every cell from the one after the hole up to the page's end and moves each view one
     * step back into the hole. The end comes from the item count: endX = count % cellCountX, and
     * endRow is getCellIndex(count / cellCountX, currentPage). Example with cellCountX 4 and 6
     * items: endX 2 on row index 1 of the page. Unlike reorderWithinPage, hole and target are not
     * written back.
     */
    public void shiftItemsToEnd(CellPos source, CellPos hole, CellPos target) {
        int currentPage = this.pagedView.getNextPage();
        if ((currentPage < 0) || (currentPage >= this.pagedView.mNumAppsPages))
            throw new RuntimeException("current page value is wrong");

        int delay = 0;
        float delayStep = 30.0F;
        int count = ((AppsPage) this.pages.get(currentPage)).items.size();
        int endRow = this.pagedView.getCellIndex(count / this.pagedView.cellCountX, currentPage);
        int endX = count % this.pagedView.cellCountX;
        int holeX = hole.cellX;
        int holeRow = this.pagedView.getCellIndex(hole.cellY, hole.page);
        int holeStartPage = hole.page;
        for (int row = holeX == this.pagedView.cellCountX - 1 ? holeRow + 1 : holeRow; row <= endRow; row++) {
            int x;
            if (row == holeRow)
                x = holeX + 1;
            else {
                x = 0;
            }
            int lastX = row < endRow ? this.pagedView.cellCountX - 1 : endX;
            for (; x <= lastX; x++) {
                View cellView = this.pagedView.getCellView(x, row);
                if ((cellView == null) || (this.pagedView.moveViewToCell(cellView, x, row, holeX, holeRow, 230, delay))) {
                    // Example with cellCountX 4 and cellCountY 5: row 6, x 0 on page 1 gives 4 *
                    // (6 - 5) + 0 - 1 = 3. A result below 0 is skipped by the guard.
                    int index = this.pagedView.cellCountX * (row - currentPage * this.pagedView.cellCountY) + x - 1;
                    if (index >= 0 && index < ((AppsPage) this.pages.get(currentPage)).items.size()) {
                        ItemInfo item = (ItemInfo) ((AppsPage) this.pages.get(currentPage)).items.get(index);
                        item.screen = (holeRow / this.pagedView.cellCountY);
                        item.cellX = holeX;
                        item.cellY = (holeRow % this.pagedView.cellCountY);
                    }
                    if (holeStartPage == row / this.pagedView.cellCountY) {
                        delay = (int) (delay + delayStep);
                        delayStep = (float) (delayStep * 0.9D);
                        holeRow = row;
                        holeX = x;
                    } else {
                        holeRow = row;
                        holeX = x;
                    }
                }
            }
        }
    }

    /**
     * Moves page fromIndex to index toIndex; out-of-range indices only log. updateItemPositions
     * then rebalances and renumbers every item.
     */
    public void movePage(int fromIndex, int toIndex) {
        Log.d("AppsCustomizePagedView", "AppsDataWithEmptyCell.handlePageDrag(" + fromIndex + ", "
                + toIndex + ")");
        int count = getPageCount();
        if ((fromIndex < 0) || (toIndex < 0) || (fromIndex >= count) || (toIndex >= count)) {
            Log.e("AppsCustomizedPagedView", "wrong argument. pageCount:" + count);
            return;
        } else {
            AppsPage page = (AppsPage) this.pages.get(fromIndex);
            // Removing before inserting makes toIndex an index in the final list. Example: pages
            // [A, B, C] moved from 0 to 2 become [B, C, A].
            this.pages.remove(fromIndex);
            this.pages.add(toIndex, page);
            updateItemPositions();
        }
    }

    /**
     * Logs one text line per grid row, with pages side by side and separated by " | ". A cell
     * shows "+" for an app, the item count for a folder and a blank otherwise. Rows past
     * cellCountY on an over-full page are not shown.
     */
    public void dumpState() {
        Log.d("AppsCustomizePagedView", "AppsDataWithEmptyCell.dump()=====pages:" + getPageCount()
                + "=========");
        StringBuffer text = new StringBuffer();
        for (int cellY = 0; cellY < this.pagedView.cellCountY; cellY++) {
            text.append("[ ");
            for (int page = 0; page < getPageCount(); page++) {
                for (int cellX = 0; cellX < this.pagedView.cellCountX; cellX++) {
                    ItemInfo item = getItemAt(page, cellX, cellY);
                    if ((item instanceof AppInfo)) {
                        text.append("+");
                    } else if ((item instanceof AllAppsFolderInfo)) {
                        text.append("" + ((AllAppsFolderInfo) item).items.size());
                    } else {
                        text.append(" ");
                    }
                }
                if (page < -1 + getPageCount())
                    text.append(" | ");
                else
                    text.append(" ]");
            }
            text.append("\n");
        }
        Log.d("AppsCustomizePagedView", text.toString());
    }
}
