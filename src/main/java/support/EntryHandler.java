/*
 * Entries that are not failures pass silently, null included. Only a RuntimeException entry is
 * rethrown, unchanged.
 */
package support;

/**
 * Checks a registry entry before use: an entry that holds a failure is thrown.
 */
public abstract class EntryHandler {
    public static void handle(Object entry) {
        if (entry instanceof RuntimeException) {
            throw (RuntimeException) entry;
        }
    }
}
