/*
 * Answers whether purchase tracking is filtered by asking AroDebug about the filter_track flag on
 * each call.
 */
package manager;

import com.elrilor.util.debug.AroDebug;

/**
 * Purchase tracking is filtered (no order saved, no revenue to Singular or AppsFlyer) while the
 * system property "filter_track" is "VERBOSE" or the package name, as for test purchases.
 */
public class TrackFilter {
    public boolean isFiltered() {
        return AroDebug.IsDebug2("filter_track");
    }
}
