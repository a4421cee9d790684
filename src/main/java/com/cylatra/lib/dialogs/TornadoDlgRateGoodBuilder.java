/*
 * Builds and shows a follow-up rating dialog. It thanks the user, shows the stored star rating as
 * a subtitle and offers a button that leads to the store. defaultDialog makes a click listener
 * that logs an analytics event for the stored rating and opens the market page. makeNewRateGoodDlg
 * formats the texts and calls makeNewDlg, which checks for a live AppCompatActivity and posts
 * newInstance and show to the UI thread. Texts travel in the arguments bundle, while listeners are
 * set directly on the instance.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

import java.util.Locale;

public class TornadoDlgRateGoodBuilder extends TornadoDlgAlert {

    /**
     * Bound in onViewCreated, so it is null before the view exists.
     */
    private TextView textSubtitle;

    /**
     * Create a new instance of the dialog, passing its texts as arguments.
     */
    public static TornadoDlgRateGoodBuilder newInstance(String title, String subtitle,
                                                        String text, String yes,
                                                        View.OnClickListener yesListener,
                                                        String no, View.OnClickListener noListener) {
        TornadoDlgRateGoodBuilder f = new TornadoDlgRateGoodBuilder();

        // Listeners go on fields of the new instance rather than into the bundle, because only the
        // texts are placed in arguments.
        f.yesListener = yesListener;
        f.noListener = noListener;

        // Supply the texts as arguments.
        Bundle args = new Bundle();
        args.putString("title", title);
        // Only the subtitle key is read back in this class, in onViewCreated, so this key string
        // must match that lookup.
        args.putString("subtitle", subtitle);
        args.putString("message", text);
        args.putString("yes", yes);
        args.putString("no", no);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textSubtitle = view.findViewById(R.id.subtitle);
        // The typeface is applied before the arguments check, so the subtitle is styled even when
        // no arguments were set.
        textSubtitle.setTypeface(TornadoUtilApplication.getTypefaceReadMedium());

        // Without arguments the subtitle keeps whatever text the layout gives it.
        if (getArguments() == null) {
            return;
        }
        String sub = getArguments().getString("subtitle", null);
        textSubtitle.setText(sub);
    }

    @Override
    public int getLayout() {
        // This layout must contain a view with id subtitle, or onViewCreated gets null and its
        // setTypeface call throws.
        return R.layout.dialogx_rate_good;
    }

    public static void makeNewDlg(final Context context,
                                  final String title, final String subtitle,
                                  final String text, final String yes, final View.OnClickListener yesListener,
                                  final String no, final View.OnClickListener noListener) {
        // Each guard returns silently: a null context, a context that is not an AppCompatActivity
        // such as an application context, and an activity that is finishing.
        if (context == null) {
            return;
        }
        if (!(context instanceof AppCompatActivity)) {
            return;
        }
        final AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.isFinishing()) {
            return;
        }

        // Posting to the UI thread lets callers use this from any thread, since fragment
        // transactions must run on the main thread.
        activity.runOnUiThread(() -> {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                TornadoDlgRateGoodBuilder alertDialog = newInstance(title, subtitle, text, yes, yesListener, no, noListener);
                alertDialog.show(fm, "fragment_dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void makeNewRateGoodDlg(final Context context, View.OnClickListener rateListener) {
        String tornadoTitle = "You are our most valued user!";
        // The stored rating is formatted with Locale.US, so a value of 5 becomes "You rated 5
        // stars!" with ASCII digits.
        String rateStars = String.format(Locale.US, "You rated %d stars!",
                TornadoAppPreferences.USER_RATE.getValue());
        String userPhrase = "Would you take a moment to leave a review on Play Store" +
                " and tell us about your favorite features?";
        // The "MAYBE LATER" button gets a null listener.
        makeNewDlg(context, tornadoTitle, rateStars, userPhrase,
                "RATE ON STORE", rateListener, "MAYBE LATER", null);
    }

    public static void defaultDialog(final Context context) {

        View.OnClickListener yesOnClick = v -> {
            final int rate = TornadoAppPreferences.USER_RATE.getValue();
            // Only ratings 4 and 5 have their own events, and any other value, such as 3 or 0, is
            // logged as the storebug event; the store opens in every case.
            switch (rate) {
                case 4: {
                    TornadoAnalytics.trackDialogAsoRateGoodStore4();
                    break;
                }
                case 5: {
                    TornadoAnalytics.trackDialogAsoRateGoodStore5();
                    break;
                }
                default: {
                    TornadoAnalytics.trackDialogAsoRateGoodStoreBug();
                }
            }

            //open market ->
            TornadoUtilApplication.openMarketApp(context, ContextCarrier.get().getPackageName());
        };

        makeNewRateGoodDlg(context, yesOnClick);
    }
}
