package com.prinedex.theme.sskin;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Stream over a shared RandomAccessFile from a start offset. Each read seeks under the file's
 * lock, so several streams can share one file. Length is read once, at construction.
 */
class RandomAccessFileStream extends InputStream {
    RandomAccessFile file;
    long length;
    long position;

    public RandomAccessFileStream(RandomAccessFile randomAccessFile, long j) throws IOException {
        this.file = randomAccessFile;
        this.position = j;
        this.length = this.file.length();
    }

    @Override // java.io.InputStream
    public int available() {
        // Returns 1, not the real remaining count; it only signals that data is left.
        if (this.position < this.length) {
            return 1;
        }
        return 0;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        byte[] bArr = new byte[1];
        return read(bArr, 0, 1) == 1 ? bArr[0] & 255 : -1;
    }

    @Override // java.io.InputStream
    public int read(byte[] bArr, int i, int i2) throws IOException {
        int read;
        synchronized (this.file) {
            this.file.seek(this.position);
            // Clamps the request to the bytes left before the recorded length.
            if (i2 > this.length - this.position) {
                i2 = (int) (this.length - this.position);
            }
            int read2 = this.file.read(bArr, i, i2);
            if (read2 > 0) {
                this.position += read2;
                read = read2;
            } else {
                read = -1;
            }
        }
        return read;
    }

    @Override // java.io.InputStream
    public long skip(long j) {
        // Moves the position without touching the file, clamped at the end.
        if (j > this.length - this.position) {
            j = this.length - this.position;
        }
        this.position = j + this.position;
        return j;
    }
}
