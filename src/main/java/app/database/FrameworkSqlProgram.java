/*
 * Passes typed bind calls and close through to one SQLiteProgram, so SimpleSqlQuery can bind
 * either a compiled statement or a query being built.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

/**
 * SqlBinder over an Android SQLiteProgram (a compiled statement or a query).
 */
public class FrameworkSqlProgram implements SqlBinder {
    private final SQLiteProgram program;

    public FrameworkSqlProgram(SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Indexes are 1-based placeholder positions, as SQLiteProgram expects; SimpleSqlQuery.bind
     * converts from its 0-based array.
     */
    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void close() {
        // Releases the compiled program; it is not bound again after this.
        program.close();
    }
}
