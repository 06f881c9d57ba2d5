package ad;

/**
 * What the decode step of an image request gave.
 */
public class AdOptions {
}
