/*
 * Accepts names ending in ".png", which includes ".9.png"; the match is case-sensitive and the
 * directory argument is ignored.
 */
package com.prinedex.theme.sskin;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filepath) {
        return filepath.endsWith(".png");
    }

}
