/*
 * Reads little-endian unsigned 16- and 32-bit values from a stream through one reusable 4-byte
 * buffer, looping until every byte of the value has arrived and throwing EOFException, labelled
 * with the caller, if the stream ends first.
 */
package com.prinedex.theme.sskin;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class ZipEntryReader
{  private byte buffer[];
   byte         header[];

   ZipEntryReader()
   {  this.buffer = new byte[4];
      this.header = new byte[46];
   }

   private void readFully(InputStream is, int len, String where) throws IOException
   {  int off = 0;
      while (off < len)
      {  int n = is.read(buffer, off, len - off);
         if (n < 0) throw new EOFException(where);
         off += n;
      }
   }

   int readShortLE(InputStream is) throws IOException
   {  readFully(is, 2, "in ZipEntry.readShortLE(InputStream)");
      return (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8);
   }

   long readIntLE(InputStream is) throws IOException
   {  readFully(is, 4, "in ZipEntry.readIntLE(InputStream)");
      // The final mask keeps values at or above 2^31 positive, e.g. bytes ff ff ff ff give
      // 4294967295 rather than -1.
      return ((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8)
            | ((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24)) & 0xffffffffL;
   }

}
