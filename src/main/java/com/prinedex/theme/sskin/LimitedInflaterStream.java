package com.prinedex.theme.sskin;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Inflating stream that counts output bytes so available() can report what remains of the entry.
 */
class LimitedInflaterStream extends InflaterInputStream {
    long bytesRead = 0;
    SSkinEntry entry;

    public LimitedInflaterStream(InputStream inputStream, Inflater inflater, int i, SSkinEntry sSkinEntry) {
        super(inputStream, inflater, i);
        this.entry = sSkinEntry;
    }

    @Override // java.util.zip.InflaterInputStream, java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        if (read != -1) {
            this.bytesRead += read;
        }
        return read;
    }

    @Override // java.util.zip.InflaterInputStream, java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        // Remaining is entry size minus bytes inflated, e.g. 1000 − 400 = 600; it is 0 once the
        // inflater reports no more data.
        return super.available() == 0 ? 0 : (int) (this.entry.getSize() - this.bytesRead);
    }
}
