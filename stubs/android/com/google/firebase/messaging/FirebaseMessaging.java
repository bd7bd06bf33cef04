// Stand-in for Firebase Cloud Messaging (not rebuilt here): getToken() answers at once with a token
// made once per install (a random UUID kept in the app's SharedPreferences file
// "firebase_messaging_stand_in", key "token"); if no Application can be found, the token lives in
// memory for the process. No network, no push.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String KEY = "token";
    private static String memoryToken;

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Real FCM fetches a token over the network. This one is a local UUID, ready at once.
     */
    public synchronized Task<String> getToken() {
        Context context = currentApplication();
        if (context == null) {
            if (memoryToken == null) memoryToken = UUID.randomUUID().toString();
            return Tasks.forResult(memoryToken);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, token).apply();
        }
        return Tasks.forResult(token);
    }

    // The call carries no Context, so the running Application is looked up.
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable t) {
            return null;
        }
    }
}
