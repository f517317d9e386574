/*
 * Connects camera frames to the scan screen's state. The constructor gets the scanner client
 * factory from the component registry and builds a detector from it. process sends each frame to
 * that detector. DetectionListener keeps the same frame bytes and turns the first code found,
 * together with the frame, into view-model values. toBitmap converts the frame for the listener,
 * so the stored bitmap is the exact frame the code was found in.
 */
package barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;
import com.rendavo.qrcode.camera.GraphicOverlay;

import component.ComponentContext;
import detection.FrameProcessor;
import detection.ScanViewModel;
import image.ScanImage;
import scanner.ScannerComponent;

import java.util.List;

import barcode.model.BarcodeResult;

/**
 * Scans each camera frame for a code. A found code, with the frame as a bitmap, goes to the view
 * model on the main thread and the state becomes DETECTED; a frame without a code changes nothing.
 */
public final class BarcodeProcessor implements FrameProcessor {

    public final GraphicOverlay graphicOverlay;
    public final ScanViewModel viewModel;
    // Closed by ScannerFragment when this processor is swapped out or the screen is destroyed.
    public final ScannerClients.Client detector;

    public BarcodeProcessor(GraphicOverlay graphicOverlay, ScanViewModel viewModel) {
        this.graphicOverlay = graphicOverlay;
        this.viewModel = viewModel;
        ComponentContext componentContext = ComponentContext.getInstance();
        // Must run before the registry lookup, so that ScannerComponent is registered.
        componentContext.ensureInitialized();
        ScannerComponent scannerComponent = (ScannerComponent) componentContext.registry.get(ScannerComponent.class);
        // The detector is built once here and reused for every frame until it is closed.
        this.detector = ScannerClients.create(scannerComponent.clientFactory, new ScannerOptions(0));
    }

    @Override
    public final void process(byte[] frame, int width, int height) {
        // The listener runs on the main thread, where LiveData values may be set.
        detector.process(new ScanImage(frame, width, height))
                .addOnSuccessListener(new DetectionListener(this, frame, width, height));
    }

    /**
     * Converts an NV21 frame (a luminance plane, then interleaved V/U at half resolution) to an
     * opaque ARGB bitmap.
     */
    public static Bitmap toBitmap(byte[] frame, int width, int height) {
        // One int per output pixel. The luminance plane alone fills the first width*height bytes
        // of frame, and the V/U plane follows it.
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            // Each chroma row serves two image rows and is width bytes long. Example: width 4 and
            // height 2 give, for row 1, uvStart 8 + 0 = 8; col 3 then reads V at 10 and U at 11,
            // the same pair that col 2 uses.
            int uvStart = width * height + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                // Luminance below 16 counts as 16. The result is a fixed-point value whose low 10
                // bits are the fraction.
                int y = Math.max((frame[row * width + col] & 0xff) - 16, 0) * 1192;
                int v = (frame[uvStart + (col & ~1)] & 0xff) - 128;
                int u = (frame[uvStart + (col & ~1) + 1] & 0xff) - 128;
                // Each channel is clamped to 0..262143 (18 bits), and the top 8 of those bits give
                // the colour byte.
                int r = Math.min(Math.max(y + 1634 * v, 0), 262143);
                int g = Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143);
                int b = Math.min(Math.max(y + 2066 * u, 0), 262143);
                // The shifts move bits 10 to 17 of each channel into the red, green and blue
                // bytes. Example: luminance 235 with V and U bytes of 128 gives y = 219 * 1192 =
                // 261048. All three channels are then 261048, and each byte is 261048 >> 10 = 254,
                // a near-white grey.
                pixels[row * width + col] =
                        0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Takes the scan result of one frame on the main thread.
     */
    public static final class DetectionListener implements OnSuccessListener<List<BarcodeResult>> {

        public final BarcodeProcessor processor;
        public final byte[] frame;
        public final int width;
        public final int height;

        public DetectionListener(BarcodeProcessor processor, byte[] frame, int width, int height) {
            this.processor = processor;
            this.frame = frame;
            this.width = width;
            this.height = height;
        }

        @Override
        public final void onSuccess(List<BarcodeResult> barcodes) {
            // An empty list leaves the state untouched, so scanning goes on with the next frame.
            if (!barcodes.isEmpty()) {
                ScanViewModel viewModel = processor.viewModel;
                viewModel.barcodeBitmap.setValue(toBitmap(frame, width, height));
                // Only the first code found in the frame is kept; any others are dropped.
                viewModel.detectedBarcode.setValue(barcodes.get(0));
                viewModel.setState(ScanViewModel.ScanState.DETECTED);
            }
        }
    }
}
