/*
 * Abstract base for the main settings screen, built on AdActivity. onCreate updates the usage
 * counters kept in preferences (run count, day index, daily impression reset, first-run flag),
 * inflates the layout hidden for two seconds, wires up the buttons and tries to show a native ad.
 * Subclasses supply the apply-image and customize actions. An ad overlay view follows the
 * inherited currentOverlayState: onResume hides it, and onPause shows it unless the pause came
 * from one of the two main buttons, which set insideApp. onDialogFinish reveals the root layout
 * early.
 */
package com.cylatra.application.open;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.ads.AdActivity;
import com.cylatra.application.ads.banner.AdAdapter;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.lib.dialogs.HowToDialog;
import com.cylatra.lib.dialogs.TornadoDlgRateBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class SettingsUIActivity extends AdActivity {

    private ImageView mImageIcon;
    private ImageView mImageIconBackground;
    private View mViewBackground;
    private TextView mTextTitle;
    private View mLayoutRoot;
    private View mOverlayAd;

    public Button mButtonApplyImage;

    public Button mButtonCustomize;
    private TextView mTextHowTo;
    private TextView mTextRate;
    private TextView mTextPrivacy;
    private ImageView mViewRateLeft;
    private ImageView mViewRateRight;
    /**
     * Runs the delayed reveal of the root layout posted in onCreate.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the apply and customize buttons just before they navigate, then read and cleared in
     * the next onPause.
     */
    private boolean insideApp = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TornadoAnalytics.trackOpenedApp();
        // Incremented on every onCreate, so a recreated activity also counts as a run.
        TornadoAppPreferences.USER_NO_RUN.setValue(TornadoAppPreferences.USER_NO_RUN.getValue() + 1);
        // -1 means unset. The stored value is the start of the current UTC day: for example,
        // 90,000,000 ms becomes toDays 1, which maps back to 86,400,000.
        if(TornadoAppPreferences.USER_INITIAL_TIME.getValue() == -1){
            TornadoAppPreferences.USER_INITIAL_TIME.setValue(
                    TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())));
        }
        long userInitialTime = TornadoAppPreferences.USER_INITIAL_TIME.getValue();
        // Both values are aligned to whole days, so diff is a multiple of one day. For example,
        // three days after first use it is 259,200,000 ms, which gives days = 3.
        long todayStart = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));
        long diff = todayStart - userInitialTime;
        int days = (int) (diff / 1000 / 60 / 60 / 24);
        // When the day index changes, the impression counter goes back to 0, so impressions are
        // counted per day since first use.
        if(days != TornadoAppPreferences.USER_NO_DAY.getValue()){
            TornadoAppPreferences.USER_NO_DAY.setValue(days);
            TornadoAppPreferences.USER_NO_IMPRESSION.setValue(0);
        }
        if(TornadoAppPreferences.USER_FIRST_RUN.getValue()){
            TornadoAppPreferences.USER_FIRST_RUN.setValue(false);
            TornadoAnalytics.trackOpenedAppFirstTime();
        }
        setContentView(R.layout.activity_settings);
        mLayoutRoot = findViewById(R.id.layout_root);
        // The root stays hidden until the 2000 ms post fires or onDialogFinish reveals it,
        // whichever comes first.
        mLayoutRoot.setVisibility(View.INVISIBLE);
        mViewBackground = findViewById(R.id.view_background);

        mHandler.postDelayed(() -> mLayoutRoot.setVisibility(View.VISIBLE), 2000);
        mOverlayAd = findViewById(R.id.view_background_overlay);

        mTextTitle = findViewById(R.id.app_title);
        mImageIcon = findViewById(R.id.image_icon);
        mImageIconBackground = findViewById(R.id.image_icon_background);

        int colour = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        PorterDuffColorFilter colourFilter = new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN);
        // The icon background is tinted with the primary colour, drawn only where the image itself
        // has pixels (SRC_IN).
        mImageIconBackground.setColorFilter(colourFilter);
        mTextTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());

        // Tapping the overlay hides it without changing currentOverlayState.
        mOverlayAd.setOnClickListener(view -> {
            mOverlayAd.setVisibility(View.GONE);
        });
        initButtons();
        // Any exception from showing the native ad is swallowed, so the screen still opens.
        try{
            AdAdapter.AD_NATIVE_OPEN.show(new WeakReference<>(this), null);
        }catch (Exception e){}
    }

    @Override
    public void updateOverlayState(int currentOverlayState) {
        super.updateOverlayState(currentOverlayState);
        Log.d("TAG","appopen update overlay state:::   "+(View.GONE == currentOverlayState) + "   -   "+(currentOverlayState == View.VISIBLE));
        // The overlay is looked up here when the field is still null, so this works even if it is
        // called before onCreate has assigned it.
        if(mOverlayAd == null){
            mOverlayAd = findViewById(R.id.view_background_overlay);
        }
        if(mOverlayAd != null) {
            Log.d("TAG", "appopen overlay is not null");
            mOverlayAd.setVisibility(currentOverlayState);
        }else {
            Log.d("TAG", "appopen overlay is NULLLLLLL");
        }
    }

    protected void initButtons(){
        mButtonCustomize = findViewById(R.id.button_live_wallpaper);
        mButtonApplyImage = findViewById(R.id.button_apply_image);
        mTextHowTo = findViewById(R.id.text_howto);
        mTextRate = findViewById(R.id.text_rate);
        mViewRateLeft = findViewById(R.id.rate_left);
        mViewRateRight = findViewById(R.id.rate_right);
        mTextPrivacy = findViewById(R.id.text_privacy);

        mButtonApplyImage.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mButtonCustomize.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextHowTo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextRate.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        mTextPrivacy.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        // insideApp is set before navigating, so the pause this causes does not bring up the
        // overlay.
        mButtonApplyImage.setOnClickListener(v -> {
            insideApp = true;
            showApplyImageWallpaper();
        });

        mButtonCustomize.setOnClickListener(v -> {
            insideApp = true;
            TornadoAppPreferences.USER_ENTERED_CUSTOMIZE_SCREEN.setValue(true);
            TornadoAnalytics.trackControlOpenCustomize();
            showCustomizeActivity();
        });
        mTextHowTo.setOnClickListener(v -> HowToDialog.makeNewDlg(SettingsUIActivity.this, "How to apply",
                "\uD83D\uDD30 Tap SET WALLPAPER the first time you open the app\n"
                        +"\n"
                        +"\uD83D\uDD30 Configure the live wallpaper\n"
                        +"\n"
                        +"\uD83D\uDD30 Tap SAVE; we will show you an ad to keep the app free to download and customize\n"
                        +"\n"
                        +"\uD83D\uDD30 Tap APPLY, then confirm your live wallpaper\n"
                        +"\n"
                        +"\uD83D\uDD30 RATE US and leave a feedback\n"
                        +"\n"
                        +"\n"
                        +"If the above does not work, try the following: Home -> Menu -> Wallpapers -> Live Wallpapers -> Select \""
                        + ContextCarrier.get().getResources().getString(R.string.app_title)
                        + "\"."));
        mTextRate.setOnClickListener(v -> {
            openRateDialog();
        });
        mTextPrivacy.setOnClickListener(v -> {
            startActivity(new Intent(SettingsUIActivity.this, GDPRDetailActivity.class));
        });
        // Posted so it runs after layout, when real heights are known. If both buttons plus eight
        // margins do not fit, both shrink to share the rest equally. For example, view 1000,
        // button 500 and margin 20 give a total of 160: 1160 > 1000, so each button becomes (1000
        // − 160) / 2 = 420.
        mViewBackground.post(() -> {

            int viewHeight = mViewBackground.getHeight();
            int buttonHeight = mButtonCustomize.getHeight();
            float margin = getResources().getDimension(R.dimen.spacing_main_screen_button_margin) * 8;
            if (buttonHeight * 2 + margin > viewHeight) {
                float newButtonHeight =  (viewHeight - margin)/2;
                updateButtonHeight(mButtonCustomize, newButtonHeight);
                updateButtonHeight(mButtonApplyImage, newButtonHeight);
            }

        });
    }

    private void updateButtonHeight(Button button, float newHeight){

        ViewGroup.LayoutParams buttonParam = button.getLayoutParams();
        // The fractional height is truncated when cast to int. requestLayout then makes the new
        // height take effect on the next layout pass.
        buttonParam.height = (int) newHeight ;
        button.setLayoutParams(buttonParam);
        button.invalidate();
        button.requestLayout();
    }

    protected abstract void onApplyClickListener();

    protected abstract void showApplyImageWallpaper();

    protected abstract void showCustomizeActivity();

    @Override
    protected void onResume() {
        super.onResume();
        // A boolean resource decides whether the apply-image button is shown.
        boolean isStaticWallpaper = getResources()
                .getBoolean(R.bool.has_static_wallpaper);
        if(!isStaticWallpaper){
            mButtonApplyImage.setVisibility(View.GONE);
        }else {
            mButtonApplyImage.setVisibility(View.VISIBLE);
        }
        TornadoAppPreferences.USER_RATE.getValue();
        // The rate row is hidden on every resume, and the privacy link is always shown.
        mTextRate.setVisibility(View.GONE);
        mViewRateLeft.setVisibility(View.GONE);
        mViewRateRight.setVisibility(View.GONE);
        mTextPrivacy.setVisibility(View.VISIBLE);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The current screen size is saved to ContextCarrier on every resume.
        ContextCarrier.setScreenSize(metric.widthPixels, metric.heightPixels);

        // The inherited state is set before updateOverlayState is called, so the superclass and
        // this override both see it as GONE.
        currentOverlayState = View.GONE;
        updateOverlayState(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TAG", "appopen update overlay onpause");
        // A pause not caused by an in-app button shows the overlay. The flag is then cleared so
        // each pause is judged on its own.
        if(!insideApp) {
            currentOverlayState = View.VISIBLE;
            updateOverlayState(View.VISIBLE);
        }
        insideApp = false;
    }

    private void openRateDialog() {
        TornadoAnalytics.trackDialogAsoRateShow();
        TornadoDlgRateBuilder.defaultDialog(SettingsUIActivity.this);
    }

    @Override
    public void onBackPressed() {
        TornadoAnalytics.trackControlOpenBack();
        super.onBackPressed();
    }

    @Override
    public void onDialogFinish() {
        super.onDialogFinish();
        // Reveals the root layout, possibly before the two-second timer in onCreate fires.
        mLayoutRoot.setVisibility(View.VISIBLE);
    }
}
