package com.cylatra.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

/**
 * Test helper: runs the main looper, letting the app's worker threads take turns, until a value is
 * ready.
 */
public class Await {

    /**
     * Returns the supplier's first non-null, non-false value; fails after 10 s.
     */
    public static <T> T until(Supplier<T> supplier) {
        // 200 passes × 50 ms = 10 s at most.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            // Only null and Boolean.FALSE count as not ready; 0 or an empty string is returned as
            // a value.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
