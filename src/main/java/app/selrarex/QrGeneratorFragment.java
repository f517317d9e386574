/*
 * Bottom sheet that builds the form for one QR content type, shows it in a RecyclerView and hands
 * the Generate button to GenerateClickListener. The caller sets type, style and colors before the
 * dialog is created, since onCreateDialog reads type to choose the fields and
 * GenerateClickListener later passes all three to QrDialogFragment. The keys and indexes chosen
 * here are what QrDialogFragment turns into content, so the two must change together. Dismissal
 * puts the activity-scoped ScanViewModel back into DETECTING state.
 */
package app.selrarex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrscan.AppUtils;
import barcode.BottomSheetActionListener;
import barcode.BottomSheetClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendavo.qrcode.scanner.reader.R;
import detection.ScanViewModel;

import java.util.ArrayList;

public class QrGeneratorFragment extends BottomSheetDialogFragment {

    public static final int NO_ACTION;
    /**
     * Filled by the add helpers in onCreateDialog and handed to BarcodeFieldAdapter.
     */
    public final ArrayList<FormField> items;
    public BarcodeFieldAdapter adapter;
    public int style;
    public RecyclerView recyclerView;
    /**
     * Same numbering as QrDialogFragment.type; 0 and 10 get no fields here.
     */
    public int type;
    public int[] colors;

