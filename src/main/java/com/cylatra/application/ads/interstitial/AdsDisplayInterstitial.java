/*
 * Loads and shows AdMob interstitials for two shared instances, each tied to an ad-unit string
 * resource. load stores the caller's callbacks and either reports an already cached ad or asks the
 * SDK for one when the activity is a visible, non-finishing CallbackTrackingActivity and the unit
 * string is non-empty. The SDK's load callback caches the ad and attaches a full-screen callback
 * that clears it and reports finished on dismissal or show failure. show displays the cached ad
 * only while the app is in the foreground; on its other paths a set onFinished callback is told at
 * once, so it hears back even when nothing is shown.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.TornadoApplication;
import com.cylatra.application.ads.AdT.AdNetwork;
import com.cylatra.application.ads.AdT.OnInterstitialFailed;
import com.cylatra.application.ads.AdT.OnInterstitialFinished;
import com.cylatra.application.ads.AdT.OnInterstitialLoaded;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.ui.R;

public class AdsDisplayInterstitial{

    /**
     * Each instance keeps at most one cached ad and one set of callbacks, so every screen using
     * the same constant shares them.
     */
    public static final AdsDisplayInterstitial AD_INTERSTITIAL_CUSTOMIZE = new AdsDisplayInterstitial(R.string.admob_ad_interstitial);
    public static final AdsDisplayInterstitial AD_INTERSTITIAL_IMAGE = new AdsDisplayInterstitial(R.string.admob_ad_interstitial_apply_image);

    /**
     * Read when SDK events arrive, not when the request is made, so whichever callbacks were
     * stored last receive the result.
     */
    private OnInterstitialLoaded mOnInterstitialLoaded;
    private OnInterstitialFailed mOnInterstitialFailed;
    private OnInterstitialFinished mOnInterstitialFinished;

    private final int mIdAdmob;

    private AdsDisplayInterstitial(int admobId){
        mIdAdmob = admobId;
    }

    /**
     * Non-null only between a successful load and the moment the ad is shown, dismissed, fails to
     * show or destroy() runs.
     */
    private InterstitialAd mInterstitialAdmob;

    /**
     * True only for a visible, non-finishing CallbackTrackingActivity, a non-empty unit string and
     * no cached ad. Any other activity type, or an exception such as a missing resource, yields
     * false and no request.
     */
    private boolean shouldLoadAdmob(Activity act) {
        boolean isLoading = false;
        try {
            if (act instanceof CallbackTrackingActivity) {


                    CallbackTrackingActivity cb = (CallbackTrackingActivity) act;
                    isLoading = !"".equals(act.getString(mIdAdmob)) &&
                            cb.isVisible() && !cb.isFinishing()
                            && mInterstitialAdmob == null;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoading;
    }

    /**
     * Same checks as shouldLoadAdmob, but an ad must be cached instead of absent.
     */
    private boolean isLoadedAdmob(Activity act) {
        boolean isLoaded = false;
        try {
            if (act instanceof CallbackTrackingActivity) {

                    CallbackTrackingActivity cb = (CallbackTrackingActivity) act;
                    isLoaded = !"".equals(act.getString(mIdAdmob)) &&
                    mInterstitialAdmob != null  &&
                    cb.isVisible() && !cb.isFinishing();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoaded;
    }

    /**
     * Reuses the callbacks stored by the previous call or by the setters.
     */
    public void load(Activity act){
        load(act, mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
    }

    /**
     * All three stored callbacks are overwritten, nulls included. With an ad already cached,
     * onLoaded fires at once and no new request is made.
     */
    public void load(Activity act, OnInterstitialLoaded onLoaded, OnInterstitialFailed onFailed, OnInterstitialFinished onFinish){
        mOnInterstitialLoaded = onLoaded;
        mOnInterstitialFailed = onFailed;
        mOnInterstitialFinished = onFinish;

        if (isLoadedAdmob(act)) {
            if (onLoaded != null) {
                onLoaded.onLoaded(AdNetwork.ADMOB);
            }

        } else {
            loadAdmob(act);
        }

    }

    private void loadAdmob(Activity act) {

        try {
            if (shouldLoadAdmob(act)) {

                String unit = act.getString(mIdAdmob);

                InterstitialAd.load(act, unit, AdmobUtils.getAdmobBuilder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        Log.d("TAG", "interstitial ad admob on ad loaded");
                        // Cached before onLoaded fires, so a listener that calls show() finds the
                        // ad ready.
                        mInterstitialAdmob = interstitialAd;

                        if (mOnInterstitialLoaded != null) {
                            mOnInterstitialLoaded.onLoaded(AdNetwork.ADMOB);
                        }

                        // Attached on load, so these callbacks apply whenever show() later
                        // displays this ad.
                        mInterstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "interstitial ad admob on ad closed");
                                // Clearing lets the next load request a fresh ad; finished is
                                // reported so the caller's flow continues after the ad closes.
                                mInterstitialAdmob = null;
                                if (mOnInterstitialFinished != null) {
                                    mOnInterstitialFinished.onFinished(AdNetwork.ADMOB);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                mInterstitialAdmob = null;
                                if (mOnInterstitialFinished != null) {
                                    mOnInterstitialFinished.onFinished(AdNetwork.ADMOB);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "interstitial ad admob on ad opened");
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAdmob = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("TAG", "interstitial ad admob on ad failed to load error " + loadAdError.getCode());
                        // A failure leaves nothing cached, so the next load tries again.
                        mInterstitialAdmob = null;
                        if (mOnInterstitialFailed != null) {
                            mOnInterstitialFailed.onFailed(AdNetwork.ADMOB);
                        }

                    }
                });
            }
        }catch (Exception e){
            // Any exception while setting up the request is logged and swallowed; no callback
            // fires.
            ExternalCrashing.log(e);
        }

    }

    /**
     * Example: no ad is cached yet, so the else branch starts a load and reports finished
     * immediately; the ad that arrives later is kept for the next show call.
     */
    public void show(Activity act){
         if (isLoadedAdmob(act)) {
             if(act instanceof CallbackTrackingActivity) {
                 try {
                     CallbackTrackingActivity cb = (CallbackTrackingActivity) act;
                     // Adds the app-foreground check to the ones isLoadedAdmob made; when the app
                     // is in the background the ad stays cached and finished is reported instead.
                     if (mInterstitialAdmob == null || !cb.isVisible() || cb.isFinishing() || !TornadoApplication.isInForeground()) {
                         Log.d("AppInBackground","App Is In Background Ad Is Not Going To Show");
                         if (mOnInterstitialFinished != null) {
                             mOnInterstitialFinished.onFinished(AdNetwork.ADMOB);
                         }
                         return;
                     }
                     Log.d("TAG", "interstitial display show activity visible");
                     mInterstitialAdmob.show(act);
                     Log.d("TAG", "adxtest show 01");
                 }catch (Exception e){
                     // A failure while showing still reports finished, so the caller is not left
                     // waiting.
                     e.printStackTrace();
                     ExternalCrashing.log(e);
                     if (mOnInterstitialFinished != null) {
                         mOnInterstitialFinished.onFinished(AdNetwork.ADMOB);
                     }


                 }

             }

        } else{
            load(act,mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
           if (mOnInterstitialFinished != null) {
               mOnInterstitialFinished.onFinished(AdNetwork.ADMOB);
           }
          }

    }

    public void setOnInterstitialLoaded(OnInterstitialLoaded onInterstitialLoaded) {
        mOnInterstitialLoaded = onInterstitialLoaded;
    }

    public void setOnInterstitialFinished(OnInterstitialFinished onInterstitialFinished) {
        mOnInterstitialFinished = onInterstitialFinished;
    }

    public void setOnInterstitialFailed(OnInterstitialFailed onInterstitialFailed) {
        mOnInterstitialFailed = onInterstitialFailed;
    }

    public void destroy(){
        // Drops only the cached ad; the stored callbacks stay.
        mInterstitialAdmob = null;
    }
}
