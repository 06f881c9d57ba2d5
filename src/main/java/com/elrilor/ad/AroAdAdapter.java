/*
 * An AdapterBase subclass whose init and interstitial, reward-video and banner load methods have
 * empty bodies, so each call returns without acting or invoking its listener.
 */
package com.elrilor.ad;

import androidx.annotation.NonNull;

import callback.AdLoadListener;

import com.elrilor.adapter.AdapterBase;

public class AroAdAdapter extends AdapterBase {
    public void init(String gkey) {

    }

    public void loadInterstitial(String placeId,@NonNull AdLoadListener adLoadCallback) {

    }

    public void loadRewardVideo(String placeId,@NonNull AdLoadListener adLoadCallback) {

    }

    public void loadBanner(String placeId,@NonNull AdLoadListener adLoadCallback) {

    }
}
