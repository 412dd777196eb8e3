/*
 * InputStream view of a RandomAccessFile, running from a start offset to the file's end with its
 * own position. Each read locks the shared file and seeks before reading, so several such streams
 * over one file keep separate positions. skip only moves the position and does not touch the file.
 */
package com.prinedex.theme.sskin;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class RandomAccessFileStream extends InputStream {
    RandomAccessFile file;
    long length;
    long position;

    public RandomAccessFileStream(RandomAccessFile file, long start) throws IOException {
        this.file = file;
        this.position = start;
        // The length is taken once here, so bytes appended to the file later are never seen.
        this.length = this.file.length();
    }

    @Override // java.io.InputStream
    public int available() {
        if (this.position < this.length) {
            // Reports 1 while bytes remain rather than the true count.
            return 1;
        }
        return 0;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        byte[] single = new byte[1];
        // Masking gives 0 to 255, so a byte 0xFF is not mistaken for the -1 end marker.
        return read(single, 0, 1) == 1 ? single[0] & 255 : -1;
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result;
        synchronized (this.file) {
            this.file.seek(this.position);
            // Count is clamped to the bytes left; at the end that asks for 0 bytes, the read
            // returns 0, and -1 is reported.
            if (count > this.length - this.position) {
                count = (int) (this.length - this.position);
            }
            int bytesRead = this.file.read(buffer, offset, count);
            if (bytesRead > 0) {
                this.position += bytesRead;
                result = bytesRead;
            } else {
                result = -1;
            }
        }
        return result;
    }

    @Override // java.io.InputStream
    public long skip(long count) {
        // Skips at most the bytes left: with 100 left, asking for 500 moves the position by 100
        // and returns 100.
        if (count > this.length - this.position) {
            count = this.length - this.position;
        }
        this.position = count + this.position;
        return count;
    }
}
