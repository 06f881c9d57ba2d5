/*
 * Holds what a schema expects and leaves the table work to a subclass. RoomDatabaseBase compares
 * version with the file's stored version. For a new file it runs createAllTables and then
 * onCreate. For an older file it runs onPreMigrate, then the migrations, then onPostMigrate. It
 * checks onValidateSchema after each path, and it accepts a stored hash only if it equals
 * identityHash or legacyIdentityHash.
 */
package roomdb;

import sqlite.SqliteConnection;

/**
 * The schema side of a database: the version and identity hashes it expects, and the calls that
 * create, check and migrate its tables. RoomDatabaseBase calls these while opening the file.
 */
public abstract class OpenDelegate {
    public final int version;
    public final String identityHash;
    public final String legacyIdentityHash;

    public OpenDelegate(int version, String identityHash, String legacyIdentityHash) {
        this.version = version;
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
    }

    public abstract void createAllTables(SqliteConnection connection);

    public abstract void dropAllTables(SqliteConnection connection);

    public abstract void onCreate(SqliteConnection connection);

    public abstract void onOpen(SqliteConnection connection);

    public abstract void onPreMigrate(SqliteConnection connection);

    public abstract void onPostMigrate(SqliteConnection connection);

    public abstract ValidationResult onValidateSchema(SqliteConnection connection);

    /**
     * expectedFoundMsg describes the first table that differs; it is null when the schema is valid.
     */
    public static class ValidationResult {
        /**
         * When this is false, RoomDatabaseBase throws an IllegalStateException with
         * expectedFoundMsg added to its message.
         */
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
