/*
 * Holds a weak reference to whichever activity is currently resumed, fed by the lifecycle
 * callbacks that init registers on the application.
 */
package com.daltedex.ads.naga.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's resumed activity, from which a click opens its target.
 */
public final class ActivityInitializer {
    /**
     * Weak, so the held activity can still be garbage-collected; current() returns null before
     * init, between a pause and the next resume, and once the activity is collected.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity current() {
        return current.get();
    }

    /**
     * Each call registers another set of callbacks; all of them write the same static field.
     */
    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is the one held, so a late pause of an older
                // activity cannot wipe a newer resumed one.
                if (current.get() == activity) current = new WeakReference<>(null);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
