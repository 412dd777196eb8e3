/*
 * Returns the same widget paged view as the content of every tab, ignoring the tag, so all tabs
 * share one view.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.widget.TabHost;

class WidgetsTabContentFactory implements TabHost.TabContentFactory
{
  final WidgetsCustomizeTabHost host;
  final WidgetsCustomizePagedView view;

  WidgetsTabContentFactory(WidgetsCustomizeTabHost host, WidgetsCustomizePagedView view)
  {
    this.host = host;
    this.view = view;
  }

  @Override
  public View createTabContent(String tag)
  {
    return this.view;
  }
}
