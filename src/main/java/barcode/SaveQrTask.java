/*
 * Runnable meant for a worker thread. It writes the sheet's bitmap to a file, then builds the
 * history entry from the result's type, raw value and two display texts. It then queues the
 * database insert, tells the gallery to refresh, and finally shows the saved dialog back on the UI
 * thread.
 */
package barcode;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.history.ImageSaver;
import app.history.InsertTask;
import app.history.QrCodeEntity;

import java.util.Date;

import qrcode.gallery.GalleryFragment;
import qrcode.gallery.ResultTextFormatter;

/**
 * Saves the sheet's scanned picture and adds it to the history, off the UI thread. The saved
 * image's path goes into holder[0].
 */
public final class SaveQrTask implements Runnable {
    public final BarcodeResultSheet sheet;
    public final String[] holder;

    public SaveQrTask(BarcodeResultSheet sheet, String[] holder) {
        this.sheet = sheet;
        this.holder = holder;
    }

    @Override
    public final void run() {
        FragmentActivity activity = sheet.getActivity();
        // holder is shared with the caller, so the path is visible to it, or null when the write
        // failed; a null path is still stored in the entry.
        holder[0] = new ImageSaver(activity).saveBitmap(sheet.bitmap, activity.getContentResolver());
        String[] displayTexts = new ResultTextFormatter(activity, sheet.result).getDisplayTexts();
        // displayTexts[0] becomes the title and displayTexts[1] the description. The entry starts
        // as not a favorite and is stamped with the current time.
        new InsertTask(activity, new QrCodeEntity(sheet.result.getValueType(), sheet.result.getRawValue(), displayTexts[0], displayTexts[1], holder[0], false, new Date().getTime())).execute(new Void[0]);
        // The gallery reads the newest row when told without extras.
        activity.sendBroadcast(new Intent(GalleryFragment.class.getSimpleName()));
        activity.runOnUiThread(sheet::showSavedDialog);
    }
}
