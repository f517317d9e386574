/*
 * Robolectric tests that draw a real barcode with ZXing and decode it through
 * QrDecoder.decodeQrCode. They then check what ResultRowBuilder.bindActions makes of the result:
 * the labelled value rows, the action button's visibility and text, and what a tap starts or
 * copies. They also check the title and detail that ResultTextFormatter shows. Each bind starts
 * with fresh rows and a fresh button, so assertions see only the latest code.
 */
package app.qrscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import barcode.HistoryItem;
import barcode.model.BarcodeResult;
import barcode.payload.ResultPayload;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import qrcode.gallery.ResultTextFormatter;

/**
 * Native graphics mode gives bitmaps real pixel storage, which the decoder has to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultRowBuilderTest {
    static final BarcodeFormat QR = BarcodeFormat.QR_CODE;
    /**
     * One contact with a name, mobile phone, work email, organisation, title, home address and
     * URL, used for the contact-type check.
     */
    static final String VCARD = "BEGIN:VCARD\nN:Doe;John\nTEL;CELL:+15551234\nEMAIL;WORK:j@doe.org\nORG:Acme\n"
            + "TITLE:Boss\nADR;HOME:;;1 Main St;Town;;12345;US\nURL:http://doe.org\nEND:VCARD";
    AppCompatActivity activity;
    ArrayList<HistoryItem> rows;
    AppCompatButton button;

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so views and started intents
        // behave as they would on a running screen.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A code of the given content drawn black on white, as a camera or picture would show it. */
    public static Bitmap code(String content, BarcodeFormat format) throws Exception {
        // QR codes are requested at 400 by 400, and linear formats at 400 by 200.
        BitMatrix m = new MultiFormatWriter().encode(content, format, 400, format == QR ? 400 : 200);
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Pixels run row by row: with w = 400, i = 401 reads column 1 of row 1.
            px[i] = m.get(i % w, i / w) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The scanner's own decode of the picture. */
    public static BarcodeResult decode(FragmentActivity activity, Bitmap bitmap) throws Exception {
        // A one-element array lets the anonymous callback hand its result out, because the locals
        // it captures must be effectively final.
        BarcodeResult[] out = new BarcodeResult[1];
        QrDecoder.decodeQrCode(activity, bitmap, new QrDecoder.ScanCallback() {
            @Override
            public void onResult(BarcodeResult result, Bitmap bitmapForSaving) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                // A decode error fails the test at once.
                throw new AssertionError(error);
            }
        });
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper each time so that posted callbacks run. On timeout it returns null, and the later
        // assertions fail.
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    BarcodeResult bind(String content, BarcodeFormat format) throws Exception {
        BarcodeResult result = decode(activity, code(content, format));
        rows = new ArrayList<>();
        button = new AppCompatButton(activity);
        new ResultRowBuilder(activity, rows).bindActions(result, button);
        return result;
    }

    /** button: its text after binding, or null when it is hidden. */
    void check(String content, BarcodeFormat format, int type, String button, String title, String detail,
               String... values) throws Exception {
        BarcodeResult result = bind(content, format);
        // The content string doubles as the failure message, naming the failing case.
        assertEquals(content, type, result.getValueType());
        String[] got = new String[rows.size()];
        for (int i = 0; i < got.length; i++) {
            got[i] = rows.get(i).value;
        }
        assertArrayEquals(content, values, got);
        // A null expected text means the button must be hidden; any other value, the empty string
        // included, means it is visible with that text.
        if (button == null) {
            assertEquals(View.GONE, this.button.getVisibility());
        } else {
            assertEquals(View.VISIBLE, this.button.getVisibility());
            assertEquals(button, this.button.getText().toString());
        }
        assertArrayEquals(new String[]{title, detail}, new ResultTextFormatter(activity, result).getDisplayTexts());
    }

    String s(int id) {
        return activity.getString(id);
    }

    @Test
    public void eachTypeGivesItsRowsButtonAndHistoryTexts() throws Exception {
        // The N field Doe;John becomes the title John Doe. The detail is the phone, then the
        // address, whose empty ADR parts are dropped before the rest is joined with commas.
        check(VCARD, QR, 1, null, "John Doe", "+15551234\n1 Main St, Town, 12345, US",
                "John", "Doe", "+15551234", "j@doe.org", "Acme", "Boss", "1 Main St, Town, 12345, US", "http://doe.org");
        // Row labels follow the parameters: TEL;CELL gives the mobile label, EMAIL;WORK the work
        // label and ADR;HOME the home label.
        assertEquals(s(R.string.data_contact_info_phone_mobile), rows.get(2).label);
        assertEquals(s(R.string.data_contact_info_email_work), rows.get(3).label);
        assertEquals(s(R.string.data_contact_info_address_home), rows.get(6).label);
        check("MATMSG:TO:a@b.org;SUB:Hi;BODY:Hello there;;", QR, 2, s(R.string.action_send_mail),
                "a@b.org", "Hi Hello there", "a@b.org", "Hi", "Hello there");
        // An EAN-13 starting 978 comes back as type 3 and another EAN-13 as type 5; both keep a
        // visible button with empty text.
        check("9780306406157", BarcodeFormat.EAN_13, 3, "", "9780306406157", "", "9780306406157");
        check("tel:+15550100", QR, 4, s(R.string.action_call), "+15550100", "", "+15550100");
        check("4006381333931", BarcodeFormat.EAN_13, 5, "", "4006381333931", "", "4006381333931");
        assertEquals(s(R.string.data_product_code), rows.get(0).label);
        check("SMSTO:+15550100:Hello", QR, 6, s(R.string.action_send_sms), "+15550100", "Hello", "+15550100", "Hello");
        check("Just some words", QR, 7, "", "Just some words", "", "Just some words");
        check("https://example.org/menu", QR, 8, s(R.string.action_url), "https://example.org/menu",
                "https://example.org/menu", "https://example.org/menu");
        // The URL row's label ends with a colon and a space.
        assertEquals(s(R.string.data_url) + ": ", rows.get(0).label);
        // No Wi-Fi settings screen on this platform: no button.
        check("WIFI:S:Home;T:WPA;P:secret;;", QR, 9, null, "Home", s(R.string.data_wifi_password) + ": secret\n"
                + s(R.string.data_wifi_encryption) + ": " + s(R.string.data_wifi_encryption_wpa),
                "Home", "secret", s(R.string.data_wifi_encryption_wpa));
        // No maps app and no geocoder address: the button keeps its text, the title is the point.
        check("geo:21.0285,105.8542", QR, 10, "", "21.0285, 105.8542", s(R.string.data_geo_lat) + ": 21.028500\n"
                + s(R.string.data_geo_lng) + ": 105.854200");
        // The calendar event is bound without check, because its date rows are only matched
        // against patterns.
        bind("BEGIN:VEVENT\nSUMMARY:Party\nLOCATION:Hall\nDESCRIPTION:Cake\nDTSTART:20240102T030405\n"
                + "DTEND;VALUE=DATE:20240103\nSTATUS:CONFIRMED\nEND:VEVENT", QR);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(6, rows.size());
        assertEquals(s(R.string.data_calendar_start), rows.get(3).label);
        // The start keeps its time of day, 03:04:05, while the date-only end prints weekday,
        // month, day and year with no time. The patterns pin neither the day nor the zone text.
        assertTrue(rows.get(3).value, rows.get(3).value.matches("\\w{3} \\w{3} \\d{2} 03:04:05 .* 2024"));
        assertEquals(s(R.string.data_calendar_date_end), rows.get(4).label);
        assertTrue(rows.get(4).value, rows.get(4).value.matches("\\w{3} \\w{3} \\d{2} 2024"));
        assertEquals("CONFIRMED", rows.get(5).value);
        // A driver licence read from PDF417: the title is the first name then the family name, the
        // detail is the licence number, and the button is hidden.
        check("@\n\u001e\rANSI 636000090002DL00410278ZV03190008DLDAQT64235789\nDCSSAMPLE\nDACMICHAEL\nDBB06061986\n"
                + "DBA12102024\nDBC1\nDAG2300 WEST BROAD STREET\nDAIRICHMOND\nDAJVA\nDAK232690000\n",
                BarcodeFormat.PDF_417, 12, null, "MICHAEL SAMPLE", "T64235789", "T64235789", "MICHAEL", "SAMPLE",
                "06061986", "1", "12102024", "2300 WEST BROAD STREET", "RICHMOND", "VA", "232690000");
    }

    @Test
    public void calendarTimeWithoutDayPrintsHoursMinutesSeconds() {
        // Fields of -1 count as unset. Here only the fourth and sixth fields, 9 and 5, are set,
        // and the row prints 9:00:05 with the unset minute shown as 00.
        BarcodeResult.CalendarDateTime time = new BarcodeResult.CalendarDateTime(-1, -1, -1, 9, -1, 5);
        BarcodeResult.CalendarDateTime none = new BarcodeResult.CalendarDateTime(-1, -1, -1, -1, -1, -1);
        rows = new ArrayList<>();
        // Type 11 is passed in directly, since no code is drawn for this case. The empty texts and
        // the all-unset end leave only two rows.
        new ResultRowBuilder(activity, rows).bindActions(new BarcodeResult(11, "", "", new ResultPayload(
                new BarcodeResult.CalendarEvent("Call", "", "", "", "", time, none))), new AppCompatButton(activity));
        assertEquals(2, rows.size());
        assertEquals("9:00:05", rows.get(1).value);
    }

    @Test
    public void buttonsStartTheirActions() throws Exception {
        // The mail button opens a chooser whose wrapped intent holds the address as an array, the
        // subject and the body.
        bind("MATMSG:TO:a@b.org;SUB:Hi;BODY:Hello;;", QR);
        button.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));

        bind("tel:+15550100", QR);
        button.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        // The SMS intent carries the number under address and the text under sms_body.
        bind("SMSTO:+15550100:Hello", QR);
        button.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("+15550100", sms.getStringExtra("address"));
        assertEquals("Hello", sms.getStringExtra("sms_body"));

        bind("https://example.org/menu", QR);
        button.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/menu", view.getDataString());

        // Robolectric's package manager has no Wi-Fi settings screen until one is registered here.
        // That is why the earlier Wi-Fi check saw a hidden button, while this one sees the connect
        // text.
        addActivity(activity, "com.android.settings", new IntentFilter("android.settings.WIFI_SETTINGS"));
        bind("WIFI:S:Home;T:WPA;P:secret;;", QR);
        assertEquals(s(R.string.action_connect_wifi), button.getText().toString());
        button.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // A plain-text tap copies the text to the clipboard and shows the copied toast.
        bind("Just some words", QR);
        button.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Just some words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(s(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    /** Installs an app whose activity answers the given filters. */
    public static void addActivity(Context context, String pkg, IntentFilter... filters) throws Exception {
        // The component is named pkg plus .Main; adding it is skipped if it is already present.
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(name);
        for (IntentFilter filter : filters) {
            // startActivity treats implicit intents as carrying CATEGORY_DEFAULT, so a filter
            // without that category would never match.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(name, filter);
        }
    }
}
