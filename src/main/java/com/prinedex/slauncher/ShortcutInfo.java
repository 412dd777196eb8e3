/*
 * Launcher item for an app or shortcut, holding its launch intent, its icon and the flags that
 * decide how the icon is saved. Icons load lazily through IconCache in loadIcon, which also
 * records whether the cache gave back its default bitmap. addToContentValues reads these flags to
 * pick an iconType code and to decide whether to store the icon bytes. Two constructors copy an
 * item from another shortcut or from an AppInfo.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

class ShortcutInfo extends IconBackedItem {
  /**
   * Set by loadIcon when the cache returned its default bitmap. The iconType 0 branch then stores
   * no icon bytes.
   */
  boolean iconNotStored;
  boolean iconEmbedded;
  boolean fullDisplayMode;
  boolean customIcon;
  boolean bitmapIcon;
  Intent.ShortcutIconResource shortcutIconResource;
  /**
   * The icon shown while the item is checked (CheckedBubbleTextView); null shows the plain icon.
   */
  Bitmap checkedIcon;

  ShortcutInfo() {
    itemType = ITEM_TYPE_SHORTCUT;
  }

  /**
   * Copies the title as a String, and the intent and icon resource into new objects, but shares
   * the icon Bitmap. fullDisplayMode, iconEmbedded, iconNotStored and checkedIcon are not copied
   * and keep their defaults.
   */
  public ShortcutInfo(ShortcutInfo other) {
    super(other);
    this.title = other.title.toString();
    this.intent = new Intent(other.intent);
    if (other.shortcutIconResource != null) {
      this.shortcutIconResource = new Intent.ShortcutIconResource();
      this.shortcutIconResource.packageName = other.shortcutIconResource.packageName;
      this.shortcutIconResource.resourceName = other.shortcutIconResource.resourceName;
    }
    this.icon = other.icon;
    this.customIcon = other.customIcon;
    this.bitmapIcon = other.bitmapIcon;
  }

  public ShortcutInfo(AppInfo appInfo) {
    super(appInfo);
    this.title = appInfo.title.toString();
    this.intent = new Intent(appInfo.intent);
    this.customIcon = false;
    this.bitmapIcon = false;
    // Starts outside any container (NO_ID) and is typed as an application item.
    this.container = NO_ID;
    this.itemType = ITEM_TYPE_APPLICATION;
  }

  @Override
  public void setIcon(Bitmap bitmap) {
    this.icon = bitmap;
  }

  @Override
  public Bitmap loadIcon(IconCache iconCache) {
    // Fetches only once; later calls return the stored bitmap, even when it is the default one.
    if (this.icon == null) {
      this.icon = iconCache.getIconForIntent(this.intent);
      this.iconNotStored = iconCache.isDefaultBitmap(this.icon);
    }
    return this.icon;
  }

  Bitmap getCheckedIcon() {
    return this.checkedIcon;
  }

  /**
   * Replaces any existing intent with a MAIN/LAUNCHER intent for the component and marks the item
   * as an application.
   */
  final void setMainActivityIntent(ComponentName componentName, int flags) {
    this.intent = new Intent("android.intent.action.MAIN");
    this.intent.addCategory("android.intent.category.LAUNCHER");
    this.intent.setComponent(componentName);
    this.intent.setFlags(flags);
    this.itemType = ITEM_TYPE_APPLICATION;
  }

  @Override
  void addToContentValues(ContentValues values) {
    super.addToContentValues(values);
    values.put("intent", this.intent != null ? this.intent.toUri(0) : null);
    // Flags are checked in order: bitmapIcon gives iconType 2, else customIcon gives 1, else
    // iconEmbedded gives 3, else 0. With both bitmapIcon and customIcon set, the result is 2. Only
    // type 0 writes the icon package and resource name, and it may skip the bytes.
    if (this.bitmapIcon) {
      values.put("iconType", Integer.valueOf(2));
      putIconBytes(values, this.icon);
    } else if (this.customIcon) {
      values.put("iconType", Integer.valueOf(1));
      putIconBytes(values, this.icon);
    } else if (this.iconEmbedded) {
      putIconBytes(values, this.icon);
      values.put("iconType", Integer.valueOf(3));
    } else {
      if (!this.iconNotStored) {
        putIconBytes(values, this.icon);
      }
      values.put("iconType", Integer.valueOf(0));
      if (this.shortcutIconResource != null) {
        values.put("iconPackage", this.shortcutIconResource.packageName);
        values.put("iconResource", this.shortcutIconResource.resourceName);
      }
    }
    values.put("displayMode", Integer.valueOf(this.fullDisplayMode ? 1 : 0));
  }

  @Override
  public String toString() {
    return "ShortcutInfo(id=" + this.id + " type=" + this.itemType + " container=" + this.container + " screen=" + this.screen + " cellX=" + this.cellX + " cellY=" + this.cellY + " dropPos=" + this.extraIds + ")";
  }

  public static void logShortcuts(String tag, String msg, ArrayList shortcuts) {
    Log.d(tag, msg + " size=" + shortcuts.size());
    // Every element must be a ShortcutInfo, or the loop throws ClassCastException.
    for (ShortcutInfo info : (ArrayList<ShortcutInfo>) shortcuts) {
      Log.d(tag, "   title=\"" + info.title + " icon=" + info.icon + " customIcon=" + info.customIcon);
    }
  }
}
