/*
 * Listener contract that reports an outcome as an integer state plus a text message.
 */
package callback;

public interface ResultCallback {
    void onCallBack(int state, String msg);
}
