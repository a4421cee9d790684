/*
 * Produces the preview bitmaps for the "yourname" options: pattern thumbnails, colour swatches, a
 * text-size sample and a position grid. Every public bitmap method allocates a fresh SIZE square
 * and returns null if that allocation fails. Pattern thumbnails are cropped from assets once and
 * cached per index. The other previews are drawn anew on each call through Util's shared paint.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;

import java.util.Locale;

public class PreviewYourname {

    /**
     * Sized to the pattern count on first use. Any item outside 0 to count - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Bitmap[] sPreviewYourname;

    /**
     * Draws the cached thumbnail into a fresh bitmap, so the cached one is never returned
     * directly. If the thumbnail is null, the result is left blank.
     */
    public static Bitmap getYournamePattern(int item) {
        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();

        Bitmap pattern = getYournamePreview(item);
        if (pattern != null) {

            Util.paint.setAntiAlias(true);
            Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));

            c.drawARGB(0, 0, 0, 0);
            c.drawBitmap(
                    pattern,
                    null,
                    new Rect(0, 0, Util.SIZE, Util.SIZE),
                    Util.paint
            );
        }
        return res;
    }

    /**
     * Fills the whole square with the colour string at position item in the yourname_color array.
     * An out-of-range item or a string Color.parseColor cannot read throws.
     */
    public static Bitmap getYournameColor(int item) {
        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();

        String strColor = ContextCarrier.get().getResources().getStringArray(R.array.yourname_color)[item];
        int actualColor = Color.parseColor(strColor);

        Util.paint.setAntiAlias(true);
        Util.paint.setColor(actualColor);
        c.drawARGB(0, 0, 0, 0);
        c.drawRect(new RectF(0, 0, Util.SIZE, Util.SIZE), Util.paint);
        return res;
    }

    /**
     * Loads yourname/yourname<item>.lwp and keeps a centred SIZE-wide strip. If the asset fails to
     * load, the blank bitmap is still cached, so it is not retried. A failed allocation is not
     * cached.
     */
    private static Bitmap getYournamePreview(int item) {
        if (sPreviewYourname == null) {
            sPreviewYourname = new Bitmap[TAppConfig.getApplicationYournamePatterns()];
        }

        if (sPreviewYourname[item] == null) {

            Bitmap res = Util.getNewEmptyBitmap();
            if (res == null) {
                return null;
            }

            Canvas c = new Canvas(res);
            Util.resetPaint();

            // Locale.US keeps the index in ASCII digits whatever the device locale.
            String name = String.format(Locale.US, "yourname/yourname%d.lwp", item);
            Bitmap src = BitmapLoaderUtils.getScaledBitmapFromAsset(name, Util.SIZE, Util.SIZE);
            if (src != null) {
                Rect rectSource = new Rect();
                rectSource.top = 0;
                rectSource.bottom = Util.SIZE;
                // For example, a source 128 wide gives left 16 and right 112, cropping 16 pixels
                // from each side.
                rectSource.left = (src.getWidth() - Util.SIZE) / 2;
                rectSource.right = rectSource.left + Util.SIZE;

                c.drawBitmap(src, rectSource, new RectF(0, 0, res.getWidth(), res.getHeight()), null);
                // Only the cropped copy is kept, so the scaled source is released at once.
                src.recycle();
            }

            sPreviewYourname[item] = res;
        }
        return sPreviewYourname[item];
    }

    /**
     * Item 0 draws "ABC" at 32, and any other item at 48. drawTextOnCanvas centres it with the
     * primary filter.
     */
    public static Bitmap getYournameSize(int item) {
        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();
        String name = "ABC";

        float textSize;

        if (item == 0) {
            // small
            textSize = 32f;
        } else {
            // large
            textSize = 48f;
        }

        Util.drawTextOnCanvas(c, textSize, name, true);
        return res;
    }

    /**
     * Returns "ABC" for every item.
     */
    public static String getYournameTypefaceName(int item) {
        return "ABC";
    }

    /**
     * Draws the 3x3 dot grid with the chosen cell left empty, and puts a bold "A" in that cell.
     * For item 4, x = (96 - 25.26) / 2 + 6.32 ≈ 41.7 and y = (96 + 25.26) / 2 - 6.32 ≈ 54.3. For
     * item 0, x ≈ 6.3 and y ≈ 19.0.
     */
    public static Bitmap getYournamePosition(int item) {
        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();

        float size = 25.263159f;
        float textX = Util.getXPosition(item, Util.SIZE, size) + size / 4;
        float textY = Util.getYPosition(item, Util.SIZE, size, -1) - size / 4;

        // Accent colour with no filter, since resetPaint cleared it. The dots and the letter share
        // this paint.
        Util.setPaintColor();
        Util.paint.setStyle(Paint.Style.FILL);

        // draw dots
        Util.drawPositionCircles(c, Util.paint, item, Util.SIZE);

        Util.paint.setTextSize(size);
        Util.paint.setTypeface(Typeface.DEFAULT_BOLD);
        c.drawText("A", textX, textY, Util.paint);

        return res;
    }
}
