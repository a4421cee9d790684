// Stand-in for Google Mobile Ads' RewardItem: only used as a type; the stand-in never rewards.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
