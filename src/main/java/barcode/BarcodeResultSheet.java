/*
 * Shows one scanned barcode result in a bottom sheet dialog and resets scanning when that sheet
 * closes. onCreateDialog sizes the sheet, wires the save text and action button, fills `fields`
 * through ResultRowBuilder for a RecyclerView, and logs the raw value to Firebase Analytics. For
 * location results it also shows the reverse-geocoded address and asks the map fragment for its
 * map, so onMapReady later adds a marker. onDismiss moves the activity-scoped ScanViewModel back
 * to DETECTING, removes the map fragment, clears the detected barcode and bitmap, and clears
 * sheetShown. The permission result either starts the save task or, once a save has been started,
 * shows the saved dialog.
 */
package barcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrscan.ActionsHolder;
import app.qrscan.AppUtils;
import app.qrscan.ResultRowBuilder;
import app.ui.dialog.SheetStateCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import barcode.model.BarcodeResult;
import detection.ScanViewModel;

public class BarcodeResultSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements OnMapReadyCallback {
    /**
     * Static, so it is shared by every instance; onDismiss sets it back to false.
     */
    public static boolean sheetShown = false;
    /**
     * Filled by ResultRowBuilder in onCreateDialog and then shown by FieldAdapter.
     */
    public final ArrayList<HistoryItem> fields = new ArrayList<>();
    public AppCompatButton actionButton;
    public Bitmap bitmap;
    /**
     * Stays false until the first permission result starts a SaveQrTask.
     */
    public boolean saveRequested = false;
    public FirebaseAnalytics analytics;
    public ScanViewModel viewModel;
    public BarcodeResult result;
    public GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so the marker and camera calls below use the map that was just
        // delivered.
        map = googleMap;

        // Needs `result` to carry a geo point, which the value-type check in onCreateDialog
        // provides before it requests the map.
        LatLng location = new LatLng(
                result.getGeoPoint().lat,
                result.getGeoPoint().lng
        );

        String address = AppUtils.reverseGeocode(getActivity(), location);

        MarkerOptions marker = new MarkerOptions();
        marker.position(location);
        marker.title(address);
        map.addMarker(marker);
        map.moveCamera(CameraUpdateFactory.newLatLng(location));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new BottomSheetDialog(getActivity(), 0);
        dialog.setContentView(R.layout.barcode_bottom_sheet);

        // Get display dimensions
        int displayHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        // Get status bar height
        int statusBarHeight = AppUtils.getStatusBarHeight(getActivity());

