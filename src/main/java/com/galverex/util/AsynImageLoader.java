package com.galverex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a web image in an ImageView: the default image at once, the downloaded one when it comes.
 * Downloads run on their own thread; the last 20 images are kept in a cache shared by all
 * instances.
 */
public class AsynImageLoader {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

    public void showImageAsyn(final ImageView imageView, final String url, int defaultResId) {
        // The tag marks the URL the view wants now, so a recycled view does not get an older image.
        imageView.setTag(url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(defaultResId);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bitmap loaded = loadImage(url);
                if (loaded == null) {
                    return;
                }
                cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap loadImage(String url) {
        try {
            InputStream is = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
