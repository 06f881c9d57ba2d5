/*
 * A static service locator: each part of the SDK lives in one static field, and the many accessor
 * names grouped below return that same field, so code using any name shares its state. Most parts
 * are built eagerly when the class loads; the ad manager and the pay service are built lazily
 * under the class lock. The main-thread Handler carries work to the UI thread and routes its sent
 * messages to the splash controller; post, runOnUiThread and showToast all go through it.
 */
package manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrilor.ad.AroAdManager;
import com.elrilor.adapter.AdapterBase;
import com.elrilor.room.AroAppDatabase;
import com.elrilor.service.AroConfigService;
import com.elrilor.view.debug.AroDraggableLogView;

import java.util.concurrent.ThreadPoolExecutor;

import app.concurrent.ConcurrencyUtil;
import app.context.ContextHolder;
import app.googlepay.PayService;
import app.notification.NotificationCenter;
import app.splash.SplashController;

import loader.SplashLoader;

import paydao.PayDao;

/**
 * The hub: each accessor hands out the one object behind its part. Callers name the parts in
 * several ways (getConfig, settings, sdk ...); names that mean the same part return the same
 * object. The config service exists from the start, so AroDebug and ParamKeys can always ask it.
 */
public class AdManager {
    /**
     * Every part below is built when the class is first used, in the order written, so sHost is
     * already set before sHandler's callback can route to it.
     */
    private static final AdManager sInstance = new AdManager();
    private static final AroConfigService sConfig = new AroConfigService();
    private static final NotificationCenter sEventBus = new NotificationCenter();
    private static final AdapterRegistry sRegistry = new AdapterRegistry();
    private static final SplashController sHost = new SplashController();
    /**
     * The handler is bound to the main looper, so it can be built on any thread. Only sent
     * messages reach this callback: Runnables given to post bypass it. Returning true keeps
     * Handler.handleMessage from running as well.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper(), message -> {
        // Every message of the hub's handler goes to the splash controller's router.
        sHost.myHandleMessage(message);
        return true;
    });
    private static final Startup sStartup = new Startup();
    private static final Services sServices = new Services();
    private static final PermissionHelper sPermissions = new PermissionHelper();
    private static final AppState sAppState = new AppState();
    private static final SessionTracker sSessionTracker = new SessionTracker();
    private static final UserState sUserState = new UserState();
    private static final TrackFilter sTrackFilter = new TrackFilter();
    private static final PurchaseStats sPurchaseStats = new PurchaseStats();
    private static final ProgressHandler sProgressHandler = new ProgressHandler();
    private static final DataStore sDataStore = new DataStore();
    private static final RevenueManager sRevenueManager = new RevenueManager();
    private static final ConsentBridge sConsentBridge = new ConsentBridge();
    private static final Mediation sMediation = new Mediation();
    private static final Settings sSettings = new Settings();
    private static final BuildInfo sBuildInfo = new BuildInfo();
    private static final ResourceTracker sResourceTracker = new ResourceTracker();
    private static final Privacy sPrivacy = new Privacy();
    /**
     * Built lazily under the class lock by getAdService; it stays null until first asked for.
     */
    private static AroAdManager sAdManager;
    private static PayService sPayService;
    /**
     * Set from outside and read on the main thread by showToast; while it is null, only the toast
     * is shown.
     */
    private static AroDraggableLogView sDebugLogView;

    /**
     * The instance methods below only forward to the static parts, so every AdManager handle
     * behaves the same.
     */
    public static AdManager getInstance() {
        return sInstance;
    }

    // ---- the start

    public static Startup startup() {
        return sStartup;
    }

    public static Startup getInitializer() {
        return sStartup;
    }

    public static Services services() {
        return sServices;
    }

    /**
     * Forwards to Startup.start; what runs, and whether a repeat call is ignored, is decided
     * inside Startup.
     */
    public static void ensureInit() {
        sStartup.start();
    }

    // ---- config

    public static AroConfigService getConfig() {
        return sConfig;
    }

    public static AroConfigService getConfigManager() {
        return sConfig;
    }

    public static AroConfigService settings() {
        return sConfig;
    }

    public static AroConfigService sdk() {
        return sConfig;
    }

    public String getParam(String key) {
        return sConfig.getParam(key);
    }

    public String getOtherString(String key) {
        return sConfig.getOtherString(key);
    }

    // ---- event bus

    public static NotificationCenter getSdkDispatcher() {
        return sEventBus;
    }

    public static NotificationCenter getTracker() {
        return sEventBus;
    }

    public static NotificationCenter getTrackManager() {
        return sEventBus;
    }

    public static NotificationCenter instance() {
        return sEventBus;
    }

    public static NotificationCenter eventBus() {
        return sEventBus;
    }

    public static NotificationCenter getEventManager() {
        return sEventBus;
    }

    // ---- ads

    public static synchronized AroAdManager getAdService() {
        if (sAdManager == null) {
            sAdManager = new AroAdManager();
        }
        return sAdManager;
    }

    public static AroAdManager adConfig() {
        return getAdService();
    }

    public static AroAdManager getAdController() {
        return getAdService();
    }

    public static AroAdManager adController() {
        return getAdService();
    }

    public static AroAdManager getSceneManager() {
        return getAdService();
    }

    public static AroAdManager getAdMediator() {
        return getAdService();
    }

    // ---- adapter registry

