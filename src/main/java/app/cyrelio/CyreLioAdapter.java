/*
 * Connects an event-bus channel to the DataTower analytics SDK: once `initAnalytics` subscribes it
 * to `TrackChannel.CyreLio`, `onEvent` picks a handler by the event's action key and forwards the
 * data to `DataTowerApi` or `DataTowerTimer`. Every handler logs through `AroDebug` and catches
 * exceptions instead of throwing them. Three `JSONObject` fields hold state across calls: general
 * event properties, user properties and set-once user properties. None of them is cleared after
 * sending, so each flush re-sends every key gathered so far. SDK initialisation reads the app id,
 * area code and channel from config and needs an activity; `getInstance` registers the single
 * adapter with `AdManager`.
 */
package app.cyrelio;

import android.os.Bundle;

import com.alibaba.fastjson2.JSON;
import com.elrilor.event.AroEvent;
import com.elrilor.model.AroModelBase;
import com.elrilor.util.AroBundle;
import com.elrilor.util.debug.AroDebug;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.elrilor.adapter.AdapterBase;

import org.json.JSONException;
import org.json.JSONObject;

import callback.StringCallback;

import util.AppInfo;
import util.StringUtils;

import app.adsdk.ParamKeys;

import manager.AdManager;

import app.notification.EventListener;
import app.notification.TrackChannel;

import model.UserInfoModel;

import analytics.DataTowerApi;
import analytics.DataTowerInitializer;
import analytics.DataTowerTimer;

import tracker.EventTracker;

public class CyreLioAdapter extends AdapterBase implements EventListener {
    public CyreLioAdapter() {
        logVersionName("aro_cyrelio", "com.elrilor.cyrelio.BuildConfig");
    }

    private static final String TAG = "aro_cyrelio";
    /**
     * Stays empty when the config has no app id, and that empty value is still passed to
     * `DataTowerInitializer.init`.
     */
    private String appId = "";
    /**
     * Created on first use by `setUserInfo` or `setUserSetOnceBundle`, then kept, so each set-once
     * send also carries every key merged in by earlier calls.
     */
    JSONObject userSetOnceData;
    /**
     * General event properties shared by later events; putting an existing key again overwrites
     * its value.
     */
    private final JSONObject eventData = new JSONObject();
    /**
     * Pending user properties: `putUserSet` adds to them and `flushUserSet` sends the whole
     * object, which is not emptied afterwards.
     */
    private final JSONObject userSetData = new JSONObject();

    /**
     * Registered in `initAnalytics` as the SDK's id callback; it stores the id it receives as the
     * app key in `AppInfo`.
     */
    private void setCyreLioId(String id) {
        AroDebug.LogD(TAG, "cyreLioId=", id);
        AppInfo.setAppKey(id);
    }

    /**
     * Returns the live field rather than a copy, so the supplier in `sendEventData` sees whatever
     * properties exist when the SDK calls it.
     */
    private JSONObject getEventData() {
        return eventData;
    }

    /**
     * Static entry point: creates and registers the singleton if needed, then runs initialisation
     * with no callback.
     */
    public static void Init() {
        getInstance().initAnalytics(null);
    }

    /**
     * The start from the hub, once the activity is there.
     */
    @Override
    protected void initActivity() {
        initAnalytics(null);
    }

