/*
 * Holds one background bitmap and draws it onto a canvas, optionally enlarged and shifted for
 * parallax. setBackgroundIndex swaps the bitmap under a lock, copies the target rectangles,
 * derives the parallax margin and schedules the old bitmap for delayed recycling. run recomputes
 * the draw rectangle from the display rectangle, margin and sensor offset, and fires the shuffle
 * callback once its interval has passed. render draws into that rectangle, so run must have
 * executed at least once for a non-empty target.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.TimeUnit;

public class SurfaceBackground implements Runnable {
    protected int mWidth;
    protected int mHeight;

    private float mScaleX, mScaleY;

    /**
     * A value of -1 marks that no shuffle start time has been recorded yet.
     */
    private long mShuffle, mLastChange = -1;
    private int mChoiceShuffle;
    private int mParallaxState;
    /**
     * Guards swapping mBackground and drawing, so a draw never overlaps the reference change.
     */
    private final Object mLock = new Object();
    private Bitmap mBackground;
    private RectF mDisplayRect = new RectF(), mRenderBackground = new RectF();
    private RectF mElementDrawingRect = new RectF();
    private float mDX, mDY;

    private Runnable mRunnShuffle;

    public SurfaceBackground setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SurfaceBackground setHeight(int height) {
        mHeight = height;
        return this;
    }

    public void setDimensions(int width, int height) {
        this.setWidth(width).setHeight(height);
    }

    public void setShuffle(Integer shuffle, Runnable refresh) {
        // A null shuffle leaves the previous callback and interval untouched.
        if (shuffle == null) {
            return;
        }
        mRunnShuffle = refresh;
        mChoiceShuffle = shuffle;
        // Shuffle time
        if (mLastChange == -1) {
            mLastChange = System.currentTimeMillis();
        }
        mShuffle = SurfaceBackgroundHelper.getBackgroundShuffle(shuffle);
    }

    public SurfaceBackground setParallaxState(int parallaxState) {
        mParallaxState = parallaxState;
        return this;
    }

    public SurfaceBackground updateSensorData(float dX, float dY) {
        // Deltas are multiplied by the margins from setBackgroundIndex; before that call the
        // scales are 0, so the offsets are 0.
        mDX = dX * mScaleX;
        mDY = dY * mScaleY;
        return this;
    }

    public RectF getDisplayRect() {
        return mDisplayRect;
    }

    public RectF getElementDrawingRect() {
        return mElementDrawingRect;
    }

    public void setBackgroundIndex(Bitmap background, int factor, RectF displayRect, RectF elementDrawingRect) {

        synchronized (mLock) {
            //safe
            final Bitmap last = mBackground;
            // A null or recycled bitmap is stored as null, and render then draws nothing.
            if (background != null && !background.isRecycled()) {
                mBackground = background;
            } else {
                mBackground = null;
            }

            // Recycling background
            WallpaperSurfaceDefinition.serviceFree.schedule(() -> {
                        // Recycling waits timeMillis on the serviceFree executor and is skipped
                        // when the same bitmap was passed again or it is already recycled.
                        if (last != null && !last.isRecycled() && last != background) {
                            last.recycle();
                        }
                    }, WallpaperSurfaceDefinition.timeMillis,
                    TimeUnit.MILLISECONDS);
            mDisplayRect.set(displayRect);
            mElementDrawingRect.set(elementDrawingRect);
        }

        // Update after background set
        float f = factor / 1000f;
        mScaleX = mDisplayRect.width() * f;
        mScaleY = mDisplayRect.height() * f;
    }

    public Bitmap getBackground() {
        return mBackground;
    }

    @Override
    public void run() {
        if (mParallaxState != 0) {
            // Updating
            mRenderBackground.left = mDisplayRect.left - mScaleX + mDX;
            mRenderBackground.right = mDisplayRect.right + mScaleX + mDX;
            mRenderBackground.top = mDisplayRect.top - mScaleY + mDY;
            mRenderBackground.bottom = mDisplayRect.bottom + mScaleY + mDY;
        } else {
            // With parallax off, the sensor deltas are ignored and the bitmap fills the display
            // rectangle exactly.
            mRenderBackground.set(mDisplayRect);
        }
        // Shuffle
        if (mChoiceShuffle != 0) {
            // Check shuffle
            if ((System.currentTimeMillis() - mLastChange - mShuffle) > 0) {
                mLastChange = System.currentTimeMillis();
                final Runnable shuffle = mRunnShuffle;
                if (shuffle != null) {
                    shuffle.run();
                }
            }
        }
    }

    public void render(Canvas canvas) {
        // The unlocked check skips taking the lock when there is nothing to draw. It is repeated
        // inside the lock because the bitmap may be swapped in between.
        if (mBackground == null || mBackground.isRecycled()) {
            return;
        }
        synchronized (mLock) {
            //safe
            if (mBackground == null || mBackground.isRecycled()) {
                return;
            }
            try {
                // Drawing background
                canvas.drawBitmap(mBackground, null, mRenderBackground, null);
            } catch (Exception e) {
                // A failed draw is logged and that frame is simply skipped.
                ExternalCrashing.log(e);
            }
        }
    }

    /**
     * Draws a caller-supplied bitmap into the same render rectangle; it still takes the lock so it
     * is serialized with bitmap swaps.
     */
    public void render(Canvas canvas, Bitmap background) {
        if (background == null || background.isRecycled()) {
            return;
        }
        synchronized (mLock) {
            //safe
            if (background == null || background.isRecycled()) {
                return;
            }
            try {
                // Drawing background
                canvas.drawBitmap(background, null, mRenderBackground, null);
            } catch (RuntimeException e) {
                ExternalCrashing.log(e);
            }
        }
    }

}
