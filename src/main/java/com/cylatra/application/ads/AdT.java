/*
 * Groups the single ad network value and the one-method listener interfaces for interstitial
 * loading, failure, completion and switching to another network.
 */
package com.cylatra.application.ads;

public class AdT {



    public enum AdNetwork{
        ADMOB
    }


    public interface OnInterstitialLoaded{
        void onLoaded(AdNetwork adNetwork);
    }

    public interface OnInterstitialFailed{
        void onFailed(AdNetwork adNetwork);
    }

    public interface OnInterstitialFinished{
        void onFinished(AdNetwork adNetwork);
    }

    public interface OnInterstitialSwitch{
        void onSwitch(AdNetwork target);
    }



}
