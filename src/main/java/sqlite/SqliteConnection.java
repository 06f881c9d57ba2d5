/*
 * Connection abstraction that prepares SQL statements and can be closed through
 * try-with-resources.
 */
package sqlite;

public interface SqliteConnection extends AutoCloseable {
    SqliteStatement prepare(String sql);

    @Override // java.lang.AutoCloseable
    void close();
}
