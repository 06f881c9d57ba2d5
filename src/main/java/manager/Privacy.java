/*
 * A fixed answer: isPrivacyAccepted returns true on every call, with no stored state.
 */
package manager;

/**
 * The app's privacy terms. The project has no terms dialog, so they count as accepted and the
 * consent check before full-screen ads always runs.
 */
public class Privacy {
    public boolean isPrivacyAccepted() {
        return true;
    }
}
