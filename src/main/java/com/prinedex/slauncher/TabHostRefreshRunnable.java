/*
 * Lays out the tab strip again and makes the content pane fully opaque.
 */
package com.prinedex.slauncher;

class TabHostRefreshRunnable implements Runnable
{
  final WidgetsCustomizeTabHost host;

  TabHostRefreshRunnable(WidgetsCustomizeTabHost host)
  {
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.tabs.requestLayout();
    this.host.contentPane.setAlpha(1.0F);
  }
}
