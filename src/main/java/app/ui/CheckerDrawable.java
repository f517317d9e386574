/*
 * Paints a repeating two-color checkerboard: the constructor draws one 80-pixel tile of four
 * 40-pixel squares into a bitmap, and a repeating BitmapShader on the public paint tiles it across
 * whatever canvas draw receives. setAlpha and setColorFilter act on that same paint.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CheckerDrawable extends Drawable {

    /**
     * Options passed to a {@link CheckerDrawable}.
     */
    public static final class Options {
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Creates a checker-board pattern drawable.
     */
    public CheckerDrawable(final Options options) {
        final int colorDark = 0xFFC2C2C2;
        final int colorLight = 0xFFF3F3F3;
        final int size = 40;
        // The tile is two squares wide and tall, so one repeat holds a full dark/light
        // alternation.
        final Bitmap bm = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        final Canvas canvas = new Canvas(bm);

        final Rect r = new Rect(0, 0, size, size);

        // Draw 4 squares...
        paint.setColor(colorDark);
        // The rectangle is shifted in place: dark at (0,0) and (40,40), then light at (0,40) and
        // (40,0), giving a diagonal pattern.
        canvas.drawRect(r, paint);
        r.offset(size, size);
        canvas.drawRect(r, paint);
        paint.setColor(colorLight);
        r.offset(-size, 0);
        canvas.drawRect(r, paint);
        r.offset(size, -size);
        canvas.drawRect(r, paint);

        // Only the field's paint gets the shader; the local paint is used just to draw the tile.
        this.paint.setShader(new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the whole clip area, not just getBounds().
        canvas.drawPaint(paint);
    }
}
