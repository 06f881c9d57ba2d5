/*
 * Serializable callback that NotificationCenter calls with each event delivered on a channel.
 */
package app.notification;

import com.elrilor.event.AroEvent;

import java.io.Serializable;

public interface EventListener extends Serializable {
    void onEvent(AroEvent aroEvent);
}
