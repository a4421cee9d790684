package com.cylatra.application.ads;

import android.os.Bundle;

import com.cylatra.application.open.SplashDialog;
import com.cylatra.lib.CallbackTrackingActivity;

/**
 * Base of the main screen: shows the splash dialog over it when created and keeps the state of the
 * ad overlay that the subclass shows or hides.
 */
public class AdActivity extends CallbackTrackingActivity {

    /**
     * View.GONE or View.VISIBLE; the subclass sets it when it leaves or returns to the screen.
     */
    protected int currentOverlayState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash finishes by itself after loader_dialog_time and then calls onDialogFinish.
        SplashDialog splashDialog = new SplashDialog(this);
        // Set before show(), so the callback is in place whenever the dialog finishes.
        splashDialog.setFinishCallback(this::onDialogFinish);
        splashDialog.show();
    }

    /**
     * This only stores the value; nothing here redraws, so the subclass reads currentOverlayState
     * when it needs it.
     */
    public void updateOverlayState(int currentOverlayState) {
        this.currentOverlayState = currentOverlayState;
    }

    /**
     * Called once the splash dialog has finished; the subclass shows its content here.
     */
    public void onDialogFinish() {
    }
}
