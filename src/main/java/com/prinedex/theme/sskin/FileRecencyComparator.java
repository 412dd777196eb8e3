package com.prinedex.theme.sskin;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by modification time.
 */
class FileRecencyComparator implements Comparator<File> {
    @Override // java.util.Comparator
    public int compare(File file, File file2) {
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
