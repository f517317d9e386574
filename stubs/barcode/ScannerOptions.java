// Stand-in for the ML Kit barcode scanner options (native scanner, not on the JVM).
package barcode;

/**
 * formats 0 means every format, the only value the app asks for; the stand-in reads them all.
 */
public final class ScannerOptions {

    public ScannerOptions(int formats) {
    }
}
