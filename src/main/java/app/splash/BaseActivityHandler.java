/*
 * Base for the activity-side handler. It keeps a weak reference to the host activity, launches
 * intents either through an ActivityResultLauncher or directly on the activity, and fans activity
 * callbacks out to the adapters registered in AdManager. onPause and onResume set lifecycleState
 * and pause or resume the session tracker. onPause, onResume, onStart and onDestroy call the
 * same-named method on each adapter in the map, and all of them except onStart catch and log
 * failures. launchIntent stores the request code so that onActivityResult can route a later result
 * by it. Activity results and new intents are sent to adapters looked up by key.
 */
package app.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.adsdk.PlayState;
import app.notification.TrackChannel;

import callback.AdEventListener;
import callback.MessageHandler;

import com.elrilor.adapter.AdapterBase;
import com.elrilor.util.debug.AroDebug;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import manager.AdManager;

import app.googlepay.AdSlotHandler;

import update.AppUpdateHelper;

public abstract class BaseActivityHandler extends AdapterBase {
    /**
     * Used only when launchIntent is called with useLauncher true; while it is null, such a call
     * launches nothing.
     */
    private ActivityResultLauncher launcher;
    /**
     * Weak, so this handler does not keep a destroyed activity alive. getActivity returns null
     * before setActivity runs or after the activity has been collected.
     */
    private WeakReference activityRef;
    protected Application app;
    protected MessageHandler callback;
    protected AdEventListener listener;
    protected PlayState lifecycleState = PlayState.Resume;
    /**
     * A value of -1 means nothing is pending. onActivityResult compares it with four fixed codes
     * and resets it to -1 after forwarding a matching result.
     */
    protected int pendingRequestCode = -1;
    protected boolean adEnabled = true;
    protected boolean adOpened = false;
    protected boolean adLoadable = false;
    protected boolean splashShown;
    private boolean initialized = false;
    protected int splashResId = com.SolveVan.game.R.drawable.aro_splash_art;

