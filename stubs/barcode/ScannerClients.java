// Stand-in for ML Kit barcode scanning (native code that cannot run on the JVM): decodes with
// ZXing and parses the text with ZXing's ResultParser.
package barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import barcode.model.BarcodeResult;
import barcode.payload.ResultPayload;
import image.ScanImage;

public final class ScannerClients {
    // The first element of an AAMVA licence follows the subfile type (DL or ID) on the header line.
    private static final Pattern AAMVA_FIRST_ELEMENT = Pattern.compile("(?:DL|ID)(D[A-Z]{2}.*)");

    public static Client create(Factory factory, ScannerOptions options) {
        return new Client(factory.executor, options);
    }

    /**
     * What clients are made from: the one worker that runs all their scans.
     */
    public static final class Factory {
        public final ExecutorService executor;

        public Factory(ExecutorService executor) {
            this.executor = executor;
        }
    }

    /**
     * A scanner. Each process call runs on the worker; the task fails once the client is closed.
     */
    public static final class Client implements Closeable {
        public final ExecutorService executor;
        public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        public volatile boolean closed;

        /**
         * options is never read, so a client decodes every format ZXing knows, unlike an ML Kit
         * scanner, which looks only for the formats its options name.
         */
        public Client(ExecutorService executor, ScannerOptions options) {
            this.executor = executor;
            // Options 0: every format, so no POSSIBLE_FORMATS hint
            this.hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        /** Succeeds with every code found in the image, or with an empty list when there is none. */
        public final Task<List<BarcodeResult>> process(ScanImage image) {
            return Tasks.call(this.executor, () -> {
                if (this.closed) {
                    throw new IllegalStateException("The barcode scanner is closed");
                }
                List<BarcodeResult> list = new ArrayList<>();
                Result[] found;
                try {
                    found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                            .decodeMultiple(new BinaryBitmap(new HybridBinarizer(image.source)), this.hints);
                } catch (NotFoundException e) {
                    return list;
                }
                for (Result result : found) {
                    list.add(toBarcodeResult(result));
                }
                return list;
            });
        }

        @Override
        public final void close() throws IOException {
            this.closed = true;
        }
    }

    static BarcodeResult toBarcodeResult(Result result) {
        String raw = result.getText();
        if (result.getBarcodeFormat() == BarcodeFormat.PDF_417 && raw.startsWith("@")
                && (raw.contains("ANSI ") || raw.contains("AAMVA"))) {
            return new BarcodeResult(12, raw, raw, new ResultPayload(toDriverLicense(raw)));
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        int type;
        Object value;
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                type = 1;
                value = toContactInfo((AddressBookParsedResult) parsed);
                break;
            case EMAIL_ADDRESS: {
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                type = 2;
                value = new BarcodeResult.ContactEmail(0, first(email.getTos()), text(email.getSubject()), text(email.getBody()));
                break;
            }
            case ISBN:
                type = 3;
                value = raw;
                break;
            case TEL:
                type = 4;
                value = new BarcodeResult.ContactPhone(0, text(((TelParsedResult) parsed).getNumber()));
                break;
            case PRODUCT:
                type = 5;
                value = raw;
                break;
            case SMS: {
                SMSParsedResult sms = (SMSParsedResult) parsed;
                type = 6;
                value = new BarcodeResult.SmsData(first(sms.getNumbers()), text(sms.getBody()));
                break;
            }
            case TEXT:
                type = 7;
                value = raw;
                break;
            case URI: {
                URIParsedResult uri = (URIParsedResult) parsed;
                type = 8;
                value = new BarcodeResult.UrlBookmark(text(uri.getTitle()), text(uri.getURI()));
                break;
            }
            case WIFI: {
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                String encryption = text(wifi.getNetworkEncryption()).toUpperCase();
                // Open for "nopass" or none, WEP, and WPA for the WPA family and SAE.
                int encryptionType = encryption.equals("WEP") ? 3
                        : encryption.startsWith("WPA") || encryption.equals("SAE") ? 2 : 1;
                type = 9;
                value = new BarcodeResult.WifiData(text(wifi.getSsid()), text(wifi.getPassword()), encryptionType);
                break;
            }
            case GEO: {
                GeoParsedResult geo = (GeoParsedResult) parsed;
                type = 10;
                value = new BarcodeResult.GeoPoint(geo.getLatitude(), geo.getLongitude());
                break;
            }
            case CALENDAR: {
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                type = 11;
                value = new BarcodeResult.CalendarEvent(text(event.getSummary()), text(event.getDescription()),
                        text(event.getLocation()), text(event.getOrganizer()), text(property(raw, "STATUS")),
                        toDateTime(event.getStart(), event.isStartAllDay()), toDateTime(event.getEnd(), event.isEndAllDay()));
                break;
            }
            default:
                type = 0;
                value = raw;
                break;
        }
        return new BarcodeResult(type, raw, parsed.getDisplayResult(), new ResultPayload(value));
    }

