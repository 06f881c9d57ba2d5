/*
 * Describes a SQLite-style connection: compiling statements, queries that return Android Cursors,
 * updates with a conflict algorithm, transactions and closing.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {

    /**
     * release ends the same way as closeDatabase unless an implementation overrides it.
     */
    default void release() {
        closeDatabase();
    }

    SqlStatement compileStatement(String sql);

    void execSQL(String sql, Object[] bindArgs);

    void execSQL(String sql);

    Cursor rawQuery(String sql);

    /**
     * The SqlQuery supplies the SQL text and binds its own arguments through bindTo.
     */
    Cursor query(SqlQuery query);

    Cursor query(SqlQuery query, CancellationSignal cancellationSignal);

    int update(String table, int conflictAlgorithm, ContentValues values,
               String whereClause, Object[] whereArgs);

    boolean isWriteAheadEnabled();

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    /**
     * A raw List, so the compiler does not check its element type.
     */
    List getAttachedDbs();

    String getPath();

    boolean isOpen();

    void closeDatabase();

}
