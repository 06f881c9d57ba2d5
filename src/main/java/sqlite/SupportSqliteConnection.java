/*
 * Adapts a FrameworkSqlDatabase to SqliteConnection. Each prepare makes a new statement object on
 * the same database, and close passes straight through to it.
 */
package sqlite;

import app.database.FrameworkSqlDatabase;

/**
 * SqliteConnection over an SqlDatabase. It owns the database: closing the connection closes it.
 */
public class SupportSqliteConnection implements SqliteConnection {
    private final FrameworkSqlDatabase database;

    public SupportSqliteConnection(FrameworkSqlDatabase database) {
        this.database = database;
    }

    /**
     * The same file handle, for the callers that need the SqlDatabase side (migrations,
     * transactions, the version).
     */
    public FrameworkSqlDatabase getDatabase() {
        return database;
    }

    @Override
    public SqliteStatement prepare(String sql) {
        // Nothing is compiled here; SupportSqliteStatement puts off all work until step or a
        // column read.
        return new SupportSqliteStatement(database, sql);
    }

    @Override
    public void close() {
        database.close();
    }
}
