package com.cylatra.application.ads;

import static org.junit.Assert.assertEquals;

import com.cylatra.application.TornadoAppPreferences;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void requestAsksNonPersonalizedAdsOnlyWithoutConsent() {
        try {
            TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(false);
            AdRequest refused = AdmobUtils.getAdmobBuilder().build();
            assertEquals("1", refused.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

            TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(true);
            AdRequest given = AdmobUtils.getAdmobBuilder().build();
            assertEquals("0", given.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        } finally {
            TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(true);
        }
    }
}
