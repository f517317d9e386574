// Stand-in for the ML Kit barcode value holder (native scanner, not on the JVM): carries the
// parsed value of one barcode.model.BarcodeResult.
package barcode.payload;

import barcode.model.BarcodeResult;

/**
 * Holds the one parsed value of a result; each getter returns it as the type that its value type
 * gives (a String for unknown, ISBN, product and text codes).
 */
public final class ResultPayload {
    public final Object value;

    public ResultPayload(Object value) {
        this.value = value;
    }

    /**
     * A value of another type makes these casts throw ClassCastException, whereas ML Kit's Barcode
     * getters return null.
     */
    public final String getText() {
        return (String) this.value;
    }

    public final BarcodeResult.ContactEmail getEmail() {
        return (BarcodeResult.ContactEmail) this.value;
    }

    public final BarcodeResult.ContactPhone getPhone() {
        return (BarcodeResult.ContactPhone) this.value;
    }

    public final BarcodeResult.SmsData getSms() {
        return (BarcodeResult.SmsData) this.value;
    }

    public final BarcodeResult.UrlBookmark getUrl() {
        return (BarcodeResult.UrlBookmark) this.value;
    }

    public final BarcodeResult.WifiData getWifi() {
        return (BarcodeResult.WifiData) this.value;
    }

    public final BarcodeResult.CalendarEvent getCalendarEvent() {
        return (BarcodeResult.CalendarEvent) this.value;
    }
}
