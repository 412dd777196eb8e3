package com.prinedex.util;

import java.io.File;

/**
 * Helpers for file paths.
 */
public class PathUtils {

    /**
     * The name of the shared preferences a file holds: its file name without the ".xml" ending,
     * e.g. "homewidget_5" for ".../homewidget_5.xml".
     */
    public static String getPrefsName(String path) {
        String name = new File(path).getName();
        if (name.endsWith(".xml")) {
            name = name.substring(0, name.length() - 4);
        }
        return name;
    }
}
