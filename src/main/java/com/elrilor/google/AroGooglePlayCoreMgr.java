/*
 * Adapter that links Google Play in-app review, in-app update and store-listing launches to the
 * app's event bus. getInstance creates one instance lazily and registers it with the adapter
 * registry. initActivity subscribes it to the GooglePlayCore channel and, when a Firebase adapter
 * is registered, posts the update action to that channel. onEvent dispatches by action string: a
 * payload action is parsed with fastjson2 and handed to PayloadHandler, while review and update
 * actions run on the manager's executor. openMarket tries the Play Store app, then any market
 * handler, then a browser, and reports which route worked.
 */
package com.elrilor.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrilor.adapter.AdapterBase;
import com.elrilor.event.AroEvent;
import com.elrilor.util.debug.AroDebug;

import util.StringUtils;

import app.adsdk.ParamKeys;

import app.notification.EventListener;
import app.notification.TrackChannel;

import review.ReviewHelper;
import update.AppUpdateHelper;

import stats.EventStats;

import manager.AdManager;

import model.PlayCorePayload;

import handler.PayloadHandler;

public class AroGooglePlayCoreMgr extends AdapterBase implements EventListener {
    private static AroGooglePlayCoreMgr instance;
    /**
     * Created on the first update request and kept, so onActivityResult can forward results to it.
     */
    AppUpdateHelper appUpdateHelper;
    ReviewHelper reviewHelper;

    public AroGooglePlayCoreMgr() {
        logVersionName("aro_google_play_core", "com.elrilor.google.play.core.BuildConfig");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored until an update request has created the helper.
        if (appUpdateHelper != null) {
            appUpdateHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initActivity() {
        AdManager.eventBus().subscribe(TrackChannel.GooglePlayCore, this);

        // 检查Firebase插件是否启用
        if (AdManager.adapters().getAdapter("aro_firebase") != null) {
            // Same action string as onEvent's update case, whose handler reads the event's first
            // string as the update type; an empty type takes the config-mode path.
            AdManager.eventBus().post(TrackChannel.GooglePlayCore, "6b543374af7192209b0e1418c6e96f2e");
        }
    }

    private void launchReview() {
        Activity activity = getActivity();
        if (activity == null) {
            AroDebug.LogE("aro_google_play_core", "GotoReview activity is null");
            return;
        }

        if (reviewHelper == null) {
            reviewHelper = new ReviewHelper();
        }
        reviewHelper.requestReview(activity);

        // The helper is dropped right after the request, so each review launch builds a new one.
        reviewHelper = null;
    }

    private void checkAppUpdate(String updateType) {
        Activity activity = getActivity();
        if (activity == null) {
            AroDebug.LogE("aro_google_play_core", "AppUpdate activity is null");
            return;
        }

        // An empty type reads the update mode from config: for example, mode 1 or 2 starts a
        // check, while 0, a negative value or 3 does nothing.
        if (updateType.isEmpty()) {
            long updateMode = AdapterBase.getLong(ParamKeys.APP_UPDATE_MODE_KEY);
            AroDebug.LogD("aro_google_play_core", ParamKeys.APP_UPDATE_MODE_KEY + "=" + updateMode);
            if (updateMode > 0 && updateMode != 3) {
                if (appUpdateHelper == null) {
                    appUpdateHelper = new AppUpdateHelper();
                }
                appUpdateHelper.checkForUpdate(activity);
            }
        } else if (ParamKeys.UPDATE_FLEXIBLE.equals(updateType)) {
            // Only the flexible key is acted on; any other non-empty type has no effect.
            if (appUpdateHelper == null) {
                appUpdateHelper = new AppUpdateHelper();
            }
            appUpdateHelper.startFlexibleUpdate(activity);
            AroDebug.LogD("aro_google_play_core", "updateFlexible");
        }
    }

    @Override
    public void onEvent(AroEvent event) {
        if (event == null) {
            return;
        }

        // Checked before the switch; the first parameter is JSON text that fastjson2 maps onto
        // PlayCorePayload.
        if (StringUtils.isEqual("46c97bbb0c5ec6a25df36cb4954660a6", event.mEventAction)) {
            PayloadHandler.handle(com.alibaba.fastjson2.JSON.parseObject(event.getString(), PlayCorePayload.class));
            return;
        }

        switch (event.mEventAction) {
            case "1817f7d46262be82fbfd9d08c1af76a0":
            case "09790c024e2dc2e9d48d00dd0a4126ef":
                // Two action strings lead to the same review launch, which runs on the manager's
                // executor instead of the posting thread.
                AdManager.executor().execute(this::launchReview);
                break;
            case "6b543374af7192209b0e1418c6e96f2e":
                // Read before the hand-off, so the task uses this captured string rather than the
                // event, whose fields clean() can reset.
                String updateType = event.getString();
                AdManager.executor().execute(() -> checkAppUpdate(updateType));
                break;
            default:
                break;
        }
    }

    public void openMarket(Context context, String appPackage, String myPackage) {
        if (context == null || StringUtils.isEmpty(appPackage)) {
            return;
        }

        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent start from a non-Activity context, such as the application.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!StringUtils.isEmpty(myPackage)) {
            // 指定应用商店，myPackage 为自己的应用 App Store 的包名
            marketIntent.setPackage(myPackage);
        }
        try {
            context.startActivity(marketIntent);
            // The report's detail names the route that succeeded: market_app, any_market or
            // browser.
            EventStats.report("aro_google_play_core", ParamKeys.OPEN_STORE_SUCCESS, "market_app", 0);
        } catch (Exception e1) {
            try {
                // 回退到通用market uri处理
                marketIntent.setPackage(null);
                context.startActivity(marketIntent);
                EventStats.report("aro_google_play_core", ParamKeys.OPEN_STORE_SUCCESS, "any_market", 0);
            } catch (Exception e2) {
                // 回退到浏览器
                openInBrowser(context, appPackage);
            }
        }
    }

    // 在浏览器中打开URL
    private void openInBrowser(Context context, String appPackage) {
        try {
            // Web fallback used when both market attempts throw; if this also fails, the error is
            // logged and reported as OPEN_STORE_FAILED with an empty detail.
            String url = "https://play.google.com/store/apps/details?id=" + appPackage;
            // 创建一个Intent来打开URL
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            EventStats.report("aro_google_play_core", ParamKeys.OPEN_STORE_SUCCESS, "browser", 0);
        } catch (Exception e) {
            AroDebug.LogE("aro_google_play_core", e);
            EventStats.report("aro_google_play_core", ParamKeys.OPEN_STORE_FAILED, "", 0);
        }
    }

    //调用打开应用商店方法
    public void openStoreListing(Activity activity) {
        // getPackageName is called before openMarket's null check, so activity has to be non-null;
        // the first attempt is pinned to the Play Store app package.
        String appPackage = activity.getPackageName();
        String myPackage = "com.android.vending";
        openMarket(activity, appPackage, myPackage);
    }

    public static AroGooglePlayCoreMgr getInstance() {
        if (instance == null) {
            instance = new AroGooglePlayCoreMgr();

            // Registration happens only when the instance is created, so the registry receives
            // this one instance under "aro_google_play_core".
            AdManager.adapters().addAdapters("aro_google_play_core", instance);
        }

        return instance;
    }
}
