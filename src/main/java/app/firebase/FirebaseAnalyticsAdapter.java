/*
 * Singleton adapter that sends game analytics to Firebase Analytics and loads remote config
 * through its base class. getInstance creates the instance once and registers it under
 * aro_firebase. setup, reached through init or initActivity, subscribes the adapter to the
 * FirebaseEvent track channel, prepares the FirebaseApp, configures analytics and loads the remote
 * config defaults. Every logged event passes through logEventInternal, which drops events while
 * mAnalytics is null, so events sent before setup are lost. Ad revenue is logged as events and is
 * then either reported to the revenue manager or summed in preferences until it is large enough to
 * log.
 */
package app.firebase;

import android.os.Bundle;

import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.event.AroEvent;
import com.elrilor.util.AroBundle;
import com.elrilor.service.AroPushMessageToUnity;
import com.elrilor.util.debug.AroDebug;
import com.SolveVan.game.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import app.adsdk.ParamKeys;
import app.notification.ResultListener;
import app.notification.TrackChannel;

import callback.AroListCallback;

import consent.ConsentProvider;

import util.AppInfo;
import util.PrefStore;
import util.StringUtils;

import manager.AdManager;

public class FirebaseAnalyticsAdapter extends RemoteConfigAdapter implements ResultListener {

    /**
     * Set by the first getInstance call, which also registers the instance in the adapter
     * registry.
     */
    private static FirebaseAnalyticsAdapter sInstance = null;

    private FirebaseAnalytics mAnalytics;

    public FirebaseAnalyticsAdapter() {
        logVersionName("aro_firebase", "com.elrilor.firebase.core.BuildConfig");
    }

    /**
     * Entry point for callers that supply their own defaults resource and list callback; going
     * through getInstance means the instance is also registered.
     */
    public static void init(int defaultResId, AroListCallback listener) {
        getInstance().setup(defaultResId, listener);
    }

