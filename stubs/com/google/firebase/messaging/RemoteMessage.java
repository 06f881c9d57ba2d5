/*
 * Stand-in for Firebase Messaging's RemoteMessage, read from the FCM extras: "from" is the
 * sender, keys starting "google." / "gcm." and "from", "collapse_key", "message_type" are
 * reserved, every other string extra is data; "gcm.notification.*" (or "gcm.n.*") keys make a
 * notification.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    /**
     * Only the body is read here; the real Notification also offers the title, icon and other
     * fields.
     */
    public static class Notification {
        private final String body;

        Notification(Bundle bundle) {
            String fullKeyBody = bundle.getString("gcm.notification.body");
            body = fullKeyBody != null ? fullKeyBody : bundle.getString("gcm.n.body");
        }

        public String getBody() {
            return body;
        }
    }
}
