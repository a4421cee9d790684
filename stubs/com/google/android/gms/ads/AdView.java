// Stand-in for Google Mobile Ads' AdView: an empty View (inflatable from a layout) whose every load
// fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no ad loaded it takes no room, as the real view does.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Answers on the main thread with onAdFailedToLoad (no fill); nothing is ever shown.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
