// Stand-in for the app's fork of Volley: the interface the app's response models implement.
package com.android.volley.extensions;

public interface WebResponse<T> extends Comparable<T> {
    String getCompareField();
}
