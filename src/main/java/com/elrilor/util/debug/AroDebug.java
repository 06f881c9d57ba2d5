/*
 * Gates and formats the app's logging. A process-wide flag, set by SetDebug or taken from the
 * build info, decides whether most Log*, LogStr and status-name helpers do anything; LogE, LogI,
 * LogInfo and LogSource skip that check. Per-feature switches read a system property whose name
 * comes from the config, and cache the answer per key. The LogD, LogToast and LogW overloads pad
 * their arguments with nulls and funnel into logDebug or logWarn, which join up to twelve
 * fragments through buildLogMessage, optionally prefixed with the calling frame. Exception logging
 * and LogInfo also forward to two tracker channels.
 */
package com.elrilor.util.debug;

import android.os.Bundle;
import android.util.Log;

import app.adsdk.AdCallCode;
import app.sysprop.SystemProperties;

import com.elrilor.ad.AroAdManager;
import com.elrilor.ad.AroAdsStatus;
import com.elrilor.model.AroModelBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import util.AppInfo;
import util.StringUtils;

import manager.AdManager;

import app.notification.TrackChannel;

public class AroDebug {

    /**
     * These five property names are read from AdManager's config when the class initializes, so
     * the config must already answer when AroDebug is first touched. A key the config leaves empty
     * makes its Is* switch return false.
     */
    public static final String adLogKey = AdManager.getConfig().getOtherString("a15a4ce2409013c9a54281954e84b9f2");
    public static final String logcatDataKey = AdManager.getConfig().getOtherString("f715deafff5f25f1531871c7186b3f12");
    public static final String cmpKey = AdManager.getConfig().getOtherString("70d3453c20cf2420b786eaa622a8c76c");
    public static final String logcatKey = AdManager.getConfig().getOtherString("0f55b9c206edb175e6a2670391ec4067");
    public static final String logcatPoolKey = AdManager.getConfig().getOtherString("339bd759358ef91224eef94b17a314f4");

    /**
     * Written only by SetDebug in this class. IsDebug ORs it with the build's debug flag, while
     * IsDebug1 requires this flag alone.
     */
    private static boolean debugEnabled;

    // Cached result per key: 1 = enabled, 2 = disabled
    private static final Map debugCache = new ConcurrentHashMap();

    /**
     * Each of these wrappers checks one config-named property through IsDebug2 and does not look
     * at the debug flag, so they can switch on in a release build.
     */
    public static boolean IsAdLog() {
        return IsDebug2(adLogKey);
    }

    public static boolean IsCMP() {
        return IsDebug2(cmpKey);
    }

    /**
     * True when SetDebug(true) was called or the build info reports a debug build; the build info
     * is asked only when the flag is false.
     */
    public static boolean IsDebug() {
        boolean enabled = debugEnabled;
        if (!enabled)
            enabled = AdManager.getBuildInfo().isDebug();

        return enabled;
    }

    /**
     * Stricter than IsDebug2: the property is consulted only after SetDebug(true), so a debug
     * build alone is not enough.
     */
    public static boolean IsDebug1(String key) {
        if (!debugEnabled)
            return false;

        return IsDebug2(key);
    }

    /**
     * Empty keys are refused before the cache is touched, so they are never stored or looked up.
     */
    public static boolean IsDebug2(String key) {
        if (StringUtils.isEmpty(key))
            return false;

        // A cached 1 means enabled and 2 means disabled. Nothing in this class removes entries, so
        // the first answer for a key holds for the rest of the process even if the property
        // changes later.
        Map cache = debugCache;
        Object tag = cache.get(key);
        if (tag != null)
            return ((Integer)tag) == 1;

        // Enabled when the property is "VERBOSE" or equals the package name
        String val = SystemProperties.getProperty(key);
        String packageName = AppInfo.getPackageName();
        boolean enabled =  StringUtils.isEqual("VERBOSE", val) || StringUtils.isEqual(val, packageName);

        // Storing 1 or 2 rather than null keeps every cached value non-null, so a null from get
        // always means the key has not been computed yet.
        cache.put(key, enabled ? 1 : 2);
        return enabled;
    }

    public static boolean IsLogcat() {
        return IsDebug2(logcatKey);
    }

    public static boolean IsLogcatData() {
        return IsDebug2(logcatDataKey);
    }

    public static boolean IsLogcatPool() {
        return IsDebug2(logcatPoolKey);
    }

