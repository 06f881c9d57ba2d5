/*
 * Listener contract that receives one Android Message for handling.
 */
package callback;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message message);
}
