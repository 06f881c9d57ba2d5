/*
 * Helpers that run work on a database's single connection, optionally inside a transaction, and
 * clear full-text sync triggers before a migration.
 */
package dbutil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import database.Database;
import sqlite.SqliteConnection;
import sqlite.SqliteStatement;
import sqlite.SqliteUtil;

public final class DbUtil {
    private DbUtil() {
    }

    /**
     * Runs block on the database's connection on the calling thread and returns its result. With
     * inTransaction the block commits as a whole, or rolls back when it throws. The database has
     * one connection for reads and writes, so isReadOnly picks no other.
     */
    public static <R> R performBlocking(Database database, boolean isReadOnly, boolean inTransaction,
                                        Function<SqliteConnection, R> block) {
        SqliteConnection connection = database.getHandle();
        if (!inTransaction) {
            return block.apply(connection);
        }
        database.beginTransaction();
        try {
            R result = block.apply(connection);
            // Reached only when block returns, so a thrown exception skips it and endTransaction
            // in the finally block rolls back; the exception still reaches the caller.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Drops the triggers that keep full-text tables in step with their content tables, so a
     * migration can alter those tables.
     */
    public static void dropSyncTriggers(SqliteConnection connection) {
        List<String> triggers = new ArrayList<>();
        // All names are gathered and the statement is closed before any drop, so the schema is not
        // changed while the query over it is still stepping.
        try (SqliteStatement statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = ?")) {
            statement.bindText(1, "trigger");
            while (statement.step()) {
                triggers.add(statement.getText(0));
            }
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                // Backticks quote the trigger name inside the statement, and IF EXISTS makes a
                // repeated drop harmless.
                SqliteUtil.execSQL(connection, "DROP TRIGGER IF EXISTS `" + trigger + "`");
            }
        }
    }
}
