/*
 * Listener that receives one String result; AppInfo uses it to deliver a stored advertising ID.
 */
package callback;

public interface StringCallback {
    void onResult(String str);
}