    static BarcodeResult.ContactInfo toContactInfo(AddressBookParsedResult card) {
        // ZXing gives the whole name ("First Last"); the last word is taken as the last name.
        String fullName = first(card.getNames()).trim();
        int space = fullName.lastIndexOf(' ');
        BarcodeResult.PersonName name = space < 0 ? new BarcodeResult.PersonName(fullName, "")
                : new BarcodeResult.PersonName(fullName.substring(0, space).trim(), fullName.substring(space + 1));
        List<BarcodeResult.ContactPhone> phones = new ArrayList<>();
        String[] numbers = card.getPhoneNumbers();
        for (int i = 0; numbers != null && i < numbers.length; i++) {
            String kind = kind(card.getPhoneTypes(), i);
            // A phone typed WORK falls through to 0 here, whereas ML Kit gives work numbers their
            // own type, 1 (TYPE_WORK).
            int phoneType = kind.contains("FAX") ? 3 : kind.contains("CELL") ? 4 : kind.contains("HOME") ? 2 : 0;
            phones.add(new BarcodeResult.ContactPhone(phoneType, numbers[i]));
        }
        List<BarcodeResult.ContactEmail> emails = new ArrayList<>();
        String[] addresses = card.getEmails();
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            emails.add(new BarcodeResult.ContactEmail(placeType(kind(card.getEmailTypes(), i)), addresses[i], "", ""));
        }
        List<BarcodeResult.PostalAddress> postal = new ArrayList<>();
        String[] places = card.getAddresses();
        for (int i = 0; places != null && i < places.length; i++) {
            postal.add(new BarcodeResult.PostalAddress(placeType(kind(card.getAddressTypes(), i)), places[i].split("\n")));
        }
        String[] urls = card.getURLs();
        return new BarcodeResult.ContactInfo(name, text(card.getOrg()), text(card.getTitle()), phones, emails, postal,
                urls != null ? urls : new String[0]);
    }

    /** 1 work, 2 home, 0 anything else. */
    static int placeType(String kind) {
        return kind.contains("WORK") ? 1 : kind.contains("HOME") ? 2 : 0;
    }

    static String kind(String[] types, int index) {
        return types != null && index < types.length ? text(types[index]).toUpperCase() : "";
    }

    static BarcodeResult.CalendarDateTime toDateTime(Date date, boolean allDay) {
        if (date == null) {
            return new BarcodeResult.CalendarDateTime(-1, -1, -1, -1, -1, -1);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (allDay) {
            return new BarcodeResult.CalendarDateTime(year, month, day, -1, -1, -1);
        }
        return new BarcodeResult.CalendarDateTime(year, month, day, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /** The value of an iCalendar property line such as "STATUS:CONFIRMED", or null. */
    static String property(String raw, String name) {
        Matcher matcher = Pattern.compile("(?m)^" + name + "(?:;[^:\\r\\n]*)?:([^\\r\\n]*)").matcher(raw);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    /**
     * Reads the AAMVA data elements: each line holds a three-letter element id and its value.
     * The name is DAC/DCS (DCT/DAB in older versions).
     */
    static BarcodeResult.DriverLicense toDriverLicense(String raw) {
        Map<String, String> elements = new HashMap<>();
        for (String line : raw.split("[\\r\\n]+")) {
            if (line.contains("ANSI ") || line.contains("AAMVA")) {
                Matcher header = AAMVA_FIRST_ELEMENT.matcher(line);
                if (!header.find()) {
                    continue;
                }
                line = header.group(1);
            }
            if (line.length() > 3 && !elements.containsKey(line.substring(0, 3))) {
                elements.put(line.substring(0, 3), line.substring(3).trim());
            }
        }
        String firstName = elements.containsKey("DAC") ? elements.get("DAC") : elements.get("DCT");
        String lastName = elements.containsKey("DCS") ? elements.get("DCS") : elements.get("DAB");
        return new BarcodeResult.DriverLicense(text(elements.get("DAQ")), text(firstName), text(lastName),
                text(elements.get("DBB")), text(elements.get("DBC")), text(elements.get("DBA")),
                text(elements.get("DAG")), text(elements.get("DAI")), text(elements.get("DAJ")),
                text(elements.get("DAK")));
    }

    static String first(String[] values) {
        return values != null && values.length > 0 ? text(values[0]) : "";
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
