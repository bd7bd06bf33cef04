// Stand-in for Firebase Analytics (not rebuilt here): logEvent only records the event name in
// memory (FirebaseAnalytics.loggedEvents() for tests); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // The params are dropped here. Firebase queues the event with them for upload.
            events.add(name);
        }
    }

    /** For tests: the names passed to logEvent in this process, in order. */
    public static List<String> loggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** For tests: forgets the recorded events. */
    public static void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
