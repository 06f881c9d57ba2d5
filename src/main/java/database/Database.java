/*
 * Adds transaction control to the handle source. A transaction needs beginTransaction, then
 * setTransactionSuccessful on success, then endTransaction in every case.
 */
package database;

import app.session.HandleProvider;

/**
 * The database the DAOs run on: its connection and the transaction around a DAO call.
 */
public interface Database extends HandleProvider {
    void beginTransaction();

    void setTransactionSuccessful();

    /**
     * Commits when setTransactionSuccessful was called since beginTransaction, else rolls back.
     */
    void endTransaction();
}
