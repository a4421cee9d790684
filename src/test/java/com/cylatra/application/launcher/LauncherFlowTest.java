package com.cylatra.application.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cylatra.application.SettingsActivity;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.application.gdpr.GDPRShortActivity;
import com.cylatra.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * First start, consent answer and second start, through LauncherActivity, the consent stand-in
 * (status UNKNOWN, location EEA-or-unknown) and GDPRShortActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherFlowTest {

    @Before
    public void freshInstall() {
        // The preference constants cache their value statically across tests: start unanswered.
        TornadoAppPreferences.PREF_GDPR_USER_HAS_SEEN_DIALOG.setValue(false);
        // The default is consent, so a stored refusal below can only come from the flow.
        TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(true);
        // Only what the flow itself writes stays in the file.
        stored().edit().clear().commit();
    }

    private static SharedPreferences stored() {
        // The file the consent flow writes gdpr_consent and gdpr_has_seen_dialog into.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Starts the launcher, lets the consent answer arrive and returns the activity it opened. */
    private static Intent startLauncher(ActivityController<LauncherActivity> launcher) {
        launcher.setup();
        // Runs the posted consent answer, which is what makes the launcher pick its next screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent consumes it, so a later call sees only activities started after this.
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    /** Opens the short consent screen from the launcher's intent and taps one of its buttons. */
    private static GDPRShortActivity answer(Intent shortIntent, int buttonId) {
        GDPRShortActivity gdpr = Robolectric.buildActivity(GDPRShortActivity.class, shortIntent).setup().get();
        gdpr.findViewById(buttonId).performClick();
        // Either answer closes the short screen at once.
        assertTrue(gdpr.isFinishing());
        return gdpr;
    }

    @Test
    public void firstStartAsksConsent_noReachesMainScreen_secondStartGoesStraightThere() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class);
        Intent shortIntent = startLauncher(launcher);
        assertEquals(GDPRShortActivity.class.getName(), shortIntent.getComponent().getClassName());
        // The launcher stays open under the consent screen so it can carry on when resumed.
        assertFalse(launcher.get().isFinishing());

        answer(shortIntent, R.id.button_no);
        // The read defaults to true, so false proves the refusal was written.
        assertFalse(stored().getBoolean("gdpr_consent", true));

        // The consent screen closes and the launcher resumes: it goes on to the main screen.
        launcher.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // After opening the main screen the launcher closes itself and leaves no way back.
        assertTrue(launcher.get().isFinishing());

        // Second start: no consent screen, the refusal stays stored.
        ActivityController<LauncherActivity> again = Robolectric.buildActivity(LauncherActivity.class);
        // A fresh launcher reads the stored answer and goes straight to the main screen.
        assertEquals(SettingsActivity.class.getName(), startLauncher(again).getComponent().getClassName());
        assertTrue(again.get().isFinishing());
        assertFalse(stored().getBoolean("gdpr_consent", true));
        // The cached constant agrees with the file.
        assertFalse(TornadoAppPreferences.PREF_GDPR_USER_CONSENT.getValue());
    }

    @Test
    public void moreDetailsYesStoresConsentAndClosesBothScreens() {
        Intent shortIntent = startLauncher(Robolectric.buildActivity(LauncherActivity.class));
        ActivityController<GDPRShortActivity> gdpr = Robolectric.buildActivity(GDPRShortActivity.class, shortIntent).setup();
        gdpr.get().findViewById(R.id.button_details).performClick();
        Intent detailIntent = shadowOf(gdpr.get()).getNextStartedActivity();
        assertEquals(GDPRDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        GDPRDetailActivity detail = Robolectric.buildActivity(GDPRDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.button_yes).performClick();
        assertTrue(detail.isFinishing());
        // The reads default to false, so true proves both values were written.
        assertTrue(stored().getBoolean("gdpr_consent", false));
        assertTrue(stored().getBoolean("gdpr_has_seen_dialog", false));

        // Back on the short notice, now answered: it closes as well.
        assertFalse(gdpr.get().isFinishing());
        // On resume the short screen sees the stored answer and finishes without a tap.
        gdpr.pause().resume();
        assertTrue(gdpr.get().isFinishing());
    }
}
