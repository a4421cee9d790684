/*
 * Decides on each resume whether to send the user to the consent screen or straight to the
 * settings screen. If preferences are not loaded or the user has not seen the consent dialog, it
 * asks the consent SDK to refresh its status, and checkForNextStep picks the next screen whether
 * that refresh succeeds or fails. Otherwise it goes straight to settings. The settings activity is
 * looked up by class name at runtime, and the launcher finishes only when that start succeeds.
 */
package com.cylatra.application.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoGeneralPreferences;
import com.cylatra.application.gdpr.GDPRShortActivity;
import com.cylatra.tools.analytics.TornadoAnalytics;

public class LauncherActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check on the preferences comes first, so the seen-dialog flag is only read once
        // preferences exist.
        if (TornadoGeneralPreferences.getPrefs() == null ||
                !TornadoAppPreferences.PREF_GDPR_USER_HAS_SEEN_DIALOG.getValue()) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);;
            // Both listener callbacks call checkForNextStep, so a failed consent lookup still
            // moves the user on.
            consentInformation.requestConsentInfoUpdate(new String []{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    checkForNextStep();
                }

                @Override
                public void onFailedToUpdateConsentInfo(String s) {



                    checkForNextStep();
                }
            });
        }else{
            startSettingsActivity();
        }

    }

    private void checkForNextStep() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(LauncherActivity.this);
        // The consent screen opens only when the request location is in the EEA or unknown and the
        // dialog is unseen. The launcher is not finished on this path, so when the user comes
        // back, onResume runs the check again.
        if(consentInformation.isRequestLocationInEeaOrUnknown() && !TornadoAppPreferences
                .PREF_GDPR_USER_HAS_SEEN_DIALOG.getValue()){
            startActivity(new Intent(LauncherActivity.this, GDPRShortActivity.class));
            //Open intro gdpr
        }else{
            //Open app
            startSettingsActivity();
        }

    }

    private void startSettingsActivity() {
        try {
            // If the class cannot be found, the error is printed and tracked, and the launcher
            // stays open.
            Class<?> settings = Class.forName("com.cylatra.application.SettingsActivity");
            startActivity(new Intent(LauncherActivity.this, settings));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            TornadoAnalytics.trackGDPRErrorOpenSettings();
        }
    }
}
