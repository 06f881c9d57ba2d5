// Stand-in for the Unity engine player (com.unity3d.player.UnityPlayer): a plain view (no engine);
// messages to the game are written to Logcat (tag "Unity") so a run can be read.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

public class UnityPlayer extends android.widget.FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Logs only; Unity runs this method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
