/*
 * Starts the splash flow. startSplash binds the activity and callbacks and starts session
 * tracking. It then schedules the startup, config-error, delayed-check and optional push messages
 * on AdManager's handler for BaseMessageHandler to dispatch, registers the process lifecycle
 * observer and runs handleIntent on the launch intent. handleIntent logs the parts of a deep-link
 * URI and catches every exception.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import callback.AdEventListener;
import callback.MessageHandler;

import com.elrilor.activity.AroActivityLifecycleObserver;
import com.elrilor.util.debug.AroDebug;

import manager.AdManager;

import util.StringUtils;

public class SplashController extends SplashAdFragment {
    private final AroActivityLifecycleObserver lifecycleObserver = new AroActivityLifecycleObserver();

    private static void showConfigError() {
        AdManager.getConfig().findConfigErrorLog();
    }

    /**
     * setActivity must run first, because the adapter registration and the final handleIntent read
     * the activity back through getActivity.
     */
    public void startSplash(Activity activity, MessageHandler messageHandler, AdEventListener adEventListener) {
        setActivity(activity);
        this.callback = messageHandler;
        this.listener = adEventListener;
        AdManager.getAdapters().setActivity(getActivity());
        AdManager.getSessionTracker().start();
        if (!AdManager.getAdapters().isLogConfigured()) {
            enableDebugLogging();
        }
        // Timing chain: 1000 at 1 s runs the startup task, the config error check runs at 1.5 s,
        // and 6100 at 3 s runs the delayed check. 6401 at 1 s is added only when the launch extras
        // contain google.message_id.
        AdManager.getHandler().sendEmptyMessageDelayed(1000, 1000L);
        AdManager.getHandler().postDelayed(SplashController::showConfigError, 1500L);
        AdManager.getHandler().sendEmptyMessageDelayed(6100, 3000L);
        // A non-empty config value under this key sets adLoadable; an empty or missing value
        // leaves the field as it was.
        if (!StringUtils.isEmpty(AdManager.getConfig().getOtherString("c8f395ca37f376cf1b422f68553b49a9"))) {
            this.adLoadable = true;
        }
        BaseBundle extras = activity.getIntent().getExtras();
        if (extras != null && extras.containsKey("google.message_id")) {
            AdManager.getHandler().sendEmptyMessageDelayed(6401, 1000L);
        }
        // The one observer joins the process lifecycle once; adding it again is ignored.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            handleIntent(currentActivity.getIntent(), 1);
        }
    }

    @Override
    public void handleIntent(Intent intent, int source) {
        super.handleIntent(intent, source);
        try {
            AroDebug.LogD("aro_common", " handleIntent: ");
            String scheme = intent.getScheme();
            if (scheme != null) {
                intent.getAction();
                Uri data = intent.getData();
                if (data != null) {
                    AroDebug.LogD("aro_common", "scheme: ", data.getScheme());
                    AroDebug.LogD("aro_common", "host: ", data.getHost());
                    AroDebug.LogD("aro_common", "path: ", data.getPath());
                    String query = data.getQuery();
                    AroDebug.LogD("aro_common", "queryString: ", query);
                    String queryParameter = data.getQueryParameter("param");
                    AroDebug.LogD("aro_common", "queryParameter: ", queryParameter);
                    data.getQuery();
                }
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
        }
    }
}
