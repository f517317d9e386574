/*
 * Plain View placed above the preview; it takes the layout's attributes and adds no drawing of its
 * own.
 */
package com.rendavo.qrcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view laid over the camera preview; the scanner screen takes its clicks.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
