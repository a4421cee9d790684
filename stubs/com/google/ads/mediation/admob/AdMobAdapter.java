// Stand-in for the AdMob mediation adapter: only its class literal keys the request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
