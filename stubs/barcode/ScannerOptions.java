// Stand-in for the ML Kit barcode scanner options (native scanner, not on the JVM).
package barcode;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * formats is a bit set over ZXing's BarcodeFormat ordinals; 0 means every format.
 */
public final class ScannerOptions {
    public final int formats;

    public ScannerOptions(int formats) {
        this.formats = formats;
    }

    /** The formats to look for, or null for all of them. */
    public final List<BarcodeFormat> getFormats() {
        if (this.formats == 0) {
            return null;
        }
        List<BarcodeFormat> list = new ArrayList<>();
        for (BarcodeFormat format : BarcodeFormat.values()) {
            if ((this.formats & (1 << format.ordinal())) != 0) {
                list.add(format);
            }
        }
        return list;
    }
}
