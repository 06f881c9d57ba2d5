/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService. Intents reach it as FCM delivers
 * them: action "com.google.android.c2dm.intent.RECEIVE" with the message in the extras ("from",
 * data keys, "gcm.notification.body" ...) calls onMessageReceived; action
 * "com.google.firebase.messaging.NEW_TOKEN" with extra "token" calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // This runs on the main thread here; the real service calls onMessageReceived and
                // onNewToken on a background thread.
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
