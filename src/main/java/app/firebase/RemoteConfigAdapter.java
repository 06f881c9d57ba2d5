/*
 * Base adapter that owns a Firebase Remote Config instance and turns its values into a list for a
 * shared listener. initConfig creates the config with the minimum fetch interval and defaults,
 * then listenForConfigUpdates starts a fetch-and-activate and registers a real-time update
 * listener. When the initial fetch ends, whether it succeeded or ran out of retries,
 * applyUpdatedKeys runs with null for a full pass. Real-time updates pass only the keys that
 * changed. applyUpdatedKeys sends special keys to the ad and tracking managers and passes the
 * remaining keys to sListener.
 */
package app.firebase;

import com.elrilor.adapter.AdapterBase;
import app.adsdk.ParamKeys;
import callback.AroListCallback;
import com.elrilor.model.AroFBCData;
import com.elrilor.model.AroList;
import com.elrilor.util.debug.AroDebug;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Map;
import java.util.Set;

import manager.AdManager;

import app.notification.TrackChannel;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import util.AppInfo;
import util.StringUtils;

public abstract class RemoteConfigAdapter extends AdapterBase {

    /**
     * Static, so it is shared by every instance. While it is null, applyUpdatedKeys does nothing
     * at all, including the special-key handling.
     */
    protected static AroListCallback sListener;

    /**
     * Null until initConfig gets the instance; while it is null, the getRemote methods return
     * fallbacks.
     */
    private FirebaseRemoteConfig mConfig = null;

    /**
     * Counts failed initial fetches and is never reset, so at most three retries happen over the
     * life of the adapter.
     */
    private int mFetchRetryCount = 0;
    /**
     * Used as the minimum fetch interval when initConfig builds its settings, so it must be set
     * before initConfig runs.
     */
    protected int mFetchIntervalSeconds = 60;

    @Override
    public double getRemoteDouble(String key) {
        if (mConfig != null) {
            return mConfig.getDouble(key);
        }

        return 0;
    }

    @Override
    public long getRemoteLong(String key, long defValue) {
        if (mConfig != null) {
            return mConfig.getLong(key);
        } else if (key.equals("InterstitialCd")) {
            return 300;
        } else if (key.equals("BackToMainAd")) {
            return 1;
        }

        return defValue;
    }

    @Override
    public String getRemoteString(String key) {
        if (mConfig != null) {
            return mConfig.getString(key);
        }

        return "";
    }

