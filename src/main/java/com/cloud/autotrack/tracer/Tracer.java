/*
 * Tracks which activity page is in front and sends page lifecycle and click events to the
 * registered PageEventListeners. init creates the session ids and registers the single instance
 * for activity callbacks. After that, each created, resumed, paused or destroyed activity becomes
 * a page event named by the activity's simple class name. A resume also stores that name as
 * pageId, which each later click event carries, so a click reports the page last resumed.
 */
package com.cloud.autotrack.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.cloud.autotrack.tracer.collect.PageEventListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tracer: follows the app's pages through the activity lifecycle and hands page and click
 * events to the PageEventListeners registered with it.
 */
public class Tracer implements Application.ActivityLifecycleCallbacks {
    private static final Tracer INSTANCE = new Tracer();

    /**
     * Copy-on-write, so each loop below iterates a snapshot, and a listener added or removed
     * during delivery does not disturb it.
     */
    private final List<PageEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    /**
     * Empty until init runs; init then sets gesid to a random UUID and appSession to the
     * wall-clock millis at init.
     */
    private String gesid = "";
    private String appSession = "";
    private String pageId = "";

    public static Tracer getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE.initialized;
    }

    /**
     * Starts a new session for this run of the app.
     */
    public static void init(Application application) {
        INSTANCE.gesid = UUID.randomUUID().toString();
        INSTANCE.appSession = String.valueOf(System.currentTimeMillis());
        // The ids are set before registering, so callbacks that fire after registration find them
        // filled.
        application.registerActivityLifecycleCallbacks(INSTANCE);
        // Set last, so isInitialized turns true only once the ids and callbacks are in place;
        // volatile makes the flag visible across threads.
        INSTANCE.initialized = true;
    }

    public void addPageEventListener(PageEventListener listener) {
        listeners.add(listener);
    }

    public void removePageEventListener(PageEventListener listener) {
        listeners.remove(listener);
    }

    public String getGesid() {
        return gesid;
    }

    public String getAppSession() {
        return appSession;
    }

    /**
     * The page shown last: the simple name of the resumed activity.
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * A click on a view of the current page; the view is named by its id's entry name.
     */
    public void onClick(View view, String extra) {
        // The view's simple class name (for example "Button") is kept when it has no id, and an
        // empty name is used for a null view.
        String name = view == null ? "" : view.getClass().getSimpleName();
        if (view != null && view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id with no resource entry, such as one made
                // at runtime; the class name is then kept.
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignore) {
            }
        }
        for (PageEventListener listener : listeners) {
            listener.onClick(pageId, name, extra);
        }
    }

    private static String page(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (PageEventListener listener : listeners) {
            listener.onPageCreate(page(activity));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only a resume updates pageId; a pause leaves it, so a click after a pause still reports
        // the page last resumed.
        pageId = page(activity);
        for (PageEventListener listener : listeners) {
            // The three trailing arguments are always null from this class.
            listener.onPageShow(pageId, null, null, null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (PageEventListener listener : listeners) {
            listener.onPageHide(page(activity), null, null, null);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (PageEventListener listener : listeners) {
            listener.onPageDestroy(page(activity));
        }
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
}
