/*
 * Two static drawing helpers: one recolours the dark pixels of a bitmap in place, and the other
 * scales a string and centres it in a rectangle on a canvas.
 */
package drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class DrawUtils {

    /**
     * Gives every pixel of a mutable bitmap that is not near white the colour, keeping its alpha.
     */
    public static void tintBitmap(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // A channel sum below 600 (of 765) counts as not near white: (200, 200, 199) sums to
            // 599 and is tinted, while (200, 200, 200) sums to 600 and is kept.
            if (Color.red(p) + Color.green(p) + Color.blue(p) < 600) {
                pixels[i] = (p & 0xFF000000) | (color & 0x00FFFFFF);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Draws the text at the largest size that fits the rect, centred in it.
     */
    public static void drawTextFitted(Canvas canvas, String text, RectF rect, Paint paint) {
        Rect bounds = new Rect();
        paint.setTextSize(100);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text width and height grow in proportion to size, so the size is measured at 100 and
        // scaled by the tighter of the two ratios. Bounds 200 wide in a rect 50 wide give size 25,
        // unless the height needs less.
        paint.setTextSize(100 * Math.min(rect.width() / bounds.width(), rect.height() / bounds.height()));
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, rect.centerX() - bounds.exactCenterX(), rect.centerY() - bounds.exactCenterY(), paint);
    }
}
