/*
 * Robolectric tests of AppUtils. They cover finding the font-styled span around a position in the
 * plain text, joining text, formatting dates, converting dp to pixels, palette lookups, and the
 * icon chosen for each barcode value type.
 */
package app.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void findsTheStyledTextAroundASnippet() {
        String html = "<p><font color=\"#f00\">one two</font> <font color=\"#0f0\">one three</font></p>";
        String plain = "one two one three";
        // " t" occurs twice, so the window widens until it is unique.
        assertEquals("one two", AppUtils.findSnippet(html, plain, 4, 1, 1, "", 0));
        // Index 12 points at the t of three, which lies inside the second span, so that span's
        // text is found.
        assertEquals("one three", AppUtils.findSnippet(html, plain, 12, 1, 1, "", 0));
        // At the start of the text the window cannot reach further left.
        assertEquals("one two", AppUtils.findSnippet(html, plain, 0, 1, 1, "", 0));
        // Without a font tag there is no styled span to return.
        assertNull(AppUtils.findSnippet("plain text", "plain text", 2, 1, 1, "", 0));

        // The snippet lies in a font span with no inner tags, so the span's whole text comes back.
        // An inner u tag, or a snippet that does not occur, gives null.
        assertEquals("abc", AppUtils.extractTextBetween("<font color=\"x\">abc</font>", "bc"));
        assertNull(AppUtils.extractTextBetween("<font color=\"x\">a<u>bc</u></font>", "a"));
        assertNull(AppUtils.extractTextBetween("<font color=\"x\">abc</font>", "zz"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void textDateSizeAndColourHelpers() {
        // Null and empty entries are skipped and the rest are joined with a comma and a space;
        // when all are skipped the result is an empty string.
        assertEquals("a, b", AppUtils.joinNonEmpty(new String[]{"a", "", null, "b"}));
        assertEquals("", AppUtils.joinNonEmpty(new String[]{null, ""}));
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MARCH, 5, 14, 7);
        assertEquals("2024-03-05 14:07", AppUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
        // The xxhdpi qualifier gives density 3, so 10 dp is 30 px.
        assertEquals(30f, AppUtils.dpToPx(10f, RuntimeEnvironment.getApplication()), 0f);
        assertEquals(Color.parseColor("#ffbddc"), AppUtils.getPaletteColor(0));
        assertEquals(Color.parseColor("#f6dfd7"), AppUtils.getPaletteColor(15));
    }

    @Test
    public void everyTypeIconResolvesToADrawable() {
        Context context = RuntimeEnvironment.getApplication();
        // Indexed by type: types 0, 3, 5 and 7 all expect the text icon.
        String[] names = {"text", "contact", "email", "text", "phone", "text", "sms", "text", "url", "wifi", "geo",
                "calendar", "driver"};
        for (int type = 0; type <= 12; type++) {
            int id = AppUtils.getIconForType(type);
            assertNotNull(ContextCompat.getDrawable(context, id));
            String entry = context.getResources().getResourceEntryName(id);
            if (!entry.contains(names[type])) {
                throw new AssertionError("type " + type + " shows " + entry);
            }
        }
    }
}
