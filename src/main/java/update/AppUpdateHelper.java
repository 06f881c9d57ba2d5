/*
 * Wraps Play's in-app update. Both public starters share startUpdate, which asks for AppUpdateInfo
 * asynchronously. If an update is already downloaded it installs it; otherwise it starts the
 * requested flow when Play reports an update that is available and allowed. The activity must
 * forward onActivityResult so that a cancelled or failed flow gets logged.
 */
package update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.elrilor.util.debug.AroDebug;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * In-app update through Play. The flow's result comes back to the activity under REQUEST_CODE.
 * A flexible update downloads in the background and is installed at the next check.
 */
public class AppUpdateHelper {
    /**
     * The activity's own request codes must differ from this value, because onActivityResult
     * matches on it alone.
     */
    public static final int REQUEST_CODE = 99007;

    /**
     * The configured check: an available update is offered as an immediate one.
     */
    public void checkForUpdate(Activity activity) {
        startUpdate(activity, AppUpdateType.IMMEDIATE);
    }

    public void startFlexibleUpdate(Activity activity) {
        startUpdate(activity, AppUpdateType.FLEXIBLE);
    }

    private void startUpdate(Activity activity, int updateType) {
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                AroDebug.LogE("aro_google_play_core", "getAppUpdateInfo failed");
                return;
            }
            AppUpdateInfo info = task.getResult();
            // Checked first, so a finished flexible download is installed whichever type was asked
            // for.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                manager.completeUpdate();
                return;
            }
            // Both tests must pass. For example, an update that allows only FLEXIBLE is never
            // offered by checkForUpdate.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
                try {
                    manager.startUpdateFlowForResult(info, updateType, activity, REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    AroDebug.LogE("aro_google_play_core", e);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and RESULT_OK needs no action.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            AroDebug.LogW("aro_google_play_core", "update flow not completed, resultCode=" + resultCode);
        }
    }
}
