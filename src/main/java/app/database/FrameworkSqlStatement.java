/*
 * Adds the execute calls of an SQLiteStatement to the binding wrapper.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

/**
 * SqlStatement over an Android SQLiteStatement.
 */
public class FrameworkSqlStatement extends FrameworkSqlProgram implements SqlStatement {
    /**
     * Kept beside the base reference because the execute methods exist only on SQLiteStatement.
     */
    private final SQLiteStatement statement;

    public FrameworkSqlStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // The row id of the inserted row, or -1 on failure.
        return statement.executeInsert();
    }
}
