// Stand-in for the ML Kit input image (the scanner is native code that cannot run on the JVM):
// holds the picture as a ZXing luminance source.
package image;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * The pixels are taken when the image is made, so the scan does not touch the Bitmap later.
 */
public final class ScanImage {
    public final LuminanceSource source;

    public ScanImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        this.source = new RGBLuminanceSource(width, height, pixels);
    }

    /** A camera preview frame in NV21: its first width * height bytes are the luminance. */
    public ScanImage(byte[] nv21, int width, int height) {
        this.source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
    }
}
