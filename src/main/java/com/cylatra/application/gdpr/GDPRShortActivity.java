package com.cylatra.application.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

/**
 * Short consent notice shown by the launcher on the first run in the EEA or an unknown location.
 * An answer stores the consent, marks the screen as seen and finishes, so the launcher goes on to
 * the main screen.
 */
public class GDPRShortActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_short);
        // This runs on every creation, so a recreated activity tracks the open again.
        TornadoAnalytics.trackGDPROpenShort();

        TextView textTitle = findViewById(R.id.text_title);
        TextView textMessage = findViewById(R.id.text_message);
        Button buttonYes = findViewById(R.id.button_yes);
        Button buttonNo = findViewById(R.id.button_no);
        Button buttonDetails = findViewById(R.id.button_details);

        textTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());
        textMessage.setTypeface(TornadoUtilApplication.getTypefaceRead());
        buttonYes.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        buttonNo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        buttonDetails.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        buttonYes.setOnClickListener(v -> {
            TornadoAnalytics.trackGDPRShortFormYes();
            answer(true);
        });
        buttonNo.setOnClickListener(v -> {
            TornadoAnalytics.trackGDPRShortFormNo();
            answer(false);
        });
        buttonDetails.setOnClickListener(v -> {
            TornadoAnalytics.trackGDPRMoreDetails();
            // The notice stays below the detail screen; an answer there sets the seen flag that
            // onResume here reads.
            startActivity(new Intent(GDPRShortActivity.this, GDPRDetailActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen after it was answered closes this notice as well.
        if (TornadoAppPreferences.PREF_GDPR_USER_HAS_SEEN_DIALOG.getValue()) {
            finish();
        }
    }

    /**
     * Consent is stored before the seen flag, and the finished event is tracked only here, not on
     * the detail screen.
     */
    private void answer(boolean consent) {
        TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(consent);
        TornadoAppPreferences.PREF_GDPR_USER_HAS_SEEN_DIALOG.setValue(true);
        TornadoAnalytics.trackGDPRShortFinished();
        finish();
    }

    /**
     * Back gives no answer, so nothing is stored and the app closes; the notice shows again on the
     * next start.
     */
    @Override
    public void onBackPressed() {
        TornadoAnalytics.trackGDPRShortBackPressed();
        // finishAffinity also finishes the activities below this one in the task with the same
        // affinity, so the launcher cannot go on to the main screen.
        finishAffinity();
    }
}