    /**
     * Returns null outside debug, so a caller that concatenates the result gets the text null.
     * Constants without a case fall through to their enum string.
     */
    public static String LogAdStatus(AroAdsStatus status) {
        if (!IsDebug())
            return null;

        switch (status) {
            case Ad_None:
                return "None";
            case Ad_Ready:
                return "Ready";
            case Ad_Show:
                return "Show";
            case Ad_Close:
                return "Close";
            case Ad_Failed:
                return "Failed";
            case Ad_Try:
                return "Try";
            case Ad_Click:
                return "Click";
        }
        return "" + status;
    }

    /**
     * Outside debug the lookup in AroAdManager is skipped entirely and null is returned.
     */
    public static String LogAdType(int adType) {
        if (!IsDebug())
            return null;

        return AroAdManager.getAdTypeName(adType);
    }

    /**
     * Same pattern as LogAdStatus: a fixed short name for each callback code, null outside debug,
     * and the enum's own string for any code without a case.
     */
    public static String LogCBStatus(AdCallCode status) {
        if (!IsDebug())
            return null;

        switch (status) {
            case CALL_SUCCESS:
                return "Success";
            case CALL_FAILED:
                return "Failed";
            case CALL_SURE:
                return "Suer";
            case CALL_CANCEL:
                return "Cancel";
            case CALL_GO:
                return "Go";
            case CALL_LOAD_FAILED:
                return "LoadFailed";
            case CALL_ERROR:
                return "Error";
            case CALL_AD_SHOW:
                return "AdShow";
            case CALL_AD_CLICK:
                return "AdClick";
            case CALL_AD_LOADED:
                return "AdLoaded";
            case CALL_START:
                return "Start";
            case CALL_UPDATE:
                return "Update";
            case CALL_INVALID:
                return "Invalid";
            case CALL_SKIPPED:
                return "Skipped";
            case CALL_CLOSE:
                return "Close";
            case CALL_REQUEST_SHOW:
                return "RequestShow";
            case CALL_Revenue:
                return "Revenue";
            case CALL_AD_IMPRESSION:
                return "AdImpression";
            case CALL_AD_START_LOAD:
                return "AdStartLoad";
            case CALL_AD_COMPLETED:
                return "AdCompleted";
            case CALL_AD_DISPLAY_FAILED:
                return "AdDisplayFailed";
            case CALL_AD_SHOWED:
                return "AdShowed";
        }
        return "" + status;
    }

