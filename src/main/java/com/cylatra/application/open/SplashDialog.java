/*
 * A splash dialog that tints the app icon, slowly scales it up and closes itself after a time read
 * from resources. The one-argument constructor schedules onFinish after loader_dialog_time.
 * onFinish marks the dialog finished, then after another 800 ms runs the callback and dismisses.
 * onFinishForced cancels the scheduled onFinish and does the same work at once. isFinishedLoading
 * reports the flag, which is set before the callback runs. The other constructors only pass
 * through to Dialog.
 */
package com.cylatra.application.open;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class SplashDialog extends Dialog {

    private ImageView mImageIcon;
    private ImageView mImageIconBackground;
    private TextView mTextTitle;
    private Context mContext;
    private boolean isFinish = false;
    private OnFinishCallback mFinishCallback;

    private Handler mFinishHandler;

    public SplashDialog(Context context) {
        // Uses the app theme style instead of a plain dialog style.
        super(context,R.style.AppTheme);
        mContext = context;
        setContentView(R.layout.dialogx_splashscreen);
        mTextTitle = findViewById(R.id.app_title);
        mImageIcon = findViewById(R.id.image_icon);
        mImageIconBackground = findViewById(R.id.image_icon_background);
        int colour = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        PorterDuffColorFilter colourFilter = new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN);
        mImageIconBackground.setColorFilter(colourFilter);

        mTextTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());
        int loaderDialogTime = ContextCarrier.get().getResources().getInteger(R.integer.loader_dialog_time);
        // The handler is kept in a field so onFinishForced can cancel the pending onFinish.
        mFinishHandler = new Handler();
        mFinishHandler.postDelayed(this::onFinish, loaderDialogTime);
        try {
            // The dialog cannot be cancelled with back or an outside touch. Any failure here is
            // logged rather than thrown.
            setCancelable(false);
        }catch (Exception e){
            ExternalCrashing.log(e);
            e.printStackTrace();
        }
        scale(mImageIcon);
        scale(mImageIconBackground);

    }



    /**
     * These constructors skip the layout, the tint and the timer, so the view fields stay null and
     * the dialog never finishes on its own.
     */
    public SplashDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SplashDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void scale(View v) {
        // Scales from the current size to 1.5x over 6000 ms, with the X and Y animators running
        // together.
        ObjectAnimator xScale = ObjectAnimator.ofFloat(v, "scaleX", 1.5f);

        ObjectAnimator yScale = ObjectAnimator.ofFloat(v, "scaleY", 1.5f);

        xScale.setDuration(6000);
        yScale.setDuration(6000);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(xScale).with(yScale);

        scaleUp.start();
    }

    @Override
    public void show() {
        // Any Throwable from showing is printed and not rethrown, so callers never see a failed
        // show.
        try {
            super.show();

        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setFinishCallback(OnFinishCallback finishCallback){
        mFinishCallback = finishCallback;
    }

    public void onFinish(){
        isFinish = true;
        // This second delay uses its own new Handler, so onFinishForced cannot cancel it once
        // onFinish has run.
        new Handler().postDelayed(() -> {
            if(mFinishCallback != null){
                mFinishCallback.onFinishCallback();
            }
            try
            {
                // Dismisses only while showing, and logs any exception from dismiss.
                if(isShowing()){
                    dismiss();
                }
            }catch (Exception e){
                ExternalCrashing.log(e);
            }
        }, 800);

    }
    /**
     * Same as onFinish without the delay; the scheduled onFinish is cancelled.
     */
    public void onFinishForced(){
        // Passing null removes every pending message and callback on this handler, including the
        // scheduled onFinish.
        if (mFinishHandler != null) mFinishHandler.removeCallbacksAndMessages(null);
        isFinish = true;
        if(mFinishCallback != null){
            mFinishCallback.onFinishCallback();
        }
        try
        {
            if(isShowing()){
                dismiss();
            }
        }catch (Exception e){
            ExternalCrashing.log(e);
        }
    }

    public boolean isFinishedLoading(){
        return isFinish;
    }

    public interface OnFinishCallback {
        void onFinishCallback();
    }
}
