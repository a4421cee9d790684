/*
 * Two shared banner slots, each bound to an ad-unit string resource; show passes the activity and
 * callback to an AdmobBanner built for that resource when the class loads.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;

import com.cylatra.ui.R;

import java.lang.ref.WeakReference;

public class AdAdapter {

    public static final AdAdapter AD_NATIVE_OPEN = new AdAdapter(R.string.admob_ad_banner_mrec);
    public static final AdAdapter AD_NATIVE_IMAGE = new AdAdapter(R.string.admob_ad_banner_mrec_apply_image);

    private final int mIdAdmob;
    private final AdNative mAdmobBanner;

    private AdAdapter(int admobId) {
        mIdAdmob = admobId;
        mAdmobBanner = new AdmobBanner(admobId).setAdName("ADMOB_BANNER");
    }

    public void show(WeakReference<Activity> activity, AdNative.OnAdLoaded onAdLoaded) {
        mAdmobBanner.run(activity, onAdLoaded);
    }

}
