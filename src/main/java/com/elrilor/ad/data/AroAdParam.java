/*
 * Requests are pooled. Create obtains a param, cloneAdParam makes an independent pooled copy, and
 * Recycle resets every field and releases it. Each copy must be recycled on its own, because
 * recycling the original leaves the copy untouched.
 */
package com.elrilor.ad.data;

import base.PoolObject;

import pool.ObjectPool;

/**
 * A pooled ad request from the game (JSON in the config forms): ad type, place id, 1-based slot
 * index, the game's counters, and the position and size (dp) of a native ad.
 */
public class AroAdParam extends PoolObject {
    public int mType;
    public String mCpPlaceId;
    /**
     * Slot indices start at 1, so both this field and Recycle use 1 as the default, not 0.
     */
    public int mParamIdx = 1;
    public int mGameCount;
    public int mRoundCount;
    public int mStage;
    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;
    public int mValue;

    public static AroAdParam Create() {
        return (AroAdParam) ObjectPool.obtain(AroAdParam.class);
    }

    /**
     * A pooled copy, for a request that outlives its caller's param.
     */
    public AroAdParam cloneAdParam() {
        // The copy also comes from the pool, so whoever holds it must call Recycle on it.
        AroAdParam param = Create();
        param.mType = mType;
        param.mCpPlaceId = mCpPlaceId;
        param.mParamIdx = mParamIdx;
        param.mGameCount = mGameCount;
        param.mRoundCount = mRoundCount;
        param.mStage = mStage;
        param.mPosX = mPosX;
        param.mPosY = mPosY;
        param.mWidth = mWidth;
        param.mHeight = mHeight;
        param.mValue = mValue;
        return param;
    }

    /**
     * Clears every field back to its default and gives the param back to the pool; keep no
     * reference after this call.
     */
    public void Recycle() {
        mType = 0;
        mCpPlaceId = null;
        // Matches the field's initial value, so a reused param starts at the first slot.
        mParamIdx = 1;
        mGameCount = mRoundCount = mStage = 0;
        mPosX = mPosY = mWidth = mHeight = mValue = 0;
        ObjectPool.release(this);
    }
}
