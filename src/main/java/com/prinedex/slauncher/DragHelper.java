package com.prinedex.slauncher;

/**
 * Places apps picked from the search results on the home screen. An item is claimed first; it is
 * then dropped at, or put back to, the slot found for it: the first free cell of the current
 * page, as {screen, cellX, cellY}.
 */
class DragHelper {
    private final Launcher launcher;
    private AppInfo claimed;

    DragHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    boolean isDragging() {
        DragController controller = launcher.getDragController();
        return controller != null && controller.isDragging();
    }

    void claimItem(AppInfo item) {
        claimed = item;
    }

    /**
     * The first free cell of the current page, or null when the page is full.
     */
    int[] findDropSlot(AppInfo item) {
        Workspace workspace = launcher.getWorkspace();
        if (workspace == null) {
            return null;
        }
        int screen = workspace.getCurrentPage();
        CellLayout layout = workspace.getCellLayout(screen);
        int[] cell = new int[2];
        if (layout == null || !layout.findVacantCell(cell, 1, 1)) {
            return null;
        }
        return new int[] {screen, cell[0], cell[1]};
    }

    /**
     * Puts a shortcut of the claimed app in the slot and writes its row.
     */
    void dropAt(int[] slot) {
        AppInfo item = claimed;
        claimed = null;
        if (item == null) {
            return;
        }
        if (slot == null) {
            launcher.showOutOfSpaceMessage();
            return;
        }
        ShortcutInfo info = new ShortcutInfo(item);
        launcher.getWorkspace().addInScreen(launcher.createShortcut(info), Launcher.CONTAINER_DESKTOP,
                slot[0], slot[1], slot[2], 1, 1);
        LauncherModel.addItemToDatabase(launcher, info, Launcher.CONTAINER_DESKTOP, slot[0], slot[1],
                slot[2], false);
    }

    /**
     * Lets go of the claimed app while a drag goes on; it is placed like a drop when a slot
     * exists.
     */
    void restore(int[] slot) {
        if (slot != null && !isDragging()) {
            dropAt(slot);
        } else {
            claimed = null;
        }
    }
}
