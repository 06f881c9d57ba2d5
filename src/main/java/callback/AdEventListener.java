/*
 * Callback that carries one untyped event payload; receivers cast data themselves.
 */
package callback;

/**
 * Single-method interface; the activity base treats every event as a return to the foreground.
 */
public interface AdEventListener {
    void onEvent(Object data);
}
