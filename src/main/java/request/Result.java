package request;

/**
 * An image request's successful result.
 */
public class Result {
}
