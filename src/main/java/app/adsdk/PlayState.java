/*
 * Lists three play states tagged with private integers 1, 2 and 3.
 */
package app.adsdk;

public enum PlayState {
    Resume(1),
    Pause(2),
    Stop(3);

    private final int value;

    PlayState(int value) {
        this.value = value;
    }
}
