package barcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.qrscan.ActionSheetSetter;
import app.qrscan.AppUtils;
import app.qrscan.HistoryRowBuilder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.internal.ads.t_2;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import scanner.BarcodeResult;
import viewmodel.ScanViewModel;

public class BarcodeResultSheet extends com.google.android.material.bottomsheet.c_2 implements e5.c_2 {
    public static boolean sheetShown = false;
    public final ArrayList<HistoryItem> fields = new ArrayList<>();
    public AppCompatButton actionButton;
    public Bitmap bitmap;
    public boolean saveRequested = false;
    public FirebaseAnalytics analytics;
    public ScanViewModel viewModel;
    public BarcodeResult result;
    public e5.a_2 map;

    /**
     * Reads the geo point from result, so result must be non-null and carry a geo point by the
     * time this runs.
     */
    @Override
    public void a(e5.a_2 googleMap) {
        map = googleMap;

        LatLng location = new LatLng(
                result.getGeoPoint().lat,
                result.getGeoPoint().lng
        );

        String address = AppUtils.reverseGeocode(getActivity(), location);

        g5.b_2 marker = new g5.b_2();
        marker.p = location;
        marker.q = address;
        map.a(marker);
        map.b(t_2.h(location));
    }

    @Override
    public Dialog n() {
        final Dialog dialog = new BottomSheetDialog(getActivity(), 0);
        dialog.setContentView(R.layout.barcode_bottom_sheet);

        // Get display dimensions
        int displayHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        // Get status bar height
        int statusBarHeight = AppUtils.getStatusBarHeight(getActivity());

        // Load bottom sheet elements
        View mainContainer = dialog.findViewById(R.id.bottomSheetContainer);
        // The parent's layout params are cast to CoordinatorLayout.LayoutParams, so the parent
        // must sit directly in a CoordinatorLayout for the behavior lookup to work.
        View sheetContainer = (View) mainContainer.getParent();
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) sheetContainer
                .getLayoutParams()).getBehavior();

        // Size the sheet to four fifths of the display height
        if (sheetBehavior != null) {
            // Multiplying before dividing limits truncation to the final step: 2000 px gives 1600,
            // and 1999 px gives 1599.
            sheetBehavior.F(displayHeight * 4 / 5);
            mainContainer.getLayoutParams().height = sheetBehavior.A();
        }

        sheetBehavior.s(new BottomSheetStateListener(this, mainContainer, displayHeight, statusBarHeight, sheetBehavior));

        actionButton = dialog.findViewById(R.id.btn_action);
        TextView txtSave = dialog.findViewById(R.id.txt_save);

        txtSave.setOnClickListener(new BottomSheetClickListener(this, 0));

        // With no result, no action, map or field list is set up.
        if (result != null) {
            // Check if the scan is a Geo location
            if (result.getValueType() == 10) {
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW);
                mapsIntent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when no installed activity handles the intent, so
                // the button then keeps its earlier text and listener.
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

                SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.l(this);
            }

            // Get content fields
            HistoryRowBuilder rowBuilder = new HistoryRowBuilder(getActivity(), fields);
            rowBuilder.e(result, actionButton);

            // With zero fields, the recycler view is left without an adapter.
            if (fields.size() > 0) {
                if (fields.size() > 3) {
                    // More than three fields get one extra empty item, so four fields give the
                    // adapter five rows.
                    fields.add(new HistoryItem());
                }

                RecyclerView recyclerView = mainContainer.findViewById(R.id.barcode_field_recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                ActionSheetSetter actionSheetSetter = new ActionSheetSetter(rowBuilder);
                recyclerView.setAdapter(new FieldAdapter(fields, actionSheetSetter));
            }
        }

        // Scoped to the activity, so onDismiss receives this same instance from its own provider.
        viewModel = new ViewModelProvider(getActivity()).get(ScanViewModel.class);

        try {
            // Obtain the FirebaseAnalytics instance
            analytics = FirebaseAnalytics.getInstance(getActivity());

            Bundle bundle = new Bundle();
            // A null result throws here, and the catch below swallows it, so no event is logged.
            bundle.putString("raw_value", result.getRawValue());
            k2_2 measurement = analytics.a;
            measurement.b(new y1_2(measurement, null, "qr_code", bundle, false));

        } catch (Exception exception) {
            // Do nothing
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // When the fragment is detached, the reset steps are skipped, but super.onDismiss still
        // runs and the flag is still cleared.
        if (getActivity() != null) {
            // Reset the detection
            ScanViewModel model = new ViewModelProvider(getActivity()).get(ScanViewModel.class);
            model.setState(ScanViewModel.ScanState.DETECTING);

            SupportMapFragment mapFragment = (SupportMapFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.map);

            if (mapFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.g(mapFragment);
                transaction.d(true);
            }

            viewModel.resultData.j(null);
            viewModel.extraData.j(null);

            AppUtils.showRatingPrompt(getActivity());
        }

        super.onDismiss(dialogInterface);
        // The flag is static, so it is shared by every sheet instance.
        sheetShown = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission result starts a save; every later result just shows the saved
        // dialog.
        if (saveRequested) {
            showSavedDialog();
        } else {
            String[] resultHolder = {""};
            AsyncTask.execute(new SaveQrTask(this, resultHolder));

            // The flag is set as soon as the task is handed to AsyncTask's executor, not when it
            // finishes.
            saveRequested = true;
        }
    }

    public void showSavedDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 2);
        pDialog.setTitle(getString(R.string.save_qr));
        pDialog.setContentText(getString(R.string.your_qr_saved));
        pDialog.show();
    }

}