    public static FirebaseAnalyticsAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAnalyticsAdapter();
            AdManager.getAdapterRegistry().addAdapters("aro_firebase", sInstance);
        }

        return sInstance;
    }

    /**
     * The start, once the activity is there: remote config gets the app's defaults, and its keys
     * go to the game as a list.
     */
    @Override
    protected void initActivity() {
        setup(R.xml.aro_remote_config_defaults, AroPushMessageToUnity::sendList);
    }

    /**
     * Creates the default FirebaseApp only when none exists for this context, so running setup
     * more than once does not initialize it twice.
     */
    private void ensureFirebaseApp() {
        if (FirebaseApp.getApps(getActivity()).isEmpty()) {
            FirebaseApp.initializeApp(getActivity());
        }
    }

    /**
     * Order matters here: sListener and mFetchIntervalSeconds must both be set before initConfig.
     * initConfig builds the config settings from the interval, and the fetch it starts ends in
     * applyUpdatedKeys, which reads the listener.
     */
    protected void setup(int defaultResId, AroListCallback listener) {
        AdManager.getTrackManager().subscribe(TrackChannel.FirebaseEvent, this);
        sListener = listener;

        AdManager.getTaskRunner().execute(this::ensureFirebaseApp);

        int fetchIntervalSeconds = AdManager.getConfigManager().getOtherInteger("b896bb3cfb785d04bda4d38e9d2061ff");
        // A configured value of 0 falls back to 60 seconds; for example 0 becomes 60, while 3600
        // is kept as 3600.
        if (fetchIntervalSeconds == 0) {
            fetchIntervalSeconds = 60;
        }

        mFetchIntervalSeconds = fetchIntervalSeconds;

        this.mAnalytics = FirebaseAnalytics.getInstance(getActivity());
        this.mAnalytics.setUserProperty("Channel", AppInfo.getChannel());
        this.mAnalytics.setAnalyticsCollectionEnabled(true);

        // allow personalization signals for ads
        this.mAnalytics.setUserProperty("allow_personalized_ads", "true");

        // A resource id of 0 skips remote config entirely, which leaves mConfig null, so the
        // getRemote methods return their fallbacks.
        if (defaultResId != 0) {
            initConfig(defaultResId);
        }

        // The flag is set only after analytics and config are prepared; CMP results stored before
        // this point are then logged straight away.
        mInitialized = true;
        reportCmpEvents();
    }

    public void logEvent(String eventName, Bundle params) {
        logEventInternal(eventName, params);
    }

    /**
     * Writes to logcat when data logging is on, then sends the event to Firebase only if analytics
     * has been created. A null params bundle is passed through unchanged.
     */
    private void logEventInternal(String eventName, Bundle params) {
        if (AroDebug.IsLogcatData()) {
            if (params != null) {
                AroDebug.LogD("aro_firebase","logEvent 1 eventName=", eventName, "; params=", AroDebug.LogStr(params));
            } else {
                AroDebug.LogD("aro_firebase","logEvent 2 eventName=", eventName);
            }
        }

        if (this.mAnalytics != null) {
            this.mAnalytics.logEvent(eventName, params);
        }
    }

    /**
     * Null values are skipped, and other values are stored as their toString text. Errors are
     * logged under aro_cyrelio.
     */
    private void setUserProperties(Bundle params) {
        try {
            if (params != null && this.mAnalytics != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    Object value = params.get(key);
                    // For example, an integer 5 is stored as the text "5".
                    if (value != null) {
                        this.mAnalytics.setUserProperty(key, value.toString());
                    }
                }
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_cyrelio", e);
        }
    }

    @Override
    public void updateConsent() {
        // Nothing changes when analytics is missing or the stored purpose string is empty, so
        // Firebase keeps whatever consent it had before.
        if (mAnalytics == null) return;

        String purposeConsents = PrefStore.getString("IABTCF_PurposeConsents");
        AroDebug.LogD("aro_firebase","purposeConsents=" , purposeConsents);

        if (!StringUtils.isEmpty(purposeConsents)) {
            // one character per IAB TCF purpose, '1' means consent given
            boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");
            // Purposes are numbered from 1, so charAt(0) is purpose 1 and charAt(6) is purpose 7.
            // A string too short for an index gives DENIED instead of throwing. For example,
            // "1011" grants ad storage and ad personalization but denies ad user data and
            // analytics storage.
            boolean adUserData = purposeConsents.length() > 6 ? purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1' : false;
            boolean adPersonalization = purposeConsents.length() > 3 ? purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1' : false;
            // Analytics storage needs purposes 7, 9 and 10, so it can only be granted when the
            // string has at least 10 characters.
            boolean analyticsStorage = purposeConsents.length() > 9 ? purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1' : false;

            AroDebug.LogD("aro_firebase",
                    "adStorage=", AroDebug.LogStr(adStorage),
                    "\uff0cadUserData=", AroDebug.LogStr(adUserData),
                    ",adPersonalization=", AroDebug.LogStr(adPersonalization),
                    ",analyticsStorage=", AroDebug.LogStr(analyticsStorage));

            // All four consent types are put on every call, so each call sends a status for every
            // type.
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> parameters = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            parameters.put(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                    analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            parameters.put(
                    FirebaseAnalytics.ConsentType.AD_STORAGE,
                    adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            parameters.put(
                    FirebaseAnalytics.ConsentType.AD_USER_DATA,
                    adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

            parameters.put(
                    FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
                    adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            mAnalytics.setConsent(parameters);
        }
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (this.mAnalytics != null) {
            this.mAnalytics.setUserProperty(key, value);
        }
    }

    @Override
    public void reportCmpEvents() {
        // Runs only when the Google CMP adapter is registered. Each stored popup value is cleared
        // after it is logged so it is reported once, and both events share the same stored source.
        ConsentProvider googleCmp = (ConsentProvider) AdManager.getAdapterRegistry().getAdapter("aro_google_cmp");
        if (googleCmp != null) {
            String popSource = PrefStore.getStringPref("cmp_pop_source");
            String popStatus = PrefStore.getStringPref("cmp_pop_status");
            String popShow = PrefStore.getStringPref("cmp_pop_show");
            if (!StringUtils.isEmpty(popShow)) {
                Bundle bundle = new Bundle();
                bundle.putString("result", popShow);
                bundle.putString("source", popSource);
                logEventInternal("cmp_pop_show", bundle);
                PrefStore.putString("cmp_pop_show", "");
            }

            if (!StringUtils.isEmpty(popStatus)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", popStatus);
                bundle.putString("source", popSource);
                logEventInternal("cmp_pop_status", bundle);
                PrefStore.putString("cmp_pop_status", "");
            }
        }
    }

    @Override
    public Object onResult(AroEvent ev) {
        // Requests on this channel always get null.
        return null;
    }

    @Override
    public void onEvent(AroEvent ev) {
        if (ev != null) {
            // Actions are matched against fixed string keys. The four cases log an event named by
            // string 0 with an optional bundle at object 1, set every property in a bundle, set
            // one key/value property, or track ad revenue. Unknown actions are ignored.
            switch (ev.mEventAction) {
                case "1d82f492f5a7110339f534e5ac57da7b":
                    AroBundle paramsData = (AroBundle) ev.getObject(1);
                    logEvent(ev.getString(0), paramsData != null ? paramsData.cloneBundle() : null);
                    break;
                case "b53a12fc59ccb7716bc6f1311ec94d0d":
                    AroBundle userProperty = (AroBundle) ev.getObject(0);
                    setUserProperties(userProperty.getBundle());
                    break;
                case "2580a529490055d19dd78d51e2e6113b":
                    setUserProperty(ev.getString(0), ev.getString(1));
                    break;
                case "3fd25ec21ae45f0f033782e0c6560f85":
                    trackAdRevenue((AroAdInfo) ev.getObject(0));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void trackEvent(String eventKey) {
        logEventInternal(eventKey, null);
    }

    @Override
    public void trackEventWithParams(String eventKey, AroBundle value) {
        logEventInternal(eventKey, value.cloneBundle());
    }

    @Override
    public void trackAdRevenue(AroAdInfo adInfo) {
        Bundle params = new Bundle();
        double value = adInfo.mRevenue;
        params.putDouble("value", value);
        params.putString("currency", "USD");
        params.putString("ad_platform", adInfo.mAdPlatform);
        if (!StringUtils.isEmpty(adInfo.adSourceName)) {
            params.putString("ad_source", adInfo.adSourceName);
        }

        if (!StringUtils.isEmpty(adInfo.mNetWorkId)) {
            params.putString("adNetwork", adInfo.mNetWorkId);
        }

        if (!StringUtils.isEmpty(adInfo.mFormat)) {
            params.putString("ad_format", adInfo.mFormat);
        }
        if (!StringUtils.isEmpty(adInfo.adUnitId)) {
            params.putString("ad_unit_name", adInfo.adUnitId);
        }

        if (!adInfo.mAdPlatform.equals("admob")) {
            logEventInternal("ad_impression", params);
        }

        logEventInternal(ParamKeys.adRevenueEvent, params);

        if (!AdManager.getDataStore().isReportable()) {
            // accumulate revenue until it reaches 0.01 before reporting
            String key = ParamKeys.pendingRevenueKey;
            // The stored total is a float, so the double revenue is narrowed when it is added. For
            // example, 0.004 plus 0.004 gives 0.008, which is kept; a third 0.004 makes 0.012,
            // which is logged and resets the total to 0.
            float total = PrefStore.getFloat(key);
            total += value;
            if (total >= 0.01) {
                params = new Bundle();
                params.putDouble("value", total);
                params.putString("currency", "USD");
                logEventInternal(ParamKeys.pendingRevenueEvent, params);

                PrefStore.putFloat(key, 0);
            } else {
                PrefStore.putFloat(key, total);
            }
        } else {
            // When reportable, each value goes straight to the revenue manager and nothing is
            // summed.
            AdManager.getRevenueManager().reportRevenue(ParamKeys.revenueKey, value);
        }
    }
}
