/*
 * Logs the start and the end of the ad SDK's init, tagged with the platform name set beforehand.
 * AnaInit stores the start time that AnaInitSuccess subtracts, so AnaInit must run first.
 */
package com.elrilor.ad.data;

import com.elrilor.util.debug.AroDebug;

/**
 * Start-up record of the ad SDK: which mediation platform runs and how long its init took.
 */
public class AroAdAnalytics {
    /**
     * Empty until SetPlatform runs, so logs written before then name no platform.
     */
    private static String platform = "";
    private static long initStartTime;

    public static void SetPlatform(String name) {
        platform = name;
    }

    public static void AnaInit() {
        initStartTime = System.currentTimeMillis();
        AroDebug.LogD("aro_ad", "AnaInit()=> ", platform, " sdk init start");
    }

    public static void AnaInitSuccess() {
        long cost = System.currentTimeMillis() - initStartTime;
        AroDebug.LogD("aro_ad", "AnaInitSuccess()=> ", platform, " sdk init success, ms: ", AroDebug.LogStr(cost));
    }
}
