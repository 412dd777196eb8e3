/*
 * Background thread that releases one app widget id from the launcher's widget host, so the
 * deletion runs off the thread that calls start.
 */
package com.prinedex.slauncher;

class AppWidgetDeleteThread extends Thread
{
  final LauncherAppWidgetHost host;
  final LauncherAppWidgetInfo widgetInfo;
  final Workspace workspace;

  AppWidgetDeleteThread(Workspace workspace, String threadName, LauncherAppWidgetHost host, LauncherAppWidgetInfo widgetInfo)
  {
    super(threadName);
    this.workspace = workspace;
    this.host = host;
    this.widgetInfo = widgetInfo;
  }

  @Override
  public void run()
  {
    this.host.deleteAppWidgetId(this.widgetInfo.appWidgetId);
  }
}
