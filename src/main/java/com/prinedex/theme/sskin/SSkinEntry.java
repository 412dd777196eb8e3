package com.prinedex.theme.sskin;

import java.util.zip.ZipEntry;

/**
 * Entry of an SSkinArchive: a ZipEntry plus the offset of its local header in the archive.
 */
public class SSkinEntry extends ZipEntry {
    long localHeaderOffset;

    public SSkinEntry(String name) {
        super(name);
    }
}
