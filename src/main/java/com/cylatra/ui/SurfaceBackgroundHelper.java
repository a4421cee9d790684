package com.cylatra.ui;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImageBackground;

import java.util.concurrent.TimeUnit;

/**
 * Helper for the SurfaceBackground.
 */
class SurfaceBackgroundHelper {
    /**
     * @return a new bitmap for the given background style; the callers recycle it.
     */
    public static Bitmap getBackgroundStyle(int choiceStyle) {
        // Out-of-range styles fall back to style 0.
        return LoaderImageBackground.loadBitmapBackground(choiceStyle);
    }

    /**
     * @param choiceShuffle a value from the preference: never, 30 minutes, 1 hour, 1 day, 1 week.
     * @return time between two shuffles, in milliseconds.
     */
    public static long getBackgroundShuffle(int choiceShuffle) {
        // Example: 3 gives 86,400,000 ms, and 4 gives 604,800,000 ms. 0 and any value outside 1 to
        // 4 mean never.
        switch (choiceShuffle) {
            case 1:
                return TimeUnit.MINUTES.toMillis(30);
            case 2:
                return TimeUnit.HOURS.toMillis(1);
            case 3:
                return TimeUnit.DAYS.toMillis(1);
            case 4:
                return TimeUnit.DAYS.toMillis(7);
            default:
                // Never: the period is never reached.
                return Long.MAX_VALUE;
        }
    }
}
