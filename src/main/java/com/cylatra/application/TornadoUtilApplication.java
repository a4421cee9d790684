package com.cylatra.application;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.lib.dialogs.TornadoDlgAlert;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

/**
 * Utility methods used in other classes
 */
public class TornadoUtilApplication {
    /**
     * Constants for market credentials
     */
    public static final String MARKET_ACCOUNT = "https://play.google.com/store/apps/developer?id=Example+Studio";

    /**
     * Holder for typefaces
     */
    private static Typeface sTypefaceDisplay;
    private static Typeface sTypefaceSans;
    private static Typeface sTypefaceSansMedium;
    private static Typeface sTypefaceSansBold;

    /**
     * Getters for typefaces (they are lazy loaded)
     */
    /**
     * Getter for base typeface (used in titles)
     *
     * @return base typeface
     */
    public static Typeface getTypefaceBase() {
        if (sTypefaceDisplay == null) {
            sTypefaceDisplay = Typeface.createFromAsset(ContextCarrier.get().getAssets(), ContextCarrier.get().getResources().getString(R.string.typeface_display));
        }
        return sTypefaceDisplay;
    }

    /**
     * Getter for typeface used for reading texts
     *
     * @return read typeface
     */
    public static Typeface getTypefaceRead() {
        if (sTypefaceSans == null) {
            sTypefaceSans = Typeface.createFromAsset(ContextCarrier.get().getAssets(), ContextCarrier.get().getResources().getString(R.string.typeface_sans));
        }
        return sTypefaceSans;
    }

    /**
     * Getter for typefaces used for add description texts
     *
     * @return read typeface
     */
    public static Typeface getTypefaceReadMedium() {
        if (sTypefaceSansMedium == null) {
            sTypefaceSansMedium = Typeface.createFromAsset(ContextCarrier.get().getAssets(), ContextCarrier.get().getResources().getString(R.string.typeface_sans_medium));
        }
        return sTypefaceSansMedium;
    }

    /**
     * Getter for typefaces used for technical & numbers
     *
     * @return read typeface
     */
    public static Typeface getTypefaceReadBold() {
        if (sTypefaceSansBold == null) {
            sTypefaceSansBold = Typeface.createFromAsset(ContextCarrier.get().getAssets(), ContextCarrier.get().getResources().getString(R.string.typeface_sans_bold));
        }
        return sTypefaceSansBold;
    }

    /**
     * Keeps the text before the first '&'. "com.app&ref=x" gives "com.app".
     */
    public static String getPackageNameFromLink(String link) {
        return link.contains("&") ? link.split("&")[0] : link;
    }

    /**
     * The market opens first; the cross-promo event is tracked whether or not that succeeded.
     */
    public static void manageLink(Context context, String link, TornadoAnalytics.CrossSource source, TornadoAnalytics.CrossType type) {
        // open the market and track
        TornadoUtilApplication.openMarketApp(context, link);
        TornadoAnalytics.trackCrossPromo(source, type, link);
    }

    /**
     * Opens application page in marketplace
     *
     * @param context - dummy context of owner activity
     */
    public static void openMarketApp(Context context, String link) {
        // The link is appended as the id, so it must be a package name, with any extra query
        // parameters joined by '&'.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link));
        // NEW_TASK lets this start from a non-activity context.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (Exception e) {
            ExternalCrashing.log(e);
            TornadoDlgAlert.makeNewDlg(context, null, "Looks like you don't have a market :(", "OK", null, null, null);
        }
    }

    public static void openMarketAccount(Context context) {
        openMarketAccount(context, MARKET_ACCOUNT);
    }

    /**
     * Opens application page in marketplace
     *
     * @param context - dummy context of owner activity
     */
    public static void openMarketAccount(Context context, String link) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException ex) {
            TornadoDlgAlert.makeNewDlg(context, null, "Looks like you don't have a market :(", "OK", null, null, null);
            ExternalCrashing.log(ex);
        }
    }

    /**
     * Populates textview using a string that will be formatted
     *
     * @param textView - the text view for which we set the html text
     * @param htmlText - html text
     */
    public static void setHTMLText(TextView textView, String htmlText) {
        textView.setText(getHTMLText(htmlText));
    }

    /**
     * Formats the string
     *
     * @param htmlText - html text that will be formated
     * @return formated html text
     */
    public static Spanned getHTMLText(String htmlText) {

        // FROM_HTML_MODE_LEGACY separates block elements with two newlines.
        return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Toast makeStyledTst(Activity activity, String string) {
        // Duration 0 and the ad spacing dimension are passed as the bar size.
        return makeStyledTst(activity, string, 0, (int) ContextCarrier.get().getResources().getDimension(R.dimen.spacing_tst_ad));
    }

    /**
     * Shows the toast near the top of the screen, actionBarSize pixels down, and returns it.
     */
    public static Toast makeStyledTst(Activity activity, String string, int duration, int actionBarSize) {
        Toast toast = Toast.makeText(activity, string, duration);
        toast.setGravity(Gravity.TOP, 0, actionBarSize);
        toast.show();
        return toast;
    }

}
