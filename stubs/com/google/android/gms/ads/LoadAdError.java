// Stand-in for Google Mobile Ads' LoadAdError: the error every load of the stand-in reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The answer to every load (code 3, no fill): there is no ad service, so no ad is available.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad to show.");
    }
}
