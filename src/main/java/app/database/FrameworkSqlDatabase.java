/*
 * Adapts an Android SQLiteDatabase to the SqlDatabase interface. Most calls pass straight through,
 * and compiled statements and query programs are wrapped in the Framework binder types. A query
 * binds its arguments through SqlQuery.bindTo inside a cursor factory, so typed values reach
 * SQLite unchanged. update builds its own UPDATE text and fills a single argument array in
 * placeholder order. Transactions follow SQLiteDatabase rules: beginTransaction, then
 * setTransactionSuccessful, then endTransaction, which commits only if the transaction was marked
 * successful.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.text.TextUtils;

import java.util.List;

/**
 * SqlDatabase over an Android SQLiteDatabase.
 */
public class FrameworkSqlDatabase implements SqlDatabase {
    /**
     * The OR clause for each SQLiteDatabase.CONFLICT_* value, indexed by that value.
     */
    private static final String[] CONFLICT_VALUES =
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    /**
     * The wrapped handle, which this wrapper owns: close and closeDatabase close it.
     */
    private final SQLiteDatabase database;

    public FrameworkSqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The file's user_version; 0 for a file no schema was written to.
     */
    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    @Override
    public FrameworkSqlStatement compileStatement(String sql) {
        // Each call compiles a new statement, and the caller owns and closes it, as update does
        // with try-with-resources.
        return new FrameworkSqlStatement(database.compileStatement(sql));
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public Cursor rawQuery(String sql) {
        // No arguments are bound, so every value has to be written inline in sql.
        return database.rawQuery(sql, null);
    }

    @Override
    public Cursor query(SqlQuery query) {
        // The same as the cancellable form without a cancellation signal.
        return query(query, null);
    }

    @Override
    public Cursor query(SqlQuery query, CancellationSignal cancellationSignal) {
        // The query's own arguments are bound by its bindTo, so any value type keeps its type.
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            // Runs after SQLite has compiled the query and before the cursor reads any rows. The
            // selection args passed below are null, so all placeholders are filled by this step.
            query.bindTo(new FrameworkSqlProgram(sqliteQuery));
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), null, null, cancellationSignal);
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values,
                      String whereClause, Object[] whereArgs) {
        // values fill the first placeholders and whereArgs follow them. The column text and
        // bindArgs come from the same keySet loop, so they always line up. Example: values
        // {a=1,b=2}, whereClause id=? and whereArgs {7} give UPDATE t SET a=?,b=? WHERE id=? with
        // bindArgs [1,2,7].
        int valuesSize = values.size();
        Object[] bindArgs = new Object[valuesSize + (whereArgs == null ? 0 : whereArgs.length)];
        // conflictAlgorithm indexes CONFLICT_VALUES, so it must be a CONFLICT_* value from 0 to 5;
        // any other value throws ArrayIndexOutOfBoundsException.
        StringBuilder sql = new StringBuilder("UPDATE ").append(CONFLICT_VALUES[conflictAlgorithm])
                .append(table).append(" SET ");
        int i = 0;
        for (String column : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(column).append("=?");
            bindArgs[i++] = values.get(column);
        }
        if (whereArgs != null) {
            System.arraycopy(whereArgs, 0, bindArgs, valuesSize, whereArgs.length);
        }
        // With a null or empty whereClause the WHERE is left out, so the update applies to every
        // row.
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" WHERE ").append(whereClause);
        }
        // The statement is closed even when binding or execution throws. The result is the number
        // of rows changed.
        try (FrameworkSqlStatement statement = compileStatement(sql.toString())) {
            SimpleSqlQuery.bind(statement, bindArgs);
            return statement.executeUpdateDelete();
        }
    }

    @Override
    public boolean isWriteAheadEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public List getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public void closeDatabase() {
        database.close();
    }

    @Override
    public void close() {
        // Closing this wrapper closes the underlying SQLiteDatabase.
        closeDatabase();
    }
}
