/*
 * Holds the resource ids of the two boolean flags that RemoteConfigAdapter reads.
 */
package app.firebase;

public abstract class RemoteConfigResIds {

    // resource ids
    public static int configResId = 2131034122;

    public static int backupConfigResId = 2131034123;

}
