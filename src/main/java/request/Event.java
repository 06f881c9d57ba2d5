package request;

/**
 * An image request's error.
 */
public class Event {
}