    /**
     * Copies every non-null bundle value into `userSetData` without flushing each one, then sends
     * them in a single flush; null values are skipped.
     */
    private void userSetBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                if (value != null)
                    putUserSet(key, value, false);
            }
            flushUserSet();
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }

    private void userSet(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            AroDebug.LogD(TAG, "userSet:",
                    AroDebug.LogStr(jsonObject));
            DataTowerApi.userSet(jsonObject);
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }

    private static CyreLioAdapter instance;

    /**
     * Lazy singleton; registering with `AdManager` and enabling the settings happen only when the
     * instance is first created.
     */
    public static CyreLioAdapter getInstance() {
        if (instance == null) {
            instance = new CyreLioAdapter();
            AdManager.getInstance().addAdapters(TAG, instance);
            AdManager.getSettings().setEnabled(true);
        }
        return instance;
    }

    public void sendEventData() {
        try {
            // Passes a supplier instead of the object, so the SDK reads the current `eventData`
            // whenever it calls `getEventData`.
            DataTowerApi.sendData(this::getEventData);
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }

    /**
     * add an event general property
     *
     * @param key property name
     * @param value property value
     */
    public void addEventProperty(String key, Object value) {
        try {
            // With `org.json`, putting a null value removes the key, so a null property deletes an
            // earlier one.
            eventData.put(key, value);
            AroDebug.LogD(TAG, " L ", AroDebug.LogStr(eventData));
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }

    /**
     * Forwards each key separately, so the whole property set is logged once per key; a null
     * argument throws and is logged.
     */
    public void addEventProperties(JSONObject jsonObject) {
        try {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                addEventProperty(key, value);
            }
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }

    public void track(String eventName) {
        AroDebug.LogD(TAG, "track:",
                eventName);
        DataTowerApi.track(eventName);
    }

    public void trackBundle(String eventName, Bundle bundle) {
        try {
            JSONObject params = null;
            // A null or empty bundle leaves `params` null, so the event is sent by name only; a
            // bundle {level=3} becomes params {"level":3}.
            if (bundle != null && !bundle.isEmpty()) {
                params = new JSONObject();
                for (String key : bundle.keySet()) {
                    params.put(key, bundle.get(key));
                }
            }
            trackEventParams(eventName, params);
        } catch (JSONException e) {
            AroDebug.LogE(TAG, e);
        }
    }

    /**
     * The four timer wrappers are reached through the timer action in `onEvent`; only end takes
     * properties.
     */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        DataTowerTimer.end(eventName, properties);
    }

    public void trackTimerPause(String eventName) {
        DataTowerTimer.pause(eventName);
    }

    public void trackTimerResume(String eventName) {
        DataTowerTimer.resume(eventName);
    }

    public void trackTimerStart(String eventName) {
        DataTowerTimer.start(eventName);
    }

    /**
     * A null bundle sends nothing, while an empty, non-null bundle still sends an empty object to
     * `userAdd`.
     */
    public void userAddBundle(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.get(key));
                }
                userAdd(jsonObject);
            } catch (Exception e) {
                AroDebug.LogE(TAG, e);
            }
        }
    }

    public void userAdd(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            AroDebug.LogD(TAG, "userAdd:",
                    AroDebug.LogStr(jsonObject));
            DataTowerApi.userAdd(jsonObject);
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }

    public void flushUserSet() {
        userSet(userSetData);
    }

    /**
     * With `isNow` true the whole accumulated `userSetData` is sent at once, not just this key.
     */
    public void putUserSet(String key, Object value, boolean isNow) {
        try {
            userSetData.put(key, value);
            if (isNow)
                flushUserSet();
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }

    public void setUserInfo(AroModelBase userInfo) {
        try {
            if (userSetOnceData == null)
                userSetOnceData = new JSONObject();
            // Other model types are ignored, although `userSetOnceData` has already been created
            // by this point.
            if (userInfo instanceof UserInfoModel) {
                String userId = ((UserInfoModel) userInfo).userId;
                // An empty user id is replaced by the same constant that serves as the property
                // key.
                if (userId.isEmpty())
                    userId = ParamKeys.paramKeyUpperM;
                userSetOnceData.put(ParamKeys.paramKeyUpperM, userId);
                userSetOnce(userSetOnceData);
            }
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }

    public void setUserSetOnceBundle(AroBundle bundle) {
        try {
            if (userSetOnceData == null)
                userSetOnceData = new JSONObject();
            // Bundle values are merged into the accumulated set-once data, and the merged object
            // is sent in full.
            if (bundle != null) {
                Set<String> keys = bundle.getBundle().keySet();
                for (String key : keys) {
                    Object value = bundle.getBundle().get(key);
                    userSetOnceData.put(key, value);
                }
                userSetOnce(userSetOnceData);
            }
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }


    public void userSetOnce(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            AroDebug.LogD(TAG, "userSetOnce:",
                    AroDebug.LogStr(jsonObject));
            DataTowerApi.userSetOnce(jsonObject);
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }

    @Override
    public void trackValueEvent(String calledEventName, String eventName, double value, String dataType, Object extra) {
        try {
            // `extra` is passed on only when it is a `Map`, otherwise null; the cast is unchecked,
            // so its keys are not verified to be strings.
            EventTracker.trackValue(calledEventName, eventName, value, dataType, extra instanceof Map ? (Map<String, Object>) extra : null);
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }

    }

    @Override
    public void trackEventParams(String event, JSONObject parameters) {
        // Null parameters use the name-only track call, so events without properties never receive
        // an empty object.
        if (parameters == null) {
            AroDebug.LogD(TAG, "track:",
                    event);
            DataTowerApi.track(event);
        } else {
            AroDebug.LogD(TAG, "track:",
                    event, ", params:", AroDebug.LogStr(parameters));
            DataTowerApi.track(event, parameters);
        }
    }

    @Override
    public void onEvent(AroEvent event) {
        if (event == null) {
            return;
        }
        try {
            // Each action key stands for one operation, and the event's arguments are read by
            // position for that operation.
            switch (event.mEventAction) {
                case "84eafaf46d41665ed168799d74939053":
                    // The timer action carries the operation name, the timer name at index 1 and
                    // optional properties at index 2; an unknown operation name does nothing.
                    String operation = event.getString();
                    String timerName = event.getString(1);
                    // Cast for every timer operation but used only by end; a null object casts
                    // without error.
                    JSONObject properties = (JSONObject) event.getObject(2);
                    switch (operation) {
                        case "trackTimerStart":
                            trackTimerStart(timerName);
                            break;
                        case "trackTimerPause":
                            trackTimerPause(timerName);
                            break;
                        case "trackTimerResume":
                            trackTimerResume(timerName);
                            break;
                        case "trackTimerEnd":
                            trackTimerEnd(timerName, properties);
                            break;
                    }
                    break;
                case "b53a12fc59ccb7716bc6f1311ec94d0d":
                    userSetBundle(((AroBundle) event.getObject(0)).getBundle());
                    break;
                case "4d05fc86a843541212cc06121ec1e2c7":
                    userSet((JSONObject) event.getObject(0));
                    break;
                case "b293f3c8fedf6cba90a4493a27b81a77":
                    addEventProperties((JSONObject) event.getObject(0));
                    break;
                case "bfda597327ca2dfb9916924913b5d19e":
                    track(event.getString(0));
                    break;
                case "c97183d49faa5ca4d88a9cbac10659bf":
                    trackEventParams(event.getString(0), (JSONObject) event.getObject(1));
                    break;
                case "ede61a00bb7c5662f1b573d2f9485f27":
                    // A missing bundle throws here; the outer catch logs it and the event is
                    // dropped.
                    AroBundle bundle = (AroBundle) event.getObject(1);
                    trackBundle(event.getString(0), bundle.getBundle());
                    break;
                case "32dab4bb03c531b1205a9d8e0fd325aa":
                    userAdd((JSONObject) event.getObject(0));
                    break;
                case "d87e41dc001e2f0a267c4e14f79b19b3":
                    userAddBundle(((AroBundle) event.getObject(0)).getBundle());
                    break;
                case "329c115612ddb6e8ed1a796c850191d8":
                    setUserSetOnceBundle((AroBundle) event.getObject(0));
                    break;

                case "e16633cba34f8c4f36bd290a255b9159":
                    userSetOnce((JSONObject) event.getObject(0));
                    break;
                case "d9d5918ee2d5bc77c531cb918a7ad367":
                    setUserInfo((AroModelBase) event.getObject(0));
                    break;
                default:
                    // Any unlisted action is treated as a plain event named by its first string
                    // argument.
                    track(event.getString(0));
                    break;
            }
        } catch (Exception ex) {
            AroDebug.LogE(TAG, ex);
        }
    }


    /**
     * Subscribes before the activity check, so events on the CyreLio channel still arrive even
     * when initialisation returns early.
     */
    protected void initAnalytics(StringCallback callback) {
        AdManager.getEventManager().subscribe(TrackChannel.CyreLio, this);
        try {
            if (getActivity() == null) {
                AroDebug.LogE(TAG, "initAnalytics activity is null");
                return;
            }
            // When this config value is empty, `appId` keeps its previous value and only an error
            // is logged.
            String keyValue = AdManager.getConfig().getOtherString("e2d5b9812cd32c6bed7baa8bcf02f75c");
            if (!StringUtils.isEmpty(keyValue)) {
                appId = keyValue;
            } else {
                AroDebug.LogE(TAG, "cyrelio app id is null");
            }
            // Optional JSON map from the app's channel to a lookup key; it stays null when unset.
            keyValue = AdManager.getConfig().getOtherString("2c9eb0d9bc2bb82b3b8ae706c1c7bf9b");
            com.alibaba.fastjson2.JSONObject channelMapData = null;
            if (!StringUtils.isEmpty(keyValue)) {
                channelMapData = JSON.parseObject(keyValue);
            }
            String areaCode = "";
            // Optional JSON map from that lookup key to the SDK area code.
            keyValue = AdManager.getConfig().getOtherString("0f297d5beed976474a95910d57e79fdd");
            com.alibaba.fastjson2.JSONObject areaCodeMapData = null;
            if (!StringUtils.isEmpty(keyValue)) {
                areaCodeMapData = JSON.parseObject(keyValue);
            }
            keyValue = null;
            if (channelMapData != null) {
                // Example: channel "c1" in {"c1":"k"} gives "k"; an unmapped channel gives null.
                keyValue = channelMapData.getString(AppInfo.getChannel());
            }
            if (areaCodeMapData != null) {
                // A null lookup key falls back to "Default"; a key missing from the area map
                // yields null, while a missing area map leaves `areaCode` as "".
                areaCode = areaCodeMapData.getString(keyValue == null ? "Default" : keyValue);
            }
            String channel = AdManager.getConfig().getOtherString("404b84f4355b6e45d8e2e37ce7aa3870");
            // A blank configured channel defaults to "gp".
            if (StringUtils.isBlank(channel))
                channel = "gp";
            // The debug flag follows `AroDebug`'s logcat setting; the remaining arguments are
            // passed as fixed values.
            DataTowerInitializer.init(getActivity().getApplication(), appId, areaCode, channel,
                    AroDebug.IsLogcatData(), 3, false);
            // The id callback is set, and queued event properties are sent, only after init, so
            // both apply to the initialised SDK.
            DataTowerApi.setIdCallback(this::setCyreLioId);
            sendEventData();
        } catch (Exception e) {
            AroDebug.LogE(TAG, e);
        }
    }
}
