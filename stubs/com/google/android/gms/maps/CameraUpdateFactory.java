// Stand-in for the Google Maps SDK (a map renderer that needs Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    /** Centres the camera on latLng. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        // Works without setup, unlike the Maps SDK, whose factory throws if it is used before maps
        // are initialized.
        return new CameraUpdate(latLng);
    }
}
