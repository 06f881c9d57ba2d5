package sqlite;

public interface SqliteStatement extends AutoCloseable {
    /**
     * Booleans are read as integers: any nonzero value is true, zero is false.
     */
    default boolean getBoolean(int i) {
        return getLong(i) != 0;
    }

    boolean step();

    void bindText(int i, String str);

    void bindLong(int i, long j);

    @Override // java.lang.AutoCloseable
    void close();

    void bindNull(int i);

    void bindDouble(int i, double d);

    int getColumnCount();

    String getColumnName(int i);

    double getDouble(int i);

    long getLong(int i);

    String getText(int i);

    boolean isNull(int i);

    void reset();
}
