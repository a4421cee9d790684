// Stand-in for the Google ads consent library's ConsentInformation: asks no server, so the status is
// always unknown and the request location is treated as possibly in the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final ConsentInformation sInstance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return sInstance;
    }

    /**
     * Always answers on the main thread with onConsentInfoUpdated(ConsentStatus.UNKNOWN).
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // publisherIds is ignored; the library sends them to its server.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    /**
     * True: with no server asked, the location is unknown.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
