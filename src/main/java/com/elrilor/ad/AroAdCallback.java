/*
 * Declares two callbacks that report an ad event by ad type, status, placement id and three string
 * payloads.
 */
package com.elrilor.ad;

public interface AroAdCallback {
    void onCallBack(int adType, int status, String cpPlaceId, String noteData, String addData, String value);
    void onAdStatusListen(int adType, int status, String cpPlaceId, String noteData, String addData, String value);
}
