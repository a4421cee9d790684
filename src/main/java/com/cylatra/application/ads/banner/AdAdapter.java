package com.cylatra.application.ads.banner;

import android.app.Activity;

import com.cylatra.ui.R;

import java.lang.ref.WeakReference;

public class AdAdapter {

    /**
     * One adapter per placement; each wraps its own AdMob banner built from a string resource
     * holding the ad unit id.
     */
    public static final AdAdapter AD_NATIVE_OPEN = new AdAdapter(R.string.admob_ad_banner_mrec);
    public static final AdAdapter AD_NATIVE_IMAGE = new AdAdapter(R.string.admob_ad_banner_mrec_apply_image);

    private final int mIdAdmob;
    private final AdNative ADMOB_BANNER;

    private AdAdapter(int ID_ADMOB) {
        mIdAdmob = ID_ADMOB;
        ADMOB_BANNER = new AdmobBanner(ID_ADMOB).setAdName("ADMOB_BANNER");
    }

    public void show(WeakReference<Activity> activity, AdNative.OnAdLoaded onAdLoaded) {
        ADMOB_BANNER.run(activity, onAdLoaded);
    }

}
