/*
 * Abstract preview screen that fills a shared layout with a tinted toolbar, edit and apply text
 * buttons, and a five-star rating strip, leaving the rest to subclasses. Apply sets clickedApply
 * and then hands off to the subclass through onApplyClickListener, while edit just finishes the
 * activity. On each resume, if apply was pressed and the current live wallpaper belongs to this
 * app's package, a success toast is shown once. The rating strip is shown at creation only while
 * USER_RATE is zero or less. It is hidden by a star tap or when the preference listener,
 * registered from onCreate to onDestroy, sees USER_RATE become nonzero.
 */
package com.cylatra.application.selector.preview;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.lib.dialogs.TornadoDlgRateBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

/**
 *  Wallpaper customization preview layout main activiy, contains a toolbar with rate star system
 *  and edit/apply buttons, the rest of the space is free for deriving classes
 */
public abstract class CustomizeUIPreviewActivity extends CallbackTrackingActivity {

    /**
     * Rating strip container, its tinted backdrop and its title; rateVisibility always toggles all
     * three together.
     */
    private View mLayoutRate;
    private View mLayoutRateBackground;
    private TextView mLayoutRateTitle;
    private TextView mTextEdit;
    private TextView mTextApply;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    /**
     * The same five star views as an array, so index i stands for a rating of i + 1.
     */
    private ImageView[] stars;

    /**
     * Set by the apply button and cleared in onResume only once this app's own live wallpaper is
     * active; it is not kept in the saved instance state, so recreating the activity resets it to
     * false.
     */
    private boolean clickedApply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_preview);

        mTextEdit = findViewById(R.id.text_edit);
        mTextApply = findViewById(R.id.text_apply);
        mLayoutRate = findViewById(R.id.layout_rate);
        mLayoutRateBackground = findViewById(R.id.layout_rate_background);
        mLayoutRateTitle = findViewById(R.id.layout_rate_title);

        int color = ContextCarrier.get().getResources().getColor(R.color.colorAccent);

        // Keeps the accent colour's RGB with alpha 138 of 255, about 54% opaque, shared by the
        // rate backdrop and the toolbar.
        int transcolor = Color.argb(138, Color.red(color),
                Color.green(color), Color.blue(color));

        mLayoutRateBackground.setBackgroundColor(transcolor);
        findViewById(R.id.toolbar).setBackgroundColor(transcolor);

        mTextEdit.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextApply.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mLayoutRateTitle.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        mTextApply.setOnClickListener(v->
        {
            // The flag is set before the subclass callback so the next onResume can tell that
            // apply was pressed.
            clickedApply = true;
            onApplyClickListener();
        });

        mTextEdit.setOnClickListener(v->
        {
            finish();
        });

        // SharedPreferences keeps listeners only weakly, so holding prefListener in a field keeps
        // it reachable; onDestroy unregisters this same instance.
        TornadoAppPreferences.getPrefs().registerOnSharedPreferenceChangeListener(prefListener);
        initRate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, so
        // each use checks it before reading the package name.
        if (wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null) {
            Log.d("TAG", "current wallpaper :::: " + wallpaperManager.getWallpaperInfo().getPackageName());
            Log.d("TAG", "current wallpaper :::: " + wallpaperManager.getWallpaperInfo().getPackageName().equalsIgnoreCase(getPackageName()));
        }

        if (clickedApply) {
            // The package comparison ignores case; on a mismatch the flag stays set and a later
            // resume checks again.
            if (wallpaperManager != null && wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equalsIgnoreCase(getPackageName())) {
                clickedApply = false;
                // The toast's vertical offset is the rate backdrop's height plus the
                // spacing_tst_ad dimension, truncated to int pixels.
                TornadoUtilApplication.makeStyledTst(CustomizeUIPreviewActivity.this,"Wallpaper applied successfully!", Toast.LENGTH_SHORT, (int) (mLayoutRateBackground.getHeight() + getResources().getDimension(R.dimen.spacing_tst_ad)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TornadoAppPreferences.getPrefs().unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     *  on apply click call back - to be implemented by deriving classes
     */
    protected abstract void onApplyClickListener();

    /**
     * Uses GONE rather than INVISIBLE, so the hidden views take no layout space.
     */
    private void rateVisibility(boolean state) {

        if (state) {
            mLayoutRate.setVisibility(View.VISIBLE);
            mLayoutRateBackground.setVisibility(View.VISIBLE);
            mLayoutRateTitle.setVisibility(View.VISIBLE);
        } else {
            mLayoutRate.setVisibility(View.GONE);
            mLayoutRateBackground.setVisibility(View.GONE);
            mLayoutRateTitle.setVisibility(View.GONE);
        }
    }

    private void initRate() {
        star1 = mLayoutRate.findViewById(R.id.star1);
        star2 = mLayoutRate.findViewById(R.id.star2);
        star3 = mLayoutRate.findViewById(R.id.star3);
        star4 = mLayoutRate.findViewById(R.id.star4);
        star5 = mLayoutRate.findViewById(R.id.star5);
        stars = new ImageView[]{star1, star2, star3, star4, star5};

        // A value of zero or less means no rating has been stored yet.
        if(TornadoAppPreferences.USER_RATE.getValue() <= 0) {
            rateVisibility(true);
        }
        else {
            rateVisibility(false);
        }

        for (int i = 0; i < stars.length; i++) {
            // Copies i into an effectively final local for the lambda; tapping the third star (i =
            // 2) stores 3.
            final int count = i;
            stars[i].setOnClickListener(v->
            {
                rateVisibility(false);
                TornadoAppPreferences.USER_RATE.setValue(count + 1);
                // Tracks the value read back from USER_RATE rather than count + 1 directly.
                TornadoAnalytics.trackControlRate(TornadoAppPreferences.USER_RATE.getValue());
                TornadoDlgRateBuilder.dialogGoodOrBad(CustomizeUIPreviewActivity.this, count + 1);

            });
        }
    }

    /**
     * Ignores null keys and any key other than USER_RATE's name (matched case-insensitively); any
     * nonzero rating, even one stored from elsewhere, hides the strip.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener= (prefs, key)->{
        if(key != null && key.equalsIgnoreCase(TornadoAppPreferences.USER_RATE.name)) {
            if (TornadoAppPreferences.USER_RATE.getValue() != 0) {
                rateVisibility(false);
            }
        }
    };

}
