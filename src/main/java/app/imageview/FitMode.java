/*
 * Enum with two fitting choices: FILL and FIT.
 */
package app.imageview;

public enum FitMode {
    FILL,
    FIT
}
