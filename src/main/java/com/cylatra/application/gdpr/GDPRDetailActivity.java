/*
 * Lays out the full consent page and gives its text and buttons the application's shared
 * typefaces. Each button logs its own analytics event and then hands off to answer, the one path
 * both buttons share.
 */
package com.cylatra.application.gdpr;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

/**
 * Full privacy and consent page, opened from the short notice, the main screen and the options
 * list. An answer stores the consent, marks the GDPR screen as seen and finishes.
 */
public class GDPRDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the findViewById calls below; otherwise they find
        // nothing and the setTypeface calls fail.
        setContentView(R.layout.activity_gdpr_detail);

        TextView textTitle = findViewById(R.id.text_title);
        TextView textMessage = findViewById(R.id.text_message);
        Button buttonYes = findViewById(R.id.button_yes);
        Button buttonNo = findViewById(R.id.button_no);

        textTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());
        textMessage.setTypeface(TornadoUtilApplication.getTypefaceRead());
        buttonYes.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        buttonNo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        buttonYes.setOnClickListener(v -> {
            TornadoAnalytics.trackGDPRDetailFormYes();
            answer(true);
        });
        buttonNo.setOnClickListener(v -> {
            TornadoAnalytics.trackGDPRDetailFormNo();
            answer(false);
        });
    }

    private void answer(boolean consent) {
        TornadoAppPreferences.PREF_GDPR_USER_CONSENT.setValue(consent);
        // GDPRShortActivity checks this flag in onResume, so an answer given here also closes the
        // short notice when the user returns to it.
        TornadoAppPreferences.PREF_GDPR_USER_HAS_SEEN_DIALOG.setValue(true);
        // Returns to whichever screen opened this page.
        finish();
    }
}
