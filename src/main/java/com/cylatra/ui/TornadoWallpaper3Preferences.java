package com.cylatra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.choices.TAppConfig;
import com.cylatra.mechanic.R;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Preference layer of the wallpaper view: maps each ChoiceMap key to a setter on a drawing
 * component, and runs every update on one background thread.
 */
public abstract class TornadoWallpaper3Preferences extends TornadoWallpaper2Components implements ChoiceMap.ChoiceListener {
    /**
     * A single-thread executor, so updates run one at a time in the order they were queued, and
     * later steps see the effects of earlier ones.
     */
    protected ExecutorService serviceUpdate = Executors.newSingleThreadExecutor();
    protected ChoiceMap mChoiceMap;
    protected Handler mHandler = new Handler();
    /**
     * Shared by every instance; only used to recycle the temporary default-background bitmap after
     * a delay.
     */
    protected static ScheduledExecutorService serviceFree  = Executors.newSingleThreadScheduledExecutor();
    /**
     * Delay before that recycle, in milliseconds.
     */
    protected static long timeMili = 500L;
    public TornadoWallpaper3Preferences(Context context) {
        super(context);
    }

    public TornadoWallpaper3Preferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TornadoWallpaper3Preferences(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TornadoWallpaper3Preferences(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Setting the map triggers the full initial load, but initCreated does nothing until the view
     * also has a non-zero size.
     */
    public void setChoiceMap(ChoiceMap choiceMap) {
        this.mChoiceMap = choiceMap;
        initCreated();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // The map may still be unset when the surface appears, so the listener is added only if it
        // is present.
        if (mChoiceMap != null) {
            mChoiceMap.addListener(this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (mChoiceMap != null) {
            mChoiceMap.removeListener(this);
        }
    }

    /**
     * Runs the task on the update thread, once every update queued before it has been applied.
     */
    public void runAfterUpdates(Runnable task) {
        serviceUpdate.execute(task);
    }

    /**
     * Runs only once both the ChoiceMap and a non-zero width and height are known; a zero size
     * would make every target rect empty.
     */
    protected void initCreated() {
        if ((mChoiceMap == null) || (mWidth == 0) || (mHeight == 0)) {
            return;
        }
        // Listener registration must come before the updates so that changes made while they run
        // are also delivered.
        mChoiceMap.addListener(this);
        // Each call only queues a task; nothing is applied until serviceUpdate runs it, in this
        // order.
        onUpdate("background_parallax_v3");
        onUpdate("decoration_style_v3");
        onUpdate("decoration_speed_v4");
        onUpdate("element_style_v3");
        onUpdate("element_number_v4");
        onUpdate("element_size_v4");
        onUpdate("element_size_delta_v4");
        onUpdate("element_speed_v4");
        onUpdate("magictouch_style_v3");
        onUpdate("magictouch_sound_v3");
        onUpdate("magictouch_volume_v4");
        onUpdate("background_style_v3");
        onUpdate("background_shuffle_v3");
        onUpdate("background_layerset_v3");
        onUpdate("background_layers_v3");
        onUpdate("background_frame_v3");
        onUpdate("clock_style_v3");
        onUpdate("clock_position_v3");
        onUpdate("clock_size_v4");
        onUpdate("yourname_text_v3");
        onUpdate("yourname_color_v3");
        onUpdate("yourname_typeface_v3");
        onUpdate("yourname_size_v4");
        onUpdate("yourname_pattern_v3");
        onUpdate("yourname_position_v3");
        onUpdate("emoji_items_v3");
        onUpdate("emoji_animation_v3");
        onUpdate("emoji_number_v4");
        onUpdate("emoji_size_v4");
        onUpdate("emoji_speed_v4");
        // Queued after the per-key updates, so the component sizes are set only after the first
        // background_style_v3 pass has already computed its rects.
        serviceUpdate.execute(() -> {
            mMagicTouch.updateTargetBackground(mWidth, mHeight);
            mBackground.setWidth(mWidth).setHeight(mHeight);
            mFrame.setWidth(mWidth).setHeight(mHeight);
            mClock.setTargetRectBackground(mWidth, mHeight);
            mYourname.setTargetRectBackground(mWidth, mHeight);
            mEmoji.updateTargetBackground(mWidth, mHeight);
            mLayers.setWidth(mWidth).setHeight(mHeight);
        });
        // Builds the parallax layers from the layer set choice plus the layer count and offset
        // arrays in resources; skipped when the stored value is not an Integer.
        serviceUpdate.execute(() -> {
            Object backgroundSet = mChoiceMap.getValue("background_layerset_v3");
            if ((backgroundSet != null) && (backgroundSet instanceof Integer)) {
                final int layerSet = (int) backgroundSet;
                int numberLayer = getContext().getResources().getInteger(R.integer.parallax_layers);
                int[] offsets = getContext().getResources().getIntArray(R.array.parallax_layers_offsets);
                mLayers.initLayers(layerSet, numberLayer, offsets);
            }
        });
        // Background style is queued a second time so its rects are recomputed after the sizes
        // above are in place.
        onUpdate("background_style_v3");
    }

    /**
     * Handles one changed key: the value is read on the worker thread when the task runs, not when
     * onUpdate is called. A null value, or a key not listed, does nothing. Each cast assumes the
     * stored type for that key (int for _v3 choices, float for _v4 sliders), and a mismatch throws
     * inside the executor.
     */
    @Override
    public void onUpdate(String key) {
        if (mChoiceMap == null) {
            return;
        }
        serviceUpdate.execute(() -> {
            /** get value */
            Object value = mChoiceMap.getValue(key);
            if (value == null) {
                return;
            }
            switch (key) {
                case "background_parallax_v3":
                    updateParallax((int) value);
                    break;
                case "decoration_style_v3":
                    mDecoration.setStyle((int) value);
                    break;
                case "decoration_speed_v4":
                    mDecoration.setSpeed((float) value);
                    break;
                case "element_style_v3":
                    mElements.setStyle((int) value);
                    break;
                case "element_number_v4":
                    mElements.setNumbers((float) value);
                    break;
                case "element_size_v4":
                    mElements.setSize((float) value);
                    break;
                case "element_size_delta_v4":
                    mElements.setSizeDelta((float) value);
                    break;
                case "element_speed_v4":
                    mElements.setSpeed((float) value);
                    break;
                case "magictouch_style_v3":
                    mMagicTouch.setStyle((int) value);
                    break;
                case "magictouch_sound_v3":
                    mMagicTouch.setSound((int) value);
                    break;
                case "magictouch_volume_v4":
                    mMagicTouch.setVolume((float) value);
                    break;
                case "background_style_v3":
                    updateBackgroundStyle();
                    break;
                case "background_shuffle_v3": {
                    // The callback picks a random style different from the current one.
                    // getIntRandom is called repeatedly until it differs, so a map with only one
                    // option would loop forever.
                    mBackground.setShuffle((int) value, () -> {
                        Object objectBackground = mChoiceMap.getValue("background_style_v3");
                        if ((objectBackground != null) && (objectBackground instanceof Integer)) {
                            int currentBackground = (int) objectBackground;
                            int newBackground = currentBackground;
                            while (newBackground == currentBackground) {
                                newBackground = TornadoUtilGeneral.getIntRandom(mChoiceMap.getMaxOptions("background_style_v3"));
                            }
                            final int newShuffleBackground = newBackground;
                            // The new choice is written back on the Handler's thread, to both this
                            // map and the default map. That write fires onUpdate for
                            // background_style_v3 again.
                            mHandler.post(()->{
                                mChoiceMap.setValue("background_style_v3", newShuffleBackground);
                                ChoiceManager.getDefaultChoiceMap().setValue("background_style_v3", newShuffleBackground);
                            });
                        }
                    });
                    break;
                }
                case "background_layerset_v3": {
                    Object backgroundSet = mChoiceMap.getValue("background_layerset_v3");
                    if ((backgroundSet != null) && (backgroundSet instanceof Integer)) {
                        final int layerSet = (int) backgroundSet;
                        int numberLayer = getContext().getResources().getInteger(R.integer.parallax_layers);
                        int[] offsets = getContext().getResources().getIntArray(R.array.parallax_layers_offsets);
                        mLayers.initLayers(layerSet, numberLayer, offsets);
                    }
                    break;
                }
                case "background_layers_v3":
                    updateBackgroundLayers((int) value);
                    break;
                case "background_frame_v3":
                    mFrame.update((int) value);
                    break;
                case "clock_style_v3":
                    mClock.setClockType((int) value);
                    break;
                case "clock_position_v3":
                    mClock.setPosition((int) value);
                    break;
                case "clock_size_v4":
                    mClock.setSize((float) value);
                    break;
                case "yourname_text_v3":
                    mYourname.setText((String) value);
                    break;
                case "yourname_color_v3":
                    mYourname.setColor((int) value);
                    break;
                case "yourname_typeface_v3":
                    mYourname.setTypeface((int) value);
                    break;
                case "yourname_size_v4":
                    mYourname.setTextSize((float) value);
                    break;
                case "yourname_pattern_v3":
                    mYourname.setPattern((int) value);
                    break;
                case "yourname_position_v3":
                    mYourname.setPosition((int) value);
                    break;
                case "emoji_items_v3":
                    mEmoji.setEmojis((String) value);
                    break;
                case "emoji_animation_v3":
                    mEmoji.setAnimation((int) value);
                    break;
                case "emoji_number_v4":
                    mEmoji.setNumbers((float) value);
                    break;
                case "emoji_size_v4":
                    mEmoji.setSize((float) value);
                    break;
                case "emoji_speed_v4":
                    mEmoji.setSpeed((float) value);
                    break;
            }
        });
    }
    /**
     * Recomputes everything that depends on the background bitmap: elements, decoration and emoji
     * all take their target rects from mBackground, so setBackgroundIndex has to come first.
     */
    public void updateBackgroundStyle() {
        Bitmap bitmap = SurfaceBackgroundHelper.getBackgroundStyle((int) (mChoiceMap.getValue("background_style_v3")));
        int offset = getContext().getResources().getInteger(R.integer.parallax_background_offset);
        /** Calculate drawing rect */
        RectF drawingRect = TornadoUtilGeneral.getDrawingRect(bitmap, mWidth, mHeight);
        /** Calculate drawing space */
        RectF drawingSpace = TornadoUtilGeneral.getDrawingSpace(
                (int) mChoiceMap.getValue("background_style_v3"),
                drawingRect,
                mWidth,
                mHeight);
        /** set resource */
        mBackground.setBackgroundIndex(bitmap, offset, drawingRect, drawingSpace);
        mElements.updateTargetBackground(mBackground.getDisplayRect(), mBackground.getElementDrawingRect());
        mDecoration.setBackgroundStyle((int) (mChoiceMap.getValue("background_style_v3")));
        mDecoration.updateTargetBackground(mBackground.getDisplayRect(), mBackground.getElementDrawingRect());
        // Element count is reapplied because it depends on the new display rect; this cast assumes
        // element_number_v4 holds a Float.
        mElements.setNumbers((float)mChoiceMap.getValue("element_number_v4"));
        mEmoji.updateTargetBackground(mBackground.getDisplayRect());
        mEmoji.generateAllEmoji();
        Integer backgroundStyle = (Integer)mChoiceMap.getValue("background_style_v3");
        // For styles at or above the app's default index, the layers are fitted to the rect of
        // style 0 rather than the current bitmap. The temporary bitmap is recycled after timeMili
        // (500 ms) on serviceFree.
        if((backgroundStyle != null)&&(backgroundStyle >= TAppConfig.getApplicationBackgroundDefault())){
            Bitmap bitmapDefault = SurfaceBackgroundHelper.getBackgroundStyle(0);
            drawingRect = TornadoUtilGeneral.getDrawingRect(bitmapDefault, mWidth, mHeight);
            serviceFree.schedule(()->{
                if ((bitmapDefault != null) && (!bitmapDefault.isRecycled())) {
                    bitmapDefault.recycle();
                }
            },timeMili, TimeUnit.MILLISECONDS);
        }
        // drawingRect is either the current background's rect or, from the branch above, style 0's
        // rect.
        mLayers.setTargetRectBackground(drawingRect);
    }
    /**
     * Passes the stored layers value unchanged to mLayers as its enabled-layers code.
     */
    public void  updateBackgroundLayers(int layers){
        mLayers.setEnabledLayersCode(layers);
    }
}
