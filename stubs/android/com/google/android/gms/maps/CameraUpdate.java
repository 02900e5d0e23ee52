// Stand-in for Google Play services maps: a camera move, which the stand-in map doesn't draw.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
