package com.cylatra.util;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImageBackground;

/**
 * Bitmaps reduced for option previews. Each call returns a new bitmap, at least the requested
 * size on both sides when the source is that large; null when the source cannot be loaded.
 */
public class BitmapLoaderUtils
{
    public static Bitmap getScaledBitmapFromAsset(String assetPath, int reqWidth, int reqHeight)
    {
        return scaleDown(TornadoUtilGeneral.getBitmapFromAssets(assetPath), reqWidth, reqHeight);
    }

    /**
     * The background at a global index (assets, then daily, camera and gallery files).
     */
    public static Bitmap getScaledBackground(int backgroundIndex, int reqWidth, int reqHeight)
    {
        return scaleDown(LoaderImageBackground.getBackground(backgroundIndex), reqWidth, reqHeight);
    }

    // Shrinks with the aspect ratio kept until one side meets the request; never enlarges. The
    // full-size bitmap is recycled once it has been replaced.
    private static Bitmap scaleDown(Bitmap bitmap, int reqWidth, int reqHeight)
    {
        if (bitmap == null)
            return null;

        // The larger ratio keeps both sides at or above the request. Example: 2000x1000 to 500x500
        // gives scale 0.5 and 1000x500.
        float scale = Math.max((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        if (scale >= 1f)
            return bitmap;

        // Math.max keeps rounding from leaving a side one pixel short of the request.
        int width = Math.max(reqWidth, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(reqHeight, Math.round(bitmap.getHeight() * scale));

        Bitmap scaled;
        try
        {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        catch (OutOfMemoryError e)
        {
            // When memory runs out, the full-size bitmap is returned instead of failing.
            return bitmap;
        }

        // createScaledBitmap can return the source itself, which must not be recycled then.
        if (scaled != bitmap)
            bitmap.recycle();

        return scaled;
    }
}
