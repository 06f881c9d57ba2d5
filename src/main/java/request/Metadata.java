package request;

/**
 * The options an image request is fetched, decoded and keyed with.
 */
public class Metadata {
}
