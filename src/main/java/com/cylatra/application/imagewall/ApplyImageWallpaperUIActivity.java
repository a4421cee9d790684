package com.cylatra.application.imagewall;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.ads.banner.AdAdapter;
import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.ads.interstitial.AdsDisplayReward;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.lib.dialogs.TornadoDlgAlert;
import com.cylatra.ui.R;
import com.cylatra.ui.WallpaperSurfaceDefinition;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders the saved design as one still image through the subclass's surface, shows it, and
 * either sets it as the phone's wallpaper or saves it to the pictures before the ad screen.
 */
public abstract class ApplyImageWallpaperUIActivity extends CallbackTrackingActivity {
    /**
     * One thread runs the rendering, applying and saving, in the order they were asked for.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * A Handler built without a Looper binds to the creating thread, the UI thread here, so posts
     * from the worker run there.
     */
    private Handler mHandlerUI = new Handler();
    private ImageView mImagePreview;
    /**
     * The composed image; the preview shows it and Apply and Save use it as it is. Null until
     * rendered.
     */
    private Bitmap mBitmapWallpaper;

    /**
     * The saved design, a copy of its own, since the surface registers itself as its listener.
     */
    protected ChoiceMap mChoiceMap = ChoiceManager.getNewMapFromPersistent();
    /**
     * 1 when the wallpaper was applied, 2 when the image was saved; the ad screen shows the
     * matching message.
     */
    protected int resultFor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_image);
        mImagePreview = findViewById(R.id.image_preview);
        Button buttonApply = findViewById(R.id.button_apply);
        Button buttonSave = findViewById(R.id.button_save);
        buttonApply.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        buttonSave.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        // Both buttons do nothing until the image has been rendered.
        buttonApply.setOnClickListener(v -> {
            if (mBitmapWallpaper == null) return;
            // Cancelling the confirmation leaves the wallpaper as it is.
            TornadoDlgAlert.rewardDialogConfirmWatchImage(ApplyImageWallpaperUIActivity.this,
                    view -> applyWallpaper(mBitmapWallpaper), null);
        });
        buttonSave.setOnClickListener(v -> {
            if (mBitmapWallpaper == null) return;
            saveWallpaper(mBitmapWallpaper);
        });

        // The same rewarded ad object is loaded once per creation; the interstitial is loaded in
        // onResume instead.
        AdsDisplayReward.AD_REWARD.loadRewardedAd(this);
        // Any exception from showing the banner is swallowed so the screen still opens.
        try {
            AdAdapter.AD_NATIVE_IMAGE.show(new WeakReference<>(this), null);
        } catch (Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial loads only while this activity is resumed.
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.load(this);
    }

    /**
     * Renders the image off the UI thread once the surface has loaded the choices, then shows it.
     * The decoration is taken once, so the preview and the applied image are the same frame.
     */
    protected void updateState() {
        WallpaperSurfaceDefinition surface = findViewById(R.id.surfaceview);
        // runAfterUpdates waits until the surface has taken the choices; the render then queues on
        // the single worker, after any apply or save already queued.
        surface.runAfterUpdates(() -> mExecutorService.execute(() -> {
            Bitmap decoration = getDecorationFromSurface();
            // A null source draws the saved background; without a decoration only the background
            // and layers are drawn.
            Bitmap wallpaper = getSurfaceCombo(null, decoration, decoration != null);
            // The field and the preview change together on the UI thread, where the buttons read
            // the field, so a click sees the old image or the new one, never a mix.
            mHandlerUI.post(() -> {
                mBitmapWallpaper = wallpaper;
                mImagePreview.setImageBitmap(wallpaper);
            });
        }));
    }

    /**
     * Sets the bitmap as the wallpaper on the worker, then opens the ad screen; on failure the
     * screen stays.
     */
    private void applyWallpaper(Bitmap bitmap) {
        mExecutorService.execute(() -> {
            try {
                // setBitmap can block and throw IOException, so it runs on the worker and any
                // failure is logged.
                WallpaperManager.getInstance(ApplyImageWallpaperUIActivity.this).setBitmap(bitmap);
            } catch (Exception e) {
                ExternalCrashing.log(e);
                // Returning skips the post, so resultFor keeps its old value and the ad screen
                // does not open.
                return;
            }
            mHandlerUI.post(() -> {
                // resultFor is set before onInterstitialClose, which opens the ad screen that
                // reads it.
                resultFor = 1;
                onInterstitialClose();
            });
        });
    }

    /**
     * Writes the bitmap as a new PNG in the device's Pictures, then opens the ad screen; on failure
     * the screen stays. Below Android 10 this needs WRITE_EXTERNAL_STORAGE.
     */
    private void saveWallpaper(Bitmap bitmap) {
        mExecutorService.execute(() -> {
            ContentValues values = new ContentValues();
            // The timestamp keeps repeated saves from sharing one display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "wallpaper_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Android 10 (API 29), so older releases get no
                // folder hint.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            ContentResolver resolver = getContentResolver();
            try {
                // Any exception from insert, opening the stream or writing ends the task, and the
                // ad screen does not open.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    // PNG is lossless, so the quality argument 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
            } catch (Exception e) {
                ExternalCrashing.log(e);
                return;
            }
            mHandlerUI.post(() -> {
                resultFor = 2;
                onInterstitialClose();
            });
        });
    }

    /**
     * Draws the surface's background; with cropBlackBorder set, its decoration on top too.
     */
    protected abstract Bitmap getImageFromSurface(Bitmap bitmapSource, boolean cropBlackBorder);

    /**
     * The surface's decoration alone on transparent pixels, or null.
     */
    protected abstract Bitmap getDecorationFromSurface();

    /**
     * The surface's background and layers, with decorationImage on top when isFinal is set.
     */
    protected abstract Bitmap getSurfaceCombo(Bitmap backgroundImage, Bitmap decorationImage, boolean isFinal);

    /**
     * Called on the UI thread once the image was applied or saved; opens the ad screen.
     */
    protected abstract void onInterstitialClose();
}
