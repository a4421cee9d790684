/*
 * Application entry point that publishes itself to ContextCarrier, starts analytics and crash
 * reporting, and tracks through the process lifecycle whether the app as a whole is in the
 * foreground.
 */
package com.cylatra.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.cylatra.tools.analytics.ExternalAnalytics;

public class TornadoApplication extends MultiDexApplication implements LifecycleObserver {
    private static TornadoApplication sApplication;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code reached during startup can already get the context.
        ContextCarrier.set(this);
        super.onCreate();
        if (sApplication == null) {
            sApplication = this;
        }
        ExternalAnalytics.setupAnalytics();
        ExternalCrashing.setup();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private static boolean isInForeground;

    /**
     * Process-wide events: resume fires when the first activity comes forward, pause after the
     * last one leaves; the flag stays false until the first resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onMoveToForeground() {
        isInForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onMoveToBackground() {
        isInForeground = false;
    }

    public static boolean isInForeground() {
        return isInForeground;
    }


    /**
     * Returns application instance
     *
     * @return instance of this class
     */
    public static TornadoApplication getApplication() {
        return sApplication;
    }
}
