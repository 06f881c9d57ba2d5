/*
 * Base for one schema step: a subclass rewrites tables in migrate, and RoomDatabaseBase chooses
 * steps by startVersion and moves on to each endVersion.
 */
package migration;

import app.database.SqlDatabase;

/**
 * Moves a database file from startVersion to endVersion. Migrations are chained in order, so the
 * end of one must be the start of the next.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SqlDatabase database);
}
