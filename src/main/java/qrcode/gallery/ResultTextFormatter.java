/*
 * Turns a decoded BarcodeResult into two display strings, a title at index 0 and detail text at
 * index 1, choosing the fields by the result's value type. Each case reads the matching payload or
 * result accessor. A type with no case leaves both null, and an empty title from any branch falls
 * back to the result's display text.
 */
package qrcode.gallery;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.List;
import java.util.Locale;

import app.qrscan.AppUtils;
import barcode.model.BarcodeResult;
import barcode.payload.ResultPayload;

public final class ResultTextFormatter {
  public final Context context;
  public final BarcodeResult result;

  public final String[] getDisplayTexts() {
    String[] res = new String[2];
    BarcodeResult result = this.result;
    int type = result.getValueType();
    ResultPayload payload = result.payload;
    Context context = this.context;
    String prefix = "";
    switch(type) {
      // Cases 0, 3, 5 and 7 all show the payload text with empty detail.
      case 0:
        res[0] = payload.getText();
        res[1] = "";
        break;
      case 1: {
        BarcodeResult.ContactInfo contactInfo = result.getContactInfo();
        // Only the first phone number is used, followed by a newline so the address starts on its
        // own line.
        if(contactInfo.phones.size() > 0) {
          prefix = new StringBuilder("").append(contactInfo.phones.get(0).number).append("\n").toString();
        }

        List<BarcodeResult.PostalAddress> addresses = contactInfo.addresses;
        String details = addresses.size() > 0 ? new StringBuilder(prefix).append(AppUtils.joinNonEmpty(addresses.get(0).addressLines)).toString() : prefix;
        Object[] nameParts = new Object[2];
        BarcodeResult.PersonName name = contactInfo.name;
        nameParts[0] = name.firstName;
        nameParts[1] = name.lastName;
        // trim drops the joining space when a name part is empty, as with first name Ann and an
        // empty last name giving Ann.
        res[0] = String.format("%s %s", nameParts).trim();
        res[1] = details;
        break;
      }
      case 2: {
        BarcodeResult.ContactEmail contactEmail = payload.getEmail();
        res[0] = contactEmail.address;
        res[1] = String.format("%s %s", contactEmail.subject, contactEmail.body);
        break;
      }
      case 3:
        res[0] = payload.getText();
        res[1] = "";
        break;
      case 4:
        res[0] = payload.getPhone().number;
        res[1] = "";
        break;
      case 5:
        res[0] = payload.getText();
        res[1] = "";
        break;
      case 6: {
        BarcodeResult.SmsData sms = payload.getSms();
        res[0] = sms.phoneNumber;
        res[1] = sms.message;
        break;
      }
      case 7:
        res[0] = payload.getText();
        res[1] = "";
        break;
      case 8:
        // The URL's title is used if present, otherwise the display text; the URL itself is always
        // the detail.
        if(TextUtils.isEmpty(res[0] = payload.getUrl().title)) {
          res[0] = result.getDisplayText();
        }
        res[1] = payload.getUrl().url;
        break;
      case 9: {
        BarcodeResult.WifiData wifiData = payload.getWifi();
        res[0] = wifiData.ssid;
        res[1] = "";
        String password = wifiData.password;
        // The password line is added only when a password exists and ends in a newline, so the
        // encryption line comes after it.
        if(!TextUtils.isEmpty(password)) {
          res[1] = String.format("%s: %s\n", context.getString(R.string.data_wifi_password), password);
        }

        StringBuilder builder = new StringBuilder().append(res[1]);
        Object[] encryptionParts = new Object[2];
        encryptionParts[0] = context.getString(R.string.data_wifi_encryption);
        int encryption = wifiData.encryptionType;
        // Encryption 2 selects the WPA label, 3 the WEP label, and any other value the open label.
        encryptionParts[1] = context.getString(encryption != 2
                ? encryption != 3 ? R.string.data_wifi_encryption_open : R.string.data_wifi_encryption_wep
                : R.string.data_wifi_encryption_wpa);
        res[1] = builder.append(String.format("%s: %s", encryptionParts)).toString();
        break;
      }
      case 10:
        res[0] = AppUtils.reverseGeocode(context, new LatLng(result.getGeoPoint().lat, result.getGeoPoint().lng));
        // Locale.US keeps a dot as the decimal separator on every device, and %f prints six
        // decimals, so a latitude of 1.5 shows as 1.500000.
        res[1] = String.format(Locale.US, "%s: %f\n%s: %f", context.getString(R.string.data_geo_lat),
                Double.valueOf(result.getGeoPoint().lat), context.getString(R.string.data_geo_lng), Double.valueOf(result.getGeoPoint().lng));
        break;
      case 11: {
        BarcodeResult.CalendarEvent event = payload.getCalendarEvent();
        res[0] = event.summary;
        res[1] = event.description;
        break;
      }
      case 12: {
        BarcodeResult.DriverLicense card = result.getDriverLicense();
        // Unlike the contact case, this name is not trimmed.
        res[0] = String.format("%s %s", card.firstName, card.lastName);
        res[1] = card.licenseNumber;
        break;
      }
      default:
        break;
    }

    if(TextUtils.isEmpty(res[0])) {
      res[0] = result.getDisplayText();
    }

    return res;
  }

  /**
   * The activity is kept only as a Context for string lookups and geocoding.
   */
  public ResultTextFormatter(FragmentActivity context, BarcodeResult result) {
    this.context = context;
    this.result = result;
  }
}
