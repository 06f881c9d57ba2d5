/*
 * A compiled statement that takes bound arguments and runs as a plain execute, an update/delete,
 * or an insert.
 */
package app.database;

public interface SqlStatement extends SqlBinder {
    void execute();

    int executeUpdateDelete();

    long executeInsert();
}
