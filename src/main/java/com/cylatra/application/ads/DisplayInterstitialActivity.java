/*
 * Shows a rewarded or interstitial ad after an in-app action, chosen by the "source" intent extra,
 * then continues the flow. For "customize" and "image" it registers callbacks on the shared
 * AD_REWARD and matching interstitial singletons, waits one second, and shows the rewarded ad if
 * one is cached, else the interstitial. An earned reward first shows a success dialog whose
 * callback continues; a finished interstitial skips it. "customize" then opens
 * CustomizePreviewActivity, while "image" shows a styled toast for the result; both finish this
 * activity.
 */
package com.cylatra.application.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;

import com.cylatra.app.R;
import com.cylatra.application.CustomizePreviewActivity;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.ads.interstitial.AdsDisplayReward;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.lib.dialogs.TornadoDlgAlert;

public class DisplayInterstitialActivity extends CallbackTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_display);

        // With no intent the activity finishes at once. With an intent whose source is neither
        // value, nothing is registered or shown and the activity stays open.
        if (getIntent() != null) {
            Log.d("test", "onresume not null");
            String src = getIntent().getStringExtra("source");
            Log.d("test", "onresume src"+src);
            if ("customize".equals(src)) {
                Log.d("test", "show");

                // Replaces whatever callbacks AD_REWARD held, since it is one shared instance;
                // they must be set before showRewardedVideo so the reward reaches this activity.
                AdsDisplayReward.AD_REWARD.setCallbacks(new AdsDisplayReward.OnRewardCallback() {
                    @Override
                    public void onFinishLoading() {

                    }

                    @Override
                    public void onEarnReward() {
                        TornadoDlgAlert.rewardDialogSuccess(DisplayInterstitialActivity.this, v -> {
                            Intent intent = new Intent(DisplayInterstitialActivity.this, CustomizePreviewActivity.class);
                            startActivity(intent);
                            finish();
                        });
                    }

                    @Override
                    public void onUserDismiss() {

                    }

                    @Override
                    public void onAdFailed() {
                        // Fires when the rewarded ad fails to show; the dialog's callback closes
                        // this activity without opening the preview.
                        TornadoDlgAlert.rewardDialogAdFailed(DisplayInterstitialActivity.this, v -> {
                            finish();
                        });
                    }
                });

                // Also runs when no interstitial is ready, because show reports finished right
                // away in that case, so the user reaches the preview either way.
                AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.setOnInterstitialFinished((adNetwork)->{
                    Intent intent = new Intent(DisplayInterstitialActivity.this, CustomizePreviewActivity.class);
                    startActivity(intent);
                    finish();
                });

                // The Handler binds to the main looper because onCreate runs there; after 1000 ms
                // a cached rewarded ad wins over the interstitial.
                new Handler().postDelayed(() -> {
                    if (AdsDisplayReward.AD_REWARD.isAdAvailable()) {
                        AdsDisplayReward.AD_REWARD.showRewardedVideo(this);
                    } else {
                        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.show(this);
                    }
                }, 1000);
            } else if ("image".equals(src)) {
                int type = getIntent().getIntExtra("resultFor", 0);

                String message = "";
                // resultFor 1 gives the wallpaper text and 2 gives the gallery text; any other
                // value, including the default 0, leaves the toast message empty.
                if (type == 1) {
                    message = "Wallpaper applied!";
                } else if (type == 2) {
                    message = "Image saved to gallery";
                }

                // 308 dp in pixels for this screen, e.g. 616 px at density 2.0, is added to the
                // spacing_tst_ad dimension and truncated to int for the toast's last argument.
                float toastSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 308, getResources().getDisplayMetrics());

                // Effectively final copy so the callback lambdas can capture it.
                String finalMessage = message;
                AdsDisplayReward.AD_REWARD.setCallbacks(new AdsDisplayReward.OnRewardCallback() {
                    @Override
                    public void onFinishLoading() {

                    }

                    @Override
                    public void onEarnReward() {
                        TornadoDlgAlert.rewardDialogSuccess(DisplayInterstitialActivity.this, (v) -> {


                            float rewardToastSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 308, getResources().getDisplayMetrics());

                            // Posted rather than run directly, so the toast is made after finish()
                            // below has already been called in this step.
                            new Handler().post(()->{
                                TornadoUtilApplication.makeStyledTst(DisplayInterstitialActivity.this, finalMessage, 0, (int) (rewardToastSpacing + getResources().getDimension(R.dimen.spacing_tst_ad)));
                            });


                            finish();
                        });
                    }

                    @Override
                    public void onUserDismiss() {

                    }

                    @Override
                    public void onAdFailed() {
                        TornadoDlgAlert.rewardDialogAdFailed(DisplayInterstitialActivity.this, v -> {
                            finish();
                        });

                    }
                });

                // Unlike the customize case this opens no activity: it posts the result toast and
                // closes.
                AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.setOnInterstitialFinished((adNetwork)->{
                    new Handler().post(()->{
                        TornadoUtilApplication.makeStyledTst(DisplayInterstitialActivity.this, finalMessage, 0, (int) (toastSpacing + getResources().getDimension(R.dimen.spacing_tst_ad)));
                    });

                    finish();
                });

                new Handler().postDelayed(() -> {
                    if (AdsDisplayReward.AD_REWARD.isAdAvailable()) {
                        AdsDisplayReward.AD_REWARD.showRewardedVideo(this);
                    } else {
                        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.show(this);
                    }

                }, 1000);


            }
        } else {
            finish();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("test", "onresume");
    }


    @Override
    protected void onPause() {
        if (getIntent() != null) {
            String src = getIntent().getStringExtra("source");
            if ("customize".equals(src)) {
            } else if ("image".equals(src)) {
            }
        }
        super.onPause();
    }


}
