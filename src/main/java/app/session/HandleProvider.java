/*
 * Supplies a SqliteConnection through its single getHandle method.
 */
package app.session;

import sqlite.SqliteConnection;

public interface HandleProvider {
    SqliteConnection getHandle();
}
