/*
 * Releases one widget's id from the widget host on a separately named thread; run only passes
 * widgetInfo.appWidgetId to deleteAppWidgetId.
 */
package com.prinedex.slauncher;

class DeleteWidgetThread extends Thread {

	final RemoveDropTarget target;
	final LauncherAppWidgetHost appWidgetHost;
	final LauncherAppWidgetInfo widgetInfo;

	DeleteWidgetThread(RemoveDropTarget target,
			String threadName,
			LauncherAppWidgetHost appWidgetHost,
			LauncherAppWidgetInfo widgetInfo) {
		super(threadName);
		this.target = target;
		this.appWidgetHost = appWidgetHost;
		this.widgetInfo = widgetInfo;
	}

	@Override
	public void run() {
		appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
	}
}
