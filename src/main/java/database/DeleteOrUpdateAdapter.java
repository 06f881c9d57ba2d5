/*
 * A subclass supplies only the statement text and the binding of one entity's values.
 */
package database;

import sqlite.SqliteStatement;

/**
 * Deletes or updates one entity: createQuery gives the statement text and bind fills its
 * parameters.
 */
public abstract class DeleteOrUpdateAdapter {
    protected abstract void bind(SqliteStatement statement, Object entity);

    protected abstract String createQuery();
}
