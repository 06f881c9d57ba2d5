/*
 * Small helpers over SqliteConnection statements.
 */
package sqlite;

public final class SqliteUtil {
    private SqliteUtil() {
    }

    /**
     * Runs one statement that takes no parameters and returns no rows.
     */
    public static void execSQL(SqliteConnection connection, String sql) {
        // try-with-resources closes the statement even when step throws.
        try (SqliteStatement statement = connection.prepare(sql)) {
            statement.step();
        }
    }
}
