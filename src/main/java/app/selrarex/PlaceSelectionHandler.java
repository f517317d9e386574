/*
 * Passes places picked in the autocomplete widget to LocationPickerDialog.showPlace, which moves
 * the marker and camera. Search errors are logged at info level under the dialog's tag.
 */
package app.selrarex;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

public final class PlaceSelectionHandler implements PlaceSelectionListener {

    public final LocationPickerDialog fragment;

    public PlaceSelectionHandler(LocationPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaceSelected(Place place) {
        // Only name and position were requested through setPlaceFields in the dialog, and these
        // are the two fields used here.
        fragment.showPlace(place.getLatLng(), place.getName());
    }

    @Override
    public final void onError(Status status) {
        Log.i(LocationPickerDialog.TAG, "An error occurred: " + status);
    }
}
