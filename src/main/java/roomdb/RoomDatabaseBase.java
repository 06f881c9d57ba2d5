/*
 * Opens one SQLite file and brings it to the schema that the subclass's OpenDelegate describes.
 * open adds the auto-migrations and calls configure. If the version differs, configure creates the
 * tables (version 0) or follows a migration chain, all in one transaction, then writes the
 * version. checkIdentity checks room_master_table before onOpen.
 */
package roomdb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.FrameworkSqlDatabase;
import database.Database;
import migration.Migration;
import sqlite.FrameworkSqliteOpener;
import sqlite.SqliteConnection;
import sqlite.SqliteStatement;
import sqlite.SqliteUtil;
import sqlite.SupportSqliteConnection;

/**
 * A database file opened on one connection. Opening creates the schema of a new file, migrates an
 * older one, checks the tables against the schema and the identity hash in room_master_table,
 * and refuses (IllegalStateException) a file that does not match.
 */
public abstract class RoomDatabaseBase implements Database {
    /**
     * Set once by open and null before that; getHandle returns it.
     */
    private SupportSqliteConnection connection;

    private FrameworkSqlDatabase sqlDatabase;

    protected abstract OpenDelegate createOpenDelegate();

    protected abstract androidx.room.InvalidationTracker createInvalidationTracker();

    public abstract Set getAutoMigrationSpecs();

    protected abstract Map getTypeConverters();

    public abstract List getAutoMigrations(Map autoMigrationSpecsMap);

    /**
     * Nothing observes the tables, so there is no change tracking to start.
     */
    protected void initInvalidationTracker(SqliteConnection connection) {
    }

    /**
     * Called once by Room's builder. A file that can't be opened as this schema is closed again.
     */
    final void open(String path, List<Migration> migrations) {
        // openOrCreateDatabase creates a missing file, and a new file reports version 0.
        connection = new FrameworkSqliteOpener().open(path);
        sqlDatabase = connection.getDatabase();
        try {
            // Copied so the builder's list stays unchanged. Explicit migrations come first, so
            // they win over auto-migrations that have the same startVersion.
            List<Migration> all = new ArrayList<>(migrations);
            all.addAll(getAutoMigrations(Collections.emptyMap()));
            configure(createOpenDelegate(), all);
        } catch (RuntimeException e) {
            // Closing the connection also closes the file, so a failed open leaves no handle
            // behind when the exception is rethrown.
            connection.close();
            throw e;
        }
    }

    private void configure(OpenDelegate delegate, List<Migration> migrations) {
        int version = sqlDatabase.getVersion();
        // A file already at the expected version skips both creation and migration and goes only
        // through checkIdentity.
        if (version != delegate.version) {
            beginTransaction();
            try {
                // Version 0 means a new, empty file: on a first install the tables are created and
                // checked, the hash is written, and then onCreate runs.
                if (version == 0) {
                    delegate.createAllTables(connection);
                    validate(delegate, "Created schema is invalid: ");
                    writeIdentity(delegate);
                    delegate.onCreate(connection);
                } else {
                    migrate(delegate, version, migrations);
                }
                // Reached only when every step above succeeded. Any exception skips
                // setTransactionSuccessful, so endTransaction rolls back the whole change, version
                // included.
                sqlDatabase.setVersion(delegate.version);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
        // Runs on every open, including just after a fresh create, when the hash that was just
        // written matches.
        checkIdentity(delegate);
        delegate.onOpen(connection);
    }

    /**
     * Builds the whole path before touching the file, so a gap is reported before any migration
     * runs.
     */
    private void migrate(OpenDelegate delegate, int version, List<Migration> migrations) {
        List<Migration> path = new ArrayList<>();
        int from = version;
        // Example: with the file at 1, the delegate at 3, and migrations 1 to 2 and 2 to 3, from
        // goes 1, 2, 3 and the path holds both migrations.
        while (from != delegate.version) {
            Migration next = null;
            for (Migration migration : migrations) {
                if (migration.startVersion == from) {
                    next = migration;
                    break;
                }
            }
            if (next == null) {
                throw new IllegalStateException("A migration from " + version + " to "
                        + delegate.version + " was required but not found.");
            }
            path.add(next);
            from = next.endVersion;
        }
        // onPreMigrate runs before the first step; validation and onPostMigrate run after the
        // last.
        delegate.onPreMigrate(connection);
        for (Migration migration : path) {
            migration.migrate(sqlDatabase);
        }
        validate(delegate, "Migration didn't properly handle: ");
        delegate.onPostMigrate(connection);
        writeIdentity(delegate);
    }

    /**
     * A file with a room_master_table must carry one of the two hashes; a file without one must
     * hold the expected tables, and then gets the table and the hash.
     */
    private void checkIdentity(OpenDelegate delegate) {
        if (hasMasterTable()) {
            String identityHash = null;
            try (SqliteStatement statement = connection.prepare("SELECT identity_hash FROM room_master_table WHERE id = ?")) {
                statement.bindLong(1, 42);
                if (statement.step()) {
                    identityHash = statement.getText(0);
                }
            }
            // A missing row leaves identityHash null, which matches neither hash and so is
            // refused.
            if (!delegate.identityHash.equals(identityHash) && !delegate.legacyIdentityHash.equals(identityHash)) {
                throw new IllegalStateException("The schema changed but the version did not: identity hash "
                        + identityHash + " is neither " + delegate.identityHash + " nor " + delegate.legacyIdentityHash);
            }
            return;
        }
        // Reached by a file already at the delegate's version that has no master table: it is
        // validated and tagged with the hash in one transaction.
        beginTransaction();
        try {
            validate(delegate, "Database has an invalid schema: ");
            delegate.onPostMigrate(connection);
            writeIdentity(delegate);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private boolean hasMasterTable() {
        try (SqliteStatement statement = connection.prepare("SELECT 1 FROM sqlite_master WHERE type = ? AND name = ?")) {
            statement.bindText(1, "table");
            statement.bindText(2, "room_master_table");
            return statement.step();
        }
    }

    private void validate(OpenDelegate delegate, String message) {
        OpenDelegate.ValidationResult result = delegate.onValidateSchema(connection);
        if (!result.isValid) {
            throw new IllegalStateException(message + result.expectedFoundMsg);
        }
    }

    private void writeIdentity(OpenDelegate delegate) {
        // IF NOT EXISTS lets this run on files that already have the table, and INSERT OR REPLACE
        // overwrites the single row instead of adding another.
        SqliteUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        try (SqliteStatement statement = connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)")) {
            statement.bindLong(1, 42);
            // Always writes the current hash. A file accepted under the legacy hash keeps that
            // hash until the next create or migration.
            statement.bindText(2, delegate.identityHash);
            statement.step();
        }
    }

    @Override
    public SqliteConnection getHandle() {
        return connection;
    }

    @Override
    public void beginTransaction() {
        // Transactions go to the SqlDatabase; statements from the connection use that same object,
        // so they join the transaction.
        sqlDatabase.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        sqlDatabase.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        sqlDatabase.endTransaction();
    }
}
