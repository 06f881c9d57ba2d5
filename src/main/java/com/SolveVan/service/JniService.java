/*
 * Static entry points that forward calls to the stored host activity, the ad plugin registered as
 * "aro_ad", preferences and system services. init must run first: it records the activity and
 * registers a singleton as delegate. String-tagged requests go through customMethod and
 * customMethodByString, which dispatch on a few fixed tags and ignore other tags.
 */
package com.SolveVan.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.SolveVan.base.BaseAppActivity;
import com.elrilor.ad.base.AroAdSimpleBase;
import com.elrilor.jni.AroJniBase;
import com.elrilor.service.AroPushMessageToUnity;
import com.elrilor.util.AroBundle;

import java.util.Locale;

import util.AppInfo;
import util.DisplayUtil;
import util.NotchHelper;
import util.PrefStore;

import manager.AdManager;

public class JniService extends AroJniBase {
    @SuppressLint("StaticFieldLeak")
    private static final JniService instance =new JniService();
    private static BaseAppActivity appActivity;
    public static boolean isDebug = false;
    private static ConnectivityManager connectivityManager = null;

    /**
     * Must run before any method that uses appActivity. Among those methods, only OpenUrl checks
     * it for null.
     */
    public static void init(BaseAppActivity activity){
        setDelegate(instance);
        appActivity = activity;
    }
    public static void initSdk(int sdkType){
        appActivity.onSdkInitialized();
    }
    /**
     * Appends the key to a URL-encoded query inside a deep link. Returns false if startActivity
     * throws, for example when no installed app handles the scheme.
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The stored value is the inverse of the argument. Orientation 1 stores 0 and switches to
     * landscape; any other value stores 1 and switches to portrait. Exceptions are only printed.
     */
    public static void ChangeOrientation(int orientation){
        System.out.println(">>> ChangeOrientation "+orientation);
        try {
            if(orientation==1){
                PrefStore.putInt("Orientation", 0);
                System.out.println(">>> solitaire set ChangeOrientation 0");
                appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                PrefStore.putInt("Orientation", 1);
                System.out.println(">>> solitaire set ChangeOrientation 1");
                appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no "aro_ad" plugin is found, otherwise the plugin's answer.
     */
    public static boolean checkAd(final int adId,String name){
        AroAdSimpleBase base = AdManager.plugins().getAdBase("aro_ad");
        if (base != null) {
            return base.checkAD(adId, name);
        }
        return false;
    }

    /**
     * Like the other ad calls, this does nothing when the plugin lookup returns null.
     */
    public static void onLoadAd(final int adId, String name){
        AroAdSimpleBase base = AdManager.plugins().getAdBase("aro_ad");
        if (base != null) {
            base.onLoadAD(adId, name);
        }
    }

    public static void showAd(final int adId, final String name, final int width, final int height){
        AroAdSimpleBase base = AdManager.plugins().getAdBase("aro_ad");
        if (base != null) {
            base.showAd(adId, name);
        }
    }

    public static void closeAd(int adId){
        AroAdSimpleBase base = AdManager.plugins().getAdBase("aro_ad");
        if (base != null) {
            base.closeAd(adId);
        }
    }

    public static void toShare(final String shareText, final String shareFile, final String desc){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static String getChannel(){
        return AppInfo.getChannel();
    }
    public static void hideLogo(){
        appActivity.hideLogo();
    }

    /**
     * A null activity makes the whole call do nothing. Otherwise the ACTION_VIEW intent is started
     * directly on the calling thread, and Uri.parse throws NullPointerException for a null url.
     */
    public static void OpenUrl(final String url) {
        if (appActivity != null) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            appActivity.startActivity(intent);
        }
    }

    public static void vibrate(int milliseconds){
        DisplayUtil.vibrate(appActivity,milliseconds);
    }

    public static void downloadApp(String url){
    }
    public static String GetDeviceIdAS(){
        return "";
    }
    /**
     * Returns the strings "true" or "false". On Android 13 and later the answer is "true" without
     * any permission check.
     */
    public static String CheckExternalStoragePermision(final String callback) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            return "true";
        }
        // Below Android 13, the answer depends on whether WRITE_EXTERNAL_STORAGE is granted for
        // the application context.
        if(AdManager.permissions().isGranted(appActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return "true";
        }
        return "false";
    }
    public static boolean isIphoneX(){
        return NotchHelper.hasNotch(appActivity);
    }

    public static void onLogin(int user){

    }

    public static void exitGame(int exitType){

    }

    public static void pushUserData(String data){
    }

    public static void setUserLevelAndroid(int level){
    }
    //异常信息
    public static void buylyCatchException(String msg){
    }
    public static boolean isVisitor(){
        return true;
    }
    //返回支付数据
    public static void PaymentReturnData(String msg){
        // Passes the payment string on unchanged to the Unity message sender.
        AroPushMessageToUnity.sendPayDataString(msg);
    }

    /**
     * Returns the default locale's country code for "getCountry" and the device model for
     * "DeviceInfo". Any other tag returns an empty string, never null.
     */
    @Override
    public String customMethodByString(String tag, String jsonValue) {
        switch (tag) {
            case "getCountry":
                return Locale.getDefault().getCountry();
            case "DeviceInfo":
                return Build.MODEL;
            default:
                return "";
        }
    }
    /**
     * "LoadingInt" hands the JSON to the ad config loader. The second tag copies jsonValue to the
     * clipboard through the activity. Unmatched tags fall out of the switch with no effect.
     */
    @Override
    public void customMethod(String tag, String jsonValue) {
        switch (tag) {
            case "LoadingInt":
                AdManager.adConfig().onLoadConfigAd(jsonValue);
                return;
            case "b49f5ee43ce5cfc374db7fda96ecd5ff":
                appActivity.copyToClipboard(jsonValue);
                break;
        }
    }
    @Override
    public void toPay(int price,int payIndex){
    }

    @Override
    public void onEventCount(String action, AroBundle params){
    }
}
