/*
 * Prepared-statement abstraction. Parameters are bound by index, step advances through result
 * rows, typed getters read columns, and reset or close ends the current use.
 */
package sqlite;

public interface SqliteStatement extends AutoCloseable {
    /**
     * Booleans are read as longs, so any nonzero value, such as 2 or -1, counts as true.
     */
    default boolean getBoolean(int index) {
        return getLong(index) != 0;
    }

    boolean step();

    void bindText(int index, String value);

    void bindLong(int index, long value);

    @Override // java.lang.AutoCloseable
    void close();

    void bindNull(int index);

    void bindDouble(int index, double value);

    int getColumnCount();

    String getColumnName(int index);

    double getDouble(int index);

    long getLong(int index);

    String getText(int index);

    boolean isNull(int index);

    void reset();
}
