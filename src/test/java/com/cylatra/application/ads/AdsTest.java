/*
 * Checks two ad behaviours. The AdMob request marks non-personalised ads from the stored consent
 * preference, and the rewarded slot's retry loop on the main looper stops once the activity that
 * started it is destroyed.
 */
package com.cylatra.application.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.ads.interstitial.AdsDisplayReward;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
            // Consent is set back to given so that later tests in the same process do not inherit
            // a refusal from the statically cached preference.
            TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(true);
        }
    }

    /**
     * With no ad to be had, the rewarded slot asks again every 5 s while the screen that asked
     * lives, and no more once that screen is destroyed.
     */
    @Test
    public void rewardedRetriesStopOnceTheScreenIsDestroyed() {
        // setup() runs the activity through create, start and resume, so it is live when the ad
        // load begins.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        AdsDisplayReward.AD_REWARD.loadRewardedAd(screen.get());
        // 11 s spans two 5 s retry periods, and a further retry must still be queued.
        looper.idleFor(Duration.ofSeconds(11));
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        screen.destroy();
        looper.idleFor(Duration.ofSeconds(11));
        // ZERO means nothing is left queued on the main looper after another 11 s.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
