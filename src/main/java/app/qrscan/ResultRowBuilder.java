/*
 * Turns one decoded barcode result into labelled rows on a caller-supplied list, and wires the
 * screen's single action button to a listener that fits the value type. bindActions is the entry
 * point. It switches on the value type and adds rows through addRow, addPhone and addEmail, or
 * adds them directly. It then either sets the button's text and listener or hides the button.
 * Every listener keeps a reference to this builder and reads its context back at click time. Rows
 * are only ever appended, so binding twice onto one list repeats them.
 */
package app.qrscan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import barcode.HistoryItem;
import barcode.model.BarcodeResult;
import barcode.payload.ResultPayload;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ResultRowBuilder {
    /**
     * Set from the activity given to the constructor. It supplies label strings and the package
     * manager, and the listeners use it to start activities and show toasts.
     */
    public final Context context;
    /**
     * The caller's list, held by reference. Every row added here lands in that list, in the order
     * the fields are handled.
     */
    public final ArrayList<HistoryItem> rows;

    /**
     * The list arrives as a raw ArrayList. Every add in this class puts a HistoryItem into it.
     */
    public ResultRowBuilder(FragmentActivity activity, ArrayList arrayList) {
        this.context = activity;
        this.rows = arrayList;
    }

    /**
     * Adds a row labelled with string resource labelRes and row kind kind. Null or empty values
     * are skipped, so absent fields leave no blank row.
     */
    public final void addRow(int labelRes, int kind, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        this.rows.add(new HistoryItem(this.context.getString(labelRes), value, kind));
    }

    /**
     * Maps the phone type to a label: 0 unknown, 1 mobile cell, 2 home, 3 fax, 4 mobile, and any
     * other type gets an empty label. The row is added with kind 4 even when the number is empty,
     * because this method does not go through addRow's emptiness check.
     */
    public final void addPhone(BarcodeResult.ContactPhone contactPhone) {
        String string;
        Context context = this.context;
        ArrayList<HistoryItem> arrayList = this.rows;
        int i = contactPhone.type;
        if (i == 0) {
            string = context.getString(R.string.data_contact_info_phone_unknown);
        } else if (i == 1) {
            string = context.getString(R.string.data_contact_info_phone_mobile_cell);
        } else if (i == 2) {
            string = context.getString(R.string.data_contact_info_phone_home);
        } else if (i == 3) {
            string = context.getString(R.string.data_contact_info_phone_fax);
        } else if (i != 4) {
            string = "";
        } else {
            string = context.getString(R.string.data_contact_info_phone_mobile);
        }
        arrayList.add(new HistoryItem(string, contactPhone.number, 4));
    }

    /**
     * Only types 0, 1 and 2 (the unknown, work and home labels) add a row, always with kind 2. Any
     * other type returns with no row. Unlike addRow, an empty address still adds a row.
     */
    public final void addEmail(BarcodeResult.ContactEmail contactEmail) {
        Context context = this.context;
        ArrayList<HistoryItem> arrayList = this.rows;
        int i = contactEmail.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return;
                }
                arrayList.add(new HistoryItem(context.getString(R.string.data_contact_info_email_home), contactEmail.address, 2));
                return;
            }
            arrayList.add(new HistoryItem(context.getString(R.string.data_contact_info_email_work), contactEmail.address, 2));
            return;
        }
        arrayList.add(new HistoryItem(context.getString(R.string.data_contact_info_email_unknown), contactEmail.address, 2));
    }

    /**
     * Cases ending in break reach the setOnClickListener call at the bottom with the listener they
     * chose. Cases that return have already set their own listener, hidden the button, or left it
     * unchanged. Button text changes only where a case sets it, so the copy cases keep whatever
     * text the button already had.
     */
    public final void bindActions(BarcodeResult barcodeResult, AppCompatButton appCompatButton) {
        String string;
        View.OnClickListener listener;
        switch (barcodeResult.getValueType()) {
            case 0:
                addRow(R.string.data_text, 7, barcodeResult.getRawValue());
                listener = new CopyTextClickListener(this, barcodeResult);
                break;
            case 1:
                // Contact: rows go in this order: first and last name, phones, emails,
                // organization, title, addresses, URLs. No listener is set.
                addRow(R.string.data_contact_info_first_name, 7, barcodeResult.getContactInfo().name.firstName);
                addRow(R.string.data_contact_info_last_name, 7, barcodeResult.getContactInfo().name.lastName);
                // The size checks only skip empty loops. Each phone and email goes through
                // addPhone or addEmail, so their type rules apply.
                if (barcodeResult.getContactInfo().phones.size() > 0) {
                    for (BarcodeResult.ContactPhone contactPhone : barcodeResult.getContactInfo().phones) {
                        addPhone(contactPhone);
                    }
                }
                if (barcodeResult.getContactInfo().emails.size() > 0) {
                    for (BarcodeResult.ContactEmail contactEmail : barcodeResult.getContactInfo().emails) {
                        addEmail(contactEmail);
                    }
                }
                // Organization and title use addRow, so empty values leave no row. The phone,
                // address and URL rows around them are added without that check.
                addRow(R.string.data_contact_info_organization, 7, barcodeResult.getContactInfo().organization);
                addRow(R.string.data_contact_info_organization_title, 7, barcodeResult.getContactInfo().title);
                if (barcodeResult.getContactInfo().addresses.size() > 0) {
                    for (BarcodeResult.PostalAddress postalAddress : barcodeResult.getContactInfo().addresses) {
                        // Types 0, 1 and 2 map to the unknown, work and home address labels, and
                        // others to an empty label. Unlike in addEmail, an unexpected type still
                        // adds its row.
                        int i = postalAddress.type;
                        if (i != 0) {
                            if (i != 1) {
                                if (i != 2) {
                                    string = "";
                                } else {
                                    string = this.context.getString(R.string.data_contact_info_address_home);
                                }
                            } else {
                                string = this.context.getString(R.string.data_contact_info_address_work);
                            }
                        } else {
                            string = this.context.getString(R.string.data_contact_info_address_unknown);
                        }
                        // The lines are joined by AppUtils.joinNonEmpty, and the row is added
                        // directly with no emptiness check on the joined text.
                        this.rows.add(new HistoryItem(string, AppUtils.joinNonEmpty(postalAddress.addressLines), 7));
                    }
                }
                if (barcodeResult.getContactInfo().urls.length > 0) {
                    for (String str : barcodeResult.getContactInfo().urls) {
                        // Each URL gets its own row of kind 8, again with no emptiness check.
                        this.rows.add(new HistoryItem(this.context.getString(R.string.data_url), str, 8));
                    }
                }
                // Contacts get no action. The button is hidden, and the return skips the shared
                // listener call.
                appCompatButton.setVisibility(View.GONE);
                return;
            case 2:
                // addEmail picks the address label from the email's type, so an address of an
                // unexpected type adds no row. Subject and body are still added when non-empty.
                addEmail(barcodeResult.payload.getEmail());
                addRow(R.string.data_email_subject, 7, barcodeResult.payload.getEmail().subject);
                addRow(R.string.data_email_body, 7, barcodeResult.payload.getEmail().body);
                appCompatButton.setText(R.string.action_send_mail);
                listener = new EmailClickListener(this, barcodeResult);
                break;
            // Cases 3, 5 and 7 differ from case 0 only in label and listener class; all four
            // listeners copy the raw value.
            case 3:
                addRow(R.string.data_text, 7, barcodeResult.getRawValue());
                listener = new CopyFieldClickListener(this, barcodeResult);
                break;
            case 4:
                // Phone: a single row through addPhone. The dial listener reads the number from
                // the payload again when clicked.
                addPhone(barcodeResult.payload.getPhone());
                appCompatButton.setText(R.string.action_call);
                listener = new DialClickListener(this, barcodeResult);
                break;
            case 5:
                addRow(R.string.data_product_code, 7, barcodeResult.getRawValue());
                listener = new CopyProductClickListener(this, barcodeResult);
                break;
            case 6:
                // The SMS number row uses kind 4, like addPhone rows, while the message uses kind
                // 7.
                addRow(R.string.data_sms_phone_number, 4, barcodeResult.payload.getSms().phoneNumber);
                addRow(R.string.data_sms_message, 7, barcodeResult.payload.getSms().message);
                appCompatButton.setText(R.string.action_send_sms);
                listener = new SmsClickListener(this, barcodeResult);
                break;
            case 7:
                addRow(R.string.data_text, 7, barcodeResult.getRawValue());
                listener = new CopyUrlClickListener(this, barcodeResult);
                break;
            case 8:
                // The label is the URL string, ": " and the bookmark title, if it has one.
                String urlLabel = this.context.getString(R.string.data_url);
                ResultPayload resultPayload = barcodeResult.payload;
                // A null title becomes an empty suffix, so the label then ends with ": ".
                String title = urlLabel + ": " + (resultPayload.getUrl().title == null ? "" : resultPayload.getUrl().title);
                String url = resultPayload.getUrl().url;
                // Fall back to the raw value when the bookmark has no URL
                if (TextUtils.isEmpty(url)) {
                    url = barcodeResult.getRawValue();
                }
                // The row and the listener both use url after the fallback, so the link opened is
                // the one shown. This case sets its own listener and returns, skipping the shared
                // call at the bottom.
                this.rows.add(new HistoryItem(title, url, 8));
                appCompatButton.setText(R.string.action_url);
                appCompatButton.setOnClickListener(new OpenUrlClickListener(this, url));
                return;
            case 9:
                addRow(R.string.data_wifi_ssid, 7, barcodeResult.payload.getWifi().ssid);
                addRow(R.string.data_wifi_password, 7, barcodeResult.payload.getWifi().password);
                int encryptionType = barcodeResult.payload.getWifi().encryptionType;
                // Type 2 maps to the WPA label and 3 to WEP. Type 1 and every other value map to
                // the open label.
                String encryption = encryptionType != 1 ? encryptionType != 2 ? encryptionType != 3 ? this.context.getString(R.string.data_wifi_encryption_open) : this.context.getString(R.string.data_wifi_encryption_wep) : this.context.getString(R.string.data_wifi_encryption_wpa) : this.context.getString(R.string.data_wifi_encryption_open);
                if (encryption != null) {
                    this.rows.add(new HistoryItem(this.context.getString(R.string.data_wifi_encryption), encryption, 7));
                }
                // The connect button is offered only if some activity handles the Wi-Fi settings
                // action. Otherwise the button is hidden and no listener is set.
                if (new Intent(Settings.ACTION_WIFI_SETTINGS).resolveActivity(this.context.getPackageManager()) != null) {
                    appCompatButton.setText(R.string.action_connect_wifi);
                    listener = new WifiSettingsClickListener(this, barcodeResult);
                    break;
                } else {
                    appCompatButton.setVisibility(View.GONE);
                    return;
                }
            case 10:
                // Geo point: the button is offered only if the Google Maps package can handle a
                // view intent. Otherwise the case returns with the button's text, visibility and
                // listener untouched.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.apps.maps");
                if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                    appCompatButton.setText(R.string.action_open_on_maps);
                    listener = new MapClickListener(this, barcodeResult);
                    break;
                } else {
                    return;
                }
            case 11:
                // Calendar event: summary, location and description rows come first, then start,
                // end, organizer and status; the button is hidden at the end.
                BarcodeResult.CalendarEvent event = barcodeResult.payload.getCalendarEvent();
                addRow(R.string.data_calendar_summary, 7, event.summary);
                addRow(R.string.data_calendar_location, 7, event.location);
                addRow(R.string.data_calendar_des, 7, event.description);
                // The start has three shapes. Time only (no day) prints hours:minutes:seconds,
                // with minutes and seconds in two digits and "00" for a missing one; e.g. 9, -1, 5
                // gives "9:00:05". Date only prints the formatted date. Both present print the full
                // timestamp. With neither hours nor day, no start row is added.
                BarcodeResult.CalendarDateTime start = event.start;
                int hours = start.hours;
                int month = start.month;
                int seconds = start.seconds;
                int year = start.year;
                int minutes = start.minutes;
                int day = start.day;
                // -1 marks a missing date or time part
                if (hours == -1 || day == -1) {
                    // Minutes and seconds are padded with Locale.US, so the digits stay ASCII
                    // whatever the device locale is.
                    if (hours != -1) {
                        StringBuilder sb = new StringBuilder("");
                        sb.append(hours);
                        sb.append(":");
                        sb.append(minutes != -1 ? String.format(Locale.US, "%02d", minutes) : "00");
                        sb.append(":");
                        sb.append(seconds != -1 ? String.format(Locale.US, "%02d", seconds) : "00");
                        this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_start), sb.toString(), 7));
                    } else if (day != -1) {
                        // Calendar.getInstance starts at the current moment, and set(year, month,
                        // day) leaves its time fields as they were. The output stays date-only
                        // only because this pattern holds no time fields.
                        Calendar calendar = Calendar.getInstance();
                        // A missing year or month is turned into 0 before the date is set.
                        if (year == -1) {
                            year = 0;
                        }
                        if (month == -1) {
                            month = 0;
                        }
                        if (day == -1) {
                            day = 0;
                        }
                        calendar.set(year, month, day);
                        this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_date_start), AppUtils.formatDate(calendar, "EEE MMM dd yyyy"), 7));
                    }
                } else {
                    // Day and hours are both present on this path. A missing year, month, minute
                    // or second becomes 0, so minutes -1 with seconds 5 gives :00:05 in the time.
                    // Date.toString prints the result in the default time zone.
                    Calendar calendar2 = Calendar.getInstance();
                    if (year == -1) {
                        year = 0;
                    }
                    if (month == -1) {
                        month = 0;
                    }
                    if (day == -1) {
                        day = 0;
                    }
                    if (hours == -1) {
                        hours = 0;
                    }
                    if (minutes == -1) {
                        minutes = 0;
                    }
                    if (seconds == -1) {
                        seconds = 0;
                    }
                    calendar2.set(year, month, day, hours, minutes, seconds);
                    this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_start), calendar2.getTime().toString(), 7));
                }
                // The end uses the same three-way rules as the start, but with the end labels. A
                // change to one block needs the same change in the other.
                BarcodeResult.CalendarDateTime end = event.end;
                int endHours = end.hours;
                int endMonth = end.month;
                int endSeconds = end.seconds;
                int endYear = end.year;
                int endMinutes = end.minutes;
                int endDay = end.day;
                // As for the start, -1 marks a missing part, and a row is added only if hours or
                // day is present.
                if (endHours == -1 || endDay == -1) {
                    if (endHours != -1) {
                        StringBuilder sb2 = new StringBuilder("");
                        sb2.append(endHours);
                        sb2.append(":");
                        sb2.append(endMinutes != -1 ? String.format(Locale.US, "%02d", endMinutes) : "00");
                        sb2.append(":");
                        sb2.append(endSeconds != -1 ? String.format(Locale.US, "%02d", endSeconds) : "00");
                        this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_end), sb2.toString(), 7));
                    } else if (endDay != -1) {
                        Calendar calendar3 = Calendar.getInstance();
                        if (endYear == -1) {
                            endYear = 0;
                        }
                        if (endMonth == -1) {
                            endMonth = 0;
                        }
                        if (endDay == -1) {
                            endDay = 0;
                        }
                        calendar3.set(endYear, endMonth, endDay);
                        this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_date_end), AppUtils.formatDate(calendar3, "EEE MMM dd yyyy"), 7));
                    }
                } else {
                    Calendar calendar4 = Calendar.getInstance();
                    if (endYear == -1) {
                        endYear = 0;
                    }
                    if (endMonth == -1) {
                        endMonth = 0;
                    }
                    if (endDay == -1) {
                        endDay = 0;
                    }
                    if (endHours == -1) {
                        endHours = 0;
                    }
                    if (endMinutes == -1) {
                        endMinutes = 0;
                    }
                    if (endSeconds == -1) {
                        endSeconds = 0;
                    }
                    calendar4.set(endYear, endMonth, endDay, endHours, endMinutes, endSeconds);
                    this.rows.add(new HistoryItem(this.context.getString(R.string.data_calendar_end), calendar4.getTime().toString(), 7));
                }
                // Organizer and status go through addRow, so they appear only when non-empty,
                // after the start and end rows.
                addRow(R.string.data_calendar_organizer, 7, event.organizer);
                addRow(R.string.data_calendar_status, 7, event.status);
                appCompatButton.setVisibility(View.GONE);
                return;
            case 12:
                // Driver licence: up to ten fields, each added only when non-empty. No listener is
                // set and the button is hidden.
                addRow(R.string.data_driver_number, 7, barcodeResult.getDriverLicense().licenseNumber);
                addRow(R.string.data_driver_first_name, 7, barcodeResult.getDriverLicense().firstName);
                addRow(R.string.data_driver_last_name, 7, barcodeResult.getDriverLicense().lastName);
                addRow(R.string.data_driver_birth_date, 7, barcodeResult.getDriverLicense().birthDate);
                addRow(R.string.data_driver_gender, 7, barcodeResult.getDriverLicense().gender);
                addRow(R.string.data_driver_expiry_date, 7, barcodeResult.getDriverLicense().expiryDate);
                addRow(R.string.data_driver_street, 7, barcodeResult.getDriverLicense().street);
                addRow(R.string.data_driver_city, 7, barcodeResult.getDriverLicense().city);
                addRow(R.string.data_driver_state, 7, barcodeResult.getDriverLicense().state);
                addRow(R.string.data_driver_zip_code, 7, barcodeResult.getDriverLicense().zipCode);
                appCompatButton.setVisibility(View.GONE);
                return;
            // Unknown value types add no rows and leave the button as it was.
            default:
                return;
        }
        // Reached only by cases that break. Each of those assigns listener first, so it is always
        // set here.
        appCompatButton.setOnClickListener(listener);
    }

    /**
     * Copies text to the clipboard under label and says so in a toast.
     */
    public final void copyToClipboard(String label, String text) {
        // Callers supply both the clip label and the text. Every copy listener in this package
        // passes the raw value as both.
        Context context = this.context;
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
        // The toast shows a fixed string resource, not the copied text.
        Toast.makeText(context, R.string.copied, Toast.LENGTH_LONG).show();
    }
}
