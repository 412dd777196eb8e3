package com.prinedex.slauncher;

import java.util.List;

/**
 * Adds a way to set the section list shown by the semantic zoom.
 */
interface AppsSemanticZoomCallbacks extends AppsZoomController {

	/**
	 * Sets the sections shown in the semantic zoom.
	 * @param sections The sections to show.
	 */
	public abstract void setAppsSemanticZoomSections(List sections);
}
