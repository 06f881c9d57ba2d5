// Stand-in for Room's InvalidationTracker (androidx.room): nothing observes tables in this project,
// so it does nothing. The database is the project's own Room-shaped type, hence Object.
package androidx.room;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {
    /**
     * Ignores every argument and observes no tables, unlike Room's tracker.
     */
    public InvalidationTracker(Object database, Map<String, String> shadowTablesMap,
            Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
