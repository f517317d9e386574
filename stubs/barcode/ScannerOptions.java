// Stand-in for the ML Kit barcode scanner options (native scanner, not on the JVM).
package barcode;

/**
 * formats 0 means every format, the only value the app asks for.
 */
public final class ScannerOptions {
    public final int formats;

    public ScannerOptions(int formats) {
        this.formats = formats;
    }
}
