/*
 * Passes map taps to a LocationPickerDialog: each tapped point is reverse-geocoded with AppUtils,
 * and the point and its result go to the dialog's showPlace.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.qrscan.AppUtils;
import app.selrarex.LocationPickerDialog;

/**
 * Moves the picker's marker to the tapped point, titled with its address.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final LocationPickerDialog fragment;

    public MapClickListener(LocationPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        fragment.showPlace(latLng, AppUtils.reverseGeocode(fragment.getActivity(), latLng));
    }
}
