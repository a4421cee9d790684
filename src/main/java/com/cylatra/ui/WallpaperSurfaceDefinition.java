/*
 * Draws a live wallpaper on a SurfaceView by feeding ChoiceMap values to a set of drawing
 * components, then advancing and compositing those components on timers. Settings are read and
 * applied on one update thread, in the order their keys are queued. initCreated applies the full
 * set only once both a ChoiceMap and a non-zero size are known, so setChoiceMap, surfaceCreated
 * and surfaceChanged all call it. Two handler loops on the constructing thread tick every
 * MS_BETWEEN_FRAMES: one queues each component's run() on two worker threads, and the other queues
 * renderAnimation on a third. renderAnimation composes everything into an off-screen bitmap under
 * mLock and copies it to the surface, and the snapshot methods reuse that draw order for
 * standalone bitmaps.
 */
package com.cylatra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylatra.application.ExternalCrashing;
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
 * The wallpaper view. It records visibility and surface size, and every constructor runs init so
 * the surface callbacks are always registered. It holds one instance of every drawing component
 * and passes the parallax state and the tilt offset on to them, maps each ChoiceMap key to a
 * setter on a drawing component and runs every update on one background thread, and it runs the
 * frame loop, the compositing and the snapshot helpers.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class WallpaperSurfaceDefinition extends SurfaceView
        implements SurfaceHolder.Callback, ChoiceMap.ChoiceListener, View.OnTouchListener {
    // Compared with "overlay" in renderAnimation: only a view with that exact name blanks its
    // frames while the shared temporary-disable flag is set.
    protected String mName = "none";
    // Read by both frame loops and by renderAnimation on worker threads; once it is false, each
    // loop stops re-posting itself at its next tick.
    protected boolean mIsVisible;

    // Static, so every instance shares it: the render loop of any visible view clears
    // mIsTempDisabled once more than 500 ms have passed since this time.
    protected static long mDisableTime;
    // Set through disableTemp on any instance; while it is true, a view named "overlay" copies
    // only a cleared, transparent frame to its surface.
    protected static boolean mIsTempDisabled;

    // The holder whose canvas renderAnimation locks; init sets it to getHolder(), and
    // registerHolder can swap in another.
    protected SurfaceHolder mHolder;
    // Both stay 0 until storeSurfaceSize or setStandardSize runs, and initCreated does nothing
    // while either is 0.
    protected int mWidth;
    protected int mHeight;

    // Invoked at the end of every surfaceChanged, after the new size is stored and initCreated has
    // been queued.
    protected OnWallpaperLoaded mOnWallpaperLoaded;

    public interface OnWallpaperLoaded {
        void onWallpaperLoaded();
    }

    public WallpaperSurfaceDefinition(Context context) {
        super(context);
        init();
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // Only changes where frames are drawn; the SurfaceHolder.Callback stays registered on this
    // view's own holder from init.
    public void registerHolder(SurfaceHolder holder) {
        mHolder = holder;
    }

    private void attachHolderCallback() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    // A non-positive dimension keeps the previous value, and 1000 is used when none was ever
    // stored. For example, width 0 after a 1080-wide surface keeps 1080, and width 0 on a fresh
    // view gives 1000.
    private void storeSurfaceSize(int width, int height) {
        if(width > 0) mWidth = width;
        if(mWidth <= 0) mWidth = 1000;
        if(height > 0) mHeight = height;
        if(mHeight <= 0) mHeight = 1000;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    // The time is recorded so the render loop can clear the flag again; a call at time t is undone
    // by the first render tick after t+500 ms.
    public void disableTemp() {
        mIsTempDisabled = true;
        mDisableTime = System.currentTimeMillis();
    }

    public void setOnWallpaperLoaded(OnWallpaperLoaded onWallpaperLoaded) {
        this.mOnWallpaperLoaded = onWallpaperLoaded;
    }

    /**
     * Hides View's private mBackground, so the code below sees this component instead.
     */
    protected SurfaceBackground mBackground = new SurfaceBackground();
    // Each component is created once per view and lives as long as it; the ChoiceMap updates reach
    // them from the single update thread.
    protected SurfaceElements mElements = new SurfaceElements();
    protected SurfaceDecoration mDecoration = new SurfaceDecoration();
    protected SurfaceEmoji mEmoji = new SurfaceEmoji();
    protected SurfaceYourname mYourname = new SurfaceYourname();
    protected SurfaceMagicTouch mMagicTouch = new SurfaceMagicTouch();
    protected SurfaceLayers mLayers = new SurfaceLayers();
    protected SurfaceClock mClock = new SurfaceClock();
    protected SurfaceFrame mFrame = new SurfaceFrame();
    protected SurfaceParallax mParallax = new SurfaceParallax();

    // An instance initialiser: it runs with the field initialisers, before the constructors call
    // init(). The tilt is handed on unchanged; each component scales it itself.
    {
        // Only these five components receive the tilt values; clock, name, frame and decoration
        // get none.
        mParallax.registerObserver((x, y) -> {
            mBackground.updateSensorData(x, y);
            mLayers.updateSensorData(x, y);
            mElements.updateSensorData(x, y);
            mEmoji.updateSensorData(x, y);
            mMagicTouch.updateSensorData(x, y);
        });
    }

    /**
     * State 0 is flat, 1 shifts with the tilt and 2 also scales the elements. The sensor listens
     * only while the state is non-zero; registerSensors reads the state, so mParallax is set first.
     */
    protected void updateParallax(int parallax) {
        mParallax.setParallaxState(parallax);
        mBackground.setParallaxState(parallax);
        mLayers.setParallaxState(parallax);
        mElements.setParallax(parallax);
        mEmoji.setParallax(parallax);
        mClock.setParallaxState(parallax);
        if (parallax != 0) {
            mParallax.registerSensors(getContext());
        } else {
            mParallax.unregisterSensors(getContext());
        }
    }

    // A single thread, so ChoiceMap updates run one at a time in queue order; runAfterUpdates
    // depends on that ordering.
    protected ExecutorService serviceUpdate = Executors.newSingleThreadExecutor();
    protected ChoiceMap mChoiceMap;
    // Bound to the Looper of the thread that constructs the view; the shuffle callback posts its
    // ChoiceMap writes through it, off the update thread.
    protected Handler mHandler = new Handler();
    // Static and single-threaded, so all instances share it; it only runs the delayed bitmap
    // recycling queued by updateBackgroundStyle.
    protected static ScheduledExecutorService serviceFree  = Executors.newSingleThreadScheduledExecutor();
    // Delay in milliseconds before that recycling runs.
    protected static long timeMillis = 500L;

    // Triggers initCreated, which applies every setting only if the surface size is already known;
    // otherwise the later surfaceChanged applies them.
    public void setChoiceMap(ChoiceMap choiceMap) {
        this.mChoiceMap = choiceMap;
        initCreated();
    }

    // Called from surfaceCreated before the loops are posted, because each loop returns at once
    // while mIsVisible is false.
    private void markVisibleAndListen() {
        mIsVisible = true;
        if (mChoiceMap != null) {
            mChoiceMap.addListener(this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing visibility stops both frame loops at their next tick and makes a pending
        // renderAnimation return before it locks the canvas.
        mIsVisible = false;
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

    // Returns until a ChoiceMap is present and both sizes are non-zero; every later call from
    // setChoiceMap, surfaceCreated or surfaceChanged queues the full set again.
    protected void initCreated() {
        if ((mChoiceMap == null) || (mWidth == 0) || (mHeight == 0)) {
            return;
        }
        mChoiceMap.addListener(this);
        // Each onUpdate only queues a task, so the order of these calls is the order in which the
        // update thread applies the settings.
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
        // Queued after every setting above, so the components receive the surface size only once
        // those settings have been applied.
        serviceUpdate.execute(() -> {
            mMagicTouch.updateTargetBackground(mWidth, mHeight);
            mBackground.setWidth(mWidth).setHeight(mHeight);
            mFrame.setWidth(mWidth).setHeight(mHeight);
            mClock.setTargetRectBackground(mWidth, mHeight);
            mYourname.setTargetRectBackground(mWidth, mHeight);
            mEmoji.updateTargetBackground(mWidth, mHeight);
            mLayers.setWidth(mWidth).setHeight(mHeight);
        });
        // Rebuilds the layer set from the current value, using the layer count and offsets from
        // app resources, the same way the background_layerset_v3 case does.
        serviceUpdate.execute(() -> {
            Object backgroundSet = mChoiceMap.getValue("background_layerset_v3");
            if ((backgroundSet != null) && (backgroundSet instanceof Integer)) {
                final int layerSet = (int) backgroundSet;
                int numberLayer = getContext().getResources().getInteger(R.integer.parallax_layers);
                int[] offsets = getContext().getResources().getIntArray(R.array.parallax_layers_offsets);
                mLayers.initLayers(layerSet, numberLayer, offsets);
            }
        });
        // Queued last so the background style is applied again after the components have their
        // width and height; the earlier background_style_v3 task ran before the sizes were set.
        onUpdate("background_style_v3");
    }

    @Override
    public void onUpdate(String key) {
        // With no ChoiceMap, nothing is queued and the change is dropped; initCreated applies
        // every key once the map is set.
        if (mChoiceMap == null) {
            return;
        }
        serviceUpdate.execute(() -> {
            /** get value */
            Object value = mChoiceMap.getValue(key);
            // A missing value leaves the component unchanged.
            if (value == null) {
                return;
            }
            // Keys not listed fall through with no effect. Each cast unboxes the stored Object, so
            // its type must match: Integer for int cases, Float for float cases, String for text.
            switch (key) {
                case "background_parallax_v3":
                    // updateParallax runs here on the update thread, including its sensor
                    // registration or removal.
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
                    // The value is ignored here; updateBackgroundStyle reads the key itself.
                    updateBackgroundStyle();
                    break;
                case "background_shuffle_v3": {
                    // The callback picks a background index different from the current one. The
                    // loop draws again whenever it lands on the current index, so with current 3,
                    // a draw of 3 is repeated until another index comes up.
                    mBackground.setShuffle((int) value, () -> {
                        Object objectBackground = mChoiceMap.getValue("background_style_v3");
                        if ((objectBackground != null) && (objectBackground instanceof Integer)) {
                            int currentBackground = (int) objectBackground;
                            int newBackground = currentBackground;
                            while (newBackground == currentBackground) {
                                newBackground = TornadoUtilGeneral.getIntRandom(mChoiceMap.getMaxOptions("background_style_v3"));
                            }
                            final int newShuffleBackground = newBackground;
                            // Both writes are posted to mHandler's thread; the new index goes to
                            // this map and to the default map.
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
    // Runs on the update thread from the background_style_v3 case. It reads the style from the
    // ChoiceMap each time it needs it and relies on mWidth and mHeight already being set.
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
        // Reads the rects that setBackgroundIndex just computed, so it must stay after that call.
        mElements.updateTargetBackground(mBackground.getDisplayRect(), mBackground.getElementDrawingRect());
        mDecoration.setBackgroundStyle((int) (mChoiceMap.getValue("background_style_v3")));
        mDecoration.updateTargetBackground(mBackground.getDisplayRect(), mBackground.getElementDrawingRect());
        // Re-applies the element count against the new target rect.
        mElements.setNumbers((float)mChoiceMap.getValue("element_number_v4"));
        mEmoji.updateTargetBackground(mBackground.getDisplayRect());
        // Emoji are regenerated inside the new display rect.
        mEmoji.generateAllEmoji();
        Integer backgroundStyle = (Integer)mChoiceMap.getValue("background_style_v3");
        // For styles at or above the app's default index, the layers are fitted to the rect of
        // style 0 rather than the current bitmap. The temporary bitmap is recycled after timeMillis
        // (500 ms) on serviceFree.
        if((backgroundStyle != null)&&(backgroundStyle >= TAppConfig.getApplicationBackgroundDefault())){
            Bitmap bitmapDefault = SurfaceBackgroundHelper.getBackgroundStyle(0);
            drawingRect = TornadoUtilGeneral.getDrawingRect(bitmapDefault, mWidth, mHeight);
            serviceFree.schedule(()->{
                if ((bitmapDefault != null) && (!bitmapDefault.isRecycled())) {
                    bitmapDefault.recycle();
                }
            },timeMillis, TimeUnit.MILLISECONDS);
        }
        // drawingRect is either the current bitmap's rect or, for styles at or above the default
        // index, the rect of style 0.
        mLayers.setTargetRectBackground(drawingRect);
    }
    // Passes the enabled-layers code through unchanged; the layers component interprets it.
    public void  updateBackgroundLayers(int layers){
        mLayers.setEnabledLayersCode(layers);
    }

    // Guards newImage. surfaceChanged swaps and recycles it while renderAnimation draws into it,
    // and the lock keeps either from running during the other.
    protected final Object mLock = new Object();
    public static final long FPS = 30L;
    // Integer division: 1000 / 30 = 33 ms between ticks, slightly over 30 ticks per second.
    public static final long MS_BETWEEN_FRAMES = (1000L / FPS);
    // The method references are built once, so every tick queues the same Runnable objects.
    private Runnable mRunnableActors = this::runActors;
    private Runnable mRunnableBackground = this::runBackground;
    private Runnable mRunnableFrame = this::runFrame;
    private Runnable mRunnableClock = this::runClock;
    private Runnable mRunnableParallax = this::runParallax;
    private Runnable mRunnableMagicTouch = this::runMagicTouch;
    private Runnable mRunnableYourname = this::runYourname;
    private Runnable mRunnableEmoji = this::runEmoji;
    private Runnable mRunnableLayers = this::runLayers;
    private Runnable mRunnableDecoration = this::runDecoration;
    private Runnable mRunnableAnimation = this::renderAnimation;
    // service1 renders, service2 advances elements and background, and service3 advances the other
    // components; each is single-threaded, so its tasks keep queue order.
    protected ExecutorService service1;
    protected ExecutorService service2;
    protected ExecutorService service3;
    protected Handler mHandlerRender;
    protected Handler mHandlerRun;
    // The off-screen frame at surface size, or null after a failed allocation.
    protected Bitmap newImage;
    private Runnable mRunnableRun = new Runnable() {
        public void run() {
            // Removing before re-posting leaves at most one pending copy of this loop, even if it
            // was posted twice.
            mHandlerRun.removeCallbacks(mRunnableRun);
            if (!mIsVisible) {
                return;
            }
            // Re-posted before the render is queued, so ticks stay 33 ms apart no matter how long
            // a render takes.
            mHandlerRun.postDelayed(mRunnableRun, MS_BETWEEN_FRAMES);
            service1.execute(mRunnableAnimation);
        }
    };
    private Runnable mRunnableRender = new Runnable() {
        public void run() {
            mHandlerRender.removeCallbacks(mRunnableRender);
            if (!mIsVisible) {
                return;
            }
            mHandlerRender.postDelayed(mRunnableRender, MS_BETWEEN_FRAMES);
            // For example, if the flag was set at time t, the first tick after t+500 ms clears it.
            if ((System.currentTimeMillis() - mDisableTime) > 500) {
                mIsTempDisabled = false;
            }
            // Component updates run on two threads that are separate from rendering on service1.
            service2.execute(mRunnableActors);
            service2.execute(mRunnableBackground);
            service3.execute(mRunnableClock);
            service3.execute(mRunnableParallax);
            service3.execute(mRunnableMagicTouch);
            service3.execute(mRunnableYourname);
            service3.execute(mRunnableEmoji);
            service3.execute(mRunnableFrame);
            service3.execute(mRunnableLayers);
            service3.execute(mRunnableDecoration);
        }
    };

    // Called by every constructor after the field and instance initialisers; both frame loops then
    // run on the Looper of the constructing thread.
    protected void init() {
        attachHolderCallback();
        mHandlerRender = new Handler();
        mHandlerRun = new Handler();
        setOnTouchListener(this);
        service1 = Executors.newSingleThreadExecutor();
        service2 = Executors.newSingleThreadExecutor();
        service3 = Executors.newSingleThreadExecutor();
    }

    // Order matters: visibility is set first, then both loops start, then initCreated runs, which
    // proceeds only if the size is already known.
    public void surfaceCreated(SurfaceHolder holder) {
        markVisibleAndListen();
        mHandlerRender.post(mRunnableRender);
        mHandlerRun.post(mRunnableRun);
        initCreated();
    }

    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        storeSurfaceSize(width, height);

        // The old bitmap is recycled only after newImage points at its replacement, all under
        // mLock, so renderAnimation never draws into a recycled bitmap.
        synchronized (mLock) {
            Bitmap oldImage = newImage;
            try {
                newImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                ExternalCrashing.log(error);
                error.printStackTrace();
                // With no bitmap, renderAnimation returns at once until a later surfaceChanged
                // allocates one.
                newImage = null;
            }
            if (oldImage != null && !oldImage.isRecycled()) {
                oldImage.recycle();
            }
        }
        // storeSurfaceSize has made both sizes positive, so initCreated passes its size check here
        // whenever a ChoiceMap is set.
        initCreated();
        if (mOnWallpaperLoaded != null) {
            mOnWallpaperLoaded.onWallpaperLoaded();
        }
    }

    protected void runActors() {
        mElements.run();
    }

    protected void runBackground() {
        mBackground.run();
    }

    protected void runFrame() {
        mFrame.run();
    }

    protected void runParallax() {
        mParallax.run();
    }

    protected void runClock() {
        mClock.run();
    }

    protected void runMagicTouch() {
        mMagicTouch.run();
    }

    protected void runYourname() {
        mYourname.run();
    }

    protected void runEmoji() {
        mEmoji.run();
    }

    protected void runLayers() {
        mLayers.run();
    }

    protected void runDecoration() {
        mDecoration.run();
    }

    protected void renderAnimation() {
        // Visibility is checked before taking the lock, again under it and again before locking
        // the canvas, since surfaceDestroyed can clear it at any point.
        if (!mIsVisible) return;

        synchronized (mLock) {
            if (newImage == null) {
                return;
            }
            if (!mIsVisible) return;
            // all layers are composed into the off-screen image, which is then copied to the surface
            Canvas canvas = new Canvas(newImage);
            // CLEAR mode resets every pixel to transparent, so nothing from the previous frame
            // remains.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Only a view named "overlay" skips drawing while the shared flag is set; any other
            // view draws whatever the flag says.
            if (!mIsTempDisabled || !"overlay".equals(mName)) {
                // Back-to-front order: background, layers, decoration, first element pass, clock,
                // name, second element pass, emoji, touch effects, and finally the frame on top.
                mBackground.render(canvas);
                mLayers.render(canvas);
                mDecoration.render(canvas);
                mElements.renderFirst(canvas);
                mClock.render(canvas);
                mYourname.render(canvas);
                mElements.renderSecond(canvas);
                mEmoji.render(canvas);
                mMagicTouch.render(canvas);
                mFrame.render(canvas);
            }

            Canvas surfaceCanvas = null;
            try {
                if (!mIsVisible) {
                    return;
                }
                // lockCanvas gives null when the surface is not ready, and that frame is then
                // dropped.
                surfaceCanvas = mHolder.lockCanvas();
                if (surfaceCanvas != null) {
                    surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // The bitmap is drawn scaled into the rect from 0,0 to mWidth by mHeight.
                    surfaceCanvas.drawBitmap(newImage, null, new RectF(0, 0, mWidth, mHeight), null);
                }
            } catch (IllegalStateException e) {
                ExternalCrashing.log(e);
                e.printStackTrace();
            } finally {
                // Only a canvas that was actually locked is posted back.
                if (surfaceCanvas != null) {
                    try {
                        mHolder.unlockCanvasAndPost(surfaceCanvas);
                    } catch (IllegalArgumentException e) {
                        ExternalCrashing.log(e);
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        ExternalCrashing.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Touch handling is passed entirely to the touch component, whose result decides whether
        // the event is consumed.
        return mMagicTouch.onTouch(v, event);
    }

    // Takes the size from display metrics. A non-positive dimension falls back to the current
    // background bitmap's size, then to 800 x 1280 if still non-positive; metrics of 0 x 0 and a
    // bitmap of 0 x 0 give 800 x 1280. The fallback path reads mChoiceMap, so setChoiceMap must
    // come first.
    public void setStandardSize(DisplayMetrics metrics) {
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        if (mWidth <= 0 || mHeight <= 0) {
            //из настроек
            Integer backgroundType = (Integer) mChoiceMap.getValue("background_style_v3");
            Bitmap backgroundBitmap = SurfaceBackgroundHelper.getBackgroundStyle(backgroundType);
            mWidth = backgroundBitmap.getWidth();
            mHeight = backgroundBitmap.getHeight();
        }
        if (mWidth <= 0 || mHeight <= 0) {
            mWidth = 800;
            mHeight = 1280;
        }
    }

    // Composites a snapshot in the live draw order into a new bitmap of the current size. With
    // imageLayers given, the background uses its render overload that takes that bitmap, and with
    // addDecoration false only background and layers are drawn. A caught exception still returns
    // the partly drawn bitmap.
    public Bitmap getSurfaceImageBackground(Bitmap imageLayers, boolean addDecoration) {
        Bitmap newWallpaper = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newWallpaper);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (mBackground != null) {
                if (imageLayers == null) {
                    mBackground.render(canvas);
                } else {
                    mBackground.render(canvas, imageLayers);
                }
            }
            if (mLayers != null) mLayers.render(canvas);
            if (addDecoration) {
                if (mDecoration != null) mDecoration.render(canvas);
                if (mElements != null) mElements.renderFirst(canvas);
                if (mClock != null) mClock.render(canvas);
                if (mYourname != null) mYourname.render(canvas);
                if (mElements != null) mElements.renderSecond(canvas);
                if (mEmoji != null) mEmoji.render(canvas);
                if (mMagicTouch != null) mMagicTouch.render(canvas);
                if (mFrame != null) mFrame.render(canvas);
            }
        } catch (IllegalStateException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return newWallpaper;
    }

    // Builds the same base as getSurfaceImageBackground, with copy drawn unscaled at the top-left
    // corner when withOverlay is true; copy is not read otherwise.
    public Bitmap getSurfaceCombo(Bitmap imageLayers, Bitmap copy, boolean withOverlay) {
        Bitmap resultBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (mBackground != null) {
                if (imageLayers == null) {
                    mBackground.render(canvas);
                } else {
                    mBackground.render(canvas, imageLayers);
                }
            }
            if (mLayers != null) mLayers.render(canvas);
            if (withOverlay) canvas.drawBitmap(copy, 0, 0, null);
        } catch (IllegalStateException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    // Draws only the parts above background and layers onto a transparent bitmap, so it can be
    // laid over another image; any caught error, including a failed allocation, returns null.
    public Bitmap getSurfaceImageDecoration() {
        try {
            Bitmap newWallpaper = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newWallpaper);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (mDecoration != null) mDecoration.render(canvas);
            if (mElements != null) mElements.renderFirst(canvas);
            if (mClock != null) mClock.render(canvas);
            if (mYourname != null) mYourname.render(canvas);
            if (mElements != null) mElements.renderSecond(canvas);
            if (mEmoji != null) mEmoji.render(canvas);
            if (mMagicTouch != null) mMagicTouch.render(canvas);
            if (mFrame != null) mFrame.render(canvas);
            return newWallpaper;
        } catch (IllegalStateException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }
}
