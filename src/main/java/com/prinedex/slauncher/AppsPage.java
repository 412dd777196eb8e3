/*
 * One page of the apps grid: its owning grid and its items, stored in cell order with index =
 * cellX + cellY * cellCountX.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class AppsPage
{
  final AppsPageGrid grid;
  ArrayList items;

  AppsPage(AppsPageGrid grid)
  {
    this.grid = grid;
    this.items = new ArrayList();
  }

  boolean isEmpty()
  {
    return this.items.isEmpty();
  }
}