    /**
     * Forces a fresh installation token with getToken(true) and only logs the outcome; the token
     * is not kept.
     */
    public void fetchInstallationToken() {
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> logInstallationToken(task));
    }

    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            AroDebug.LogD("aro_firebase","FirebaseRemoteConfig Installation auth token: ", task.getResult().getToken());
        } else {
            AroDebug.LogD("aro_firebase","FirebaseRemoteConfig Unable to get Installation auth token");
        }
    }

    protected void listenForConfigUpdates() {
        // Requires both a config and an activity. The fetch listener is bound to the activity, so
        // the Tasks API removes it when the activity stops.
        if (this.mConfig != null && getActivity() != null) {
            this.mConfig.fetchAndActivate()
                    .addOnCompleteListener(
                            this.getActivity(),
                            task -> onFetchComplete(task));

            // Activates the fetched values first, then applies only the keys that changed. The
            // apply step runs when activation completes, whether or not it succeeded.
            this.mConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate(ConfigUpdate configUpdate) {
                    AroDebug.LogD("aro_firebase","Updated keys: ", AroDebug.LogStr(configUpdate.getUpdatedKeys()));

                    mConfig
                            .activate()
                            .addOnCompleteListener(
                                    new OnCompleteListener() {
                                        @Override
                                        public void onComplete(Task task) {
                                            applyUpdatedKeys(configUpdate.getUpdatedKeys());
                                        }
                                    });
                }

                @Override
                public void onError(FirebaseRemoteConfigException error) {
                    AroDebug.LogD("aro_firebase","Updated onError: ", error.toString());
                }
            });
        }
    }

    /**
     * On failure this fetches again while the count is 1 to 3; the update listener stays the one
     * added first. The fourth failure applies whatever config is present, just as success does.
     * Passing null requests a full apply.
     */
    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AroDebug.LogD("aro_firebase","FirebaseRemoteConfig Config params updated: ", AroDebug.LogStr(task.getResult()));

            applyUpdatedKeys(null);
        } else {
            // Each retry starts immediately, with no delay between attempts.
            mFetchRetryCount++;
            if (mFetchRetryCount <= 3) {
                this.mConfig.fetchAndActivate().addOnCompleteListener(this.getActivity(), this::onFetchComplete);
                AroDebug.LogD("aro_firebase","FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ", AroDebug.LogStr(mFetchRetryCount));
            } else {
                AroDebug.LogD("aro_firebase","FirebaseRemoteConfig Config params updated: Fetch failed");
                applyUpdatedKeys(null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void applyUpdatedKeys(Set updatedKeys) {

        boolean update = updatedKeys != null;

        if (sListener != null) {
            AroList list = null;

            if (AppInfo.getResBoolean(RemoteConfigResIds.configResId)) {
                list = new AroList();
                Map<String, FirebaseRemoteConfigValue> allConfigs = mConfig.getAll();
                // A full pass walks every key in getAll, which includes both default and fetched
                // values.
                updatedKeys = updatedKeys != null ? updatedKeys : allConfigs.keySet();

                for (String key : (Set<String>) updatedKeys) {
                    String value;
                    FirebaseRemoteConfigValue configValue = allConfigs.get(key);
                    int source;
                    if (configValue != null) {
                        value = configValue.asString();
                        source = configValue.getSource();
                        AroDebug.LogToast("aro_firebase","FirebaseRemoteConfig key:", key, "=", value, ",source=", AroDebug.LogSource(source));
                    } else {
                        // An updated key that is missing from getAll gets source 0 and an empty
                        // value; the special-key checks still see that empty value.
                        source = 0;
                        value = "";
                        AroDebug.LogToast("aro_firebase","FirebaseRemoteConfig key:", key);
                    }

                    // keys handled here are not passed on to the listener
                    if (key.endsWith(ParamKeys.mediatorAdSuffix)) {
                        if (!update) {
                            AdManager.getAdMediator().AddAdObject(value);
                        }
                        continue;
                    } else if (key.endsWith(ParamKeys.dataStoreAdSuffix)) {
                        if (!update) {
                            AdManager.getDataStore().addAdObject(value);
                        }
                        continue;
                    } else if (key.equals(ParamKeys.ignoredKey) || key.equals(ParamKeys.ignoredExtraKey)) {
                        continue;
                    } else if (key.equals(ParamKeys.starFavorSplashKey)) {
                        AdManager.getTrackManager().postData(TrackChannel.StarFavorSplash, "ba8ebf440e589042aaf0f0ce34b2407a", value);
                        continue;
                    } else if (key.equals(ParamKeys.appLuckKey)) {
                        AdManager.getTrackManager().postData(TrackChannel.AppLuck, "ba8ebf440e589042aaf0f0ce34b2407a", value);
                        continue;
                    } else if (key.equals(ParamKeys.paramKeyP1)) {
                        AdManager.getAdMediator().paraAdMediatedPlatformData(value);
                        continue;
                    } else if (key.equals(ParamKeys.admobKey)) {
                        AdManager.getTrackManager().postData2(TrackChannel.AdmobMgr, "be66e42a01c36ee4130b8e6195728c84", ParamKeys.admobKey, value);
                        continue;
                    } else if (key.equals(ParamKeys.maxKey)) {
                        AdManager.getTrackManager().postData2(TrackChannel.MaxMgr, "be66e42a01c36ee4130b8e6195728c84", ParamKeys.maxKey, value);
                        continue;
                    } else if (key.equals(ParamKeys.morePayKey)) {
                        AdManager.getTrackManager().postData2(TrackChannel.AroMorePayMgr, "be66e42a01c36ee4130b8e6195728c84", ParamKeys.morePayKey, value);
                    }

                    AroFBCData data = new AroFBCData();
                    data.mKey = key;
                    // Entries for keys missing from the config carry only their key; source, type
                    // and value are left unset.
                    if (configValue != null) {
                        data.mSource = source;
                        data.mDataType = StringUtils.getDataType(key);
                        data.mValue = value;
                    }

                    list.addData(data);
                }
            }

            // Called even when the list is null.
            sListener.onListLoaded(list);
            if (!update) {
                // Consent mode 3 syncs consent through the bridge; any other value posts to the
                // Google Play Core channel instead.
                if (AdapterBase.getLong(ParamKeys.consentModeKey) == 3) {
                    AdManager.getConsentBridge().syncConsent();
                } else {
                    AdManager.getTrackManager().post(TrackChannel.GooglePlayCore, "6b543374af7192209b0e1418c6e96f2e");
                }
            }
        }
    }

    protected void initConfig(int defaultResId) {
        try {
            // Settings and defaults are applied asynchronously, and the fetch starts without
            // waiting for them. Any exception is logged and stops the rest of the setup.
            boolean backupConfigEnable = AppInfo.getResBoolean(RemoteConfigResIds.backupConfigResId);

            this.mConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder =
                    new FirebaseRemoteConfigSettings.Builder();

            if (AroDebug.IsDebug()) {
                // shorter fetch timeout while debugging
                configSettingsBuilder.setFetchTimeoutInSeconds(10);
            }

            FirebaseRemoteConfigSettings configSettings =
                    configSettingsBuilder
                            .setMinimumFetchIntervalInSeconds(mFetchIntervalSeconds)
                            .build();
            this.mConfig.setConfigSettingsAsync(configSettings);
            this.mConfig.setDefaultsAsync(defaultResId);
            this.listenForConfigUpdates();
            // The installation token is fetched only when the backup config flag is true.
            if (backupConfigEnable) {
                fetchInstallationToken();
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_firebase", e);
        }
    }
}
