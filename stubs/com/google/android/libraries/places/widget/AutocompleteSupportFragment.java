// Stand-in for the Places SDK autocomplete widget (its places come from a server): the typed
// name is looked up with android.location.Geocoder.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A search field. Submitting the typed text looks it up; the first address found becomes the
 * selected place, named by its first address line, with only the fields set by setPlaceFields.
 */
public class AutocompleteSupportFragment extends Fragment {
    public List<Place.Field> placeFields = new ArrayList<>();
    public PlaceSelectionListener listener;
    public EditText searchField;
    public Geocoder geocoder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.geocoder = new Geocoder(inflater.getContext());
        this.searchField = new EditText(inflater.getContext());
        this.searchField.setSingleLine(true);
        this.searchField.setHint(android.R.string.search_go);
        this.searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchField.setOnEditorActionListener((view, actionId, event) -> {
            search(view.getText().toString().trim());
            return true;
        });
        return this.searchField;
    }

    public final void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public final void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /** The answer reaches the listener on the main thread. */
    public final void search(String name) {
        Handler main = new Handler(Looper.getMainLooper());
        this.geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                if (addresses.isEmpty()) {
                    main.post(() -> listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for: " + name)));
                    return;
                }
                // Takes the first match with no list to choose from, unlike the SDK widget, which
                // shows predictions for the user to pick.
                Address address = addresses.get(0);
                Place place = new Place(placeFields.contains(Place.Field.NAME) ? address.getAddressLine(0) : null,
                        placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null);
                main.post(() -> listener.onPlaceSelected(place));
            }

            @Override
            public void onError(String message) {
                main.post(() -> listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, message)));
            }
        });
    }
}
