/*
 * Emulates a step-and-read statement with Android's cursor and compiled-statement APIs. Binds fill
 * an array indexed from 1. SQL that returns rows opens one cursor lazily and keeps it until close
 * or reset. Any other SQL is compiled, bound and executed afresh on each step.
 */
package sqlite;

import android.database.Cursor;

import java.util.Arrays;
import java.util.Locale;

import app.database.FrameworkSqlDatabase;
import app.database.FrameworkSqlStatement;
import app.database.SimpleSqlQuery;

/**
 * SqliteStatement over an SqlDatabase. Binds are kept until the statement runs. SQL that returns
 * rows (SELECT, PRAGMA, WITH) runs as a query on the first step or column lookup, and each step
 * moves to the next row; any other SQL runs on step, which then returns false.
 */
class SupportSqliteStatement implements SqliteStatement {
    private final FrameworkSqlDatabase database;
    private final String sql;
    private final boolean returnsRows;
    /**
     * Grows to the highest index bound so far; unbound slots below that index stay null.
     */
    private Object[] bindArgs = new Object[0];
    private Cursor cursor;

    SupportSqliteStatement(FrameworkSqlDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
        // The kind is judged from the leading keyword alone. For example, "  select 1" trims and
        // upper-cases to SELECT, so it returns rows, while INSERT or CREATE do not.
        String prefix = sql.trim().toUpperCase(Locale.ROOT);
        this.returnsRows = prefix.startsWith("SELECT") || prefix.startsWith("PRAGMA")
                || prefix.startsWith("WITH");
    }

    private void bind(int index, Object value) {
        // Indexes are 1-based: binding index 3 into an empty array grows it to length 3 and fills
        // slot 2.
        if (index > bindArgs.length) {
            bindArgs = Arrays.copyOf(bindArgs, index);
        }
        bindArgs[index - 1] = value;
    }

    private Cursor cursor() {
        // Column reads on SQL that returns no rows fail here before any query runs.
        if (!returnsRows) {
            throw new IllegalStateException("Statement returns no rows: " + sql);
        }
        if (cursor == null) {
            // Opened once; later steps and column reads reuse this cursor.
            cursor = database.query(new SimpleSqlQuery(sql, bindArgs));
        }
        return cursor;
    }

    @Override
    public boolean step() {
        if (returnsRows) {
            return cursor().moveToNext();
        }
        // Non-row SQL is compiled anew on every step, so stepping twice executes it twice.
        try (FrameworkSqlStatement statement = database.compileStatement(sql)) {
            SimpleSqlQuery.bind(statement, bindArgs);
            statement.execute();
        }
        // False because no row is produced, the same answer as a step past the last row.
        return false;
    }

    @Override
    public void bindText(int index, String value) {
        bind(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        bind(index, value);
    }

    @Override
    public void bindNull(int index) {
        bind(index, null);
    }

    @Override
    public void bindDouble(int index, double value) {
        bind(index, value);
    }

    @Override
    public int getColumnCount() {
        // Column metadata can be read before any step, because opening the cursor does not move it
        // onto a row.
        return cursor().getColumnCount();
    }

    @Override
    public String getColumnName(int index) {
        return cursor().getColumnName(index);
    }

    @Override
    public double getDouble(int index) {
        return cursor().getDouble(index);
    }

    @Override
    public long getLong(int index) {
        return cursor().getLong(index);
    }

    @Override
    public String getText(int index) {
        return cursor().getString(index);
    }

    @Override
    public boolean isNull(int index) {
        return cursor().isNull(index);
    }

    /**
     * Starts the query over on the next step; the binds stay.
     */
    @Override
    public void reset() {
        // Dropping the cursor is enough: the next step or read runs the query again with the kept
        // binds.
        close();
    }

    @Override
    public void close() {
        // Statements that return no rows never open a cursor, so close does nothing for them, and
        // a second call does nothing either.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
