package com.cylatra.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;

import java.io.InputStream;
import java.util.Random;

/**
 * Bitmaps from assets and content URIs, random numbers, background rects and typefaces.
 */
public class TornadoUtilGeneral
{
    // Random is thread-safe; the worker threads share it.
    private static final Random sRandom = new Random();

    // Plain paint for drawBitmap; callers only read it.
    private static final Paint sEmptyPaint = new Paint();

    /**
     * Decodes the asset at its native size into a new bitmap on every call, since callers recycle
     * what they get. Null when the asset is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromAssets(String assetPath)
    {
        // OutOfMemoryError is caught as well, so a huge asset gives null; the stream is closed on
        // every path.
        try (InputStream in = ContextCarrier.get().getAssets().open(assetPath))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch (Exception | OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * A uniform int in [0, bound), the bound truncated to int; 0 when it is below 1.
     */
    public static int getIntRandom(float bound)
    {
        int n = (int) bound;
        // nextInt throws for a bound below 1, hence the early return. Example: 5.9 gives 0 to 4,
        // and 0.5 gives 0.
        if (n < 1)
            return 0;

        return sRandom.nextInt(n);
    }

    public static boolean getBooleanRandom()
    {
        return sRandom.nextBoolean();
    }

    public static Paint getEmptyPaint()
    {
        return sEmptyPaint;
    }

    /**
     * Where the bitmap is drawn so that it covers the whole width x height screen, centred and
     * keeping its aspect ratio (it may reach past the screen on one axis). A new rect every call.
     */
    public static RectF getDrawingRect(Bitmap bitmap, int width, int height)
    {
        // A zero or negative screen size gives an empty rect.
        if (width <= 0 || height <= 0)
            return new RectF();

        // Without a usable bitmap the rect is the screen itself.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return new RectF(0, 0, width, height);

        // Example: a 1000x500 bitmap on a 500x500 screen gives scale 1 and the rect from -250, 0
        // to 750, 500.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;

        return new RectF(left, top, left + w, top + h);
    }

    /**
     * The on-screen part of the drawing rect, where elements move; the whole screen when they do
     * not overlap. The background style does not change it.
     */
    public static RectF getDrawingSpace(int backgroundStyle, RectF drawingRect, int width, int height)
    {
        RectF space = new RectF(0, 0, width, height);
        // intersect leaves the rect unchanged when there is no overlap.
        if (drawingRect != null)
            space.intersect(drawingRect);

        return space;
    }

    /**
     * The yourname font at index (from R.array.yourname_typeface); Typeface.DEFAULT when the font
     * asset is missing.
     */
    public static Typeface getTypefaceFromAssets(int typefaceIndex)
    {
        try
        {
            return Typeface.createFromAsset(ContextCarrier.get().getAssets(),
                    TAppConfig.getApplicationYournameTypeface(typefaceIndex));
        }
        catch (RuntimeException e)
        {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Scales the source to cover newWidth x newHeight and crops the overflow evenly. Always a new
     * bitmap, so the caller may recycle the source; null for a missing or recycled source.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight)
    {
        if (source == null || source.isRecycled())
            return null;

        try
        {
            Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            // The cover rect reaches past dest on one axis and the canvas clips the overflow,
            // which makes the crop; FILTER_BITMAP_FLAG smooths the scaling.
            new Canvas(dest).drawBitmap(source, null, getDrawingRect(source, newWidth, newHeight),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            return dest;
        }
        catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * Decodes a content:// or file:// image; null when it cannot be read or decoded.
     */
    public static Bitmap getBitmap(Uri uri)
    {
        try (InputStream in = ContextCarrier.get().getContentResolver().openInputStream(uri))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch (Exception | OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * The file path behind a file:// URI, or the media store's DATA column of a content:// URI.
     * Null for other schemes, a missing column or any failure.
     */
    public static String getPathFromURI(Uri uri)
    {
        try
        {
            // The file path is returned as it is, without checking that the file exists.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
                return uri.getPath();

            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
                return null;

            String[] projection = { MediaStore.MediaColumns.DATA };
            try (Cursor cursor = ContextCarrier.get().getContentResolver().query(uri, projection, null, null, null))
            {
                // A null cursor or an empty result gives null.
                if (cursor == null || !cursor.moveToFirst())
                    return null;

                // getColumnIndexOrThrow throws when the column is missing, and the outer catch
                // turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
