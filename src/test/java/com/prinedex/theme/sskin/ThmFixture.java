/*
 * Test helpers that build .thm files. zip packs alternating name and content arguments into an
 * in-memory archive, and png and themeInfo make the contents of entries. writeScrambled XORs the
 * finished archive with a repeating key before writing it. Callers build the zip first and
 * scramble it last, so the key covers the zip's headers as well as its data.
 */
package com.prinedex.theme.sskin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds .thm theme files for tests: a zip whose bytes are XORed with the key by file position. */
public final class ThmFixture {
    private ThmFixture() {
    }

    /** Zips name/content pairs; strings are UTF-8 text, byte arrays are stored (not deflated). */
    public static byte[] zip(Object... nameAndContent) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments are read in pairs. With an odd count, the last content lookup is out of
            // range and throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < nameAndContent.length; i += 2) {
                ZipEntry entry = new ZipEntry((String) nameAndContent[i]);
                byte[] data;
                // A STORED entry must have its size and CRC set before putNextEntry, so they are
                // computed here. Text entries keep the default deflate method and need neither.
                if (nameAndContent[i + 1] instanceof byte[]) {
                    data = (byte[]) nameAndContent[i + 1];
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(data.length);
                    entry.setCrc(crc.getValue());
                } else {
                    data = ((String) nameAndContent[i + 1]).getBytes(StandardCharsets.UTF_8);
                }
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static File writeScrambled(File file, byte[] zip, byte[] key) throws IOException {
        // Works on a clone so the caller's zip bytes stay intact for reuse with another key.
        byte[] data = zip.clone();
        for (int i = 0; i < data.length; i++) {
            // The key repeats by position: byte i uses key[i % key.length], so with an 8-byte key,
            // byte 9 uses key[1].
            data[i] ^= key[i % key.length];
        }
        Files.write(file.toPath(), data);
        return file;
    }

    public static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so every pixel decodes back to the exact colour given. The quality
        // argument has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static String themeInfo(String name) {
        // Every generated info file has versionCode 3.
        return "<theme>\n<theme-name>" + name + "</theme-name>\n<versionCode>3</versionCode>\n</theme>\n";
    }
}
