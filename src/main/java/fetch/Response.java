package fetch;

/**
 * What the fetch step of an image request gave.
 */
public class Response {
}
