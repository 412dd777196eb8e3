package com.prinedex.slauncher;

/**
 * The kinds of rows in CreateSnowActionBarDialog's list: a category heading or a choosable item.
 */
enum ItemType {
	ITEMTYPE_CATEGORY_TITLE,
	ITEMTYPE_ITEM
}
