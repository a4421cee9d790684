/*
 * Maps UI actions to fixed event names and hands them to ExternalAnalytics, keeping no state of
 * its own. Most methods log one constant event. A few also attach a string value, such as the
 * trimmed package name, the device brand or a cross-promo code, or they fire several events in one
 * call. All of them need ExternalAnalytics.setupAnalytics to have run first.
 */
package com.cylatra.tools.analytics;

import android.os.Build;

import com.cylatra.application.ContextCarrier;
import com.cylatra.ui.R;

public class TornadoAnalytics {

    public static void trackCrossPromoCozy() {
        ExternalAnalytics.track("Control_CrossPromo_Cozy_Click");
    }

    public static void trackControlOpenCustomize() {
        ExternalAnalytics.track("Control_SOpen_Customize");
    }

    public static void trackControlOpenBack() {
        ExternalAnalytics.track("Control_SOpen_BackPressed");
    }

    public static void trackControlOptionsBack() {
        ExternalAnalytics.track("Control_SOptions_BackPressed");
    }

    public static void trackControlFeaturedBack() {
        ExternalAnalytics.track("Control_SFeatured_BackPressed");
    }

    /**
     * Two events are logged per rating; for example, stars 4 sends Control_Rate_4 and then
     * Control_Rate_All, so the aggregate counts every rating.
     */
    public static void trackControlRate(int stars) {
        ExternalAnalytics.track("Control_Rate_" + stars);
        ExternalAnalytics.track("Control_Rate_All" );
    }

    public static void trackReview() {
        ExternalAnalytics.track("Control_ReviewSend");
    }

    public static void trackDialogAsoRateShow() {
        ExternalAnalytics.track("dgasorate_show");
    }

    public static void trackDialogAsoRateStar1() {
        ExternalAnalytics.track("dgasorate_star1");
    }

    public static void trackDialogAsoRateStar2() {
        ExternalAnalytics.track("dgasorate_star2");
    }

    public static void trackDialogAsoRateStar3() {
        ExternalAnalytics.track("dgasorate_star3");
    }

    public static void trackDialogAsoRateStar4() {
        ExternalAnalytics.track("dgasorate_star4");
    }

    public static void trackDialogAsoRateStar5() {
        ExternalAnalytics.track("dgasorate_star5");
    }

    public static void trackDialogAsoRateGoodShow() {
        ExternalAnalytics.track("dgasorategood_show");
    }
    /**
     * These three events are fired by the store button of the good-rating dialog, chosen by the
     * stored rating value of 4, 5 or anything else.
     */
    public static void trackDialogAsoRateGoodStore4() {
        ExternalAnalytics.track("dgasorategood_store4");
    }
    public static void trackDialogAsoRateGoodStore5() {
        ExternalAnalytics.track("dgasorategood_store5");
    }
    public static void trackDialogAsoRateGoodStoreBug() {
        ExternalAnalytics.track("dgasorategood_storebug");
    }

    public static void trackDialogAsoRateBadShow() {
        ExternalAnalytics.track("dgasoratebad_show");
    }

    /**
     * A first open logs three events: the open with the package name, the account string resource
     * and the device brand.
     */
    public static void trackOpenedAppFirstTime() {
        ExternalAnalytics.trackWithParam("AppOpened_First", ContextCarrier.getTrimmedPackageName());
        trackAccountDownload();
        trackMobileBrand();
    }

    public static void trackAccountDownload() {
        // Requires the string resource ack_name to exist in the com.cylatra.ui R class.
        ExternalAnalytics.trackWithParam("Account_Download", ContextCarrier.get().getString(R.string.ack_name));
    }
    public static void trackMobileBrand(){
        // Manufacturer and model are joined with one space into a single parameter value.
        ExternalAnalytics.trackWithParam("Phone_Brand", Build.MANUFACTURER + " " + Build.MODEL );
    }

    public static void trackOpenedApp() {
        ExternalAnalytics.trackWithParam("AppOpened_All", ContextCarrier.getTrimmedPackageName());
    }

    public static void trackOpenedAppFromWallpaper() {
        ExternalAnalytics.track("AppOpened_FromWallpaper");
    }

    public static void trackRecyclerOption(String src) {
        ExternalAnalytics.trackWithParam("Customize_Item_Click", src );
    }

    public static void trackRecyclerOptionCamera() {
        ExternalAnalytics.track("Customize_Item_Click_Camera" );
    }

    public static void trackRecyclerOptionGallery() {
        ExternalAnalytics.track("Customize_Item_Click_Gallery" );
    }

    public static void trackOptionCategory() {
        ExternalAnalytics.track("Customize_Category_Click" );
    }

    /**
     * The event name uses the long source name, and the parameter combines both two-letter codes;
     * for example, FEATURED, SERVER and "abc" give event CrossPromo_Featured with value
     * "fese_abc".
     */
    public static void trackCrossPromo(CrossSource source, CrossType type, String main_value) {
        ExternalAnalytics.track("CrossPromo_" + source.getSrc());
        String value = source.shortName
                + type.shortName
                + "_"
                + main_value;
        // The value is capped at 28 characters, and shorter values are kept whole.
        ExternalAnalytics.trackWithParam("CrossPromo_All",  value.substring(0, Math.min(value.length(), 28)));
    }

    public static void trackGDPROpenShort() {
        ExternalAnalytics.track("GDPREU_OpenShort");
    }

    public static void trackGDPRMoreDetails() {
        ExternalAnalytics.track("GDPREU_MoreDetailsFromShort");
    }

    public static void trackGDPRShortFormNo() {
        ExternalAnalytics.track("GDPREU_ResponseNoShort");
    }

    public static void trackGDPRShortFormYes() {
        ExternalAnalytics.track("GDPREU_ResponseYesShort");
    }

    public static void trackGDPRDetailFormNo() {
        ExternalAnalytics.track("GDPREU_ResponseNoDetail");
    }

    public static void trackGDPRDetailFormYes() {
        ExternalAnalytics.track("GDPREU_ResponseYesDetail");
    }

    public static void trackGDPRMoreDetailsFromOptions() {
        ExternalAnalytics.track("GDPREU_MoreDetailsFromOptions");
    }

    public static void trackGDPRErrorOpenSettings() {
        ExternalAnalytics.track("GDPREU_ErrorOpenSettings");
    }

    public static void trackGDPRShortFinished() {
        ExternalAnalytics.track("GDPREU_ShortDialogFinished");
    }

    public static void trackGDPRShortBackPressed() {
        ExternalAnalytics.track("GDPREU_ShortDialogBackPressed");
    }

    /**
     * Each constant carries a long name, used in event names through getSrc, and a two-letter
     * code, read directly by trackCrossPromo through the private field, which the enclosing class
     * may access.
     */
    public enum CrossSource {
        ICON_PAGER ("IconOptions", "io"),
        FEATURED ("Featured", "fe");
        private String src;
        private String shortName;

        CrossSource(String text, String shortName) {
            this.src = text;
            this.shortName = shortName;
        }
        public String getSrc() {
            return src;
        }
    }
    public enum CrossType {
        SERVER ("Server", "se"),
        LOCAL ("local", "lo");
        private String src;
        private String shortName;

        CrossType(String text, String shortName) {
            this.src = text;
            this.shortName = shortName;
        }
        public String getSrc() {
            return src;
        }
    }
}
