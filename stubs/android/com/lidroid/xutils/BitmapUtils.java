// Stand-in for xUtils 2's BitmapUtils: shows a local file or an http(s) image in an ImageView,
// decoding off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads images into views, with loading and failure placeholders and an optional memory cache. */
public class BitmapUtils {

    private static final int CACHE_ENTRIES = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int failedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private LruCache<String, Bitmap> memoryCache;

    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    /** Keeps the last few decoded bitmaps in memory, keyed by uri. */
    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled ? new LruCache<String, Bitmap>(CACHE_ENTRIES) : null;
    }

    /** Accepted for compatibility; no disk cache is kept. */
    public void configDiskCacheEnabled(boolean enabled) {
    }

    /** Shows the loading image now, then the decoded image or the failure image. */
    public void display(final ImageView view, final String uri) {
        Bitmap cached = memoryCache == null ? null : memoryCache.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            if (memoryCache != null) {
                                memoryCache.put(uri, bitmap);
                            }
                            view.setImageBitmap(bitmap);
                        } else if (failedImage != 0) {
                            view.setImageResource(failedImage);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap load(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        try {
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                return BitmapFactory.decodeFile(uri, options);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
