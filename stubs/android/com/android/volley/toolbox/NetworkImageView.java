// Stand-in for the app's fork of Volley: an ImageView that shows the bitmap of a URL loaded by ImageLoader.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        imageLoader.load(url, this);
    }

    void onImageLoaded(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
