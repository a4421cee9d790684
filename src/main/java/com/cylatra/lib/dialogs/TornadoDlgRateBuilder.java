/*
 * Shows a five-star rating prompt built on TornadoDlgAlert, keeping the parent's title, message
 * and two text buttons and adding a click handler to each star. A star click logs an analytics
 * event and saves the star count to USER_RATE. It then runs goodListener for stars 4 and 5 or
 * badListener for stars 1 to 3, and dismisses the dialog. defaultDialog connects these listeners
 * to the follow-up dialogs and to the "never ask again" preference. dialogGoodOrBad picks a
 * follow-up dialog from a given star count.
 */
package com.cylatra.lib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

public class TornadoDlgRateBuilder extends TornadoDlgAlert {

    private ImageView mImageStar1, mImageStar2, mImageStar3, mImageStar4, mImageStar5;

    /**
     * Like the parent's listeners, these live only in fields. After the fragment is recreated from
     * its arguments they are null, and star clicks then still record the rating and dismiss.
     */
    protected View.OnClickListener goodListener, badListener;

    public static TornadoDlgRateBuilder newInstance(final String title,
                                                    final String message,
                                                    final String yes,
                                                    final View.OnClickListener yesListener,
                                                    final String no,
                                                    final View.OnClickListener noListener,
                                                    final View.OnClickListener goodListener,
                                                    final View.OnClickListener badListener) {

        final TornadoDlgRateBuilder tornadoDlgAlertRate = new TornadoDlgRateBuilder();
        tornadoDlgAlertRate.yesListener = yesListener;
        tornadoDlgAlertRate.noListener = noListener;
        tornadoDlgAlertRate.goodListener = goodListener;
        tornadoDlgAlertRate.badListener = badListener;

        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("message", message);
        arg.putString("yes", yes);
        arg.putString("no", no);
        tornadoDlgAlertRate.setArguments(arg);
        return tornadoDlgAlertRate;
    }

    @Override
    public int getLayout() {
        return R.layout.dialogx_rate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImageStar1 = view.findViewById(R.id.star1);
        mImageStar2 = view.findViewById(R.id.star2);
        mImageStar3 = view.findViewById(R.id.star3);
        mImageStar4 = view.findViewById(R.id.star4);
        mImageStar5 = view.findViewById(R.id.star5);

        // The stars are wired after the parent's onViewCreated has set up the title, message and
        // buttons. None of the five star views is null-checked, so the layout must contain all
        // five ids.
        setGoodListener(goodListener);
        setBadListener(badListener);
    }

    private void setGoodListener(final View.OnClickListener restListener) {
        // Stars 4 and 5 count as a good rating
        mImageStar4.setOnClickListener(view -> {
            TornadoAnalytics.trackDialogAsoRateStar4();
            // The rating is stored before the listener runs, so follow-up code that reads
            // USER_RATE sees the new value.
            TornadoAppPreferences.USER_RATE.setValue(4);
            if(restListener != null) {
                restListener.onClick(view);
            }
            // Here the listener runs before dismissal, the reverse of the order in the parent's
            // button handler.
            dismissDialog();
        });

        mImageStar5.setOnClickListener(view -> {
            TornadoAnalytics.trackDialogAsoRateStar5();
            TornadoAppPreferences.USER_RATE.setValue(5);
            if(restListener != null) {
                restListener.onClick(view);
            }
            dismissDialog();
        });
    }

    private void setBadListener(final View.OnClickListener restListener) {
        // Stars 1 to 3 count as a bad rating
        mImageStar1.setOnClickListener(view -> {
            TornadoAnalytics.trackDialogAsoRateStar1();
            TornadoAppPreferences.USER_RATE.setValue(1);
            if(restListener != null) {
                restListener.onClick(view);
            }
            dismissDialog();
        });

        mImageStar2.setOnClickListener(view -> {
            TornadoAnalytics.trackDialogAsoRateStar2();
            TornadoAppPreferences.USER_RATE.setValue(2);
            if(restListener != null) {
                restListener.onClick(view);
            }
            dismissDialog();
        });

        mImageStar3.setOnClickListener(view -> {
            TornadoAnalytics.trackDialogAsoRateStar3();
            TornadoAppPreferences.USER_RATE.setValue(3);
            if(restListener != null) {
                restListener.onClick(view);
            }
            dismissDialog();
        });
    }

    /**
     * The underlying Dialog is dismissed only when it exists and is showing; otherwise the call is
     * skipped.
     */
    private void dismissDialog() {
        // Dismiss dialog
        if(this.getDialog()!= null && this.getDialog().isShowing()) {
            this.getDialog().dismiss();
        }
    }

    /*
    Shows the dialog on the UI thread of the given activity
     */
    public static void makeNewDlg(final Context context,
                                  final String title,
                                  final String message,
                                  final String yes,
                                  final View.OnClickListener yesListener,
                                  final String no,
                                  final View.OnClickListener noListener,
                                  final View.OnClickListener goodListener,
                                  final View.OnClickListener badListener) {

        if(context == null) return;

        if(context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity)context;
            if(activity.isFinishing()) return;

            activity.runOnUiThread(
                () -> {
                    try {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        TornadoDlgRateBuilder tornadoDlgAlertRate = newInstance(title, message, yes, yesListener, no, noListener, goodListener, badListener);
                        tornadoDlgAlertRate.show(fragmentManager, "fragment_dialog");
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            );
        }
    }

    public static void makeNewRateDlg(final Context context,
                                      final View.OnClickListener yesListener,
                                      final View.OnClickListener noListener,
                                      final View.OnClickListener goodListener,
                                      final View.OnClickListener badListener) {

        final String title = "Do you like our app?";
        final String message = "Sorry to interrupt. Can you take a second to rate our app?";
        // The yes slot carries "NOT NOW" and the no slot "DON'T ASK AGAIN", so yesListener is the
        // postpone action and noListener the opt-out.
        final String yesString = "NOT NOW";
        final String noString = "DON'T ASK AGAIN";

        makeNewDlg(context, title, message, yesString, yesListener, noString, noListener, goodListener, badListener);
    }

    /**
     * The parameter is typed Activity, but makeNewDlg shows nothing unless that Activity is also
     * an AppCompatActivity.
     */
    public static void defaultDialog(final Activity context) {
        // The first listener is empty, so "NOT NOW" only closes the prompt.
        makeNewRateDlg(
            context,
            view -> {

            },
            view -> {
                // Runs after the parent's button handler has already dismissed the prompt.
                TornadoAppPreferences.RATE_DIALOG_NEVER.setValue(true);
            },
            view -> {
                TornadoAnalytics.trackDialogAsoRateGoodShow();
                // The star handler has saved 4 or 5 to USER_RATE before this runs.
                TornadoDlgRateGoodBuilder.defaultDialog(context);
            },
            view -> {
                TornadoAnalytics.trackDialogAsoRateBadShow();
                TornadoDlgRateBadBuilder.defaultDialog(context);
            }
        );
    }

    /**
     * A count of 4 or more picks the good follow-up, and anything lower, including 0 or a negative
     * value, picks the bad one. For example, 3 gives the bad dialog, whose subtitle reads
     * USER_RATE rather than rateStar.
     */
    public static void dialogGoodOrBad(final Context context, final int rateStar) {
        if (rateStar >= 4) {
            TornadoDlgRateGoodBuilder.defaultDialog(context);
        } else {
            TornadoDlgRateBadBuilder.defaultDialog(context);
        }
    }
}
