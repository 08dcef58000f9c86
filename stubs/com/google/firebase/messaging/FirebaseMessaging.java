// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the firebase-messaging AARs that Maven
// Central serves need firebase-common 20+). A plain stand-in with no network: Firebase's servers
// issue the registration token; here each Firebase app gets a random one, kept on the device.
// Reached through FirebaseApp.get(FirebaseMessaging.class) (FirebaseMessagingRegistrar).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {

    private static final String PREFERENCES = "com.google.android.gms.appid";

    private final FirebaseApp app;

    FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        return FirebaseApp.getInstance().get(FirebaseMessaging.class);
    }

    public Task<String> getToken() {
        // The token is read or made on the calling thread and the task is already complete, while
        // Firebase's completes later, after a network request.
        return Tasks.forResult(token());
    }

    private synchronized String token() {
        SharedPreferences preferences = preferences();
        String token = preferences.getString(tokenKey(), null);
        if (token == null) {
            byte[] bytes = new byte[105];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            preferences.edit().putString(tokenKey(), token).apply();
        }
        return token;
    }

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private String tokenKey() {
        return app.getPersistenceKey() + "|T|" + app.getOptions().getGcmSenderId() + "|*";
    }
}
