/*
 * Inflating stream for one archive entry that counts the decompressed bytes handed out by read, so
 * that available can report how many bytes of the entry remain.
 */
package com.prinedex.theme.sskin;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class LimitedInflaterStream extends InflaterInputStream {
    long bytesRead = 0;
    SSkinEntry entry;

    public LimitedInflaterStream(InputStream in, Inflater inflater, int bufferSize, SSkinEntry entry) {
        super(in, inflater, bufferSize);
        this.entry = entry;
    }

    @Override // java.util.zip.InflaterInputStream, java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result = super.read(buffer, offset, count);
        // A result of -1 marks the end of the stream and must not be added to the count.
        if (result != -1) {
            this.bytesRead += result;
        }
        return result;
    }

    @Override // java.util.zip.InflaterInputStream, java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        // Entry size 1000 with 400 read gives 600; once the inflater stream reports nothing left,
        // 0 is returned instead.
        return super.available() == 0 ? 0 : (int) (this.entry.getSize() - this.bytesRead);
    }
}
