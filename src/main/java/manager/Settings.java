/*
 * Holds one flag, set through setEnabled; it is volatile, so a write on one thread is seen by the
 * others.
 */
package manager;

/**
 * Whether an event-report adapter is present (the CyreLio adapter switches it on when created).
 */
public class Settings {
    private volatile boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
