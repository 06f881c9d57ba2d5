/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: a value and where it came from
 * (FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT or VALUE_SOURCE_REMOTE).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    /**
     * Only asString exists here; the real value also has asLong, asDouble and asBoolean.
     */
    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
