/*
 * Draws a CheckerDrawable with default options into a 200 by 100 bitmap using Robolectric's native
 * graphics, then samples pixels to check the two colours and how the pattern repeats.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckerDrawableTest {

    @Test
    public void drawsTheEightyPixelCheckerTileOverTheWholeCanvas() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CheckerDrawable drawable = new CheckerDrawable(new CheckerDrawable.Options());
        // The bounds are only 10 by 10, yet samples reach x 130 and y 90, so the pattern is
        // expected to fill the whole canvas whatever the bounds.
        drawable.setBounds(0, 0, 10, 10);
        drawable.draw(new Canvas(bitmap));
        int dark = 0xFFC2C2C2;
        int light = 0xFFF3F3F3;
        // Dark squares on the diagonal of each tile; the tile repeats every 80 pixels.
        assertEquals(dark, bitmap.getPixel(10, 10));
        assertEquals(light, bitmap.getPixel(50, 10));
        assertEquals(light, bitmap.getPixel(10, 50));
        assertEquals(dark, bitmap.getPixel(50, 50));
        // x 90 wraps to 10 in the second 80 pixel tile, so it matches (10, 10). Likewise (130, 50)
        // maps to (50, 50) and (130, 90) maps to (50, 10).
        assertEquals(dark, bitmap.getPixel(90, 10));
        assertEquals(dark, bitmap.getPixel(130, 50));
        assertEquals(light, bitmap.getPixel(130, 90));
    }
}
