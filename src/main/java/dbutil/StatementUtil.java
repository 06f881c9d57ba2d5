/*
 * Finds result columns by name, so readers don't depend on column order.
 */
package dbutil;

import java.util.ArrayList;
import java.util.List;

import sqlite.SqliteStatement;

public final class StatementUtil {
    private StatementUtil() {
    }

    /**
     * The index of the result column with this name, also matched when written in backticks.
     */
    public static int getColumnIndexOrThrow(SqliteStatement statement, String name) {
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < statement.getColumnCount(); i++) {
            String column = statement.getColumnName(i);
            // For example, the name id matches a column named id or `id`.
            if (name.equals(column) || ("`" + name + "`").equals(column)) {
                return i;
            }
            columns.add(column);
        }
        // Lists every column checked, in order, so a misspelled name shows what was available.
        throw new IllegalArgumentException("Column '" + name + "' does not exist. Available columns: " + columns);
    }
}