    /**
     * Empty hooks for subclasses. BaseMessageHandler calls setSplashImageVisible and postDelayed,
     * and SplashController overrides handleIntent.
     */
    public void setSplashImageVisible(boolean show) {
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void handleIntent(Intent intent, int source) {
    }

    public void postDelayed(long delayMillis) {
    }

    /**
     * Turns debug mode on and logs the common library's version name only when AroDebug.IsLogcat()
     * is true. Otherwise it forces debug off, so each call sets the flag one way or the other.
     */
    public void enableDebugLogging() {
        if (AroDebug.IsLogcat()) {
            AroDebug.SetDebug(true);
            logVersionName("aro_common", "com.elrilor.common.lib.BuildConfig");
            return;
        }
        AroDebug.SetDebug(false);
    }

    public Activity getActivity() {
        if (this.activityRef != null) {
            return (Activity) this.activityRef.get();
        }
        return null;
    }

    public Application getApplication() {
        return this.app;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Always takes the activity path, because useLauncher is false.
     */
    public void startActivityIntent(Intent intent, int requestCode) {
        launchIntent(intent, false, requestCode);
    }

    /**
     * requestCode is stored before any branch runs, including paths that end up launching nothing.
     * Each launch that does happen first sets the activity state's launching flag.
     */
    public void launchIntent(Intent intent, boolean useLauncher, int requestCode) {
        this.pendingRequestCode = requestCode;
        if (useLauncher) {
            if (this.launcher != null) {
                AdManager.getActivityState().setLaunchingActivity(true);
                this.launcher.launch(intent);
                return;
            }
            return;
        }
        // If the activity is unset or collected, nothing is launched, but pendingRequestCode
        // already holds the new code.
        Activity activity = getActivity();
        if (activity != null) {
            // A code of -1 goes through startActivity, which returns no result. Any other code
            // uses startActivityForResult, so the result comes back through onActivityResult.
            if (requestCode == -1) {
                AdManager.getActivityState().setLaunchingActivity(true);
                activity.startActivity(intent);
                return;
            }
            AdManager.getActivityState().setLaunchingActivity(true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void setLauncher(ActivityResultLauncher activityResultLauncher) {
        this.launcher = activityResultLauncher;
    }

    public void setApplication(Application application) {
        this.app = application;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Forwards a result to up to three adapters in a fixed order: the update adapter when
     * requestCode matches AppUpdateHelper.REQUEST_CODE, then the games-key adapter according to
     * the stored code, then the pay-key adapter every time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AroDebug.LogD("aro_common", "OnActivityResult requestCode:", AroDebug.LogStr(requestCode), ";resultCode:", AroDebug.LogStr(resultCode));
        AdapterBase coreAdapter;
        // The in-app update result goes to aro_google_play_core, if that adapter is registered.
        if (requestCode == AppUpdateHelper.REQUEST_CODE && (coreAdapter = AdManager.getAdapters().getAdapter("aro_google_play_core")) != null) {
            coreAdapter.onActivityResult(requestCode, resultCode, intent);
        }
        // This branch tests pendingRequestCode, not the incoming requestCode, so it fires when
        // launchIntent last stored one of these four codes. It then resets the code to -1 and
        // clears the launching flag, so a second result is not routed here again.
        int pendingCode = this.pendingRequestCode;
        if (pendingCode == 9009 || pendingCode == 9003 || pendingCode == 9004 || pendingCode == 9005) {
            AdapterBase gamesAdapter = AdManager.getAdapters().getAdapter("aro_google_play_games");
            if (gamesAdapter != null) {
                gamesAdapter.onActivityResult(this.pendingRequestCode, resultCode, intent);
            }
            this.pendingRequestCode = -1;
            AdManager.getActivityState().setLaunchingActivity(false);
        }
        // Whenever this adapter is registered, it receives every result, including codes it did
        // not start.
        AdapterBase payAdapter = AdManager.getAdapters().getAdapter("aro_dukpay_pay");
        if (payAdapter != null) {
            payAdapter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Calls onDestroy on each registered adapter, then empties the map and posts a tracking event.
     * An exception from one adapter ends the loop early, but the inner catch still lets the map be
     * cleared. The outer catch keeps any failure from reaching the activity.
     */
    public void onDestroy() {
        try {
            AroDebug.LogD("app onDestroy");
            try {
                for (Map.Entry entry : (Set<Map.Entry>) AdManager.getAdapters().getAdapterMap().entrySet()) {
                    AroDebug.LogD("aro_common", "app onDestroy ", (String) entry.getKey());
                    ((AdapterBase) entry.getValue()).onDestroy();
                }
            } catch (Exception e) {
                AroDebug.LogE("aro_common", new Exception("activity onDestroy " + e.getMessage()));
            }
            AdManager.getAdapters().getAdapterMap().clear();
            AdManager.getTracker().postData(TrackChannel.AroFBCrashlytics, "cd1dac67c7bd7f718f5539d54cd035a1", "activity service onDestroy");
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }

    /**
     * Hands the new intent to three adapters looked up by key, in a fixed order, and then to
     * handleIntent with source 1, the same source startSplash uses. The last two lookups are cast
     * to AdSlotHandler, so a different adapter type under those keys throws ClassCastException.
     */
    public void onNewIntent(Intent intent) {
        AdapterBase fcmAdapter = AdManager.getAdapters().getAdapter("aro_fcm");
        if (fcmAdapter != null) {
            fcmAdapter.onNewIntent(intent);
        }
        AdSlotHandler ruStoreAdapter = (AdSlotHandler) AdManager.getAdapters().getAdapter("aro_ru_store_pay");
        if (ruStoreAdapter != null) {
            ruStoreAdapter.onNewIntent(intent);
        }
        AdSlotHandler xsollaAdapter = (AdSlotHandler) AdManager.getAdapters().getAdapter("aro_xsolla_pay");
        if (xsollaAdapter != null) {
            xsollaAdapter.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }

    /**
     * The tracker is paused before the adapters are notified, so it pauses even if an adapter
     * throws.
     */
    public void onPause() {
        this.lifecycleState = PlayState.Pause;
        AdManager.getSessionTracker().pause();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) AdManager.getAdapters().getAdapterMap().entrySet()) {
                AroDebug.LogD("aro_common", "app onPause ", (String) entry.getKey());
                ((AdapterBase) entry.getValue()).onPause();
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", new Exception("Activity onPause " + e.getMessage()));
        }
    }

    /**
     * Mirrors onPause. An adapter exception ends the loop, but adOpened is still reset afterwards.
     */
    public void onResume() {
        this.lifecycleState = PlayState.Resume;
        AdManager.getSessionTracker().resume();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) AdManager.getAdapters().getAdapterMap().entrySet()) {
                AroDebug.LogD("aro_common", "app onResume ", (String) entry.getKey());
                ((AdapterBase) entry.getValue()).onResume();
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", new Exception("Activity onResume " + e.getMessage()));
        }
        if (this.adOpened) {
            this.adOpened = false;
        }
    }

    /**
     * This loop has no catch, so an adapter exception reaches the caller and the remaining
     * adapters miss onStart.
     */
    public void onStart() {
        for (Map.Entry entry : (Set<Map.Entry>) AdManager.getAdapters().getAdapterMap().entrySet()) {
            AroDebug.LogD("aro_common", "app onStart ", (String) entry.getKey());
            ((AdapterBase) entry.getValue()).onStart();
        }
    }

    /**
     * Only records the state; adapters get no stop callback and the session tracker is left alone.
     */
    public void onStop() {
        this.lifecycleState = PlayState.Stop;
    }
}
