/*
 * Firebase Cloud Messaging service that logs refreshed tokens and incoming messages. For each
 * message received, it posts a bundle built from a fixed ParamKeys key/value pair to the event bus
 * on the FirebaseEvent channel with the action "aro_fcm". The message's own data and notification
 * are only logged, not forwarded.
 */
package com.elrilor.firebase.core.fcm;

import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.adsdk.ParamKeys;

import app.notification.TrackChannel;

import manager.AdManager;

public class AroMyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        AroDebug.LogD("aro_fcm", "Refreshed token: " + token);

        saveToken(token);
    }

    private void saveToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AroDebug.LogD("aro_fcm", "Service From: " + remoteMessage.getFrom());

        AroDebug.LogD("aro_fcm", "Message data payload: " + remoteMessage.getData());

        AroBundle bundle = AroBundle.obtainWith(ParamKeys.FCM_MESSAGE_KEY, ParamKeys.FCM_MESSAGE_VALUE);
        AdManager.eventBus().postBundle(TrackChannel.FirebaseEvent, "aro_fcm", bundle);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AroDebug.LogD("aro_fcm", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
