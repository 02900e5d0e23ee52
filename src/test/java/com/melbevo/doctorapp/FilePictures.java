package com.melbevo.doctorapp;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Registered for every test in robolectric.properties (a shadow set per class is lost when the sandbox is
 * shared): Robolectric's native ImageDecoder cannot read a file descriptor, so a file: picture is decoded
 * from its path.
 */
@Implements(ImageView.class)
public class FilePictures extends ShadowView {
    @RealObject
    private ImageView view;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            view.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            reflector(ImageViewReflector.class, view).setImageURI(uri);
        }
    }

    @ForType(ImageView.class)
    interface ImageViewReflector {
        @Direct
        void setImageURI(Uri uri);
    }
}
