/*
 * Drives the gallery path of the scanner tab under Robolectric. A tap on the gallery thumbnail
 * asks for image-read permission if it is missing, and otherwise starts a pick activity for
 * result. The returned URI is resolved through the Images provider to a PNG written in the cache
 * directory, and the scan then finishes off the main thread, so sheetAfterScan polls for the
 * result sheet. Images.PATHS is static and shared by every test, so the @Before step empties it,
 * and each test adds its rows before the app queries them.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.qrscan.ResultRowBuilderTest;
import barcode.BarcodeResultSheet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScanTest {

    /** MediaStore: a row (its _data a file path) for each image id in PATHS; "media" is the list. */
    public static class Images extends ContentProvider {
        /**
         * Keyed by a URI's last path segment, so a URI ending in /media/7 looks up "7".
         */
        static final Map<String, String> PATHS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asked for, and a segment with no PATHS
            // entry yields an empty cursor; the multi-pick test relies on this for its first item.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = PATHS.get(uri.getLastPathSegment());
            if (path != null) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Only the _data column carries the path; every other requested column gets an
                    // empty string rather than null.
                    row[i] = projection[i].equals("_data") ? path : "";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] args) { return 0; }
    }

    @Before
    public void emptyMediaStore() {
        // Being static, PATHS would outlive a test, so it is cleared first; the provider is then
        // attached under the authority "media", which matches every content URI the tests use.
        Images.PATHS.clear();
        Robolectric.setupContentProvider(Images.class, "media");
    }

    private static MainActivity start(String... granted) {
        // Granted before the activity is built so that startup and later clicks see the
        // permissions; the idle runs work posted during setup, which includes loading the gallery
        // thumbnail the first test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static File png(String name, String text) throws Exception {
        // Without text the file is plain white, 400 by 400; with text the generated code bitmap
        // replaces it entirely, so its size is whatever ResultRowBuilderTest.code returns.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            bitmap = ResultRowBuilderTest.code(text, BarcodeFormat.QR_CODE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 changes nothing; a repeated name overwrites
            // the earlier file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent pick(MainActivity main) {
        // Only valid once image-read permission is granted; otherwise the click starts the
        // permission request, and pickerIntent's request-code check fails.
        main.findViewById(R.id.img_gallery).performClick();
        return pickerIntent(main);
    }

    private static Intent pickerIntent(MainActivity main) {
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // 111 marks the picker start, as distinct from the 110 that the permission request uses in
        // the first test.
        assertEquals(111, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        return picker.intent;
    }

    /** Waits for the scanner worker, then runs its listeners on the main thread; null when no sheet opens. */
    public static BarcodeResultSheet sheetAfterScan(MainActivity main) throws Exception {
        BarcodeResultSheet sheet = null;
        // Up to 100 rounds of 20 ms, about two seconds; each round runs the main looper and looks
        // the scanner fragment up again under tag "f0".
        for (int i = 0; i < 100 && sheet == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ScannerFragment scanner = (ScannerFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
            sheet = (BarcodeResultSheet) scanner.getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment");
        }
        return sheet;
    }

    @Test
    public void pickedPictureOfCodeOpensResultSheet() throws Exception {
        // The key "media" answers a query on the collection URI itself, and the 400-pixel
        // thumbnail width checked below comes from this file.
        Images.PATHS.put("media", png("newest", "older code").getPath());
        MainActivity main = start(Manifest.permission.CAMERA);
        ImageView thumbnail = main.findViewById(R.id.img_gallery);
        assertEquals(400, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        main.findViewById(R.id.img_gallery).performClick();
        // Only the permission request starts; the picker waits for the grant.
        assertEquals(110, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // The grant is made on the shadow application as well as reported through
        // onRequestPermissionsResult, so a later permission check by the activity also passes.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        main.onRequestPermissionsResult(110, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = pickerIntent(main);
        // Registered after the picker starts but before the result arrives, which is when the path
        // is resolved.
        Images.PATHS.put("7", png("url", "https://example.org/menu").getPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        BarcodeResultSheet sheet = sheetAfterScan(main);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("https://example.org/menu", sheet.result.getRawValue());
        assertEquals(8, sheet.result.getValueType());
    }

    @Test
    public void pictureWithoutCodeShowsNotFoundToast() throws Exception {
        MainActivity main = start(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Intent picker = pick(main);
        File file = png("blank", null);
        // A file URI bypasses the provider, so no PATHS entry is needed; the image has no code, so
        // the poll below runs its full two seconds before returning null.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNull(sheetAfterScan(main));
        assertEquals(main.getString(R.string.qrcode_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Of several picked images the first one with a readable path is scanned. */
    @Test
    public void multiPickScansFirstReadableImage() throws Exception {
        MainActivity main = start(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Intent picker = pick(main);
        Images.PATHS.put("2", png("wifi", "WIFI:S:Cafe;T:WPA;P:secret;;").getPath());
        Images.PATHS.put("3", png("text", "plain words").getPath());
        // Item 1 has no PATHS entry, so its query returns no row and it is passed over; item 2 is
        // scanned, and item 3 is never reached although it is readable.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/2")));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/3")));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        BarcodeResultSheet sheet = sheetAfterScan(main);
        assertEquals(9, sheet.result.getValueType());
        assertEquals("WIFI:S:Cafe;T:WPA;P:secret;;", sheet.result.getRawValue());
    }
}
