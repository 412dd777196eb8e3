/*
 * Orders TitleProvider items by title with AppSorter.compareKorean, so titles that start with
 * Hangul come first, followed by the default rules.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class KoreanSectionComparator implements Comparator {
  @Override
  public int compare(Object a, Object b) {
    return compareSortKeys((TitleProvider) a, (TitleProvider) b);
  }

  public int compareSortKeys(TitleProvider a, TitleProvider b) {
    CharSequence aKey = a.getTitle();
    CharSequence bKey = b.getTitle();

    return AppSorter.compareKorean(aKey, bKey);
  }
}
