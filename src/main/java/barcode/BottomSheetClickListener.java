/*
 * A single click listener class for three sheet buttons, chosen by kind at construction. Saving
 * goes through the fragment's permission callback with request code 0, so the fragment has one
 * place that performs the save whether or not a permission prompt was needed. Deleting asks for
 * confirmation first and leaves the delete itself to ConfirmClickListener. Kinds other than 0, 1
 * and 2 do nothing.
 */
package barcode;

import android.Manifest;
import android.view.View;

import app.history.ImageSaver;
import app.selrarex.ConfirmClickListener;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendavo.qrcode.scanner.reader.R;

/**
 * Click handler shared by three sheets; kind 0 is BarcodeResultSheet's save, 1 QrGeneratorFragment's
 * back and 2 QrViewDialog's delete.
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialogFragment fragment;
    public final int kind;

    public BottomSheetClickListener(BottomSheetDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The save runs in onRequestPermissionsResult: at once when writing needs no more
                // permission, else once the write permission has been granted.
                if (new ImageSaver(fragment.getActivity()).canWrite()) {
                    // The callback is called directly with empty permission and result arrays,
                    // because no prompt was shown.
                    fragment.onRequestPermissionsResult(0, new String[0], new int[0]);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                break;
            case 1:
                fragment.dismiss();
                break;
            case 2:
                // Nothing is deleted here; only the confirm button's ConfirmClickListener acts on
                // the fragment.
                new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(R.string.delete_qr_title)
                        .setConfirmButton(R.string.delete_qr_confirm, new ConfirmClickListener(fragment))
                        .setCancelButton(R.string.delete_qr_cancel, null)
                        .show();
                break;
        }
    }
}
