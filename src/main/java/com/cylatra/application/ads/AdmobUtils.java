/*
 * Builds the AdMob request used by the banner and interstitial loaders. It attaches an
 * AdMobAdapter extras bundle whose flag follows the stored GDPR consent preference, and it holds a
 * shared single-thread executor.
 */
package com.cylatra.application.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.cylatra.application.TornadoAppPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdmobUtils {

    /**
     * Tasks submitted here run one at a time, in order, on one background thread.
     */
    public static ExecutorService sAdExecutor = Executors.newSingleThreadExecutor();

    public static AdRequest.Builder getAdmobBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();

        // "npa" = non-personalized ads; requested when the user gave no GDPR consent
        extras.putString("npa", TornadoAppPreferences.PREF_GDPR_USER_CONSENT.getValue() ? "0" : "1");

        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return builder;

    }


}
