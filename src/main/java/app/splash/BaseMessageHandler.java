/*
 * Dispatches handler messages by their what code, including the 1000, 6100 and 6401 messages that
 * SplashController schedules on AdManager's handler. Fixed codes trigger AdManager actions: the
 * startup task, the config error log, the delayed check, or push handling by the adapter under
 * aro_fcm. Codes 6602 and 6603 go to the active adapter, 1002 and 1003 toggle the splash image,
 * and 1004 shows a configured ad. Every other code goes to the caller's MessageHandler and may
 * also be forwarded to an ad base.
 */
package app.splash;

import android.os.BaseBundle;
import android.os.Message;

import com.elrilor.ad.base.AroAdBase;
import com.elrilor.ad.data.AroAdParam;

import app.notification.TrackChannel;

import com.elrilor.adapter.AdapterBase;

import manager.AdManager;

public abstract class BaseMessageHandler extends BaseActivityHandler {
    public void myHandleMessage(Message message) {
        int what = message.what;
        // The nested checks form a chain. 1000 runs the startup task, 1008 logs config errors,
        // 6000 is consumed with no action and never reaches the callback, 6100 runs the delayed
        // check, 6401 asks the push adapter to handle push data, and 6602 or 6603 go to the active
        // adapter.
        if (what != 1000) {
            if (what != 1008) {
                if (what != 6000) {
                    if (what != 6100) {
                        if (what != 6401) {
                            if (!(what == 6602 || what == 6603)) {
                                switch (what) {
                                    case 1002:
                                        setSplashImageVisible(true);
                                        break;
                                    case 1003:
                                        setSplashImageVisible(false);
                                        break;
                                    // The handler takes ownership of the AroAdParam: message.obj
                                    // is nulled and the param recycled after use. Type 15 only
                                    // posts a tracking event. For any other type, a false return
                                    // from showConfigAd requests postDelayed(500).
                                    case 1004:
                                        AroAdParam aroAdParam = (AroAdParam) message.obj;
                                        if (aroAdParam.mType == 15) {
                                            AdManager.getTracker().postData(TrackChannel.StarFavorSplash, "47d3b46c6f4108f2df3d80f3b3736ad1", null);
                                        } else if (!AdManager.getAdController().showConfigAd(aroAdParam)) {
                                            postDelayed(500L);
                                        }
                                        message.obj = null;
                                        aroAdParam.Recycle();
                                        break;
                                    // Unmatched codes reach the caller's MessageHandler first.
                                    // Codes 190000 to 199999 and 8003 are then forwarded, when the
                                    // message has data, to an ad base chosen by Type. Type 201 to
                                    // 204 picks the alternate base; any other value, including 0
                                    // for a missing key, picks aro_ad. For example, what 190500
                                    // with Type 202 goes to the alternate base.
                                    default:
                                        if (this.callback != null) {
                                            this.callback.handleMessage(message);
                                        }
                                        // what is read again after the callback, so any change the
                                        // callback makes to it decides the forwarding.
                                        int currentWhat = message.what;
                                        if ((currentWhat >= 190000 && currentWhat < 200000) || currentWhat == 8003) {
                                            BaseBundle data = message.getData();
                                            if (data != null) {
                                                int type = data.getInt("Type");
                                                AroAdBase adBase = (type < 201 || type > 204) ? AdManager.getAdapters().getAdBase("aro_ad") : AdManager.getAdapters().getAdBase("aro_odeeo");
                                                if (adBase != null) {
                                                    adBase.myHandleMessage(message);
                                                }
                                            }
                                        }
                                        break;
                                }
                            } else {
                                AdapterBase adapter = AdManager.getAdapters().getActiveAdapter();
                                if (adapter != null) {
                                    adapter.myHandleMessage(message);
                                }
                            }
                        } else {
                            AdapterBase fcmAdapter = AdManager.getAdapters().getAdapter("aro_fcm");
                            if (fcmAdapter != null) {
                                fcmAdapter.handlePushData(true);
                            }
                        }
                    } else {
                        AdManager.getAdapters().runDelayedCheck();
                    }
                }
            } else {
                AdManager.getConfig().findConfigErrorLog();
            }
        } else {
            AdManager.getAdapters().runStartupTask();
        }
    }
}
