/*
 * Drives the barcode result sheet inside a real MainActivity. Each test renders a QR image and
 * decodes it. It then pushes the decoded barcode and the bitmap into the activity's ScanViewModel
 * and takes the sheet that the scan opens. The tests check the rows shown for a contact, the map
 * and maps action for a geo code, and saving to a JPEG with a history row. Saving and the history
 * insert finish off the main thread, so awaitDialog and historyRows poll with a bounded wait.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryDatabase;
import app.qrscan.ResultRowBuilderTest;
import app.scanner.GalleryScanTest;
import app.selrarex.GeoQrTest;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BarcodeFormat;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;

import detection.ScanViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeResultSheetTest {
    /**
     * setUp rebuilds both fields before each test. The model comes from a provider on the
     * activity, so it is the same instance the activity observes.
     */
    MainActivity main;
    ScanViewModel model;

    @Before
    public void setUp() {
        // The camera is granted before the activity is built, so setup takes the granted path and
        // the scan screens exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that startup posted before the model is fetched and used.
        shadowOf(Looper.getMainLooper()).idle();
        model = new ViewModelProvider(main).get(ScanViewModel.class);
    }

    /** Decodes a picture of the code and hands it to the scan model, as a scan does. */
    BarcodeResultSheet scan(String content) throws Exception {
        Bitmap bitmap = ResultRowBuilderTest.code(content, BarcodeFormat.QR_CODE);
        // Both values are set the way a live scan leaves them. sheetAfterScan then returns the
        // sheet the activity opened in response.
        model.detectedBarcode.setValue(ResultRowBuilderTest.decode(main, bitmap));
        model.barcodeBitmap.setValue(bitmap);
        return GalleryScanTest.sheetAfterScan(main);
    }

    @Test
    public void scannedContactShowsItsRowsCopiesOnTapAndResetsOnClose() throws Exception {
        BarcodeResultSheet sheet = scan("BEGIN:VCARD\nN:Doe;John\nTEL;CELL:+15551234\nEMAIL;WORK:j@doe.org\n"
                + "ORG:Acme\nEND:VCARD");
        assertTrue(sheet.getDialog().isShowing());
        assertTrue(BarcodeResultSheet.sheetShown);
        // A contact offers no action button, unlike the geo case below.
        assertEquals(View.GONE, sheet.actionButton.getVisibility());
        RecyclerView list = sheet.getDialog().findViewById(R.id.barcode_field_recycler_view);
        // Five rows and, past three, the blank one.
        assertEquals(6, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand, 480 by 2000, so that every row up to position
        // 5 is bound and can be fetched by position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Position 3 holds the email, as the asserted value shows.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("j@doe.org", ((TextView) row.findViewById(R.id.barcode_field_value)).getText().toString());
        // Tapping a row copies its value to the clipboard and shows the copied toast.
        row.performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("j@doe.org", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        // Position 5 is the trailing blank row, and its value is empty.
        TextView blank = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.barcode_field_value);
        assertEquals("", blank.getText().toString());

        // Dismissing clears the static shown flag and the model's barcode and bitmap, and puts the
        // scan state back to DETECTING.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BarcodeResultSheet.sheetShown);
        assertNull(model.detectedBarcode.getValue());
        assertNull(model.barcodeBitmap.getValue());
        assertEquals(ScanViewModel.ScanState.DETECTING, model.scanState.getValue());
    }

    @Test
    @Config(shadows = GeoQrTest.PlatformGeocoder.class)
    public void geoShowsMapWithMarkerAndOffersMaps() throws Exception {
        // Registers an activity in the maps package that answers both a plain VIEW and a geo VIEW,
        // so the sheet has a maps app to offer and the started intent can name that package.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        ResultRowBuilderTest.addActivity(main, "com.google.android.apps.maps", new IntentFilter(Intent.ACTION_VIEW), geo);
        BarcodeResultSheet sheet = scan("geo:21.0285,105.8542");
        // The extra idle lets the address lookup and map setup that were posted after the scan
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        // The address line shows, and titles the one marker.
        TextView txtMap = sheet.getDialog().findViewById(R.id.txt_map);
        assertEquals(View.VISIBLE, txtMap.getVisibility());
        assertEquals("Eiffel Tower, Paris", txtMap.getText().toString());
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.rl_maps).getVisibility());
        assertEquals(1, sheet.map.markers.size());
        assertEquals("Eiffel Tower, Paris", sheet.map.markers.get(0).title);
        // Latitude is checked on the marker and longitude on the camera target; both come from
        // geo:21.0285,105.8542.
        assertEquals(21.0285, sheet.map.markers.get(0).position.latitude, 1e-9);
        assertEquals(105.8542, sheet.map.cameraTarget.longitude, 1e-9);
        assertEquals(main.getString(R.string.action_open_on_maps), sheet.actionButton.getText().toString());
        // The action opens the scanned geo URI, pinned to the registered maps package.
        sheet.actionButton.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("geo:21.0285,105.8542", open.getDataString());
        assertEquals("com.google.android.apps.maps", open.getPackage());
    }

    @Test
    public void saveStoresJpegAddsHistoryRowAndShowsDialogOnlyAgainAfter() throws Exception {
        BarcodeResultSheet sheet = scan("Hello world");
        View save = sheet.getDialog().findViewById(R.id.txt_save);
        // The file is written off the main thread, so the confirmation dialog is polled for rather
        // than read at once.
        save.performClick();
        SweetAlertDialog saved = awaitDialog(null);
        assertEquals(main.getString(R.string.save_qr), saved.getTitleText());
        File[] files = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        // Only the first two bytes are read. They must be FF D8, the JPEG start-of-image marker:
        // head {0xFF, 0xD8} gives (0xFF << 8) | 0xD8 = 0xFFD8. The & 0xFF removes the sign
        // extension of Java's signed bytes.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The save ends with a broadcast whose action is GalleryFragment, the same action
        // HistoryTabTest sends to reload the history list.
        assertEquals("GalleryFragment", told.get(told.size() - 1).getAction());
        assertEquals(1, historyRows(files[0].getAbsolutePath()));

        // A second save of the same sheet shows a new dialog but writes no second file and no
        // second row.
        save.performClick();
        // Passing the first dialog makes the wait skip it, since it may still be the latest
        // dialog.
        awaitDialog(saved);
        assertEquals(1, main.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
        assertEquals(1, historyRows(files[0].getAbsolutePath()));
    }

    /**
     * Idles the main looper and sleeps 10 ms, up to 500 times (about five seconds), until the
     * latest dialog is a SweetAlertDialog other than previous. A previous of null accepts any such
     * dialog. If none appears it throws an AssertionError.
     */
    SweetAlertDialog awaitDialog(Dialog previous) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof SweetAlertDialog && d != previous) {
                assertTrue(d.isShowing());
                return (SweetAlertDialog) d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no saved dialog");
    }

    /** Rows of the history table for the text code, once the background insert has run. */
    int historyRows(String path) throws Exception {
        // Polls for about five seconds and returns 0 if the table stays empty, which then fails
        // the caller's count check.
        for (int i = 0; i < 500; i++) {
            try (Cursor c = new HistoryDatabase(main).getReadableDatabase().rawQuery(
                    "SELECT type, content, title, description, image_path FROM history", null)) {
                // Only the first row's columns are checked: type 7, the content as both content
                // and title, an empty description and the saved file's path. The returned count
                // covers all rows.
                if (c.moveToFirst()) {
                    assertEquals(7, c.getInt(0));
                    assertEquals("Hello world", c.getString(1));
                    assertEquals("Hello world", c.getString(2));
                    assertEquals("", c.getString(3));
                    assertEquals(path, c.getString(4));
                    return c.getCount();
                }
            }
            Thread.sleep(10);
        }
        return 0;
    }
}
