package model;

/**
 * A store-listing request from the game (JSON).
 */
public class PlayCorePayload {
    /**
     * The app whose listing opens; empty means this app.
     */
    public String appPackage;
    /**
     * The store app to open it in; empty lets any market answer.
     */
    public String storePackage;
}
