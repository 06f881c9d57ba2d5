/*
 * Listener whose onResult value NotificationCenter's requestValue calls return.
 */
package app.notification;

import com.elrilor.event.AroEvent;

public interface ResultListener extends EventListener {
    Object onResult(AroEvent aroEvent);
}
