/*
 * Ties a SurfaceView's lifecycle to a CameraSource: the camera may only start once a start has
 * been requested and the surface exists, and these two flags are set from different paths.
 * surfaceCreated marks the surface ready and tries the start. Callers set cameraSource and
 * startRequested and then call startIfReady themselves, so whichever of the two happens last
 * starts the camera.
 */
package com.rendavo.qrcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import detection.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview on its surface. A requested start waits until the surface exists.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {

    public final SurfaceView surfaceView;
    public CameraSource cameraSource;
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    /**
     * Starts the camera source on the surface once a start is requested and the surface exists.
     */
    public final void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // Cleared only after a successful start, so an exception leaves the request pending
            // for the next surfaceCreated.
            startRequested = false;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The camera keeps its own preview size, so a resized surface needs no action.
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not stopped here; later starts are only held back until a new surface
        // appears.
        surfaceAvailable = false;
    }
}
