/*
 * Bottom sheet that shows one scanned code. qrResult must be set before creation, and scanData and
 * qrBitmap before a share click. On create it sizes the sheet and attaches a state callback. For
 * geo results it also shows the reverse-geocoded address, a copy button and an async map, which
 * calls back into onMapReady to place a marker. It then fills a recycler with the result's field
 * rows and wires the action, delete and share buttons. On dismiss it puts the shared scan view
 * model back to detecting and removes the map fragment.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import app.history.QrCodeEntity;
import app.qrscan.ActionsHolder;
import app.qrscan.AppUtils;
import app.qrscan.ResultRowBuilder;
import barcode.BottomSheetActionListener;
import barcode.BottomSheetClickListener;
import barcode.FieldAdapter;
import barcode.HistoryItem;
import barcode.model.BarcodeResult;
import detection.ScanViewModel;

public class QrViewDialog extends BottomSheetDialogFragment implements OnMapReadyCallback {
    public AppCompatButton actionButton;
    public AppCompatButton deleteButton;
    public final ArrayList<HistoryItem> fieldList = new ArrayList<>();
    public GoogleMap googleMap;
    public Bitmap qrBitmap;
    public BarcodeResult qrResult;
    public int selectedIndex;
    public QrCodeEntity scanData;

    public static final int INITIAL_MODE = 0;

    /**
     * Runs after getMapAsync, which is only requested for geo results. It geocodes the point
     * again, titles a marker with that address and jumps the camera there without animation.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        LatLng latLng = new LatLng(this.qrResult.getGeoPoint().lat, this.qrResult.getGeoPoint().lng);
        String address = AppUtils.reverseGeocode(getActivity(), latLng);
        GoogleMap map = this.googleMap;
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.title(address);
        map.addMarker(marker);
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        BottomSheetDialog dialog = new BottomSheetDialog(activity, 0);
        dialog.setContentView(R.layout.fragment_qr_view);
        View findViewById = dialog.findViewById(R.id.bottomSheetContainer);
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) findViewById.getParent()).getLayoutParams()).getBehavior();
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // The peek height is four fifths of the screen: a 2000 px screen gives 1600 px.
        int i = (displayMetrics.heightPixels * 4) / 5;
        int statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        if (behavior != null) {
            behavior.setPeekHeight(i);
            // Giving the container the peek height makes the collapsed sheet fill exactly the
            // visible peek area.
            findViewById.getLayoutParams().height = behavior.getPeekHeight();
        }
        // The callback receives the full screen height and the status bar height. On expand it
        // uses screen minus bar, e.g. 2000 − 60 = 1940 px.
        SheetStateCallback sheetStateCallback = new SheetStateCallback(this, findViewById, displayMetrics.heightPixels, statusBarHeight, behavior);
        behavior.addBottomSheetCallback(sheetStateCallback);
        this.actionButton = dialog.findViewById(R.id.btn_action);
        this.deleteButton = dialog.findViewById(R.id.btn_delete);
        // For value type 10 the result is read as a geo point, and the map-related views are made
        // visible.
        if (this.qrResult.getValueType() == 10) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.apps.maps");
            // resolveActivity asks the package manager whether an installed activity handles a
            // view intent limited to that package. Only then is the action button relabelled and
            // wired.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                this.actionButton.setText(R.string.action_open_on_maps);
                this.actionButton.setOnClickListener(new BottomSheetActionListener(this, 2));
            }
            TextView textView = findViewById.findViewById(R.id.txt_map);
            // The same address string is shown and given to the copy button, so they always match.
            String reverseGeocode = AppUtils.reverseGeocode(getActivity(), new LatLng(this.qrResult.getGeoPoint().lat, this.qrResult.getGeoPoint().lng));
            textView.setText(reverseGeocode);
            textView.setVisibility(View.VISIBLE);
            View findViewById2 = findViewById.findViewById(R.id.button_copy_maps);
            findViewById2.setVisibility(View.VISIBLE);
            findViewById2.setOnClickListener(new CopyClickListener(this, reverseGeocode));
            findViewById.findViewById(R.id.rl_maps).setVisibility(View.VISIBLE);
            ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
        // The field list is handed to the builder before bindActions runs. The size checks below
        // see the list as it stands after that call.
        ResultRowBuilder resultRowBuilder = new ResultRowBuilder(getActivity(), this.fieldList);
        resultRowBuilder.bindActions(this.qrResult, this.actionButton);
        if (this.fieldList.size() > 0) {
            // Lists with more than three rows get one empty trailing item, so four rows become
            // five. An empty list leaves the recycler without an adapter.
            if (this.fieldList.size() > 3) {
                this.fieldList.add(new HistoryItem());
            }
            RecyclerView recyclerView = findViewById.findViewById(R.id.barcode_field_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new FieldAdapter(this.fieldList, new ActionsHolder(resultRowBuilder)));
        }
        this.deleteButton.setOnClickListener(new BottomSheetClickListener(this, 2));
        dialog.findViewById(R.id.txt_share).setOnClickListener(new ShareClickListener(this));
        return dialog;
    }

    /**
     * The activity check covers a dismissal after detachment. In that case the view model reset,
     * map removal and rating prompt are all skipped, but super.onDismiss still runs.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (getActivity() != null) {
            new ViewModelProvider(getActivity()).get(ScanViewModel.class).setState(ScanViewModel.ScanState.DETECTING);
            SupportMapFragment findFragmentById = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
            if (findFragmentById != null) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(findFragmentById);
                // The map fragment lives in the activity's manager, so it would outlast the sheet
                // unless removed. Allowing state loss lets the removal go through even after the
                // activity has saved its state.
                transaction.commitAllowingStateLoss();
            }
            if (AppUtils.isPremium()) {
                AppUtils.showRatingPrompt(getActivity());
            }
        }
        super.onDismiss(dialogInterface);
    }
}
