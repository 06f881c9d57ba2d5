package fetch;

/**
 * The fetch step of an image request.
 */
public class Request {
}
