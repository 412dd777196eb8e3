package com.prinedex.slauncher;

/**
 * A row of CreateSnowActionBarDialog: a menu entry that also names the shortcut action standing
 * for it (null for all-apps entries and category headings) with the title and icons that shortcut
 * shows. Its title is a resource; the adapter showing it gives the entry its text.
 */
class ShortcutMenuEntry extends MenuEntry {
	final ItemType type;
	final int iconResId;
	final int titleResId;
	final String action;
	final int shortcutTitleResId;
	/** The shortcut's icon, or its "off" icon for an on/off shortcut. */
	final int shortcutIconResId;
	/** The "on" icon of an on/off shortcut; -1 otherwise. */
	final int shortcutIconOnResId;

	ShortcutMenuEntry(CreateSnowActionBarDialog owner, ItemType type, int id, int iconResId,
			int titleResId, String action, int shortcutTitleResId, int shortcutIconResId,
			int shortcutIconOnResId) {
		this(owner, type, id, iconResId, titleResId, action, shortcutTitleResId,
				shortcutIconResId, shortcutIconOnResId, false);
	}

	ShortcutMenuEntry(CreateSnowActionBarDialog owner, ItemType type, int id, int iconResId,
			int titleResId, String action, int shortcutTitleResId, int shortcutIconResId,
			int shortcutIconOnResId, boolean persistent) {
		super(owner.factory, id, iconResId, null, persistent);
		this.type = type;
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		this.action = action;
		this.shortcutTitleResId = shortcutTitleResId;
		this.shortcutIconResId = shortcutIconResId;
		this.shortcutIconOnResId = shortcutIconOnResId;
		if (type == ItemType.ITEMTYPE_CATEGORY_TITLE) {
			// A heading is never chosen.
			checked = false;
			pinned = false;
		}
	}
}
