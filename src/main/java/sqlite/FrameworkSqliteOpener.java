/*
 * Wraps Android's openOrCreateDatabase in the SqlDatabase and connection adapters; the null
 * factory means SQLite's default cursor factory.
 */
package sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.database.FrameworkSqlDatabase;

/**
 * Opens (or creates) a database file with Android's SQLite.
 */
public class FrameworkSqliteOpener implements SqliteOpener {
    @Override
    public SupportSqliteConnection open(String path) {
        return new SupportSqliteConnection(
                new FrameworkSqlDatabase(SQLiteDatabase.openOrCreateDatabase(path, null)));
    }
}
