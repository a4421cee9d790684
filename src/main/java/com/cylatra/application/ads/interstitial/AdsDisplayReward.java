/*
 * Keeps one shared rewarded ad and its one callback object. loadRewardedAd requests an ad when
 * none is cached and retries every five seconds after a failure while the requesting activity is
 * not destroyed. showRewardedVideo displays the cached ad; a reward, a dismissal or a show failure
 * each clears it and requests the next one with the same activity, reporting to the callback set
 * last through setCallbacks.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

public class AdsDisplayReward {

    /**
     * Implementations receive load, reward, dismiss and show-failure events; only the object set
     * last is called.
     */
    public interface OnRewardCallback{
        void onFinishLoading();
        void onEarnReward();
        void onUserDismiss();
        void onAdFailed();
    }

    public static final AdsDisplayReward AD_REWARD = new AdsDisplayReward(R.string.admob_ad_reward);
    private final int mIdAdmob;
    private RewardedAd mRewardedAd;
    boolean isLoading;
    OnRewardCallback mCallback;

    private AdsDisplayReward(int admobId) {
        mIdAdmob = admobId;
    }

    public void setCallbacks(OnRewardCallback callback) {
        mCallback = callback;
    }

    public void loadRewardedAd(Activity activity) {
        Log.d("TAG", "onAd loadrewarded " + (mRewardedAd == null));
        // A cached ad makes this call do nothing.
        if (mRewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            // The unit id is read through ContextCarrier's context, while the activity is what the
            // SDK loads against.
            RewardedAd.load(activity, ContextCarrier.get().getString(mIdAdmob),
                    adRequest, new RewardedAdLoadCallback() {
                        // Example: a failure at 0 s schedules a retry at 5 s, another failure
                        // schedules one at 10 s, and so on until a load succeeds or the activity
                        // is destroyed.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("TAG", "onAdFailedToLoad " + loadAdError.toString());
                            mRewardedAd = null;
                            isLoading = false;

                            // retry after a short delay, while the activity that asked still lives
                            new Handler().postDelayed(() -> {
                                if (!activity.isDestroyed()) loadRewardedAd(activity);
                            }, 5000);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            Log.d("TAG", "onAdLoaded");
                            // Cached before onFinishLoading so isAdAvailable is already true for
                            // the listener.
                            mRewardedAd = rewardedAd;
                            isLoading = false;

                            if (mCallback != null) {
                                mCallback.onFinishLoading();
                            }

                        }
                    });
        }

    }

    public void showRewardedVideo(Activity activity) {
        Log.d("TAG", "onAd showRewardedVideo");
        // With nothing cached it returns without any callback, so callers check isAdAvailable
        // first.
        if (mRewardedAd == null) {
            Log.d("TAG", "onAd The rewarded ad wasn't ready yet.");
            return;
        }

        // Set before show() so dismissal and show failures are caught for this display.
        mRewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "onAdShowedFullScreenContent");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "onAdFailedToShowFullScreenContent " + adError.toString());
                        mRewardedAd = null;

                        if (mCallback != null) {
                            mCallback.onAdFailed();
                        }

                        // Requests a replacement with the same activity, whose retry loop keeps
                        // going until that activity is destroyed.
                        loadRewardedAd(activity);

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "onAdDismissedFullScreenContent");
                        mRewardedAd = null;
                        loadRewardedAd(activity);

                        if (mCallback != null) {
                            mCallback.onUserDismiss();
                        }

                    }
                });
        // onEarnReward is called from inside the reward event, before the ad is dismissed; the
        // later dismissal fires onUserDismiss as well.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("TAG", "onAdUserEarnedReward");
                Log.d("TAG", "onAd The user earned the reward.");

                if (mCallback != null) {
                    mCallback.onEarnReward();
                }

                mRewardedAd = null;
                loadRewardedAd(activity);
            }
        });
    }

    /**
     * True from a successful load until the ad earns a reward, is dismissed or fails to show.
     */
    public boolean isAdAvailable() {
        return mRewardedAd != null;
    }

}
