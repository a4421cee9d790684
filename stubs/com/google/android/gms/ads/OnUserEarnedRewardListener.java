// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (the stand-in never rewards).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
