/*
 * Enum with three size choices: EXACT, INEXACT and AUTOMATIC.
 */
package app.imageview;

public enum SizeMode {
    EXACT,
    INEXACT,
    AUTOMATIC
}
