/*
 * Interface that turns an image source plus its request metadata into a cache key string.
 */
package app.filekey;

import request.Metadata;

/**
 * Makes the cache key of an image source.
 */
public interface KeyGenerator {
    String generateKey(Object source, Metadata context);
}
