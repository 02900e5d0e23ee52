/*
 * A callback that hands an android.location.Location to the object registered to receive it.
 */
package com.melbevo.doctorapp.app.interfaces;

import android.location.Location;

public interface OnLocationReceived {
    public void onLocationReceived(Location location);
}
