/*
 * Sends named events to Firebase Analytics through one static instance. setupAnalytics must run
 * before track or trackWithParam, since both use the field unguarded and would throw
 * NullPointerException before it is set.
 */
package com.cylatra.tools.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cylatra.application.ContextCarrier;

public class ExternalAnalytics {
    private static FirebaseAnalytics sFirebaseAnalytics;

    static void track(String event) {
        sFirebaseAnalytics.logEvent(event, new Bundle());
    }

    static void trackWithParam(String event, String value) {
        Bundle bundle = new Bundle();
        // The single parameter is always stored under the key tornado_value.
        bundle.putString("tornado_value", value);
        sFirebaseAnalytics.logEvent(event, bundle);
    }

    public static void setupAnalytics() {
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(ContextCarrier.get());
        sFirebaseAnalytics.setUserProperty("app_id", ContextCarrier.getTrimmedPackageName());
    }
}