    public static AdapterRegistry getAdapters() {
        return sRegistry;
    }

    public static AdapterRegistry adapters() {
        return sRegistry;
    }

    public static AdapterRegistry getAdapterRegistry() {
        return sRegistry;
    }

    public static AdapterRegistry getRegistry() {
        return sRegistry;
    }

    public static AdapterRegistry registry() {
        return sRegistry;
    }

    public static AdapterRegistry getModManager() {
        return sRegistry;
    }

    public static AdapterRegistry plugins() {
        return sRegistry;
    }

    public static AdapterRegistry getSdkRegistry() {
        return sRegistry;
    }

    /**
     * Instance forms of the registry calls; they take the registry's lock exactly as the static
     * path does.
     */
    public void addAdapters(String name, AdapterBase adapter) {
        sRegistry.addAdapters(name, adapter);
    }

    public AdapterBase getAdapter(String name) {
        return sRegistry.getAdapter(name);
    }

    // ---- the activity host

    public static SplashController lifecycle() {
        return sHost;
    }

    public static SplashController getActivityHost() {
        return sHost;
    }

    public static SplashController host() {
        return sHost;
    }

    public static SplashController CurrentAd() {
        return sHost;
    }

    public Application getApplication() {
        return sHost.getApplication();
    }

    // ---- main thread and workers

    public static Handler getHandler() {
        return sHandler;
    }

    public static Handler handler() {
        return sHandler;
    }

    public static Handler getScheduler() {
        return sHandler;
    }

    public static Handler getMsgHandler() {
        return sHandler;
    }

    /**
     * Both names return the shared ConcurrencyUtil.executor pool; the hub owns no pool of its own.
     */
    public static ThreadPoolExecutor executor() {
        return ConcurrencyUtil.executor;
    }

    public static ThreadPoolExecutor getTaskRunner() {
        return ConcurrencyUtil.executor;
    }

    /**
     * Runs at once when already on the main thread, else posts.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * Always queues, even on the main thread, so the runnable runs after the current message
     * finishes. Use runOnUiThread to run at once.
     */
    public void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    // ---- analytics, remote config (the registered "aro_firebase" adapter; null until registered)

    public static AdapterBase getEventLogger() {
        // All four names look the same entry up in the live map at call time. They start returning
        // the adapter once it registers, and return null again after that map is cleared.
        return sRegistry.getAdapter("aro_firebase");
    }

    public static AdapterBase getRevenueTracker() {
        return sRegistry.getAdapter("aro_firebase");
    }

    public static AdapterBase getRemoteConfig() {
        return sRegistry.getAdapter("aro_firebase");
    }

    public static AdapterBase remote() {
        return sRegistry.getAdapter("aro_firebase");
    }

    // ---- pay

    public static synchronized PayService getPayService() {
        if (sPayService == null) {
            sPayService = new PayService();
        }
        return sPayService;
    }

    /**
     * Asks the database for its DAO on every call instead of caching it; it depends on
     * ContextHolder already holding the application context.
     */
    public static PayDao getOrderStore() {
        return AroAppDatabase.getInstance(ContextHolder.getAppContext()).getPayDao();
    }

    public static PurchaseStats getPurchaseStats() {
        return sPurchaseStats;
    }

    // ---- permissions

    public static PermissionHelper getPermissionChecker() {
        return sPermissions;
    }

    public static PermissionHelper permissions() {
        return sPermissions;
    }

    public static PermissionHelper getPermissionHelper() {
        return sPermissions;
    }

    // ---- state parts

    public static AppState getActivityState() {
        return sAppState;
    }

    public static AppState getAdState() {
        return sAppState;
    }

    public static AppState getInitState() {
        return sAppState;
    }

    public static SessionTracker getSessionTracker() {
        return sSessionTracker;
    }

    public static UserState userState() {
        return sUserState;
    }

    public static TrackFilter getTrackFilter() {
        return sTrackFilter;
    }

    public static ProgressHandler getProgressHandler() {
        return sProgressHandler;
    }

    public static DataStore getDataStore() {
        return sDataStore;
    }

    public static RevenueManager getRevenueManager() {
        return sRevenueManager;
    }

    public static ConsentBridge getConsentBridge() {
        return sConsentBridge;
    }

    public static Mediation getMediation() {
        return sMediation;
    }

    public static Settings getSettings() {
        return sSettings;
    }

    public static BuildInfo getBuildInfo() {
        return sBuildInfo;
    }

    public static ResourceTracker getResourceTracker() {
        return sResourceTracker;
    }

    public static Privacy privacy() {
        return sPrivacy;
    }

    // ---- splash overlays and debug output

    public static SplashLoader splashLoader() {
        return new SplashLoader();
    }

    public static void setDebugLogView(AroDraggableLogView view) {
        sDebugLogView = view;
    }

    /**
     * Shown on the main thread; the debug log view, once set, keeps the line too.
     */
    public static void showToast(String tag, String message) {
        // Posted even from the main thread, so the toast appears after the current message. The
        // text joins tag and message with a colon and a space: tag "ad" with message "loaded"
        // gives "ad: loaded".
        sHandler.post(() -> {
            Toast.makeText(ContextHolder.getAppContext(), tag + ": " + message, Toast.LENGTH_SHORT).show();
            if (sDebugLogView != null) {
                sDebugLogView.append(tag + ": " + message + "\n");
            }
        });
    }
}
