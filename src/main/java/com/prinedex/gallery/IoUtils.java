package com.prinedex.gallery;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

    /**
     * Closes c, ignoring a null and any IOException from close.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
