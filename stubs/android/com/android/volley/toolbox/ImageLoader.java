// Stand-in for the app's fork of Volley: fetches bitmaps through the request queue, decodes them to the requested size and caches them.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;
    private int mMaxWidth;
    private int mMaxHeight;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    public void setRequestedImageDimens(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
    }

    void load(final String url, final NetworkImageView view) {
        Bitmap cached = mCache.getBitmap(url);
        if (cached != null) {
            view.onImageLoaded(cached);
            return;
        }
        // Each call for an uncached URL starts its own request. Public Volley's ImageLoader
        // batches concurrent requests for the same URL into one.
        mRequestQueue.add(new ImageRequest(url, mMaxWidth, mMaxHeight, new Response.Listener<Bitmap>() {
            @Override
            public void onResponseHeaders(Map<String, String> headers, int requestCode) {
            }

            @Override
            public void onResponse(Bitmap bitmap, int requestCode) {
                mCache.putBitmap(url, bitmap);
                view.onImageLoaded(bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                Log.e("ImageLoader", url + ": " + error.getMessage());
            }
        }));
    }

    private static class ImageRequest extends Request<Bitmap> {

        private final int mWidth;
        private final int mHeight;

        ImageRequest(String url, int width, int height, Response.Listener<Bitmap> listener,
                Response.ErrorListener errorListener) {
            super(Method.GET, url, listener, errorListener, 0);
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Bitmap parseResponse(byte[] data) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            if (mWidth > 0 && mHeight > 0) {
                // Only power-of-two sampling is applied, so the bitmap can stay larger than asked.
                // Public Volley's ImageRequest then scales it down to the requested size.
                while (options.outWidth / (sampleSize * 2) >= mWidth && options.outHeight / (sampleSize * 2) >= mHeight) {
                    sampleSize *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IllegalStateException("Not an image");
            }
            return bitmap;
        }
    }
}
