package app.firebase;

import com.SolveVan.game.R;

/**
 * These fields are not final, so other code can reassign the resource ids at runtime.
 */
public abstract class RemoteConfigResIds {

    // resource ids
    public static int configResId = R.bool.aro_remote_config_list;

    public static int backupConfigResId = R.bool.aro_remote_config_backup;

}
