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

   int readShortLE(InputStream is) throws IOException
   {  if (is.read(buffer, 0, 2) != 2) throw new EOFException("in ZipEntry.readShortLE(InputStream)");
      return (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8);
   }

   /**
    * Reads four bytes little-endian, low byte first; the final mask keeps the result unsigned, so
    * bytes ff ff ff ff give 4294967295 rather than -1.
    */
   long readIntLE(InputStream is) throws IOException
   {  if (is.read(buffer, 0, 4) != 4) throw new EOFException("in ZipEntry.readIntLE(InputStream)");
      return ((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8)
            | ((buffer[2] & 0xff) << 16) | ((buffer[3] & 0xff) << 24)) & 0xffffffffL;
   }

}
