/*
 * Loads an AdMob banner into an AdView the activity's layout already holds, and tells the caller
 * when a banner has loaded. AdNative.run posts loadAndDisplay to the UI thread, which finds the
 * view, attaches the listener and sends the consent-aware request from AdmobUtils.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;

public class AdmobBanner extends AdNative {

    AdmobBanner(int id) {
        super(id);
    }

    /**
     * The activity's layout must contain an AdView with id native_banner_layout_admob, and the
     * weak reference must still hold the activity when this runs.
     */
    @Override
    protected void loadAndDisplay(WeakReference<Activity> act, OnAdLoaded onAdLoaded) {
        Log.d("TAG", "Native ad display admob banner");
        // Kept in a local, so this shared banner slot holds no view of a closed activity.
        AdView bannerView = act.get().findViewById(R.id.native_banner_layout_admob);
            // The listener goes on before loadAd so the result of this request reaches it.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("TAG", "native ad admob banner on ad loaded");
                    // An exception from the caller's callback is logged and printed rather than
                    // thrown back into the SDK's listener.
                    try {
                        if (onAdLoaded != null) {
                            onAdLoaded.onAdFinishedLoading();
                        }
                    }catch (Exception e){
                        ExternalCrashing.log(e);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d("TAG", "ad failed to load with " + adError.getCode());

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            bannerView.loadAd(AdmobUtils.getAdmobBuilder().build());


    }

}
