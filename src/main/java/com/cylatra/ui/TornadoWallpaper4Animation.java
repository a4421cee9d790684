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
import android.view.View;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class TornadoWallpaper4Animation extends TornadoWallpaper3Preferences implements View.OnTouchListener {
    protected final Object mLock = new Object();
    public static final long FPS = 30L;
    // 1000 / 30 truncates to 33 ms, so the real rate is slightly above 30 frames per second.
    public static final long MS_BETWEEN_FRAMES = (1000L / FPS);
    private Runnable mRunnable5 = this::runActors;
    private Runnable mRunnable6 = this::runBackground;
    private Runnable mRunnable12 = this::runFrame;
    private Runnable mRunnable7 = this::runClock;
    private Runnable mRunnable8 = this::runParallax;
    private Runnable mRunnable9 = this::runMagicTouch;
    private Runnable mRunnable10 = this::runYourname;
    private Runnable mRunnable11 = this::runEmoji;
    private Runnable mRunnable13 = this::runLayers;
    private Runnable mRunnable14 = this::runDecoration;
    private Runnable mRunnableAnimation = this::renderAnimation;
    protected ExecutorService service1;
    protected ExecutorService service2;
    protected ExecutorService service3;
    protected Handler mHandlerRender;
    protected Handler mHandlerRun;
    protected Bitmap newImage;
    // Runs the compositing pass on service1. It reposts itself before handing off the work, so the
    // timer keeps its pace even when a frame takes longer than 33 ms.
    private Runnable mRunnableRun = new Runnable() {
        public void run() {
            // Removing pending copies first means that posting from surfaceCreated again never
            // builds up several parallel tick chains.
            mHandlerRun.removeCallbacks(mRunnableRun);
            // Once the wallpaper is hidden the chain ends here. It only restarts when something
            // posts mRunnableRun again.
            if (!mIsVisible) {
                return;
            }
            mHandlerRun.postDelayed(mRunnableRun, MS_BETWEEN_FRAMES);
            service1.execute(mRunnableAnimation);
        }
    };
    // Advances every layer's state once per tick. Actors and background share service2 and the
    // rest share service3, so tasks within one executor run in the order shown, but the two
    // executors run in parallel with each other and with rendering.
    private Runnable mRunnableRender = new Runnable() {
        public void run() {
            mHandlerRender.removeCallbacks(mRunnableRender);
            if (!mIsVisible) {
                return;
            }
            mHandlerRender.postDelayed(mRunnableRender, MS_BETWEEN_FRAMES);
            // Clears the temporary disable flag once 500 ms have passed since mDisableTime. While
            // the flag is set, the "overlay" wallpaper draws nothing.
            if ((System.currentTimeMillis() - TornadoWallpaper1Setup.mDisableTime) > 500) {
                TornadoWallpaper1Setup.mIsTempDisabled = false;
            }
            service2.execute(mRunnable5);
            service2.execute(mRunnable6);
            service3.execute(mRunnable7);
            service3.execute(mRunnable8);
            service3.execute(mRunnable9);
            service3.execute(mRunnable10);
            service3.execute(mRunnable11);
            service3.execute(mRunnable12);
            service3.execute(mRunnable13);
            service3.execute(mRunnable14);
        }
    };

    public TornadoWallpaper4Animation(Context context) {
        super(context);
    }

    public TornadoWallpaper4Animation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TornadoWallpaper4Animation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TornadoWallpaper4Animation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void init() {
        super.init();
        mHandlerRender = new Handler();
        mHandlerRun = new Handler();
        setOnTouchListener(this);
        // Single-thread executors give each group a strict FIFO order. Rendering on service1 can
        // never overlap with itself.
        service1 = Executors.newSingleThreadExecutor();
        service2 = Executors.newSingleThreadExecutor();
        service3 = Executors.newSingleThreadExecutor();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        mHandlerRender.post(mRunnableRender);
        mHandlerRun.post(mRunnableRun);
        initCreated();
    }

    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        super.surfaceChanged(holder, format, width, height);

        // The lock keeps renderAnimation from drawing into a bitmap while it is swapped or
        // recycled. The old image is recycled only after newImage already points at its
        // replacement.
        synchronized (mLock) {
            Bitmap oldImage = newImage;
            try {
                newImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                ExternalCrashing.log(error);
                error.printStackTrace();
                newImage = null;
            }
            if (oldImage != null && !oldImage.isRecycled()) {
                oldImage.recycle();
            }
        }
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

    // The visibility check is repeated before the lock, inside it, and before lockCanvas, because
    // mIsVisible can change while this thread waits on mLock or draws.
    protected void renderAnimation() {
        if (!mIsVisible) return;

        synchronized (mLock) {
            if (newImage == null) {
                return;
            }
            if (!mIsVisible) return;
            // all layers are composed into the off-screen image, which is then copied to the surface
            Canvas canvas = new Canvas(newImage);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // The layer order sets the z-order: background first, frame last on top. The elements
            // draw in two passes, with the clock and name between them.
            if (!mIsTempDisabled || !"overlay".equals(mName)) {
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
                // lockCanvas may return null, for example while the surface is being torn down. In
                // that case the frame is dropped and nothing is posted.
                surfaceCanvas = mHolder.lockCanvas();
                if (surfaceCanvas != null) {
                    surfaceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    surfaceCanvas.drawBitmap(newImage, null, new RectF(0, 0, mWidth, mHeight), null);
                }
            } catch (IllegalStateException e) {
                ExternalCrashing.log(e);
                e.printStackTrace();
            } finally {
                // Every canvas that was locked must be unlocked and posted, even after a draw
                // failure, or later lockCanvas calls fail.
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
        return mMagicTouch.onTouch(v, event);
    }

    public void setStandardSize(DisplayMetrics metrics) {
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Fallback order: display metrics, then the size of the chosen background style bitmap,
        // then 800x1280.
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

    // Builds an off-screen snapshot. It draws the background and layers, and also the decoration
    // stack, in the same order as renderAnimation, when addDecoration is set. Null components are
    // skipped. If an exception is caught, the partly drawn bitmap is still returned.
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

    // Draws the background and layers, then optionally places copy at the origin on top of them.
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
            // With withOverlay true, copy must not be null. Otherwise the NullPointerException is
            // caught below and only the layers drawn up to that point remain.
            if (withOverlay) canvas.drawBitmap(copy, 0, 0, null);
        } catch (IllegalStateException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    // Draws only the decoration stack on a transparent bitmap. It returns null when allocation
    // runs out of memory or drawing throws.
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
