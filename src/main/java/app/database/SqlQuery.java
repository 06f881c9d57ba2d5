/*
 * Pairs a SQL string with code that binds its arguments into a SqlBinder.
 */
package app.database;

public interface SqlQuery {
    String getSql();

    void bindTo(SqlBinder binder);
}
