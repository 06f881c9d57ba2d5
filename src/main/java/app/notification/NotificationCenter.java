/*
 * Routes events to listeners by TrackChannel, with one Subscription per channel holding a single
 * listener, a list of listeners, or both. The post and postData methods check that the channel is
 * registered, take an AroEvent from ObjectPool or build one, and fill in the type and up to four
 * data values. They then deliver the event synchronously, clean it and return it to the pool. The
 * requestValue methods instead send the event to the channel's single listener as a ResultListener
 * and return what onResult gives. Listener exceptions are caught and logged, and the subscriber
 * map is a plain HashMap with no locking.
 */
package app.notification;

import com.elrilor.event.AroEvent;
import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pool.ObjectPool;

public class NotificationCenter {
    /**
     * deliver uses the list only when listener is null, so when both are set the list is skipped.
     */
    protected static class Subscription {
        public List<EventListener> listeners;
        public EventListener listener;

        public void addListener(EventListener listener) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            this.listeners.add(listener);
        }
    }

    private final Map<TrackChannel, Subscription> subscribers = new HashMap<>();

    /**
     * Only checks that the key is present; a missing channel logs a warning with its key and the
     * event type.
     */
    private boolean isRegistered(TrackChannel channel, String data) {
        int valuesLength = subscribers.containsKey(channel) ? 1 : 0;
        if (valuesLength == 0) {
            AroDebug.LogW("acme_common_notification", "push not find ", channel.getKey(), " type:", data);
        }

        return valuesLength != 0;
    }

    /**
     * A newly built event gets the channel key and type from its constructor, a pooled one only
     * through the later resetData call. On an exception the error is logged, and the event
     * obtained so far, possibly null, is returned.
     */
    private AroEvent obtainEvent(TrackChannel from, String data) {
        AroEvent result = null;
        try {
            result = (AroEvent) ObjectPool.obtain(AroEvent.class);
            if (result == null) {
                result = new AroEvent(from.getKey(), data);
            }
            return result;
        } catch (Exception e) {
            AroDebug.LogE("AroNotification getNFEvent=", e);
            return result;
        }
    }

    /**
     * An exception in one list listener ends the loop, so the listeners after it don't get the
     * event.
     */
    private void deliver(AroEvent event) {
        try {
            if (event != null) {
                Subscription subscription = subscribers.get(event.mEventTrack);
                if (subscription != null) {
                    EventListener listener = subscription.listener;
                    if (listener != null) {
                        listener.onEvent(event);
                    } else {
                        List<EventListener> listeners = subscription.listeners;
                        if (listeners != null && !listeners.isEmpty()) {
                            for (EventListener eventListener : subscription.listeners) {
                                eventListener.onEvent(event);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AroDebug.LogE("AroEventMgr push=", e);
        }
    }

    /**
     * The event goes back to the pool right after delivery, so listeners must not keep it.
     */
    private void deliverAndRecycle(AroEvent event) {
        deliver(event);
        event.clean();
        ObjectPool.release(event);
    }

    private Object dispatchWithData(TrackChannel track, String type, Object data1, Object data2, Object data3, Object data4) {
        AroEvent result = obtainEvent(track, type);
        if (result != null) {
            result.resetData(track, type, data1, data2, data3, data4);
            return dispatchResult(result);
        }
        return null;
    }

    private void postAndRecycle(TrackChannel track, String type, Object data1, Object data2, Object data3, Object data4) {
        AroEvent result = obtainEvent(track, type);
        if (result != null) {
            result.resetData(track, type, data1, data2, data3, data4);
            deliverAndRecycle(result);
        }
    }

    /**
     * Null when the channel is unregistered or has no single listener.
     */
    public Object requestValue(TrackChannel track, String eventId) {
        if (isRegistered(track, eventId)) {
            return dispatchWithData(track, eventId, null, null, null, null);
        }

        return null;
    }

    public Object requestValueWith(TrackChannel track, String eventId, Object data) {
        if (isRegistered(track, eventId)) {
            return dispatchWithData(track, eventId, data, null, null, null);
        }

        return null;
    }

    /**
     * Only the single listener is asked; one that isn't a ResultListener fails the cast, which is
     * logged and gives null.
     */
    protected Object dispatchResult(AroEvent aroEvent) {
        Object object = null;
        try {
            if (aroEvent != null) {
                Subscription subscription = subscribers.get(aroEvent.mEventTrack);
                if (subscription != null && subscription.listener != null) {
                    object = ((ResultListener) subscription.listener).onResult(aroEvent);
                    return object;
                }
                return object;
            }
            return object;
        } catch (Exception e) {
            AroDebug.LogE("acme_common", e);
        }

        return object;
    }

    /**
     * joinDispatch true appends to the list, and false sets the single listener. On an existing
     * channel a false call is ignored, so subscribe(A) followed by subscribe(B) leaves A.
     */
    public void addSubscriber(TrackChannel track, EventListener listener, boolean joinDispatch) {
        if (!subscribers.containsKey(track)) {
            Subscription subscription = new Subscription();
            if (joinDispatch) {
                subscription.addListener(listener);
            } else {
                subscription.listener = listener;
            }
            subscribers.put(track, subscription);
        } else if (joinDispatch) {
            Subscription result = subscribers.get(track);
            if (result != null) {
                result.addListener(listener);
            }
        }
    }

    public void subscribe(TrackChannel channel, EventListener listener) {
        addSubscriber(channel, listener, false);
    }

    /**
     * On an unregistered channel this only logs a warning; nothing is delivered.
     */
    public void post(TrackChannel track, String type) {
        if (isRegistered(track, type)) {
            postAndRecycle(track, type, null, null, null, null);
        }
    }

    public void postData(TrackChannel track, String type, Object data) {
        if (isRegistered(track, type)) {
            postAndRecycle(track, type, data, null, null, null);
        }
    }

    public void postData2(TrackChannel track, String type, Object data1, Object data2) {
        if (isRegistered(track, type)) {
            postAndRecycle(track, type, data1, data2, null, null);
        }
    }

    public void postData3(TrackChannel track, String type, Object data1, Object data2, Object data3) {
        if (isRegistered(track, type)) {
            postAndRecycle(track, type, data1, data2, data3, null);
        }
    }

    // Bundles go out under a fixed event type, with the caller's type as the first argument.
    public void postBundle(TrackChannel track, String type, AroBundle data) {
        postData2(track, "1d82f492f5a7110339f534e5ac57da7b", type, data);
        // Recycled once delivery returns, whether or not the channel was registered, so listeners
        // must not keep the bundle.
        data.recycle();
    }
}
