/*
 * Presents a full-height bottom sheet with a map and a place search box for choosing a location.
 * onCreateDialog builds the sheet, sizes it to the screen minus the status bar, wires the action,
 * back and search listeners, and asks the map fragment for its map. onMapReady then stores the map
 * and places a first marker. Both that first marker and search results go through showPlace, which
 * moves the marker and records selectedLatLng. On dismiss, the shared scan state returns to
 * detecting and the map and search fragments are removed from the activity.
 */
package app.selrarex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendavo.qrcode.scanner.reader.R;

import app.listeners.MapClickListener;
import app.qrscan.AppUtils;
import detection.ScanViewModel;

import java.util.Arrays;

public class LocationPickerDialog extends BottomSheetDialogFragment implements OnMapReadyCallback {

    /**
     * Tag used for log output and by SheetStateCallback to find this dialog among child fragments.
     */
    protected static final String TAG = "o";

    public static final int TAG_ID;

    public GoogleMap map;
    public int type;
    public int style;
    public int[] colors;
    /**
     * Last position given to showPlace.
     */
    public LatLng selectedLatLng;
    /**
     * The marker currently on the map; showPlace removes it before adding the next one, so at most
     * one is shown through that method.
     */
    public Marker marker;

    static {
        TAG_ID = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), 0);
        dialog.setContentView(R.layout.fragment_qr_code_geo_generator);
        View bottomSheet = dialog.findViewById(R.id.bottomSheetContainer);
        // The sheet's parent sits in a CoordinatorLayout, so its layout params carry the
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) bottomSheet.getParent()).getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        DisplayMetrics outMetrics = getActivity().getResources().getDisplayMetrics();
        int maxHeight = outMetrics.heightPixels;
        int statusHeight = AppUtils.getStatusBarHeight(getActivity());
        if (behavior != null) {
            // Peek height is the screen height minus the status bar, e.g. 2000 - 80 = 1920 px, and
            // the sheet gets the same height so it opens at that size.
            behavior.setPeekHeight(maxHeight - statusHeight);
            bottomSheet.getLayoutParams().height = behavior.getPeekHeight();
        }
        // The callback resets the sheet height on collapse and expand and dismisses the dialog
        // when it is hidden.
        behavior.addBottomSheetCallback(new SheetStateCallback(this, bottomSheet, maxHeight, statusHeight, behavior));

        AppCompatButton btnAction = dialog.findViewById(R.id.btn_action);
        btnAction.setOnClickListener(new LocationClickListener(this));


        dialog.findViewById(R.id.img_back).setOnClickListener(new ResetClickListener(this));

        // Map and search fragments are looked up in the activity's fragment manager, not this
        // fragment's child manager; the map reports back through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Places must be initialized before the autocomplete widget is used; later opens in the
        // same process skip this step.
        if (!Places.isInitialized()) {
            // Initialize the SDK
            Places.initialize(getActivity(), getString(R.string.api_place_auto_complete_key));
        }

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionHandler(this));

        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Nothing is cleaned up if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            ScanViewModel scanViewModel = new ViewModelProvider(activity).get(ScanViewModel.class);
            // Puts the shared scan view model back into DETECTING when the picker closes.
            scanViewModel.setState(ScanViewModel.ScanState.DETECTING);

            // These fragments belong to the activity's manager, so they are removed here
            // explicitly rather than with this dialog.
            SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
            if (mapFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            }
            if (autocompleteFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(autocompleteFragment).commitAllowingStateLoss();
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onMapReady(GoogleMap readyMap) {
        // Stored for showPlace, which needs the map to be set before it runs.
        map = readyMap;
        MapClickListener clickListener = new MapClickListener(this);
        readyMap.setOnMapClickListener(clickListener);
        LatLng hanoi = new LatLng(21.0227387, 105.8194541);
        // The map starts with a marker at this fixed point, titled Hanoi.
        showPlace(hanoi, "Hanoi");
    }

    /**
     * Moves the marker to latLng with the given title and centres the camera there without
     * animation. A null latLng raises IllegalArgumentException.
     */
    public final void showPlace(LatLng latLng, String title) {
        selectedLatLng = latLng;
        if (marker != null) {
            marker.remove();
        }
        GoogleMap currentMap = map;
        MarkerOptions options = new MarkerOptions();
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        options.position(latLng);
        options.title(title);
        marker = currentMap.addMarker(options);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

}
