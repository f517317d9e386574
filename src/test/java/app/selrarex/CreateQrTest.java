/*
 * Provides shared helpers and two tests for the create tab. openCreateTab stores the premium flag,
 * starts the activity and switches to the tab. Then open, row, generate, shown and decode walk a
 * type's generator sheet through to its code dialog and read the code back with ZXing. Each helper
 * idles the main looper after a click, because the fragments it then looks up by tag exist only
 * once posted transactions have run. The constants are adapter positions in the type grid, and the
 * other create tests import them.
 */
package app.selrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.qrcreate.ui.QrStyleFragment;
import app.qrscan.PrefsHelper;
import styleedit.StyleEditDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateQrTest {
    // Grid positions of the types: text, contact, email, phone, SMS, URL, Wi-Fi, geo, calendar
    static final int TEXT = 0, CONTACT = 1, EMAIL = 2, PHONE = 3, SMS = 4, URL = 5, WIFI = 6, GEO = 7, CALENDAR = 8;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static QrStyleFragment openCreateTab(boolean premium) {
        // Stored before the activity is built, so the create tab sees the chosen premium state
        // from its first layout.
        PrefsHelper.putPreference(premium, "IS_PREMIUM");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click on R.id.two brings up the create tab, which is then found by type among the
        // activity's fragments; if it never appears, the test fails.
        main.findViewById(R.id.two).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QrStyleFragment) return (QrStyleFragment) f;
        }
        throw new AssertionError("no create tab");
    }

    static void tap(QrStyleFragment style, int grid, int position) {
        RecyclerView rv = style.getView().findViewById(grid);
        // The holder must already be laid out; an unbound position gives null here, and the click
        // then throws a NullPointerException.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static BarcodeFieldAdapter.BarcodeFieldViewHolder row(QrGeneratorFragment gen, int i) {
        // RecyclerView binds only rows near the screen, so the row is scrolled into view first;
        // otherwise the holder lookup could return null.
        gen.recyclerView.scrollToPosition(i);
        idle();
        return (BarcodeFieldAdapter.BarcodeFieldViewHolder) gen.recyclerView.findViewHolderForAdapterPosition(i);
    }

    static QrGeneratorFragment open(QrStyleFragment style, int type, String... values) {
        tap(style, R.id.recycler_view, type);
        QrGeneratorFragment gen = (QrGeneratorFragment) style.getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment");
        for (int i = 0; i < values.length; i++) {
            // A null value leaves its row untouched, which lets a case fill, for example, only
            // rows 0, 1, 2 and 8.
            if (values[i] != null) row(gen, i).valueField.setText(values[i]);
        }
        return gen;
    }

    static QrDialogFragment generate(QrGeneratorFragment gen) {
        gen.getDialog().findViewById(R.id.btn_action).performClick();
        idle();
        // Null when the action opened no code dialog, as happens with an empty required row or a
        // free user.
        return (QrDialogFragment) gen.getChildFragmentManager().findFragmentByTag("QrDialogFragment");
    }

    static Bitmap shown(QrDialogFragment dialog) {
        return ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
    }

    static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the ARGB pixels into black and white; if no code is found, decode
        // throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void premiumUserCreatesFramedTextCodeInPickedColour() throws Exception {
        QrStyleFragment style = openCreateTab(true);
        tap(style, R.id.rcv_style, 2);
        ImageView preview = style.getView().findViewById(R.id.img_style_selected);
        // Polls up to 100 times at 50 ms, about five seconds, until the preview holds a bitmap 710
        // pixels high: 300 + 30 + 30 + 350.
        for (int i = 0; i < 100 && (preview.getDrawable() == null
                || ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight() != 710); i++) {
            Thread.sleep(50);
            idle();
        }
        // Style 2 around the 300-pixel sample code: 30-pixel borders and the 350-pixel label band
        assertEquals(360, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        style.getView().findViewById(R.id.img_edit).performClick();
        idle();
        StyleEditDialog edit = (StyleEditDialog) style.getChildFragmentManager().findFragmentByTag("f");
        // The palette child at index 2 is expected to set styleColors[2][0], the first colour of
        // the style picked above, to this value.
        int blue = Color.parseColor("#1565C0");
        ((ViewGroup) edit.getView().findViewById(R.id.layout_palette)).getChildAt(2).performClick();
        assertEquals(blue, style.styleColors[2][0]);

        QrDialogFragment dialog = generate(open(style, TEXT, "hello world"));
        Bitmap code = shown(dialog);
        assertEquals("hello world", decode(code));
        // 1410 is the framed height for style 2 at full code size, the same value
        // frameSizePerStyle expects for mode 2.
        assertEquals(1410, code.getHeight());
        // The dark modules take the picked colour: the centre of the top-left finder pattern
        assertEquals(blue, code.getPixel(292, 292));
    }

    @Test
    public void eachTypeBuildsItsContent() {
        QrStyleFragment style = openCreateTab(true);
        // Each case holds the grid position, the expected content and then the row values in
        // order; nulls skip rows, so the city value lands in row 8 of the contact form.
        String[][] cases = {
                {"" + CONTACT, "BEGIN:VCARD\nVERSION:3.0\nADR:;;;Hanoi;;;\nFN:Ann Lee\nN:Lee;Ann\nTEL;CELL:555\nEND:VCARD",
                        "Ann", "Lee", "555", null, null, null, null, null, "Hanoi"},
                {"" + EMAIL, "MATMSG:TO:a@b.c;SUB:Hi;BODY:Yo;", "a@b.c", "Hi", "Yo"},
                {"" + PHONE, "tel:5551234", "5551234"},
                {"" + SMS, "SMSTO:5551234:hello", "5551234", "hello"},
                {"" + URL, "example.com/x", "example.com/x"},
        };
        for (String[] c : cases) {
            String[] values = java.util.Arrays.copyOfRange(c, 2, c.length);
            QrGeneratorFragment gen = open(style, Integer.parseInt(c[0]), values);
            // The sheet is dismissed after each case so that the next open finds a fresh generator
            // under the same tag.
            assertEquals(c[1], generate(gen).content);
            gen.dismiss();
            idle();
        }
        // The contact form has 14 rows, more than the case fills.
        assertEquals(14, open(style, CONTACT).items.size());

        QrGeneratorFragment wifi = open(style, WIFI, "home", "pw");
        // Spinner position 1 yields T:WPA, and the content places S and P before T.
        row(wifi, 2).spinner.setSelection(1);
        idle();
        assertEquals("WIFI:S:home;P:pw;T:WPA;", generate(wifi).content);
        wifi.dismiss();
        idle();

        QrGeneratorFragment cal = open(style, CALENDAR, "Meet");
        // The end picker closed without a pick puts no DTEND in the code
        row(cal, 4).textValueView.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Confirming the start date opens a time picker next; the date picker's month argument is
        // zero-based, so 2 is written as 03 in DTSTART.
        row(cal, 3).textValueView.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The pickers set only the date, hour and minute, so the seconds come from the item's own
        // calendar, and the expected DTSTART pads them to two digits.
        int seconds = cal.items.get(3).date.get(Calendar.SECOND);
        assertEquals(String.format("BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20250314T0930%02d\nEND:VEVENT", seconds),
                generate(cal).content);
    }
}