        // Load bottom sheet elements
        View mainContainer = dialog.findViewById(R.id.bottomSheetContainer);
        View sheetContainer = (View) mainContainer.getParent();
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) sheetContainer
                .getLayoutParams()).getBehavior();

        // Size the sheet to four fifths of the display height
        if (sheetBehavior != null) {
            // For a display 2000 px tall the peek height is 2000 * 4 / 5 = 1600 px.
            sheetBehavior.setPeekHeight(displayHeight * 4 / 5);
            // Gives the content container the same height as the peek height, so the collapsed
            // sheet shows the whole container.
            mainContainer.getLayoutParams().height = sheetBehavior.getPeekHeight();
        }

        // The callback gets the display height and status bar height so it can resize the
        // container as the sheet state changes.
        sheetBehavior.addBottomSheetCallback(new SheetStateCallback(this, mainContainer, displayHeight, statusBarHeight, sheetBehavior));

        actionButton = dialog.findViewById(R.id.btn_action);
        TextView txtSave = dialog.findViewById(R.id.txt_save);

        txtSave.setOnClickListener(new BottomSheetClickListener(this, 0));

        if (result != null) {
            // Check if the scan is a Geo location
            if (result.getValueType() == 10) {
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW);
                mapsIntent.setPackage("com.google.android.apps.maps");
                // The button text and listener are set only when an installed app in that one
                // package can handle the view intent.
                if (mapsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    actionButton.setText(R.string.action_open_on_maps);
                    actionButton.setOnClickListener(new BottomSheetActionListener(this, 0));
                }

                TextView txtMap = mainContainer.findViewById(R.id.txt_map);
                String address = AppUtils.reverseGeocode(
                        getActivity(),
                        new LatLng(result.getGeoPoint().lat, result.getGeoPoint().lng)
                );
                txtMap.setText(address);
                txtMap.setVisibility(View.VISIBLE);

                mainContainer.findViewById(R.id.rl_maps).setVisibility(View.VISIBLE);

                // The map fragment is found in the activity's fragment manager, not in this
                // fragment's child manager, and onDismiss removes it from that same manager.
                SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // Registers this sheet as the callback, so onMapReady runs once the map is
                // available.
                mapFragment.getMapAsync(this);
            }

            // Get content fields
            ResultRowBuilder rowBuilder = new ResultRowBuilder(getActivity(), fields);
            // Fills `fields` and may configure the action button, so it runs before
            // `fields.size()` is checked.
            rowBuilder.bindActions(result, actionButton);

            if (fields.size() > 0) {
                // With more than three fields, one empty HistoryItem is added as an extra row; for
                // example, 4 fields become 5 rows.
                if (fields.size() > 3) {
                    fields.add(new HistoryItem());
                }

                RecyclerView recyclerView = mainContainer.findViewById(R.id.barcode_field_recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                ActionsHolder actionSheetSetter = new ActionsHolder(rowBuilder);
                recyclerView.setAdapter(new FieldAdapter(fields, actionSheetSetter));
            }
        }

        // Scoped to the activity, so the sheet shares the model instance the activity uses, and
        // onDismiss clears values on it.
        viewModel = new ViewModelProvider(getActivity()).get(ScanViewModel.class);

        // Any exception from getting the analytics instance or building the event is caught, so
        // the dialog is still returned.
        try {
            // Obtain the FirebaseAnalytics instance
            analytics = FirebaseAnalytics.getInstance(getActivity());

            Bundle bundle = new Bundle();
            bundle.putString("raw_value", result.getRawValue());
            analytics.logEvent("qr_code", bundle);

        } catch (Exception exception) {
            // Do nothing
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // When the fragment is detached there is no activity, so the reset, map removal and rating
        // prompt are skipped, but the sheet still dismisses and clears sheetShown.
        if (getActivity() != null) {
            // Reset the detection
            ScanViewModel model = new ViewModelProvider(getActivity()).get(ScanViewModel.class);
            model.setState(ScanViewModel.ScanState.DETECTING);

            SupportMapFragment mapFragment = (SupportMapFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.map);

            if (mapFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Allowing state loss keeps the removal from throwing after the activity has saved
                // its state.
                fragmentManager.beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            }

            // Uses the `viewModel` field set in onCreateDialog, which is the same activity-scoped
            // instance as `model`.
            viewModel.detectedBarcode.setValue(null);
            viewModel.barcodeBitmap.setValue(null);

            AppUtils.showRatingPrompt(getActivity());
        }

        super.onDismiss(dialogInterface);
        sheetShown = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied write permission saves nothing. Otherwise only the first result starts a save;
        // every later result just shows the saved dialog.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (saveRequested) {
            showSavedDialog();
        } else {
            // A one-element array gives SaveQrTask a slot it can write into.
            String[] resultHolder = {""};
            // Runs the save on the shared AsyncTask background executor, not on the main thread.
            AsyncTask.execute(new SaveQrTask(this, resultHolder));

            // The flag is set as soon as the save is scheduled, not when it finishes.
            saveRequested = true;
        }
    }

    public void showSavedDialog() {
        // Uses the host activity as context, so the sheet must still be attached when this is
        // called.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(getString(R.string.save_qr));
        pDialog.setContentText(getString(R.string.your_qr_saved));
        pDialog.show();
    }

}