    /**
     * The one-argument form logs under the fixed tag aro_common, only in debug, with no stack
     * prefix and no toast.
     */
    public static void LogD(String message) {
        logDebug("aro_common", message, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Logs in every build, prefixed with the caller's frame (offset 4 on Android, as in logWarn).
     */
    public static void LogE(String message) {
        Log.e("aro_common", buildLogMessage(message, null, null, null, null, null, null, null, null, null, null, null, true, 4));
    }

    /**
     * Unlike LogV and LogW, this writes at info level in every build.
     */
    public static void LogI(String message) {
        Log.i("aro_common", message);
    }

    /**
     * Sends the text to two tracker channels under the same event key, with no debug check;
     * nothing is written to logcat.
     */
    public static void LogInfo(String content) {
        AdManager.getTracker().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", content);
        AdManager.getTracker().postData(TrackChannel.BuglyEvent, "cd1dac67c7bd7f718f5539d54cd035a1", content);
    }

    /**
     * The LogStr and LogToStr helpers return null outside debug, where logDebug drops its
     * arguments anyway.
     */
    public static String LogStr(int value) {
        if (IsDebug())
            return "" + value;
        return null;
    }

    /**
     * Both a null input and a non-debug build give null rather than the text null.
     */
    public static String LogToStr(Object value) {
        if (!IsDebug() || value == null)
            return null;

        return value.toString();
    }

    /**
     * The LogToast overloads log like LogD and, only in debug, also show the joined message
     * through AdManager.showToast under the same tag.
     */
    public static void LogToast(String tag, String content1, String content2) {
        logDebug(tag, content1, content2, null, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogV(String message) {
        if (IsDebug())
            Log.v("aro_common", message);
    }

    /**
     * The single-message warning prints only in debug and carries no caller prefix, unlike the
     * multi-part LogW overloads that go through logWarn.
     */
    public static void LogW(String message) {
        if (IsDebug())
            Log.w("aro_common", message);
    }

    /**
     * Takes effect on the next IsDebug or IsDebug1 check. Results already cached by IsDebug2 stay
     * as they are, since that cache does not depend on this flag.
     */
    public static void SetDebug(boolean flag) {
        debugEnabled = flag;
    }

    /**
     * Nothing is formatted unless IsDebug is true. addStack is false here, so the offset 5 passed
     * along has no effect.
     */
    protected static void logDebug(String tag, String content1, String content2, String content3, String content4, String content5,
                                   String content6, String content7, String content8, String content9, String content10, String content11,
                                   String content12, boolean needToast) {
        if (IsDebug()) {
            String message = buildLogMessage(content1, content2, content3, content4, content5, content6,
                    content7, content8, content9, content10, content11, content12,
                    false, 5);

            Log.d(tag, message);
            if (needToast)
                AdManager.showToast(tag, message);
        }
    }

    /**
     * Warning path for the multi-part LogW overloads. It adds the caller's frame at depth 5,
     * because LogW sits between the caller and logWarn, and it always passes null for the twelfth
     * fragment.
     */
    protected static void logWarn(String tag, String content1, String content2, String content3, String content4, String content5,
                                  String content6, String content7, String content8, String content9, String content10, String content11) {
        if (IsDebug()) {
            String message = buildLogMessage(content1, content2, content3, content4, content5, content6,
                    content7, content8, content9, content10, content11, null,
                    true, 5);
            Log.w(tag, message);
        }
    }

    // offset selects the caller's frame in the stack trace when addStack is set
    protected static String buildLogMessage(String content1, String content2, String content3, String content4, String content5, String content6,
                                            String content7, String content8, String content9, String content10, String content11, String content12,
                                            boolean addStack, int offset) {
        // Fragments are joined with no separator, so callers supply their own spacing.
        StringBuilder builder = StringUtils.obtainBuilder();
        if (addStack) {
            // Depth is counted from the top of Thread.getStackTrace. On Android the first two
            // entries belong to the stack walk itself, followed by buildLogMessage and then its
            // caller. From LogE, depth 4 is therefore LogE's caller, and the extra LogW layer
            // under logWarn needs 5.
            java.lang.StackTraceElement element = Thread.currentThread().getStackTrace()[offset];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int line = element.getLineNumber();
            builder.append(className);
            builder.append(".");
            builder.append(methodName);
            // There is no separator before line:, so a frame prints like com.app.Foo.barline:42,
            // followed by a newline.
            builder.append("line:");
            builder.append(line);
            builder.append("\n");
        }

        // content1 is appended unconditionally, so a null first fragment prints as null; every
        // later fragment is skipped when it is null or empty.
        builder.append(content1);
        if (content2 != null && !content2.isEmpty())
            builder.append(content2);
        if (content3 != null && !content3.isEmpty())
            builder.append(content3);
        if (content4 != null && !content4.isEmpty())
            builder.append(content4);
        if (content5 != null && !content5.isEmpty())
            builder.append(content5);
        if (content6 != null && !content6.isEmpty())
            builder.append(content6);
        if (content7 != null && !content7.isEmpty())
            builder.append(content7);
        if (content8 != null && !content8.isEmpty())
            builder.append(content8);
        if (content9 != null && !content9.isEmpty())
            builder.append(content9);
        if (content10 != null && !content10.isEmpty())
            builder.append(content10);
        if (content11 != null && !content11.isEmpty())
            builder.append(content11);
        if (content12 != null && !content12.isEmpty())
            builder.append(content12);

        return builder.toString();
    }

    /**
     * The tagged LogD overloads accept up to twelve fragments; unused slots are passed as null and
     * are therefore skipped in the message.
     */
    public static void LogD(String tag, String content1) {
        logDebug(tag, content1, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Logs at info level in every build, with no stack prefix and no debug check.
     */
    public static void LogI(String tag, String content1) {
        Log.i(tag, content1);
    }

    public static void LogToast(String tag, String content1, String content2, String content3) {
        logDebug(tag, content1, content2, content3, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogD(String tag, String content1, String content2) {
        logDebug(tag, content1, content2, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Logs in every build; the message is prefixed with the caller's frame (offset 4 on Android).
     */
    public static void LogE(String tag, String content1) {
        Log.e(tag, buildLogMessage(content1, null, null, null, null, null, null, null, null, null, null, null, true, 4));
    }

    /**
     * Boolean.toString gives true or false in debug, and null otherwise.
     */
    public static String LogStr(boolean value) {
        if (IsDebug())
            return Boolean.toString(value);
        return null;
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4) {
        logDebug(tag, content1, content2, content3, content4, null, null, null, null, null, null, null, null, true);
    }

    /**
     * Writes directly at warn level in debug, so unlike the overloads that go through logWarn it
     * carries no caller prefix.
     */
    public static void LogW(String tag, String content1) {
        if (IsDebug())
            Log.w(tag, content1);
    }

    public static void LogD(String tag, String content1, String content2, String content3) {
        logDebug(tag, content1, content2, content3, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5) {
        logDebug(tag, content1, content2, content3, content4, content5, null, null, null, null, null, null, null, true);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4) {
        logDebug(tag, content1, content2, content3, content4, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Does not check the debug flag. It logs the full stack trace and reports the exception object
     * to both tracker channels, and an exception whose getMessage is null is neither logged nor
     * reported.
     */
    public static void LogE(String tag, Exception exception) {
        if (exception != null && exception.getMessage() != null) {
            Log.e(tag, Log.getStackTraceString(exception));

            AdManager.getTracker().postData(TrackChannel.AroFBCrashlytics, "bdca80c0d957aa1e1cfb5e0bb064afdd", exception);
            AdManager.getTracker().postData(TrackChannel.BuglyEvent, "bdca80c0d957aa1e1cfb5e0bb064afdd", exception);
        }
    }

    /**
     * The boxed Long form checks for null; the primitive long form cannot receive one.
     */
    public static String LogStr(Long value) {
        if (!IsDebug() || value == null)
            return null;

        return Long.toString(value);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, null, null, null, null, null, null, true);
    }

    public static void LogW(String tag, String content1, String content2) {
        logWarn(tag, content1, content2, null, null, null, null, null, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5) {
        logDebug(tag, content1, content2, content3, content4, content5, null, null, null, null, null, null, null, false);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, null, null, null, null, null, true);
    }

    public static void LogW(String tag, String content1, String content2, String content3) {
        logWarn(tag, content1, content2, content3, null, null, null, null, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, null, null, null, null, null, null, false);
    }

    public static String LogStr(long value) {
        if (IsDebug())
            return String.valueOf(value);

        return null;
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, null, null, null, null, true);
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4) {
        logWarn(tag, content1, content2, content3, content4, null, null, null, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, null, null, null, null, null, false);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, null, null, null, true);
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5) {
        logWarn(tag, content1, content2, content3, content4, content5, null, null, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, null, null, null, null, false);
    }

    /**
     * Overloads are chosen by static type, so a JSONObject, Bundle or AroModelBase held in an
     * Object variable takes this JSON.toJSONString path instead of its own overload.
     */
    public static String LogStr(Object value) {
        if (!IsDebug() || value == null)
            return null;

        // fastjson2 serializes the object's readable properties into JSON text; this runs only
        // after the debug and null checks pass.
        return com.alibaba.fastjson2.JSON.toJSONString(value);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, null, null, true);
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5, String content6) {
        logWarn(tag, content1, content2, content3, content4, content5, content6, null, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, null, null, null, false);
    }

    public static void LogToast(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10, String content11) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, content11, null, true);
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7) {
        logWarn(tag, content1, content2, content3, content4, content5, content6, content7, null, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, null, null, false);
    }

    /**
     * Chosen when the argument's static type is AroModelBase; it uses the model's own toString
     * instead of JSON serialization.
     */
    public static String LogStr(AroModelBase model) {
        if (!IsDebug() || model == null)
            return null;

        return model.toString();
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8) {
        logWarn(tag, content1, content2, content3, content4, content5, content6, content7, content8, null, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10, String content11) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, content11, null, false);
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9) {
        logWarn(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, null, null);
    }

    public static void LogD(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10, String content11, String content12) {
        logDebug(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, content11, content12, false);
    }

    /**
     * Uses org.json's own rendering of the object, and gives null for null input or outside debug.
     */
    public static String LogStr(JSONObject json) {
        if (IsDebug() && json != null)
            return json.toString();
        return null;
    }

    public static void LogW(String tag, String content1, String content2, String content3, String content4, String content5, String content6, String content7, String content8, String content9, String content10) {
        logWarn(tag, content1, content2, content3, content4, content5, content6, content7, content8, content9, content10, null);
    }

    /**
     * String.valueOf on a Bundle gives the Bundle's own toString text.
     */
    public static String LogStr(Bundle value) {
        if (IsDebug() && value != null)
            return String.valueOf(value);

        return null;
    }

    /**
     * Has no IsDebug check, so it answers in every build: 1 maps to Local data, 2 to Server data,
     * and any other value, including 0 or a negative, to Default value.
     */
    public static String LogSource(int source) {
        if (source == 1)
            return "Local data";
        else if (source == 2)
            return "Server data";

        return "Default value";
    }
}
