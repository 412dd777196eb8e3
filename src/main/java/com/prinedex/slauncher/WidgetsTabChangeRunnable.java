/*
 * Switches the widget tab host to a category once its paged view has been measured. If the view is
 * unmeasured or shows no pages, it only calls finishTabChange.
 */
package com.prinedex.slauncher;

import java.util.ArrayList;

class WidgetsTabChangeRunnable implements Runnable
{
  final WidgetsCustomizeTabHost host;
  final WidgetCategory category;

  WidgetsTabChangeRunnable(WidgetsCustomizeTabHost host, WidgetCategory category)
  {
    this.host = host;
    this.category = category;
  }

  @Override
  public void run()
  {
    // A zero width or height means the view has not been measured yet, so the content is not
    // swapped.
    if ((this.host.pagedView.getMeasuredWidth() > 0) && (this.host.pagedView.getMeasuredHeight() > 0))
    {
      int[] visibleRange = new int[2];
      this.host.pagedView.getVisiblePages(visibleRange);
      // A range of -1 to -1 means no page is visible.
      if ((visibleRange[0] == -1) && (visibleRange[1] == -1))
      {
        this.host.finishTabChange();
        return;
      }
      // The visible pages are collected but not used further.
      ArrayList visiblePages = new ArrayList();
      for (int i = visibleRange[0]; i <= visibleRange[1]; i++)
        visiblePages.add(this.host.pagedView.getPageAt(i));
      // startTabChange, setContentType and finishTabChange run in this order, around the content
      // swap.
      this.host.startTabChange();
      this.host.setContentType(this.category);
      this.host.finishTabChange();
    }
    else
    {
      this.host.finishTabChange();
    }
  }
}
