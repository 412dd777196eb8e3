/*
 * Opens a ZIP-format archive through a ScrambledRandomAccessFile, reads its end record and central
 * directory once into a name-keyed map, and serves entries from that map. getInputStream reads an
 * entry's local header to find where its data starts, then returns a bounded raw stream for stored
 * entries or an inflating stream for deflated ones. The accessors need the archive open; close
 * releases the file and, under OPEN_DELETE, deletes it.
 */
package com.prinedex.theme.sskin;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.AccessController;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * Read-only ZIP archive over a ScrambledRandomAccessFile, so the bytes on disk are XORed with the
 * key. The central directory is read once when the archive is opened; entries keep its order.
 */
public class SSkinArchive implements Closeable, ZipConstants {
    public static final int OPEN_READ = 1;
    /**
     * Bit flags for the constructor's mode; OPEN_DELETE makes close() delete the file afterwards.
     */
    public static final int OPEN_DELETE = 4;

    /** Fixed sizes of the end-of-central-directory record and of a local file header. */
    private static final int END_RECORD_SIZE = 22;
    private static final int LOCAL_HEADER_SIZE = 30;

    String file;
    private RandomAccessFile raf;
    private final boolean deleteOnClose;
    /**
     * Keyed by entry name in central directory order; a repeated name keeps the first entry's
     * position but holds the later entry.
     */
    private final LinkedHashMap<String, SSkinEntry> entries = new LinkedHashMap<String, SSkinEntry>();
    private final ZipEntryReader reader = new ZipEntryReader();

    public SSkinArchive(File file, int mode, byte[] key) throws IOException {
        this.file = file.getPath();
        this.deleteOnClose = (mode & OPEN_DELETE) != 0;
        this.raf = new ScrambledRandomAccessFile(this.file, "r", key);
        // If the directory cannot be read, the file is closed and raf is nulled, so the failed
        // object keeps no open handle.
        try {
            readCentralDirectory();
        } catch (IOException e) {
            this.raf.close();
            this.raf = null;
            throw e;
        }
    }

    private void readCentralDirectory() throws IOException {
        // The end record sits at the end of the file, followed by a comment of at most 64 KiB.
        long length = this.raf.length();
        // Example: a 100-byte file gives a 100-byte tail, while a 1 MB file gives its last 65557
        // bytes, enough for the record plus the longest comment.
        int tailLength = (int) Math.min(length, END_RECORD_SIZE + 0xFFFF);
        if (tailLength < END_RECORD_SIZE) {
            throw new ZipException("file too short to be an archive");
        }
        byte[] tail = new byte[tailLength];
        this.raf.seek(length - tailLength);
        this.raf.readFully(tail);
        int end = -1;
        // The scan goes backwards from the last place a whole record fits, so the signature
        // nearest the end wins.
        for (int i = tailLength - END_RECORD_SIZE; i >= 0; i--) {
            if (this.reader.readIntLE(new ByteArrayInputStream(tail, i, 4)) == END_OF_CENTRAL_DIR_SIG) {
                end = i;
                break;
            }
        }
        if (end < 0) {
            throw new ZipException("end of central directory not found");
        }
        // Offset 10 skips the signature, the two disk numbers and this disk's entry count, leaving
        // the total entry count, the directory size and the directory offset.
        ByteArrayInputStream endRecord = new ByteArrayInputStream(tail, end + 10, 12);
        int count = this.reader.readShortLE(endRecord);
        long size = this.reader.readIntLE(endRecord);
        long offset = this.reader.readIntLE(endRecord);
        // The directory must end at or before the end record's position in the file. For example,
        // length 100, tail 100 and end 78 allow offset plus size up to 78.
        if (offset + size > length - tailLength + end) {
            throw new ZipException("central directory out of range");
        }

        byte[] directory = new byte[(int) size];
        this.raf.seek(offset);
        this.raf.readFully(directory);
        ByteArrayInputStream in = new ByteArrayInputStream(directory);
        for (int i = 0; i < count; i++) {
            if (this.reader.readIntLE(in) != CENTRAL_DIR_SIG) {
                throw new ZipException("bad central directory header");
            }
            in.skip(6); // versions, flags
            int method = this.reader.readShortLE(in);
            in.skip(4); // time, date
            long crc = this.reader.readIntLE(in);
            long compressedSize = this.reader.readIntLE(in);
            long uncompressedSize = this.reader.readIntLE(in);
            int nameLength = this.reader.readShortLE(in);
            int extraLength = this.reader.readShortLE(in);
            int commentLength = this.reader.readShortLE(in);
            in.skip(8); // disk, internal and external attributes
            long localOffset = this.reader.readIntLE(in);
            byte[] name = new byte[nameLength];
            if (in.read(name, 0, nameLength) != nameLength
                    || in.skip(extraLength + commentLength) != extraLength + commentLength) {
                throw new EOFException("truncated central directory");
            }
            // Only stored and deflated entries can be opened, so an entry with any other method
            // rejects the whole archive.
            if (method != ZipEntry.STORED && method != ZipEntry.DEFLATED) {
                throw new ZipException("unsupported compression method " + method);
            }
            SSkinEntry entry = new SSkinEntry(new String(name, "UTF-8"));
            entry.setMethod(method);
            entry.setCrc(crc);
            entry.setCompressedSize(compressedSize);
            entry.setSize(uncompressedSize);
            entry.localHeaderOffset = localOffset;
            this.entries.put(entry.getName(), entry);
        }
    }

