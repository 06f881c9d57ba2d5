/*
 * Builds a RoomDatabaseBase subclass. databaseBuilder captures the context, class and file name,
 * and addMigrations collects the steps. build then loads the generated subclass by reflection and
 * opens the file, running every migration before it returns.
 */
package roomdb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import migration.Migration;

public final class Room {
    /**
     * Used only through its static factory, never instantiated.
     */
    private Room() {
    }

    /**
     * name is the file name in the app's database directory. Queries may run on any thread,
     * the main thread included.
     */
    public static <T extends RoomDatabaseBase> Builder<T> databaseBuilder(Context context, Class<T> cls, String name) {
        return new Builder<>(context, cls, name);
    }

    public static final class Builder<T extends RoomDatabaseBase> {
        private final Context context;
        private final Class<T> cls;
        private final String name;
        /**
         * Keeps the order in which migrations were added; RoomDatabaseBase takes the first one
         * whose startVersion matches.
         */
        private final List<Migration> migrations = new ArrayList<>();

        Builder(Context context, Class<T> cls, String name) {
            this.context = context;
            this.cls = cls;
            this.name = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            // Repeated calls append, so migrations from several calls all take part.
            this.migrations.addAll(Arrays.asList(migrations));
            return this;
        }

        /**
         * Creates the generated subclass (the class name plus "_Impl") and opens the file, so
         * the schema is created, migrated and checked before this returns.
         */
        public T build() {
            T database;
            try {
                // Loaded through the database class's own class loader, so the _Impl class must be
                // reachable from there and must have a no-arg constructor.
                database = cls.cast(Class.forName(cls.getName() + "_Impl", true, cls.getClassLoader())
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + cls.getName() + "_Impl", e);
            }
            // getDatabasePath places the name in the app's database directory; an open that fails
            // throws out of build.
            database.open(context.getDatabasePath(name).getPath(), migrations);
            return database;
        }
    }
}
