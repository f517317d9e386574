// Stand-in for the Google Maps SDK (a map renderer that needs Google Play services): keeps the
// markers and the camera target, and draws the map as the list of its marker titles.
package com.google.android.gms.maps;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the map view is a tap at the camera target (the centre of the view).
 */
public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public final TextView view;
    public final List<Marker> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public OnMapClickListener clickListener;

    public GoogleMap(TextView view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (this.clickListener != null) {
                // Before any moveCamera the listener gets null, whereas the Maps SDK always passes
                // the coordinates of the tapped point.
                this.clickListener.onMapClick(this.cameraTarget);
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        this.markers.add(marker);
        render();
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        this.cameraTarget = update.target;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows one line per marker: its title. */
    public final void render() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : this.markers) {
            titles.add(marker.title);
        }
        this.view.setText(TextUtils.join("\n", titles));
    }
}
