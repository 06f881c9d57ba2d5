/*
 * Gives an AdDao that keeps no database, plus a shared empty, unmodifiable ad list for callers
 * needing one.
 */
package addao;

import java.util.Collections;
import java.util.List;

import database.Database;

public final class AdDaoImpl implements AdDao {
    /**
     * The database is not kept: AdDao declares no query to run on it.
     */
    public AdDaoImpl(Database database) {
    }

    public static List emptyAds() {
        return Collections.emptyList();
    }
}
