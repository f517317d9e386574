// Stand-in for the ML Kit barcode result model (the scanner itself is native code that cannot run
// on the JVM): filled by barcode.ScannerClients from ZXing's decoded and parsed result.
package barcode.model;

import java.util.List;

import barcode.payload.ResultPayload;

/**
 * One decoded code. The value type says which getter of payload (or which of getContactInfo,
 * getGeoPoint, getDriverLicense) holds its fields: 0 unknown, 1 contact, 2 email, 3 ISBN, 4 phone,
 * 5 product, 6 SMS, 7 text, 8 URL, 9 Wi-Fi, 10 geo, 11 calendar, 12 driver licence.
 */
public final class BarcodeResult {
    /**
     * No format, bounding box or corner points are kept, unlike ML Kit's Barcode, which reports
     * them for each code.
     */
    public final int valueType;
    public final String rawValue;
    // Human-readable form of the value, as the parser formats it.
    public final String displayText;
    public final ResultPayload payload;

    public BarcodeResult(int valueType, String rawValue, String displayText, ResultPayload payload) {
        this.valueType = valueType;
        this.rawValue = rawValue;
        this.displayText = displayText;
        this.payload = payload;
    }

    public final int getValueType() {
        return this.valueType;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public final String getDisplayText() {
        return this.displayText;
    }

    public final ContactInfo getContactInfo() {
        // A payload of another kind makes this cast, and those in getGeoPoint and
        // getDriverLicense, throw ClassCastException, whereas ML Kit's Barcode returns null when
        // the value type differs.
        return (ContactInfo) this.payload.value;
    }

    public final GeoPoint getGeoPoint() {
        return (GeoPoint) this.payload.value;
    }

    public final DriverLicense getDriverLicense() {
        return (DriverLicense) this.payload.value;
    }

    public static final class GeoPoint {
        public final double lat;
        public final double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Type as ResultRowBuilder labels it: 0 phone, 1 mobile phone, 2 home, 3 fax, 4 mobile. A work
     * number has no label of its own and is 0.
     */
    public static final class ContactPhone {
        public final int type;
        public final String number;

        public ContactPhone(int type, String number) {
            this.type = type;
            this.number = number;
        }
    }

    /**
     * An address of a contact (type 0 unknown, 1 work, 2 home) or an email message (subject and
     * body set).
     */
    public static final class ContactEmail {
        public final int type;
        public final String address;
        public final String subject;
        public final String body;

        public ContactEmail(int type, String address, String subject, String body) {
            this.type = type;
            this.address = address;
            this.subject = subject;
            this.body = body;
        }
    }

    /**
     * Type 0 unknown, 1 work, 2 home.
     */
    public static final class PostalAddress {
        public final int type;
        public final String[] addressLines;

        public PostalAddress(int type, String[] addressLines) {
            this.type = type;
            this.addressLines = addressLines;
        }
    }

    public static final class PersonName {
        /**
         * Only first and last names are kept; ML Kit's PersonName also has formatted, middle,
         * prefix, suffix and pronunciation parts.
         */
        public final String firstName;
        public final String lastName;

        public PersonName(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    public static final class ContactInfo {
        public final PersonName name;
        public final String organization;
        public final String title;
        public final List<ContactPhone> phones;
        public final List<ContactEmail> emails;
        public final List<PostalAddress> addresses;
        public final String[] urls;

        public ContactInfo(PersonName name, String organization, String title, List<ContactPhone> phones,
                           List<ContactEmail> emails, List<PostalAddress> addresses, String[] urls) {
            this.name = name;
            this.organization = organization;
            this.title = title;
            this.phones = phones;
            this.emails = emails;
            this.addresses = addresses;
            this.urls = urls;
        }
    }

    public static final class SmsData {
        public final String phoneNumber;
        public final String message;

        public SmsData(String phoneNumber, String message) {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }
    }

    public static final class UrlBookmark {
        public final String title;
        public final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * Encryption type 1 open, 2 WPA, 3 WEP.
     */
    public static final class WifiData {
        public final String ssid;
        public final String password;
        public final int encryptionType;

        public WifiData(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }
    }

    /**
     * -1 marks a missing part. The month counts from 0 (January), as java.util.Calendar does.
     */
    public static final class CalendarDateTime {
        public final int year;
        public final int month;
        public final int day;
        public final int hours;
        public final int minutes;
        public final int seconds;

        public CalendarDateTime(int year, int month, int day, int hours, int minutes, int seconds) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }
    }

    public static final class CalendarEvent {
        public final String summary;
        public final String description;
        public final String location;
        public final String organizer;
        public final String status;
        public final CalendarDateTime start;
        public final CalendarDateTime end;

        public CalendarEvent(String summary, String description, String location, String organizer, String status,
                             CalendarDateTime start, CalendarDateTime end) {
            this.summary = summary;
            this.description = description;
            this.location = location;
            this.organizer = organizer;
            this.status = status;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Dates as written in the licence data (AAMVA: MMDDCCYY, or CCYYMMDD on Canadian cards).
     */
    public static final class DriverLicense {
        /**
         * Only these ten fields are kept; ML Kit's DriverLicense also carries the middle name,
         * document type, issue date and issuing country.
         */
        public final String licenseNumber;
        public final String firstName;
        public final String lastName;
        public final String birthDate;
        public final String gender;
        public final String expiryDate;
        public final String street;
        public final String city;
        public final String state;
        public final String zipCode;

        public DriverLicense(String licenseNumber, String firstName, String lastName, String birthDate, String gender,
                             String expiryDate, String street, String city, String state, String zipCode) {
            this.licenseNumber = licenseNumber;
            this.firstName = firstName;
            this.lastName = lastName;
            this.birthDate = birthDate;
            this.gender = gender;
            this.expiryDate = expiryDate;
            this.street = street;
            this.city = city;
            this.state = state;
            this.zipCode = zipCode;
        }
    }
}
