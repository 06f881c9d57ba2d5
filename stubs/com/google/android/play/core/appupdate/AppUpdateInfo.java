package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for Play In-App Update's AppUpdateInfo: the installed and the store's version, and
 * whether a flexible download is waiting to be installed.
 */
public class AppUpdateInfo {

    private final long installedVersionCode;
    private final long availableVersionCode;
    private final boolean downloaded;

    AppUpdateInfo(long installedVersionCode, long availableVersionCode, boolean downloaded) {
        this.installedVersionCode = installedVersionCode;
        this.availableVersionCode = availableVersionCode;
        this.downloaded = downloaded;
    }

    public int updateAvailability() {
        return availableVersionCode > installedVersionCode
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    /**
     * Both kinds of update are allowed whenever one is available.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
    }

    /**
     * Only downloaded or unknown here, while Play also reports pending, downloading, installing
     * and failed states.
     */
    public int installStatus() {
        return downloaded ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN;
    }

    public int availableVersionCode() {
        return (int) availableVersionCode;
    }
}
