/*
 * Base for banner loaders: run moves work onto the activity's UI thread and calls loadAndDisplay,
 * which does nothing here and is overridden by subclasses such as AdmobBanner.
 */
package com.cylatra.application.ads.banner;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.cylatra.application.ExternalCrashing;

import java.lang.ref.WeakReference;

public class AdNative {

    protected AdView bannerView;
    protected int mId;
    protected String mAdName;

    public AdNative(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public AdNative setAdName(String name) {
        mAdName = name;
        return this;
    }

    public void run(WeakReference<Activity> act ,OnAdLoaded onAdLoaded) {
        // If the weak reference is already cleared, get() returns null, the resulting
        // NullPointerException is caught and logged, and no load happens.
        try {
            act.get().runOnUiThread(() -> {
                loadAndDisplay(act, onAdLoaded);
            });
        }catch (Exception e){
            ExternalCrashing.log(e);
        }


    }

    protected void loadAndDisplay(WeakReference<Activity> act, OnAdLoaded onAdLoaded) {

    }

    public interface OnAdLoaded {
        void onAdFinishedLoading();
    }

}
