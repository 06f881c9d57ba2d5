/*
 * insert prepares the subclass's statement on the given connection, binds the entity and steps
 * once. Try-with-resources closes the statement even when bind or step throws.
 */
package database;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;

/**
 * Inserts one entity: createQuery gives the INSERT text and bind fills its parameters.
 */
public abstract class InsertAdapter {
    protected abstract void bind(SqliteStatement statement, Object entity);

    protected abstract String createQuery();

    public void insert(SqliteConnection connection, Object entity) {
        try (SqliteStatement statement = connection.prepare(createQuery())) {
            bind(statement, entity);
            statement.step();
        }
    }
}
