package app.selrarex;

import android.content.Intent;

import app.history.DeleteTask;
import app.ui.dialog.QrViewDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendavo.qrcode.MainActivity;
import qrcode.gallery.GalleryFragment;

/**
 * onClick casts the fragment to QrViewDialog, so any other fragment type throws there.
 */
public final class ConfirmClickListener implements MainActivity.ScanCallback, SweetAlertDialog.OnSweetClickListener {

    public final BottomSheetDialogFragment fragment;

    public ConfirmClickListener(BottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        QrViewDialog viewDialog = (QrViewDialog) this.fragment;
        // The scan data is deleted from history first. The gallery is then told to remove the
        // selected index, and only after that does the alert close.
        new DeleteTask(viewDialog.getActivity(), viewDialog.scanData).execute(new Void[0]);
        viewDialog.getActivity().sendBroadcast(new Intent(GalleryFragment.class.getSimpleName()).putExtra("REMOVE", viewDialog.selectedIndex));
        sweetAlertDialog.dismissWithAnimation();
        viewDialog.dismiss();
    }
}
