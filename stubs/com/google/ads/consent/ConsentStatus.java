// Stand-in for the Google ads consent library's ConsentStatus: the stand-in only ever reports UNKNOWN.
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * The library also defines PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
