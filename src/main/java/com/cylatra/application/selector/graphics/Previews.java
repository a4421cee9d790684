/*
 * Caches preview bitmaps per choice key and delivers them to image views. updateOption either
 * posts a cached bitmap straight to the view or queues work on one shared single-threaded
 * executor. That work builds the key's array, renders the missing slot through PreviewGenerator
 * and posts it, and queued renders run one after another in submission order. dryLoad pre-renders
 * every option of the default choices, and the invalidate methods clear slots so the next
 * updateOption renders them again.
 */
package com.cylatra.application.selector.graphics;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Previews {

    /**
     * A null value means the key has been seen but its array is not allocated yet; the worker
     * allocates it on demand.
     */
    private static Map<String, Bitmap[]> sBitmapsMap = Collections.synchronizedMap(new HashMap<>());

    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Queues a single task that walks every key and option. Each updateOption call inside it has a
     * null view and queues its own render task behind it, so nothing is drawn until the walk
     * finishes.
     */
    public static synchronized void dryLoad() {
        executor.execute(() -> {
            ChoiceMap map = ChoiceManager.getDefaultChoiceMap();
            for (String key : map.getChoiceKeys()) {
                int maxCount = map.getMaxOptions(key);

                for (int i = 0; i < maxCount; i++) {
                    updateOption(key, null, i, map);
                }
            }
        });
    }

    /**
     * A cached, unrecycled bitmap at an in-range position takes the fast path. A missing view,
     * empty slot, recycled bitmap or unallocated array falls through to the render path.
     */
    public static void updateOption(String key, ImageView imageView, int position, ChoiceMap choiceMap) {
        synchronized (key) {
            if (!sBitmapsMap.containsKey(key)) {
                sBitmapsMap.put(key, null);
            }

            if (sBitmapsMap.get(key) != null
                    && imageView != null
                    && sBitmapsMap.get(key) != null
                    && position >= 0
                    && position < sBitmapsMap.get(key).length
                    && sBitmapsMap.get(key)[position] != null
                    && !sBitmapsMap.get(key)[position].isRecycled()) {
                try {
                    // setImageBitmap must run on the view's UI thread, hence the post; the bitmap
                    // is taken now, since an invalidate may drop the array before the post runs.
                    Bitmap cached = sBitmapsMap.get(key)[position];
                    imageView.post(() -> {
                        imageView.setImageBitmap(cached);
                    });
                } catch (Exception ignored) {
                }
            } else {
                executor.execute(() -> {
                    synchronized (key) {
                        try {
                            if (sBitmapsMap.get(key) == null) {
                                // The array length comes from the default choice map, not from the
                                // map passed in.
                                sBitmapsMap.put(key, new Bitmap[ChoiceManager.getDefaultChoiceMap().getMaxOptions(key)]);
                            }

                            // Out-of-range positions are cached in slot 0
                            int index = position;
                            if (position < 0
                                    || position >= sBitmapsMap.get(key).length) {
                                index = 0;
                            }

                            if (sBitmapsMap.get(key) != null
                                    && (sBitmapsMap.get(key)[index] == null
                                        || sBitmapsMap.get(key)[index].isRecycled())) {
                                // The generator still receives the original position even when the
                                // result is stored in slot 0.
                                sBitmapsMap.get(key)[index] = PreviewGenerator.getPreviewBitmap(key,
                                        position,
                                        choiceMap);
                            }

                            if (imageView != null) {
                                int finalPosition = index;
                                // The slot is read again when the post runs, so a bitmap cleared
                                // in between is skipped rather than shown.
                                imageView.post(() -> {
                                    try {
                                        if (imageView != null && sBitmapsMap.get(key) != null
                                                && sBitmapsMap.get(key)[finalPosition] != null
                                                && !sBitmapsMap.get(key)[finalPosition].isRecycled()) {
                                            imageView.setImageBitmap(sBitmapsMap.get(key)[finalPosition]);
                                        }
                                    } catch (NullPointerException ex) {
                                        ExternalCrashing.log(ex);
                                    }
                                });
                            }
                        } catch (NullPointerException ex) {
                            ExternalCrashing.log(ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears slots from 0 up to the smaller of the array length and maxCount but keeps the array.
     * For example, a five-slot array with maxCount 100 loses all five bitmaps.
     */
    public static void invalidate(String key, int maxCount) {
        synchronized (key) {
            if (sBitmapsMap.get(key) == null) return;

            for (int i = 0; i < sBitmapsMap.get(key).length && i < maxCount; i++) {
                sBitmapsMap.get(key)[i] = null;
            }
        }
    }

    /**
     * Clears slots from "from" up to "to", then drops the whole array, so the next render
     * allocates a fresh one sized from the default map.
     */
    public static void invalidate(String key, int from, int to) {
        synchronized (key) {
            if (sBitmapsMap.get(key) == null) return;

            for (int i = from; i < sBitmapsMap.get(key).length && i < to; i++) {
                sBitmapsMap.get(key)[i] = null;
            }
            sBitmapsMap.put(key, null);
        }
    }

    public static void invalidate(String key) {
        invalidate(key, 100);
    }

    /**
     * Each pref listed in the key's invalidators is cleared in full, so previews that depend on
     * this choice are rendered again on next use.
     */
    public static void invalidateAllRelated(String key, ChoiceMap choiceMap) {
        if (choiceMap.getInvalidators(key) != null) {
            for (String invalidateKey : choiceMap.getInvalidators(key).getPrefs()) {
                invalidate(invalidateKey);
            }
        }
    }

    public static String getText(String key, int position) {
        return PreviewGenerator.getPreviewString(key, position);
    }

}
