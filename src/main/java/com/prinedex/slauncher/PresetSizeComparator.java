/*
 * Orders preset page sets by ascending rectangle count; for example, 2 rects against 5 gives -3,
 * so the first set sorts earlier.
 */
package com.prinedex.slauncher;

import java.util.Comparator;

final class PresetSizeComparator
  implements Comparator
{
  @Override
  public int compare(Object first, Object second)
  {
    return compareSizes((PresetPageSet)first, (PresetPageSet)second);
  }

  public int compareSizes(PresetPageSet first, PresetPageSet second)
  {
    return first.rects.size() - second.rects.size();
  }
}
