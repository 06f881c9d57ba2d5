/*
 * Enumerates two analytics providers, each tagged with a fixed integer that getValue returns.
 */
package app.adsdk;

public enum AnalyticsProvider {
    Firebase(1),
    Singular(2);

    private final int value;

    AnalyticsProvider(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