    /**
     * style starts at 0, and type and colors keep their defaults until assigned.
     */
    public QrGeneratorFragment() {
        this.items = new ArrayList<>();
        this.style = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), 0);
        dialog.setContentView(R.layout.fragment_qr_code_generator);
        View findViewById = dialog.findViewById(R.id.bottomSheetContainer);
        // The sheet's behavior sits on the layout params of the container's parent inside the
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) findViewById.getParent()).getLayoutParams();
        BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior) layoutParams.getBehavior();
        // Peek height is screen height minus status bar, e.g. 2400 - 80 = 2320 px, and the
        // container gets that same height.
        int i = getActivity().getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setPeekHeight(i - statusBarHeight);
            findViewById.getLayoutParams().height = bottomSheetBehavior.getPeekHeight();
        }
        // The callback gets the full screen height and the status bar height to size the container
        // on later state changes.
        bottomSheetBehavior.addBottomSheetCallback(new SheetCallback(this, findViewById, i, statusBarHeight, bottomSheetBehavior));
        this.recyclerView = dialog.findViewById(R.id.barcode_field_recycler_view);
        dialog.findViewById(R.id.btn_action).setOnClickListener(new GenerateClickListener(this));
        dialog.findViewById(R.id.img_back).setOnClickListener(new BottomSheetClickListener(this, 1));
        this.recyclerView.setOnClickListener(new BottomSheetActionListener(this, 1));
        // Input type 20 is a plain text field, 300 a date and time picker
        switch (this.type) {
            case 1:
                // First name takes index 1 and last name index 0 under key N, so QrDialogFragment
                // writes N as last;first and FN as first last.
                addNameField("N", R.string.data_contact_info_first_name, 1);
                addNameField("N", R.string.data_contact_info_last_name, 0);
                addInputField(R.string.data_contact_info_phone_mobile_cell, 20, "TEL;CELL");
                addInputField(R.string.data_phone, 20, "TEL;WORK;VOICE");
                addInputField(R.string.data_contact_info_phone_fax, 20, "TEL;FAX");
                addInputField(R.string.data_contact_info_organization, 20, "ORG");
                addInputField(R.string.data_contact_info_organization_title, 20, "TITLE");
                // Address parts start at index 2; QrDialogFragment inserts empty ADR parts 0 and 1
                // before building the chain.
                addAddressField(R.string.data_contact_info_address_street, 2, "ADR");
                addAddressField(R.string.data_contact_info_address_city, 3, "ADR");
                addAddressField(R.string.data_contact_info_address_state, 4, "ADR");
                addAddressField(R.string.data_contact_info_address_zip_code, 5, "ADR");
                addAddressField(R.string.data_contact_info_address_country, 6, "ADR");
                addInputField(R.string.data_contact_info_email_unknown, 20, "EMAIL;WORK;INTERNET");
                addInputField(R.string.data_contact_info_website, 20, "URL");
                break;
            case 2:
                // addLabeledField fields are required, addInputField ones optional.
                addLabeledField(R.string.data_email, "TO");
                addInputField(R.string.data_email_subject, 20, "SUB");
                addInputField(R.string.data_email_body, 20, "BODY");
                break;
            case 3:
            case 7:
                // An empty key leaves the content as the raw value, or after the tel: prefix for
                // type 4.
                addLabeledField(R.string.data_text, "");
                break;
            case 4:
                addLabeledField(R.string.data_phone, "");
                break;
            case 5:
                addLabeledField(R.string.data_product_code, "");
                break;
            case 6:
                // Both SMS parts are structured with key "": the number at index 0 and required,
                // the message at index 1 and optional; QrDialogFragment writes their values in
                // list order after SMSTO.
                addNameField("", R.string.data_sms_phone_number, 0);
                addAddressField(R.string.data_sms_message, 1, "");
                break;
            case 8:
                addLabeledField(R.string.data_url, "");
                break;
            case 9:
                addLabeledField(R.string.data_wifi_ssid, "S");
                addInputField(R.string.data_wifi_password, 20, "P");
                Context context2 = getContext();
                ArrayList<SpinnerOption> arrayList = new ArrayList<>();
                String string = context2.getString(R.string.data_wifi_encryption_open);
                // Three choices with the values nopass, WPA and WEP; the choice field itself has
                // key T and is required.
                arrayList.add(new SpinnerOption(string, "nopass"));
                String string2 = context2.getString(R.string.data_wifi_encryption_wpa);
                arrayList.add(new SpinnerOption(string2, "WPA"));
                String string3 = context2.getString(R.string.data_wifi_encryption_wep);
                arrayList.add(new SpinnerOption(string3, "WEP"));
                String string4 = getString(R.string.data_wifi_encryption);
                this.items.add(new FormField(string4, arrayList));
                break;
            case 11:
                addLabeledField(R.string.data_calendar_summary, "SUMMARY");
                addInputField(R.string.data_calendar_location, 20, "LOCATION");
                addInputField(R.string.data_calendar_des, 20, "DESCRIPTION");
                // Start and end use the date type but are optional, so GenerateClickListener never
                // demands them and QrDialogFragment skips them when unset.
                addInputField(R.string.data_calendar_start, 300, "DTSTART");
                addInputField(R.string.data_calendar_end, 300, "DTEND");
                break;
            case 12:
                throw null;
            default:
                break;
        }

        // With no fields, as for types 0 and 10, no adapter is created and adapter stays null.
        if (this.items.size() > 0) {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            BarcodeFieldAdapter barcodeFieldAdapter = new BarcodeFieldAdapter(getActivity(), this.items);
            this.adapter = barcodeFieldAdapter;
            this.recyclerView.setAdapter(barcodeFieldAdapter);
        }
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (getActivity() != null) {
            // The ViewModel comes from the activity's store, so the state change is seen by
            // everything sharing that activity.
            ScanViewModel viewModel = new ViewModelProvider(getActivity()).get(ScanViewModel.class);
            viewModel.setState(ScanViewModel.ScanState.DETECTING);
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Optional field of the given input type.
     */
    public final void addInputField(int labelRes, int inputType, String key) {
        FormField formField = new FormField(getString(labelRes), key, inputType);
        this.items.add(formField);
    }

    /**
     * Required text field, input type 20.
     */
    public final void addLabeledField(int labelRes, String key) {
        FormField formField = new FormField(getString(labelRes), key, null);
        this.items.add(formField);
    }

    /**
     * Parameters run key, label, index, unlike addAddressField; gives a required structured part.
     */
    public final void addNameField(String key, int labelRes, int index) {
        FormField formField = new FormField(getString(labelRes), key, index, 0);
        this.items.add(formField);
    }

    /**
     * Parameters run label, index, key; gives an optional structured part.
     */
    public final void addAddressField(int labelRes, int index, String key) {
        FormField formField = new FormField(getString(labelRes), index, key);
        this.items.add(formField);
    }

    static {
        NO_ACTION = 0;
    }
}
