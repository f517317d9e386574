// Stand-in for the Google Maps SDK (a map renderer that needs Google Play services): a marker
// placed on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final GoogleMap map;
    public final LatLng position;
    public final String title;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    /** Takes the marker off its map. */
    public final void remove() {
        this.map.markers.remove(this);
        this.map.render();
    }
}
