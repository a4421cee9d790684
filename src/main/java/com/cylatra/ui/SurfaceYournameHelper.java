/*
 * Static lookups that turn stored choice indices into concrete values: pattern bitmaps from
 * assets, colors from a string-array resource, typefaces, and center points from TornadoGdxUtil.
 * Also holds width-relative size formulas and an aspect-preserving scale.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylatra.application.ContextCarrier;
import com.cylatra.util.TornadoGdxUtil;
import com.cylatra.util.TornadoUtilGeneral;

class SurfaceYournameHelper {

    public static Bitmap getYournamePattern(int patternIndex) {
        // The asset path is built from the index, so index 3 loads "yourname/yourname3.lwp".
        return TornadoUtilGeneral.getBitmapFromAssets("yourname/yourname" + patternIndex + ".lwp");
    }

    public static int getYournameColor(int colorIndex) {
        String[] colors = ContextCarrier.get().getResources().getStringArray(com.cylatra.mechanic.R.array.yourname_color);
        // An index outside the array throws ArrayIndexOutOfBoundsException, and a string
        // Color.parseColor cannot read throws IllegalArgumentException.
        return Color.parseColor(colors[colorIndex]);
    }

    public static Typeface getYournameTypeface(int typefaceIndex) {
        return TornadoUtilGeneral.getTypefaceFromAssets(typefaceIndex);
    }

    public static PointF getYournameCenterPosition(int position, float boundWidth, float boundHeight, float textWidth, float textHeight) {
        return TornadoGdxUtil.getCenterCoordinates(position, boundWidth, boundHeight, textWidth, textHeight);
    }

    public static Bitmap scaleToFit(Bitmap source, int screenWidth) {
        if(source == null || source.isRecycled() || screenWidth <= 0) return null;
        // A 2000x1000 source at width 1000 gives ratio 2 and height 500; the whole source is drawn
        // stretched into the new bitmap.
        float ratio = source.getWidth() / (float) screenWidth;
        int height = (int) (source.getHeight() / ratio);
        Bitmap dest = Bitmap.createBitmap(screenWidth, height, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, new RectF(0, 0, screenWidth, height), null);
        return dest;
    }

    public static float getYournameBlurSize(float vw) {
        // Five percent of the given width unit.
        return 0.05f * vw;
    }

    public static float getYournameFontSize(float vw, float screenWidth) {
        // Linear in vw: 0 gives 0.102 of the screen width and 1 gives 0.374.
        return (0.06f + vw * 0.16f) * screenWidth * 1.7f;
    }

}
