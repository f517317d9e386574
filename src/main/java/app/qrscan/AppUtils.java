/*
 * Static helpers for a scanning app's screens: opening links, maps, email, the dialer and the
 * keyboard, formatting dates, dimensions and gradient text, picking icons and palette colors, and
 * occasionally showing a rating dialog. findSnippet and extractTextBetween work together:
 * findSnippet grows a window around a position in plain text until that window occurs exactly once
 * in the markup, then hands the window to extractTextBetween, which returns the text inside the
 * enclosing tag. All methods are stateless except showRatingPrompt, which keeps a counter under
 * the "rating" key in the default shared preferences.
 */
package app.qrscan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.rendavo.qrcode.scanner.reader.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import barcode.model.BarcodeResult.ContactEmail;
import barcode.model.BarcodeResult.GeoPoint;
import rating.RatingDialog;

public final class AppUtils {

    public static boolean isPremium(){
        // Reads the stored "IS_PREMIUM" flag, passing false as the default.
        return (Boolean) PrefsHelper.getPreference(false, "IS_PREMIUM");
    }

    public static void openUrl(Context context, String urlString) {
        final String preUrlString = "http://";
        final String preUrlStringHttps = "https://";
        if (!urlString.startsWith(preUrlString) && !urlString.startsWith(preUrlStringHttps)) {
            urlString = preUrlString + urlString;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        context.startActivity(intent);
    }

    public static void applyGradientText(Context context, TextView tv, boolean isActive) {
        TextPaint paint = tv.getPaint();
        float width = paint.measureText(tv.getText().toString().trim());
        Shader textShader;
        if (isActive) {
            // The gradient runs diagonally from the top-left corner to the trimmed text's measured
            // width and the text size in height; CLAMP holds the end colors past that box.
            textShader = new LinearGradient(0, 0, width, tv.getTextSize(),
                    new int[]{
                            context.getResources().getColor(R.color.blue),
                            context.getResources().getColor(R.color.green)
                    },
                    null, Shader.TileMode.CLAMP);
        } else {
            // Both stops share one color, so the inactive state is a flat fill, yet it still
            // replaces any earlier gradient on the same paint.
            textShader = new LinearGradient(0, 0, width, tv.getTextSize(),
                    new int[]{
                            context.getResources().getColor(R.color.gray),
                            context.getResources().getColor(R.color.gray)
                    },
                    null, Shader.TileMode.CLAMP);
        }
        paint.setShader(textShader);
    }

    public static String joinNonEmpty(String[] strings) {
        String extraChars = "";
        for (int i = 0; i < strings.length; i++) {
            String item = strings[i];
            // TextUtils.isEmpty covers both null and "", so {"a", "", null, "b"} yields "a, b"; an
            // empty array yields "".
            if (!TextUtils.isEmpty(item)) {
                if (!TextUtils.isEmpty(extraChars))
                    extraChars += ", ";
                extraChars += item;
            }
        }

        return extraChars;
    }

    public static void showRatingPrompt(FragmentActivity activity) {
        int ratingPoint = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rating", 0);
        // The counter is incremented only when the dialog is shown.
        if (ratingPoint >= 10) {
            return;
        }
        Random random = new Random();
        int nextInt = random.nextInt(10);
        // nextInt gives 0 to 9, so the dialog shows for 9 - ratingPoint of the 10 values: 90% at 0
        // and 10% at 8. At 9 no value is larger, so it never shows again.
        if (ratingPoint < nextInt) {
            RatingDialog dialog = new RatingDialog(activity);
            dialog.show();
            // The count is read again rather than reusing ratingPoint, then stored asynchronously
            // with apply().
            int newRating = PreferenceManager.getDefaultSharedPreferences(activity).getInt("rating", 0) + 1;
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("rating", newRating).apply();
        }
    }

    public static String reverseGeocode(Context context, LatLng latLng) {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        Address address = null;
        try {
            // Asks for at most one result; an IOException or an empty list both lead to "".
            List<Address> addresses = gcd.getFromLocation(latLng.latitude,
                    latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty())
                address = addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (address == null)
            return "";

        return address.getAddressLine(0);
    }

    /**
     * @param html             full html text
     * @param plainText        full plain text
     * @param start            start index of searching text
     * @param beyondRightIndex number of characters taken before start
     * @param beyondLeftIndex  number of characters taken from start on
     * @param matchtxt         snippet of the previous call
     * @param count            count of searching text string in html
     * @return the text found in html for the snippet, or null
     */
    public static String findSnippet(String html, String plainText, int start, int beyondRightIndex, int beyondLeftIndex, String matchtxt, int count) {
        // Markup with no '>' at all stops the search at once.
        if (!html.contains(">"))
            return null;

        // Shrinks a window edge that would run past either end of plainText before the substring
        // is taken.
        if (start + beyondLeftIndex > plainText.length()) {
            beyondLeftIndex--;
        }

        if (start - beyondRightIndex < 0) {
            beyondRightIndex--;
        }

        int leftIndex = start - beyondRightIndex;
        int rightIndex = start + beyondLeftIndex;

        // A window that has grown to the whole text without a unique match ends the search with
        // null.
        if (leftIndex == 0 && rightIndex == plainText.length())
            return null;

        String code = plainText.substring(leftIndex, rightIndex);
        // error in extract string
        if (code.equals(" ")) {
            return null;
        }

        int countMatch = 0;
        // Only indexes above 0 count as hits, so a match at html index 0 is treated as absent. The
        // two lookups reduce the hit count to 0, 1 or 2 (meaning two or more).
        countMatch = html.indexOf(code);
        int countMatchb;
        if (countMatch > 0)
            countMatchb = html.indexOf(code, countMatch + 1);
        else
            countMatchb = -1;

        if (countMatchb > 0)
            countMatch = 2;
        else if (countMatch > 0)
            countMatch = 1;
        else
            countMatch = 0;

        if (countMatch == 1) {
            return extractTextBetween(html, code);
        } else if (countMatch == 0 && count == 2) {
            return extractTextBetween(html, matchtxt);
        }

        // Widens by one character per call. While the left side has room and the two extents
        // differ in parity, the left side grows; otherwise the right side grows. Example:
        // plainText "abcdef", start 2, extents 0 and 1 give "c"; if "c" is found twice, the
        // extents become 1 and 1, giving "bc"; if that is found once, it is extracted.
        if (rightIndex < plainText.length() && !(leftIndex > 0 && (
                beyondLeftIndex % 2 == 0 ? beyondRightIndex % 2 != 0 : beyondRightIndex % 2 == 0))) {
            beyondLeftIndex++;
        } else {
            beyondRightIndex++;
        }

        return findSnippet(html, plainText, start, beyondRightIndex, beyondLeftIndex, code, countMatch);
    }

    public static void openMap(GeoPoint point, Context context) {
        String uriStr = "geo:" + point.lat + "," + point.lng;
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricted to one maps package; if no activity resolves for it, the call does nothing.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void sendEmail(ContactEmail contactEmail, Context context) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        final String to = contactEmail.address;
        // Each extra is added only when its field is non-empty.
        if (!TextUtils.isEmpty(to))
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{to});
        final String title = contactEmail.subject;
        if (!TextUtils.isEmpty(title))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        final String content = contactEmail.body;
        if (!TextUtils.isEmpty(content))
            emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.error_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dialPhone(Context context, String code) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + code));
        context.startActivity(intent);
    }

    public static String formatDate(Calendar date, String pattern) {
        // Builds a new formatter on each call, using the default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date.getTime());
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by density relative to the 160 dpi baseline: 10 dp at 480 dpi gives 30 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static int getPaletteColor(int i) {
        int[] data = new int[]{
                Color.parseColor("#ffbddc"),
                Color.parseColor("#91c8ff"),
                Color.parseColor("#3c9c69"),
                Color.parseColor("#a0c29b"),
                Color.parseColor("#00b9ae"),
                Color.parseColor("#bd9bc2"),
                Color.parseColor("#db4365"),
                Color.parseColor("#fe6594"),
                Color.parseColor("#7b77c8"),
                Color.parseColor("#4cc3f8"),
                Color.parseColor("#feb794"),
                Color.parseColor("#ffdb5c"),
                Color.parseColor("#7f86ce"),
                Color.parseColor("#b8e0d2"),
                Color.parseColor("#cd6f8e"),
                Color.parseColor("#f6dfd7"),

        };

        // i must be from 0 to 15; any other index throws ArrayIndexOutOfBoundsException.
        return data[i];
    }

    public static int getIconForType(int type) {
        switch (type) {
            case 1:
                return R.drawable.ic_type_contact;

            case 2:
                return R.drawable.ic_type_email;

            case 4:
                return R.drawable.ic_type_phone;

            case 6:
                return R.drawable.ic_type_sms;

            case 8:
                return R.drawable.ic_type_url;

            case 9:
                return R.drawable.ic_type_wifi;

            case 10:
                return R.drawable.ic_type_geo;

            case 11:
                return R.drawable.ic_type_calendar;

            case 12:
                return R.drawable.ic_type_driver_license;

            // Codes without a case, such as 3, 5 or 7, get the text icon.
            default:
                return R.drawable.ic_type_text;
        }
    }

    public static int getStatusBarHeight(FragmentActivity activity) {
        int result = 0;
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform lacks the dimension, and the method then
        // returns 0.
        if (resourceId > 0) {
            result = activity.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String extractTextBetween(String search, String search2) {
        final String endTag = "</f";
        final String startTag = "\">";
        // When search2 is absent, firstIndex is -1, and the backward scan below returns null on
        // its first step.
        int firstIndex = search.indexOf(search2);
        int endIndex = search.indexOf(endTag, firstIndex);
        if (endIndex > 0) {
            String start = "<u>";
            int startIndex2 = search.indexOf(start, firstIndex + 1);
            // A "<u>" tag between the match and the closing tag rejects the match.
            if (startIndex2 != -1 && startIndex2 < endIndex)
                return null;

            // Steps backward from the match two characters at a time to find the closest preceding
            // "\">". Example: in <font color="x">hello</font>, "ll" is at 18, and the pair is
            // found at 14 to 16, so the result is substring(16, 21), "hello".
            for (int i = 0; i < search.length(); i++) {
                if ((firstIndex - (i + 2)) < 0)
                    return null;
                String substring = search.substring(firstIndex - (i + 2), firstIndex - i);
                if (substring.equals(startTag)) {
                    return search.substring(firstIndex - i, endIndex);
                }
            }
        }

        return null;
    }
}
