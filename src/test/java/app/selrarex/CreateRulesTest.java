/*
 * Checks the rules around code creation, using CreateQrTest's helpers. An empty required row is
 * named in a toast and blocks the code, and a free user gets no code and meets the premium dialog
 * on a badged style. FrameBuilder's output size follows a fixed table per style. Sharing and then
 * saving a code reuse one stored file and add one history row.
 */
package app.selrarex;

import static app.selrarex.CreateQrTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.history.HistoryDatabase;
import app.qrcreate.ui.QrStyleFragment;
import app.qrcreate.ui.StyleAdapter;
import app.qrscan.FrameBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import premium.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateRulesTest {

    @Test
    public void requiredRowsAreNamedAndFreeUserGetsNothing() {
        QrStyleFragment style = openCreateTab(false);
        QrGeneratorFragment gen = open(style, CONTACT, "Ann");
        // With only row 0 filled, generate returns null and the toast names the last-name row.
        assertNull(generate(gen));
        assertEquals("Last name is required", ShadowToast.getTextOfLatestToast());
        row(gen, 1).valueField.setText("Lee");
        // Every required row is filled, but a free user gets no code
        assertNull(generate(gen));
        gen.dismiss();
        idle();

        // A special style is for premium users only: it wears the badge and asks for premium
        RecyclerView styles = style.getView().findViewById(R.id.rcv_style);
        // Style 9 carries no badge and style 10 does; both positions are read without scrolling,
        // so they must be laid out.
        assertEquals(View.GONE, ((StyleAdapter.StyleViewHolder) styles.findViewHolderForAdapterPosition(9)).premiumView.getVisibility());
        assertEquals(View.VISIBLE, ((StyleAdapter.StyleViewHolder) styles.findViewHolderForAdapterPosition(10)).premiumView.getVisibility());
        tap(style, R.id.rcv_style, 10);
        assertTrue(style.getChildFragmentManager().findFragmentByTag("c") instanceof PremiumDialog);
        ((PremiumDialog) style.getChildFragmentManager().findFragmentByTag("c")).dismiss();
        idle();
        // After the premium dialog closes, tapping a type opens no generator for the free user,
        // and a fragment appears under tag "c" again instead.
        tap(style, R.id.recycler_view, TEXT);
        assertNull(style.getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment"));
        assertNotNull(style.getChildFragmentManager().findFragmentByTag("c"));
    }

    @Test
    public void frameSizePerStyle() {
        // One width and height pair for each mode from 0 to 12; mode 0 keeps the 1000 by 1000 code
        // size, and the other modes grow it.
        int[][] sizes = {{1000, 1000}, {1060, 1280}, {1060, 1410}, {1060, 1410}, {1060, 1280}, {1060, 1410},
                {1060, 1410}, {1060, 1410}, {1060, 1410}, {1200, 1200}, {1200, 1500}, {1060, 1280}, {2060, 1060}};
        for (int mode = 0; mode < 13; mode++) {
            Bitmap qr = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            qr.eraseColor(Color.WHITE);
            // A fresh white 1000-pixel code is built for each mode with three colours; the border
            // checked below is expected in the first.
            Bitmap framed = new FrameBuilder(RuntimeEnvironment.getApplication(), mode, qr,
                    new int[]{Color.BLACK, Color.BLUE, Color.RED}).frameBitmap;
            assertEquals("width of " + mode, sizes[mode][0], framed.getWidth());
            assertEquals("height of " + mode, sizes[mode][1], framed.getHeight());
            if (mode == 3 || mode == 7 || mode == 8) {
                // The code sits 30 pixels above the bottom; the border runs above its top row, not over it
                int top = framed.getHeight() - 1030;
                assertEquals("border of " + mode, Color.BLACK, framed.getPixel(530, top - 15));
                assertEquals("code of " + mode, Color.WHITE, framed.getPixel(530, top + 15));
            }
        }
    }

    @Test
    public void shareThenSaveUseOneStoredFile() throws Exception {
        QrStyleFragment style = openCreateTab(true);
        QrDialogFragment dialog = generate(open(style, URL, "example.com"));
        dialog.getView().findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(style.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream extra is a file-provider URI rather
        // than a file path.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.qrcode.scanner.reader.fileprovider", uri.getAuthority());
        String stored = dialog.savedUri;

        dialog.getView().findViewById(R.id.txt_save).performClick();
        assertEquals(style.getString(R.string.save_qr), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // After sharing, saving keeps savedUri and leaves a single file in the pictures directory,
        // so the shared file is reused rather than written twice.
        assertEquals(stored, dialog.savedUri);
        assertEquals(1, style.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        long rows = 0;
        // The history row is written later, so the count is polled up to 100 times at 50 ms.
        for (int i = 0; i < 100 && rows == 0; i++) {
            Thread.sleep(50);
            idle();
            rows = DatabaseUtils.queryNumEntries(
                    new HistoryDatabase(style.getActivity()).getReadableDatabase(), "history");
        }
        assertEquals(1, rows);
    }
}