    void ensureOpen() {
        if (this.raf == null) {
            throw new IllegalStateException("archive closed");
        }
    }

    public Enumeration<SSkinEntry> entries() {
        ensureOpen();
        return new ItemEnumeration(this, this.entries.values().iterator());
    }

    public SSkinEntry getEntry(String name) {
        ensureOpen();
        return this.entries.get(name);
    }

    public InputStream getInputStream(SSkinEntry entry) throws IOException {
        ensureOpen();
        // The entry is looked up again by name, so the offset comes from this archive's own
        // directory; an unknown name returns null.
        entry = this.entries.get(entry.getName());
        if (entry == null) {
            return null;
        }
        byte[] header = new byte[LOCAL_HEADER_SIZE];
        // Seek and read are done together under raf's lock, so another thread that locks raf
        // cannot move the position between them.
        synchronized (this.raf) {
            this.raf.seek(entry.localHeaderOffset);
            this.raf.readFully(header);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(header);
        if (this.reader.readIntLE(in) != LOCAL_FILE_HEADER_SIG) {
            throw new ZipException("bad local header for " + entry.getName());
        }
        in.skip(22); // up to the name length at 0x1A
        int nameLength = this.reader.readShortLE(in);
        int extraLength = this.reader.readShortLE(in);
        // The local header's own name and extra lengths are used, since they may differ from the
        // central directory's. For example, offset 0 with an 8-byte name and no extra puts the
        // data at 38.
        long start = entry.localHeaderOffset + LOCAL_HEADER_SIZE + nameLength + extraLength;
        RandomAccessFileStream stream = new RandomAccessFileStream(this.raf, start);
        // The entry is refused if its compressed data would run past the bound the new stream
        // starts with.
        if (start + entry.getCompressedSize() > stream.length) {
            throw new ZipException("entry data out of range: " + entry.getName());
        }
        // The stream is then narrowed to end where the entry's compressed data ends.
        stream.length = start + entry.getCompressedSize();
        if (entry.getMethod() == ZipEntry.STORED) {
            return stream;
        }
        // The size is clamped to 1024 through 65536: 300 compressed bytes give 1024, 5000 give
        // 5000, and 200000 give 65536.
        int bufferSize = (int) Math.max(1024, Math.min(entry.getCompressedSize(), 65536));
        // The Inflater uses nowrap because ZIP stores raw deflate data without a zlib header.
        return new LimitedInflaterStream(stream, new Inflater(true), bufferSize, entry);
    }

    @Override // java.io.Closeable
    public void close() throws IOException {
        if (this.raf != null) {
            RandomAccessFile randomAccessFile = this.raf;
            // raf is cleared before closing, so later calls see a closed archive even if close
            // throws.
            this.raf = null;
            randomAccessFile.close();
            if (this.deleteOnClose) {
                AccessController.doPrivileged(new DeleteFileAction(this));
            }
        }
    }
}
