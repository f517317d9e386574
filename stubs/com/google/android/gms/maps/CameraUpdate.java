// Stand-in for the Google Maps SDK (a map renderer that needs Google Play services): a camera
// move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * The target is public here; the Maps SDK's CameraUpdate exposes no fields.
     */
    public final LatLng target;

    public CameraUpdate(LatLng target) {
        this.target = target;
    }
}
