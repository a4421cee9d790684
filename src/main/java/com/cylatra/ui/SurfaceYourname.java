/*
 * Draws user text, split into lines at '+', filled with a mirrored pattern bitmap tinted by a
 * chosen color, sized relative to the surface width and placed at a chosen position. Setters store
 * the chosen index and rebuild derived state. Changing the text, typeface, size or bounds
 * remeasures the text and reapplies size, pattern and position, so bounds, shader and anchor stay
 * consistent. Replaced bitmaps are recycled later on WallpaperSurfaceDefinition.serviceFree rather
 * than at once. render draws from the last computed anchor.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.TimeUnit;

public class SurfaceYourname {
    private int mBoundWidth, mBoundHeight;
    /**
     * Last chosen indices, reapplied whenever bounds, text or typeface change.
     */
    private int mColorChoice, mPatternChoice, mPositionChoice, mTypefaceChoice;
    private float mSizeChoice;

    private float mTextSize;
    private int mColor;
    private Bitmap mPattern;
    private Typeface mTypeface = Typeface.DEFAULT;

    private String mText = "";

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shaderBitmap;
    /**
     * Bounds of the first line only; they drive placement and decide whether a shader is built.
     */
    private Rect mTextRect;
    /**
     * Left edge and baseline of the first line.
     */
    private int mX, mY;

    public SurfaceYourname() {
        mPaint.setFakeBoldText(true);
        mTextRect = new Rect();
    }

    public void render(Canvas canvas) {
        if(canvas == null) return;
        if(mText == null) return;
        if(mText.equals("")) return;
        drawMultiline(canvas, mText, mX, mY, mPaint);
    }

    /**
     * Font size and pattern scale depend on the width, so a zero width gives zero-size text and no
     * scaled pattern.
     */
    public void setTargetRectBackground(int boundWidth, int boundHeight) {
        mBoundWidth = boundWidth;
        mBoundHeight = boundHeight;
        setTextSize(mSizeChoice);
        setPattern(mPatternChoice);
        setPosition(mPositionChoice);
    }

    public void setText(String text) {
        mText = text;
        if(mText == null) mText = "";
        measureMultiline(mPaint, mText, mTextRect);
        setTextSize(mSizeChoice);
        setPattern(mPatternChoice);
        setPosition(mPositionChoice);
    }

    public void setPattern(Integer pattern) {
        if(pattern == null) return;
        mPatternChoice = pattern;
        Bitmap patternBitmap = SurfaceYournameHelper.getYournamePattern(pattern);
        Bitmap old = null;
        // The previous pattern is queued for recycling only when a different bitmap came back.
        if(patternBitmap != mPattern) old = mPattern;
        if(patternBitmap == null || patternBitmap.isRecycled()) mPattern = null;
        else mPattern = patternBitmap;

        // The shader is rebuilt only when the text has non-empty bounds; otherwise the paint keeps
        // its previous shader.
        if(mPattern != null && mTextRect.height() > 0 && mTextRect.width() > 0) {
            // The previous scaled bitmap is captured so the delayed task can recycle it, but only
            // if it is no longer the current shaderBitmap.
            final Bitmap finalBitmap = this.shaderBitmap;
            shaderBitmap = scaleCenterCrop(mPattern, mBoundWidth);
            BitmapShader bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            mPaint.setShader(bitmapShader);
            Runnable runnable = () -> {
                if(finalBitmap != shaderBitmap) {
                    if (finalBitmap == null || finalBitmap.isRecycled()) return;
                    finalBitmap.recycle();
                }
            };
            WallpaperSurfaceDefinition.serviceFree.schedule(runnable, WallpaperSurfaceDefinition.timeMillis, TimeUnit.MILLISECONDS);

        }
        final Bitmap finalBitmap = old;
        WallpaperSurfaceDefinition.serviceFree.schedule(() -> {
            if(finalBitmap == null || finalBitmap.isRecycled()) return;
            finalBitmap.recycle();
        }, WallpaperSurfaceDefinition.timeMillis, TimeUnit.MILLISECONDS);
    }

    public void setColor(Integer color) {
        if(color == null) return;
        mColorChoice = color;
        mColor = SurfaceYournameHelper.getYournameColor(color);
        // The filter multiplies RGB by 0x99/0xFF (about 60%) and adds the chosen color, darkening
        // the pattern and shifting it toward that color.
        mPaint.setColorFilter(new LightingColorFilter(0x999999, mColor));
    }

    public void setTypeface(Integer typeface) {
        if(typeface == null) return;
        mTypefaceChoice = typeface;
        mTypeface = SurfaceYournameHelper.getYournameTypeface(typeface);
        mPaint.setTypeface(Typeface.create(mTypeface, Typeface.BOLD));
        measureMultiline(mPaint, mText, mTextRect);
        setTextSize(mSizeChoice);
        setPattern(mPatternChoice);
        setPosition(mPositionChoice);
    }

    public void setPosition(Integer position) {
        if(position == null) return;
        mPositionChoice = position;
        PointF pt = SurfaceYournameHelper.getYournameCenterPosition(position, mBoundWidth,
                mBoundHeight, mTextRect.width(), mTextRect.height());
        // Turns the returned center into a drawText anchor: the left edge sits half the width left
        // of center and the baseline half the height below it. For center (500,300) and 200x40
        // text this gives (400,320).
        int factorX = mTextRect.width() / 2;
        int factorY = mTextRect.height() / 2;
        mX = (int) pt.x - factorX;
        mY = (int) pt.y + factorY;
    }

    public void setTextSize(Float size) {
        if(size == null) return;
        mSizeChoice = size;
        // For size 0.5 and width 1000: (0.06 + 0.08) * 1000 * 1.7 = 238 pixels.
        mTextSize = SurfaceYournameHelper.getYournameFontSize(size, mBoundWidth);
        mPaint.setTextSize(mTextSize);
        measureMultiline(mPaint, mText, mTextRect);
        setPattern(mPatternChoice);
        setPosition(mPositionChoice);
    }

    /**
     * Scales to the screen width keeping the aspect ratio, then to 80%: 500x250 at width 1000
     * becomes 1000x500, then 800x400. The source is returned unchanged for non-positive sizes or
     * if scaling throws. Otherwise it is recycled later, unless createScaledBitmap returned the
     * same object.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int screenWidth) {
        if (source == null || source.isRecycled()) return null;
        float ratio = (float) screenWidth / source.getWidth();
        int newHeight = Math.round(source.getHeight() * ratio);
        int newWidth = screenWidth;
        if (screenWidth <= 0 || newHeight <= 0) return source;
        // scale down to 80%
        newWidth *= 0.8f;
        newHeight *= 0.8f;
        Bitmap dest;
        try {dest = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);}
        catch (Exception e) {ExternalCrashing.log(e); e.printStackTrace(); return source;}
        Runnable r = () -> {
            if (source == null || source.isRecycled()) return;
            if(source == dest) return;
            source.recycle();
        };
        WallpaperSurfaceDefinition.serviceFree.schedule(r, WallpaperSurfaceDefinition.timeMillis, TimeUnit.MILLISECONDS);
        return dest;
    }

    public void drawMultiline(Canvas canvas, String str, int x, int y, Paint paint) {
        // Trailing empty pieces are dropped by split, so a final '+' adds no blank line.
        String[] lines = str.split("\\+");
        for(String line : lines) {
            canvas.drawText(line, x, y, paint);
            // Each new line moves down by one line height.
            y += -paint.ascent() + paint.descent();
        }
    }

    public void measureMultiline(Paint paint, String str, Rect rect) {
        String[] lines = str.split("\\+");
        // A string made only of '+' splits to an empty array, so the whole string is measured
        // instead.
        str = lines.length < 1 ? str : lines[0];
        paint.getTextBounds(str, 0, str.length(), rect);
    }

    public void run() {

    }
}
