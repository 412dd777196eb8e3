/*
 * Reads a file as RandomAccessFile does, but XORs each byte with a key byte picked by that byte's
 * absolute file position. Because the key index comes from the file pointer rather than a running
 * counter, seeks and partial reads still line up with the key.
 */
package com.prinedex.theme.sskin;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScrambledRandomAccessFile extends RandomAccessFile {
    private final byte[] scrambleKey;
    
    public ScrambledRandomAccessFile(String path, String mode, byte[] scrambleKey) throws FileNotFoundException {
        super(path, mode);
        // The key is cloned, so later edits to the caller's array have no effect; a null or empty
        // key leaves bytes unchanged.
        this.scrambleKey = ((scrambleKey != null) && (scrambleKey.length > 0)) ? scrambleKey.clone() : null;
        if ( null == this.scrambleKey ) {
            Log.w("XScrambleRandomAccessFile", "scramble key is null");
        }
    }

    @Override
    public int read() throws IOException {
        byte b[] = new byte[1];
        int nread = read(b, 0, 1);
        if ( nread == 1 ) {
            // Masking keeps the result in 0..255, so a byte of 0xFF is not mistaken for end of
            // file.
            return b[0] & 0xFF;
        } else {
            return -1;
        }
    }
    
    @Override
    public int read(byte b[], int off, int len) throws IOException {
        long position = getFilePointer();
        int nread = super.read(b, off, len);
        if ( nread != -1 ) {
            if ( null != scrambleKey ) {
                for ( int i = 0; i < nread; i++ ) {
                    // Example: key length 4, read starting at position 10: byte i=0 uses key index
                    // 2, i=1 index 3, i=2 index 0.
                    b[off + i] = (byte)(b[off + i] ^ keyByteAt(position + i));
                }
            }
        }
        return nread;
    }
    
    private byte keyByteAt(long position) {
        // File positions are non-negative, so the remainder always falls inside the key.
        int offset = (int) (position % scrambleKey.length);
        return scrambleKey[offset];
    }
}
