/*
 * Enum with a single constant naming the applications section.
 */
package com.prinedex.slauncher;

public enum AppsSection {
    Applications;
}
