/*
 * Holds one frame bitmap, chosen by number through SurfaceFrameHelper, and draws it stretched over
 * a rectangle from the origin to the set width and height. update and render share a lock, so the
 * bitmap cannot be swapped in the middle of a draw. A replaced bitmap is recycled later on the
 * shared scheduler. run does nothing.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("Duplicates")
public class SurfaceFrame {
    private RectF mRenderBackground = new RectF();

    private final Object mLock = new Object();

    private Bitmap mFrame;

    /**
     * Only right and bottom change; left and top stay 0.
     */
    public SurfaceFrame setWidth(int width) {
        mRenderBackground.right = width;
        return this;
    }

    public SurfaceFrame setHeight(int height) {
        mRenderBackground.bottom = height;
        return this;
    }

    public void update(Integer choiceFrame) {
        if (choiceFrame == null) {
            return;
        }

        synchronized (mLock) {
            Bitmap newFrame = SurfaceFrameHelper.getBackgroundFrameStyle(choiceFrame);

            if (newFrame == null || newFrame.isRecycled()) {
                setNewFrame(null);
            } else {
                setNewFrame(newFrame);
            }
        }
    }

    private void setNewFrame(Bitmap newFrame) {
        final Bitmap oldFrame = mFrame;

        if (newFrame == null || newFrame.isRecycled()) {
            mFrame = null;
        } else {
            mFrame = newFrame;
        }

        // recover memory of old bitmap asynchronously
        WallpaperSurfaceDefinition.serviceFree.schedule(() -> {
                    // When the loader hands back the same bitmap instance, this identity check
                    // keeps the frame now being drawn from being recycled.
                    if (oldFrame == null || oldFrame.isRecycled() || oldFrame == newFrame) {
                        return;
                    }

                    oldFrame.recycle();
                }, WallpaperSurfaceDefinition.timeMillis,
                TimeUnit.MILLISECONDS);
    }

    public void run() {
        // nothing
    }

    public void render(Canvas canvas) {
        synchronized (mLock) {
            if (mFrame == null || mFrame.isRecycled() || canvas == null) {
                return;
            }

            try {
                // A null source rectangle draws the whole bitmap, scaled to fill
                // mRenderBackground.
                canvas.drawBitmap(mFrame, null, mRenderBackground, null);
            } catch (RuntimeException e) {
                ExternalCrashing.log(e);
            }
        }
    }
}
