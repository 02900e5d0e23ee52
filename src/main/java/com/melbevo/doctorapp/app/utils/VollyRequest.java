package com.melbevo.doctorapp.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class VollyRequest {

	public static final int JSON_OBJECT = 0;
	public static final int JSON_ARRAY = 1;
	/**
	 * The queue is static, so it is shared by all instances. getRequestQueue builds it once, from
	 * the application context, and the constructor takes that same queue.
	 */
	private static RequestQueue mRequestQue;
	private ImageLoader mImageLoader;

	public VollyRequest(Context context) {
		mImageLoader = new ImageLoader(getRequestQueue(context),
				new ImageLoader.ImageCache() {
					// sizeOf is not overridden, so 10 counts entries: at most ten bitmaps stay
					// cached.
					private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
							10);

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						mCache.put(url, bitmap);
					}

					@Override
					public Bitmap getBitmap(String url) {
						return mCache.get(url);
					}
				});
	}

	public static RequestQueue getRequestQueue(Context context) {
		if (mRequestQue == null) {
			mRequestQue = Volley.newRequestQueue(context
					.getApplicationContext());
		}
		return mRequestQue;
	}

	public ImageLoader getVollyImageLoader() {
		return mImageLoader;
	}

	public static void addRequest(Context context,int method, String url, int arrayOrobject,
			int requestType, Response.Listener listener, Response.ErrorListener eListener) {
		// The request class is chosen by arrayOrobject. Values other than JSON_OBJECT and
		// JSON_ARRAY add no request. The request is sent with method, and requestType is the
		// request code handed to the listeners.
		switch (arrayOrobject) {
		case JSON_OBJECT:
			JsonObjectRequest jObjVolly = new JsonObjectRequest(method, url, null,
					listener, eListener, requestType);
			VollyRequest.getRequestQueue(context).add(jObjVolly);
			break;
		case JSON_ARRAY:
			JsonArrayRequest jArrayVolly = new JsonArrayRequest(method, url,
					listener, eListener, requestType);
			VollyRequest.getRequestQueue(context).add(jArrayVolly);
			break;
		}
	}
}
