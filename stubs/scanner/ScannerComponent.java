// Stand-in for the ML Kit barcode scanning component (native scanner, not on the JVM).
package scanner;

import java.util.concurrent.Executors;

import barcode.ScannerClients;
import barcode.ScannerOptions;

/**
 * Holds the factory every scanner client is made from; its one worker thread runs all scans.
 */
public final class ScannerComponent {
    public static final ScannerOptions DEFAULT_OPTIONS = new ScannerOptions(0);
    public final ScannerClients.Factory clientFactory = new ScannerClients.Factory(Executors.newSingleThreadExecutor());
}
