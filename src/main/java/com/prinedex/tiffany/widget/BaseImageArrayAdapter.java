package com.prinedex.tiffany.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * ArrayAdapter whose rows carry one image loaded off the UI thread. A row shows the loading
 * drawable until its bitmap is ready; subclasses load the bitmap (worker thread) and show it
 * (loadBitmap / onBitmapLoaded).
 */
public abstract class BaseImageArrayAdapter<T> extends ArrayAdapter<T> {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final int imageViewId;
    private final ImageLoader loader;
    private Drawable loadingDrawable;

    /**
     * @param layoutId the row layout
     * @param imageViewId the row's ImageView, or 0 when the row itself is the ImageView
     * @param cacheCapacity how many loaded bitmaps are kept
     */
    public BaseImageArrayAdapter(Context context, int layoutId, int imageViewId, int cacheCapacity, List<T> objects) {
        super(context, layoutId, objects);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.imageViewId = imageViewId;
        this.loader = new ImageLoader(cacheCapacity, new BitmapLoadHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public Bitmap loadBitmap(Object key) {
                return BaseImageArrayAdapter.this.loadBitmap((T) key);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBitmapLoaded(Object key, Bitmap bitmap) {
                BaseImageArrayAdapter.this.onBitmapLoaded((T) key, bitmap);
            }
        });
    }

    /**
     * Runs on the loader's worker thread.
     */
    public abstract Bitmap loadBitmap(T item);

    /**
     * Receives the loaded bitmap (null on failure), on the worker thread.
     */
    public abstract void onBitmapLoaded(T item, Bitmap bitmap);

    public void setLoadingDrawable(Drawable drawable) {
        loadingDrawable = drawable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
        }
        ImageView image = (ImageView) (imageViewId != 0 ? view.findViewById(imageViewId) : view);
        T item = getItem(position);
        Bitmap cached = loader.getCached(item);
        if (cached != null && !cached.isRecycled()) {
            image.setImageBitmap(cached);
        } else {
            if (cached != null) {
                loader.removeCached(item);
            }
            image.setImageDrawable(loadingDrawable);
            loader.request(item);
        }
        return view;
    }

    /**
     * Forgets item's loaded bitmap, so its row loads again; returns that bitmap (or null).
     */
    public Bitmap removeCachedBitmap(T item) {
        return loader.removeCached(item);
    }

    /**
     * Cancels pending loads, forgets the loaded bitmaps and stops the worker thread.
     */
    public void release() {
        loader.cancelAll(true);
        loader.shutdown();
    }
}
