/*
 * Handles the location picker's confirm button: with a point chosen it opens a QrDialogFragment
 * carrying that point, otherwise it shows an alert asking for one. The point travels as two
 * key-value fields, lat and lng, which the geo branch of QrDialogFragment finds by key.
 */
package app.selrarex;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationPickerDialog fragment;

    public LocationClickListener(LocationPickerDialog locationPickerDialog) {
        this.fragment = locationPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        LocationPickerDialog locationPickerDialog = this.fragment;
        if (locationPickerDialog.selectedLatLng != null) {
            ArrayList<FormField> arrayList = new ArrayList<>();
            // String.valueOf gives the plain double text, so a latitude of 48.5 is stored as
            // "48.5".
            FormField formField = new FormField("lat", String.valueOf(locationPickerDialog.selectedLatLng.latitude));
            arrayList.add(formField);
            FormField formField2 = new FormField("lng", String.valueOf(locationPickerDialog.selectedLatLng.longitude));
            arrayList.add(formField2);
            // The three values fill type, style and colors, in constructor order.
            new QrDialogFragment(locationPickerDialog.type, arrayList, locationPickerDialog.style, locationPickerDialog.colors).show(locationPickerDialog.getChildFragmentManager(), QrDialogFragment.class.getSimpleName());
            // Returning here keeps the alert below from showing when a point exists.
            return;
        }
        // The alert's only button closes it through DismissClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(locationPickerDialog.getActivity());
        DismissClickListener dismissListener = new DismissClickListener();
        builder.setMessage(R.string.error_please_choose_a_location).setPositiveButton(R.string.str_ok, dismissListener);
        builder.create().show();
    }
}
