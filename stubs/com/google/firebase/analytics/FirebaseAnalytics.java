/*
 * Stands in for Firebase Analytics. logEvent copies each params Bundle into a list that
 * getLoggedEvents returns without copying, where the real library keeps no such list.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: keeps each logged event, one instance per
 * application, and writes it to the log instead of sending it.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context context;
    private final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new FirebaseAnalytics(application);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Pair<>(name, new Bundle(params)));
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    /** The events logged so far, oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }
}
