/*
 * Looks up named entries in a static map, hands each hit to EntryHandler, and returns it cast to
 * ServiceHandle.
 */
package app.registry;

import java.util.Map;

import support.EntryHandler;

public abstract class ServiceRegistry {
    /**
     * While this is null, lookup returns null.
     */
    static Map registry;

    public static ServiceHandle lookup(String name) {
        Map registry = ServiceRegistry.registry;
        if (registry != null && registry.containsKey(name)) {
            Object entry = registry.get(name);
            EntryHandler.handle(entry);
            return (ServiceHandle) entry;
        }
        return null;
    }
}
