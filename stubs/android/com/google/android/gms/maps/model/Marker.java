// Stand-in for Google Play services maps: a marker kept by the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** Dragging comes through the map's OnMarkerDragListener. */
    public void setDraggable(boolean draggable) {
    }
}
