/*
 * Producer/consumer link between the camera and a frame processor. start opens the default camera,
 * forces NV21 preview, records the preview size and registers FrameProcessingRunnable as the
 * preview callback, so camera frames land in its single pending slot. Its worker thread takes
 * frames one at a time and calls the current frameProcessor under processorLock. stop releases the
 * worker before the camera. frameProcessor must be set before the first frame arrives.
 */
package detection;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.rendavo.qrcode.camera.GraphicOverlay;

import java.io.IOException;

/**
 * Opens the camera, shows its preview on a surface and hands each NV21 preview frame to the
 * frame processor on a worker thread.
 */
public class CameraSource {

    public final GraphicOverlay graphicOverlay;
    // Guards frameProcessor: a frame is processed under it, and the processor is swapped under it.
    public final Object processorLock = new Object();
    /**
     * Reused across start/stop cycles; each start calls activate, which makes a new worker thread.
     */
    public final FrameProcessingRunnable processingRunnable = new FrameProcessingRunnable();
    public FrameProcessor frameProcessor;
    // Null while the camera is stopped.
    public Camera camera;
    /**
     * Filled in by start from the camera's preview size. The worker passes them with every frame,
     * since the NV21 bytes carry no dimensions.
     */
    public int previewWidth;
    public int previewHeight;

    public CameraSource(GraphicOverlay graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
    }

    /**
     * Opens the camera and starts its preview on the surface, with frames going to the worker.
     */
    public final void start(SurfaceHolder surfaceHolder) throws IOException {
        // Camera.open opens the first back-facing camera and throws RuntimeException if the camera
        // is in use or cannot be opened.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // The size is read after NV21 is set, so each frame holds width*height*3/2 bytes, the
        // layout BarcodeProcessor.toBitmap expects.
        Camera.Size previewSize = parameters.getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        camera.setPreviewDisplay(surfaceHolder);
        // The callback and the worker are set up before startPreview, so no early frame is missed.
        camera.setPreviewCallback(processingRunnable);
        processingRunnable.activate();
        camera.startPreview();
    }

    /**
     * Ends the worker and releases the camera. The frame processor is kept.
     */
    public final void stop() {
        // The worker goes first so it takes no frame after this. Clearing the callback then stops
        // further frames from reaching the pending slot.
        processingRunnable.release();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sets the flash mode of the running camera, e.g. Camera.Parameters.FLASH_MODE_TORCH.
     */
    public final void setFlashMode(String flashMode) {
        // Before the preview surface exists no camera is open, so there is nothing to light.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Parameters are read from the camera, changed and written back, so other settings such as
        // the preview format stay as they were.
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    /**
     * Takes the newest preview frame and processes it on its own thread. Frames that arrive while
     * one is processed replace each other, so only the newest waits.
     */
    public final class FrameProcessingRunnable implements Runnable, Camera.PreviewCallback {

        // The thread taking frames; null once released.
        private Thread thread;
        /**
         * The newest frame not yet taken; a new frame overwrites it, so at most one frame ever
         * waits.
         */
        private byte[] pendingFrame;

        final synchronized void activate() {
            // An earlier thread left running ends at its next wake-up, since it is no longer the
            // current thread.
            thread = new Thread(this, "CameraSource");
            thread.start();
        }

        /**
         * Ends the worker thread; frames pending or arriving later are dropped.
         */
        public final synchronized void release() {
            thread = null;
            pendingFrame = null;
            // Wakes a waiting worker so that it sees thread is null and returns.
            notifyAll();
        }

        @Override
        public final synchronized void onPreviewFrame(byte[] data, Camera camera) {
            pendingFrame = data;
            notifyAll();
        }

        @Override
        public final void run() {
            Thread self = Thread.currentThread();
            while (true) {
                byte[] frame;
                synchronized (this) {
                    try {
                        // Sleeps until a frame arrives or this thread is replaced or released. The
                        // loop also guards against wake-ups that bring nothing to do.
                        while (thread == self && pendingFrame == null) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    // A released or replaced thread ends here, even if a frame is pending.
                    if (thread != self) {
                        return;
                    }
                    // Taking the frame and clearing the slot in one locked step means each frame
                    // is processed at most once.
                    frame = pendingFrame;
                    pendingFrame = null;
                }
                // Processing runs outside this object's lock, so the camera can keep delivering
                // newer frames meanwhile. processorLock lets the processor be swapped between
                // frames without racing a call in progress.
                synchronized (processorLock) {
                    frameProcessor.process(frame, previewWidth, previewHeight);
                }
            }
        }
    }
}
