package com.prinedex.tiffany.widget;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads bitmaps for items off the UI thread, one at a time, and keeps the last results in a cache
 * of fixed capacity. A request for a cached item answers at once from the cache.
 */
public class ImageLoader {

    /**
     * Holds the loaded bitmaps, least recently used first. When the capacity is passed, the
     * eldest entry is dropped and handed to the listener.
     */
    public static class ResultHandler {
        private final int capacity;
        private BitmapEntryListener listener;
        private final LinkedHashMap<Object, Bitmap> results;

        ResultHandler(int capacity) {
            this.capacity = capacity > 0 ? capacity : 1;
            this.results = new LinkedHashMap<Object, Bitmap>(16, 0.75f, true);
        }

        public void setListener(BitmapEntryListener listener) {
            this.listener = listener;
        }

        synchronized Bitmap get(Object key) {
            return results.get(key);
        }

        void put(Object key, Bitmap bitmap) {
            Map.Entry<Object, Bitmap> evicted = null;
            synchronized (this) {
                results.put(key, bitmap);
                if (results.size() > capacity) {
                    Iterator<Map.Entry<Object, Bitmap>> it = results.entrySet().iterator();
                    Map.Entry<Object, Bitmap> eldest = it.next();
                    evicted = new java.util.AbstractMap.SimpleEntry<Object, Bitmap>(eldest.getKey(), eldest.getValue());
                    it.remove();
                }
            }
            if (evicted != null && listener != null) {
                listener.onEntry(evicted);
            }
        }

        synchronized Bitmap remove(Object key) {
            return results.remove(key);
        }

        synchronized void clear() {
            results.clear();
        }
    }

    private final BitmapLoadHandler handler;
    private final ResultHandler resultHandler;
    private final HashMap<Object, Future<?>> pending = new HashMap<Object, Future<?>>();
    private ExecutorService executor;

    public ImageLoader(int capacity, BitmapLoadHandler handler) {
        this.handler = handler;
        this.resultHandler = new ResultHandler(capacity);
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    /**
     * The cached bitmap of key, or null.
     */
    public Bitmap getCached(Object key) {
        return resultHandler.get(key);
    }

    /**
     * Drops key's cached bitmap, so the next request loads it again. Returns the dropped bitmap.
     */
    public Bitmap removeCached(Object key) {
        return resultHandler.remove(key);
    }

    /**
     * Asks for key's bitmap. A cached one is handed to onBitmapLoaded at once, on the calling
     * thread; otherwise a load is queued unless one is already pending for key.
     */
    public void request(final Object key) {
        Bitmap cached = resultHandler.get(key);
        if (cached != null) {
            handler.onBitmapLoaded(key, cached);
            return;
        }
        synchronized (pending) {
            if (pending.containsKey(key)) {
                return;
            }
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            pending.put(key, executor.submit(new Runnable() {
                @Override
                public void run() {
                    load(key);
                }
            }));
        }
    }

    private void load(Object key) {
        Bitmap bitmap = null;
        try {
            bitmap = handler.loadBitmap(key);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        synchronized (pending) {
            // A request cancelled meanwhile drops its result.
            if (pending.remove(key) == null || Thread.currentThread().isInterrupted()) {
                return;
            }
        }
        if (bitmap != null) {
            resultHandler.put(key, bitmap);
        }
        handler.onBitmapLoaded(key, bitmap);
    }

    /**
     * Cancels the pending loads. With clearResults the cache is emptied too, without telling the
     * listener (the views showing those bitmaps are being dropped).
     */
    public void cancelAll(boolean clearResults) {
        synchronized (pending) {
            for (Future<?> future : pending.values()) {
                future.cancel(true);
            }
            pending.clear();
        }
        if (clearResults) {
            resultHandler.clear();
        }
    }

    /**
     * Stops the worker thread. A later request starts a new one.
     */
    public void shutdown() {
        synchronized (pending) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }
}
