package com.cylatra.application.selector;

import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.ads.interstitial.AdsDisplayReward;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

/**
 * Builds on {@link ImageLoaderActivity} and holds the design being edited:
 * loads the ads shown after a save and saves the choices.
 */

public abstract class CustomizeAdsActivity extends ImageLoaderActivity
{
    /**
     * The design being edited; the subclass sets it from the saved choices.
     */
    protected ChoiceMap mChoiceMap;

    /**
     * Loads the rewarded ad and the customize interstitial that the ad screen shows after a save;
     * the interstitial loads only while this activity is resumed.
     */
    protected void initAd()
    {
        // ApplyImageWallpaperUIActivity loads this same rewarded ad object.
        AdsDisplayReward.AD_REWARD.loadRewardedAd(this);
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.load(this);
    }

    /**
     * Writes the choices to storage, which also refreshes the default map that the preview and
     * the live wallpaper draw.
     */
    protected void tryToSave()
    {
        // Whatever mChoiceMap holds is saved, so the subclass must have set it before calling
        // this.
        ChoiceManager.saveChoicesToPersistent(mChoiceMap);
    }
}
