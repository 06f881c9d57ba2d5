/*
 * Routes a payload through the Play Core manager's singleton, which also supplies the activity.
 * With no activity it logs an error and does nothing. With a null payload or an empty appPackage
 * it opens this app's listing. Otherwise it passes appPackage and storePackage to openMarket.
 */
package handler;

import android.app.Activity;

import com.elrilor.google.AroGooglePlayCoreMgr;
import com.elrilor.util.debug.AroDebug;

import model.PlayCorePayload;

import util.StringUtils;

/**
 * Opens the store listing a payload asks for: this app's own listing on Play when it names no
 * app, otherwise the named app in the named store, each with the market and browser fallbacks.
 */
public class PayloadHandler {

    public static void handle(PlayCorePayload payload) {
        AroGooglePlayCoreMgr mgr = AroGooglePlayCoreMgr.getInstance();
        Activity activity = mgr.getActivity();
        if (activity == null) {
            AroDebug.LogE("aro_google_play_core", "store listing activity is null");
            return;
        }
        if (payload == null || StringUtils.isEmpty(payload.appPackage)) {
            mgr.openStoreListing(activity);
        } else {
            mgr.openMarket(activity, payload.appPackage, payload.storePackage);
        }
    }
}
