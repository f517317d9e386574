/*
 * Exercises live camera scanning in the scanner tab under Robolectric. Setup starts the activity
 * with camera permission, takes the scanner fragment under tag "f0" with its ScanViewModel, fires
 * the preview surface's creation callbacks and encodes a 300 by 300 Wi-Fi code. Tests then feed
 * NV21 frames to the shadow camera or straight to the BarcodeProcessor. They check the view
 * model's scan state, the result sheet, and whether the camera is previewing or released. Because
 * results arrive from another thread, waitFor and an executor wait bridge the gap while the main
 * looper runs.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import barcode.BarcodeProcessor;
import barcode.BarcodeResultSheet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;

import detection.CameraSource;
import detection.ScanViewModel;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveScanTest {
    /**
     * Frame size in pixels, shared by frame() and process(); an NV21 buffer of this size holds W*H
     * luma bytes followed by W*H/2 chroma bytes.
     */
    private static final int W = 640;
    private static final int H = 480;
    private static final String WIFI = "WIFI:S:HomeNet;T:WPA;P:secret123;;";

    private ActivityController<MainActivity> controller;
    private ScannerFragment fragment;
    private ScanViewModel model;
    private BitMatrix code;

    @Before
    public void resumeScannerTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        fragment = (ScannerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("f0");
        model = fragment.scannerViewModel;
        // The host's part: the preview's surface comes into being.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.cameraPreview.surfaceView).getFakeSurfaceHolder();
        // The shadow holder never creates a surface on its own, so its callbacks are invoked by
        // hand; the first test then finds the camera previewing into this very holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        code = new QRCodeWriter().encode(WIFI, BarcodeFormat.QR_CODE, 300, 300);
    }

    @Test
    public void frameWithCodeOpensResultSheetOnce() throws Exception {
        assertEquals(ScanViewModel.ScanState.DETECTING, model.scanState.getValue());
        assertEquals(fragment.getString(R.string.prompt_point_at_a_barcode), fragment.bottomPromptChip.getText().toString());
        assertEquals(View.VISIBLE, fragment.bottomPromptChip.getVisibility());
        Camera camera = fragment.cameraSource.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(fragment.cameraPreview.surfaceView.getHolder(), shadowOf(camera).getPreviewDisplay());

        // Detection finishes asynchronously, so waitFor polls the static sheetShown flag rather
        // than looking for the fragment.
        shadowOf(camera).invokePreviewCallback(frame(true));
        waitFor(() -> BarcodeResultSheet.sheetShown);

        assertEquals(ScanViewModel.ScanState.DETECTED, model.scanState.getValue());
        // A detection ends the session: the state moves to DETECTED and the camera is released
        // rather than left previewing.
        assertTrue(shadowOf(camera).isReleased());
        BarcodeResultSheet sheet = sheet();
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(WIFI, sheet.result.getRawValue());
        // The fields hold the parsed network name, password and encryption label in that order,
        // and the recycler shows one row per field.
        assertEquals(Arrays.asList("HomeNet", "secret123", fragment.getString(R.string.data_wifi_encryption_wpa)),
                sheet.fields.stream().map(field -> field.value).collect(Collectors.toList()));
        RecyclerView rows = sheet.getDialog().findViewById(R.id.barcode_field_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());

        // The bitmap is the frame: the code's first dark module is black, the margin white.
        int[] dark = code.getTopLeftOnBit();
        // frame() draws the code at offset (170, 90), which centres the 300-pixel code in the 640
        // by 480 frame: (640 − 300) / 2 = 170 and (480 − 300) / 2 = 90, so the same offset finds
        // the module in the sheet's bitmap.
        assertEquals(Color.BLACK, sheet.bitmap.getPixel(dark[0] + 170, dark[1] + 90));
        assertEquals(Color.WHITE, sheet.bitmap.getPixel(5, 5));

        // A second detection of the same code opens no second sheet.
        model.detectedBarcode.setValue(sheet.result);
        idle();
        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void frameWithoutCodeChangesNothing() throws Exception {
        BarcodeProcessor processor = (BarcodeProcessor) fragment.cameraSource.frameProcessor;
        // Calls the processor directly with the frame's width and height, bypassing the camera
        // callback.
        processor.process(frame(false), W, H);
        // The scanner runs its scans one after another, so a later scan has waited for this one.
        processor.detector.executor.submit(() -> { }).get();
        idle();
        assertEquals(ScanViewModel.ScanState.DETECTING, model.scanState.getValue());
        assertNull(model.detectedBarcode.getValue());
        assertNull(model.barcodeBitmap.getValue());
        assertTrue(shadowOf(fragment.cameraSource.camera).isPreviewing());
    }

    @Test
    public void flashButtonTogglesTorch() {
        Camera camera = fragment.cameraSource.camera;
        // Each click flips the torch through the camera parameters and mirrors it in the button's
        // selected flag, so two clicks return to FLASH_MODE_OFF.
        fragment.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(fragment.flashButton.isSelected());
        fragment.flashButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(fragment.flashButton.isSelected());
    }

    @Test
    public void stateChangesStopAndStartCamera() throws Exception {
        CameraSource source = fragment.cameraSource;
        Camera first = source.camera;
        // The torch is switched on first so that the pause can be seen clearing the button's
        // selected state.
        fragment.flashButton.performClick();
        // Pausing releases the camera and detaches the source from the preview; the fragment keeps
        // the same CameraSource object, and resume gives it a new Camera.
        controller.pause();
        idle();
        assertTrue(shadowOf(first).isReleased());
        assertNull(fragment.cameraPreview.cameraSource);
        assertFalse(fragment.flashButton.isSelected());

        controller.resume();
        idle();
        Camera second = source.camera;
        assertTrue(shadowOf(second).isPreviewing());

        shadowOf(second).invokePreviewCallback(frame(true));
        waitFor(() -> BarcodeResultSheet.sheetShown);
        // After a detection the source holds no camera at all.
        assertNull(source.camera);
        BarcodeResultSheet sheet = sheet();
        assertEquals(View.GONE, fragment.bottomPromptChip.getVisibility());
        int[] enterAnimations = {0};
        // Attached only after the sheet is up, so it counts just the prompt animations that the
        // dismissal starts; exactly one is expected.
        fragment.promptAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                enterAnimations[0]++;
            }
        });
        // Dismissal resets the flow: the flag clears, the state returns to DETECTING, the last
        // barcode is dropped, the prompt chip shows again and a camera previews again.
        sheet.dismiss();
        idle();
        assertFalse(BarcodeResultSheet.sheetShown);
        assertEquals(ScanViewModel.ScanState.DETECTING, model.scanState.getValue());
        assertNull(model.detectedBarcode.getValue());
        assertEquals(1, enterAnimations[0]);
        assertEquals(View.VISIBLE, fragment.bottomPromptChip.getVisibility());
        assertTrue(shadowOf(source.camera).isPreviewing());

        BarcodeProcessor processor = (BarcodeProcessor) source.frameProcessor;
        // The processor is read before teardown because it is reached through the source;
        // destroying the activity closes its detector and leaves the fragment with no source.
        controller.pause().stop().destroy();
        assertTrue(processor.detector.closed);
        assertNull(fragment.cameraSource);
    }

    /** A camera that another app holds: open fails, as the platform's does. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Every Camera.open in the test throws, so no camera can start at any point while this
            // shadow applies.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraThatFailsToStartLeavesFlashAndResumeHarmless() {
        // With the camera unable to open, resume leaves cameraSource null; a flash click and a
        // second pause and resume must then change nothing, and the state stays DETECTING.
        controller.pause().resume();
        idle();
        assertNull(fragment.cameraSource);
        fragment.flashButton.performClick();
        assertFalse(fragment.flashButton.isSelected());
        controller.pause().resume();
        idle();
        assertEquals(ScanViewModel.ScanState.DETECTING, model.scanState.getValue());
    }

    /** An NV21 frame: white, with the code's modules black when withCode; neutral chroma. */
    private byte[] frame(boolean withCode) {
        // 640 × 480 × 3 / 2 = 460,800 bytes: the first 307,200 are luma set to 255, and the
        // remainder is chroma at 128.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, 0, W * H, (byte) 255);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int y = 0; withCode && y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Row y + 90 and column x + 170 put the code in the middle of the frame, and
                    // each dark module becomes luma 0.
                    nv21[(y + 90) * W + x + 170] = 0;
                }
            }
        }
        return nv21;
    }

    private BarcodeResultSheet sheet() {
        return (BarcodeResultSheet) fragment.getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a worker thread (the scanner stand-in decodes on one), running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
