/*
 * A titled group of list items with an optional icon resource id, where NO_ICON means no icon.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

final class AppSection implements TitleProvider {
  public static int NO_ICON = -1;
  String title;
  ArrayList items;
  int iconResId;  // NO_ICON or resource id

  AppSection() {
    this.iconResId = NO_ICON;
  }

  @Override
  public CharSequence getTitle() {
    return this.getTitleString();
  }

  public String getTitleString() {
    return this.title;
  }
}
