package extra;

/**
 * The transition that shows a loaded image.
 */
public class Extra {
}
