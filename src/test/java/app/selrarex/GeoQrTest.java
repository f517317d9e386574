/*
 * Tests the geo type of the create tab, whose LocationPickerDialog holds a map and a place-search
 * field. The PlatformGeocoder shadow applies to every test in the class. It answers any reverse
 * lookup with one address at the given point and any name search with one fixed point, so the
 * marker's title and position are known. The tests move the marker by a map tap or a search,
 * generate the geo code, and check the picker's cleanup and its guard before the map is ready.
 */
package app.selrarex;

import static app.selrarex.CreateQrTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.qrcreate.ui.QrStyleFragment;
import detection.ScanViewModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GeoQrTest.PlatformGeocoder.class)
public class GeoQrTest {

    /** The platform's geocoder: every point and every name is the Eiffel Tower. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Builds one US-locale address with a fixed line and the given coordinates; both lookups
         * return it.
         */
        static Address tower(double lat, double lng) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Eiffel Tower, Paris");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return Collections.singletonList(tower(lat, lng));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Reports through the listener at once, on the calling thread, with the same
            // coordinates whatever the name.
            listener.onGeocode(Collections.singletonList(tower(48.8584, 2.2945)));
        }
    }

    static LocationPickerDialog openPicker(QrStyleFragment style) {
        tap(style, R.id.recycler_view, GEO);
        // The picker sheet sits under tag "o" among the create tab's child fragments.
        return (LocationPickerDialog) style.getChildFragmentManager().findFragmentByTag("o");
    }

    static Marker onlyMarker(LocationPickerDialog picker) {
        // Fails unless the map holds exactly one marker, so every move must replace the marker
        // rather than add one.
        assertEquals(1, picker.map.markers.size());
        return picker.map.markers.get(0);
    }

    @Test
    public void mapTapGivesGeoCode() throws Exception {
        QrStyleFragment style = openCreateTab(true);
        LocationPickerDialog picker = openPicker(style);
        assertEquals("Hanoi", onlyMarker(picker).title);
        // Before any tap, the single marker and the camera sit at the starting point.
        assertEquals(21.0227387, picker.map.cameraTarget.latitude, 0);

        picker.map.clickListener.onMapClick(new LatLng(48.8584, 2.2945));
        assertEquals("Eiffel Tower, Paris", onlyMarker(picker).title);
        assertEquals(2.2945, picker.map.cameraTarget.longitude, 0);

        picker.getDialog().findViewById(R.id.btn_action).performClick();
        idle();
        QrDialogFragment code = (QrDialogFragment) picker.getChildFragmentManager().findFragmentByTag("QrDialogFragment");
        // The code carries the tapped point in the form geo:latitude,longitude.
        assertEquals("geo:48.8584,2.2945", decode(shown(code)));

        picker.dismiss();
        idle();
        assertEquals(ScanViewModel.ScanState.DETECTING,
                new ViewModelProvider(style.requireActivity()).get(ScanViewModel.class).scanState.getValue());
        // Dismissal leaves the scanner state at DETECTING and removes the map and search fragments
        // from the activity's fragment manager, where they are looked up by id.
        assertNull(style.requireActivity().getSupportFragmentManager().findFragmentById(R.id.map));
        assertNull(style.requireActivity().getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment));
    }

    @Test
    public void placeSearchMovesTheMarker() {
        QrStyleFragment style = openCreateTab(true);
        LocationPickerDialog picker = openPicker(style);
        AutocompleteSupportFragment search = (AutocompleteSupportFragment) style.requireActivity()
                .getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        search.searchField.setText("eiffel tower");
        // The IME search action submits the typed text; the shadow geocoder answers synchronously,
        // so one idle is enough for the marker and the selected point to move.
        search.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("Eiffel Tower, Paris", onlyMarker(picker).title);
        assertEquals(48.8584, picker.selectedLatLng.latitude, 0);
    }

    @Test
    public void beforeTheMapIsReadyAskForALocation() {
        QrStyleFragment style = openCreateTab(true);
        RecyclerView types = style.getView().findViewById(R.id.recycler_view);
        types.findViewHolderForAdapterPosition(GEO).itemView.performClick();
        // The sheet is made, but the map's ready call is still queued
        style.getChildFragmentManager().executePendingTransactions();
        LocationPickerDialog picker = (LocationPickerDialog) style.getChildFragmentManager().findFragmentByTag("o");
        assertNull(picker.map);
        // With no map, the action shows an alert asking for a location; its OK button only closes
        // it, and no code dialog is created.
        picker.getDialog().findViewById(R.id.btn_action).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please choose a location", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertNull(picker.getChildFragmentManager().findFragmentByTag("QrDialogFragment"));
    }
}
