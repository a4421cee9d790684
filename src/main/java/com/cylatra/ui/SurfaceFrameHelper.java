package com.cylatra.ui;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImage;

/**
 * Thin wrapper around the image loader, kept separate for frame lookups.
 */
class SurfaceFrameHelper {
    /**
     * @return A background frame according to the given choiceFrame, or null.
     */
    public static Bitmap getBackgroundFrameStyle(final int choiceFrame) {
        // May return null; the caller treats null as no frame.
        return LoaderImage.getFrame(choiceFrame);
    }
}
