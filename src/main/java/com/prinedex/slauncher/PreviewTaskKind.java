/*
 * Enum with one constant, naming the widget preview data load task.
 */
package com.prinedex.slauncher;

enum PreviewTaskKind {
    LoadWidgetPreviewData;
}
