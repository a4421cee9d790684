package com.cylatra.application.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylatra.application.CustomizePreviewActivity;
import com.cylatra.application.TornadoAppPreferences;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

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

    /**
     * The ad screen after a customize save: no ad ever loads, so the interstitial's show reports
     * finished at once and the screen moves on to the preview.
     */
    @Test
    public void interstitialWithoutAdFinishesAndOpensPreview() {
        ActivityController<DisplayInterstitialActivity> controller = Robolectric.buildActivity(DisplayInterstitialActivity.class,
                new Intent().putExtra("source", "customize")).setup();
        DisplayInterstitialActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
