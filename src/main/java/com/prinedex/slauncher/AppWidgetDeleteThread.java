package com.prinedex.slauncher;

/**
 * Releases an app widget id from the host on its own thread.
 */
class AppWidgetDeleteThread extends Thread
{
  final LauncherAppWidgetHost host;
  final LauncherAppWidgetInfo widgetInfo;
  final Workspace workspace;

  AppWidgetDeleteThread(Workspace paramWorkspace, String paramString, LauncherAppWidgetHost paramLauncherAppWidgetHost, LauncherAppWidgetInfo paramLauncherAppWidgetInfo)
  {
    // The string names the thread.
    super(paramString);
    this.workspace = paramWorkspace;
    this.host = paramLauncherAppWidgetHost;
    this.widgetInfo = paramLauncherAppWidgetInfo;
  }

  @Override
  public void run()
  {
    this.host.deleteAppWidgetId(this.widgetInfo.appWidgetId);
  }
}
