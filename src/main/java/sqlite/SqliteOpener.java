/*
 * Factory that opens a SqliteConnection for a database path.
 */
package sqlite;

public interface SqliteOpener {
    SqliteConnection open(String path);
}
