package ad;

/**
 * The decode step of an image request.
 */
public class Ad {
}
