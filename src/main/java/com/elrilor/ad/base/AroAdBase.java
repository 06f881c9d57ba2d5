/*
 * Keeps a registry of ad objects keyed "type_idx", builds them from the unit arrays of a JSON
 * config block, and forwards pause, resume, stop and destroy to each one. Their init, load, close,
 * status-check and show-failed steps run as delayed messages on a shared handler and come back
 * through myHandleMessage. A lookup that misses can fall back to slot 1 of a related type. Before
 * initNewObjEnd runs, missed lookups record the scene that asked; initNewObjEnd then shows a
 * recorded native or bottom banner once. init() must run before the map is used, and onDestroy
 * empties it.
 */
package com.elrilor.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.ad.AroAdListener;
import com.elrilor.ad.AroAdsStatus;
import com.elrilor.ad.AroAdsType;
import com.elrilor.ad.data.AroAdInfo;
import com.elrilor.ad.data.AroAdParamUnit;
import com.elrilor.ad.data.AroAdRevenueData;
import com.elrilor.util.debug.AroDebug;

import java.util.HashMap;
import java.util.Map;

import com.elrilor.adapter.AdapterBase;
import app.adsdk.AdCallCode;
import app.adsdk.ParamKeys;
import manager.AdManager;
import app.notification.TrackChannel;
import util.AppInfo;
import util.BundlePool;

/**
 * Protected methods with empty bodies, such as initAd and initMain, are hooks for subclasses; this
 * class holds the shared map and the message plumbing.
 */
public class AroAdBase extends AroAdSimpleBase
{
	protected AroAdListener mListener;
	/**
	 * Keys come from getAdKey, such as "2_1". The map stays null until init() runs, and the
	 * lifecycle loops below dereference it without a check.
	 */
	protected Map<String, AroAdInterface> mAdMap;

	//是否调用了所有 类的 init 方法
	private boolean isNewObjEnd = false;
	//in the init, show the first ad, but after init end show ad
	protected Map<String,String> mFirstShowScene;

	protected boolean mIsDebug = false;
	protected String mTagName = "aro_ad";
	protected boolean mIsLowEndDevice = false;
	protected boolean mIsAmazon = false;


	@Override
	protected void init()
	{
		// Returning early makes init idempotent, so a second call cannot replace the map and lose
		// the ads already created.
		if ( isInit )
			return;
		isInit = true;

		mAdMap = new HashMap<>();
		mFirstShowScene=new HashMap<>();
	}

	protected void init(Activity activity,boolean openLog)
	{
	}

	@Override
	protected void initActivity()
	{
		init();
		AdManager.getSceneManager().setAdSceneData();
		if(AroDebug.IsDebug())
			AroDebug.LogD(mTagName,"Init()=> admob id:",AppInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
	}

	@Override
	public void onPause()
	{
		for ( var val : mAdMap.entrySet() )
		{
			var obj = val.getValue();
			if ( obj != null )
				obj.onPause();
		}
	}

	public void enterForeground()
	{

	}

	public boolean isInterstitial(){return false;}

	@Override
	public void onResume()
	{

		for ( var val : mAdMap.entrySet() )
		{
			var obj = val.getValue();
			if ( obj != null )
				obj.onResume();
		}
	}

	@Override
	public void onStop()
	{
		for ( var val : mAdMap.entrySet() )
		{
			var obj = val.getValue();
			if ( obj != null )
				obj.onStop();
		}
	}

	@Override
	public void onDestroy()
	{
		for ( var val : mAdMap.entrySet() )
		{
			var obj = val.getValue();
			if ( obj != null )
				obj.onDestroy();
		}

		// Cleared only after every object has had onDestroy, so later lookups return null rather
		// than a destroyed ad.
		mAdMap.clear();
		super.onDestroy();
	}

	public void changeScene(AroAdInterface ad)
	{
		
		// Only an unloaded native banner is swapped. If bottom banner slot 1 has loaded, the
		// native one is marked closed and the bottom banner is shown under the native ad's place
		// id.
		if (ad != null && ad.mType == AroAdsType.AT_Banner_Native && !ad.mIsLoaded)
		{
			var bottomBanner = getAdObj(AroAdsType.AT_Banner_Bottom, 1);
			if (bottomBanner != null && bottomBanner.mIsLoaded)
			{
				ad.mAdStatus = AroAdsStatus.Ad_Close;
				AroDebug.LogW(mTagName,"ChangeScene()=> Banner_Native change Banner_Bottom");
				bottomBanner.showAd(ad.mPlaceId);
			}
		}
	}

	protected String getAdKey(int type, int idx)
	{
		// For example, type 8 with idx 1 gives "8_1", one of the keys initNewObjEnd checks.
		return type + "_" + idx;
	}

	/**
	 * 获取广告对象，获取不到时记录首次显示的场景，并按类型回退到默认的广告位
	 */
	protected AroAdInterface getAdObj(int type, int idx,String scene)
	{
		String adKey = getAdKey(type, idx);
		var obj = getAdObj(adKey);
		// The miss is recorded under the requested key before any fallback, so that exact slot can
		// be shown later by initNewObjEnd.
		if(obj == null)
			addFirstShowScene(adKey,scene);

		if (obj == null)
		{
			// The fallback recurses with the same scene. A request for "8_2" that misses records
			// "8_2", then tries "2_1", and records "2_1" as well if that is missing too.
			if (type == AroAdsType.AT_Banner_Native)
			{
				obj = getAdObj(AroAdsType.AT_Banner_Bottom, 1,scene);
			}
			else if (type == AroAdsType.AT_IntGraphic)
			{
				obj = getAdObj(AroAdsType.AT_Interstitial, 1,scene);
			}
		}
		return obj;
	}
	/**
	 * record the scene of the key if not recorded yet,
	 * after init end, show the ad again
	 */
	protected void addFirstShowScene(String key,String scene)
	{
		// Only the first scene for each key is kept. Once initNewObjEnd has set the flag, nothing
		// more is recorded.
		if(!isNewObjEnd && mFirstShowScene != null && !mFirstShowScene.containsKey(key))
		{
			AroDebug.LogD(mTagName,"AddFirstShowScene()=> ",key,scene);
			mFirstShowScene.put(key,scene);
		}
	}

	/**
	 * check the place idx have ads ,if not have and in the FirstShowScene dic
	 * show the ad
	 */
	private boolean checkFirstAdInterface(String key)
	{
		if(mFirstShowScene == null)
			return false;

		var ad = getAdObj(key);
		// Only an ad still in Ad_None is shown, so one that is already loading, shown or closed is
		// left alone.
		if(ad != null && ad.mAdStatus == AroAdsStatus.Ad_None && mFirstShowScene.containsKey(key))
		{
			ad.showAd(mFirstShowScene.get(key));
			return true;
		}
		return false;
	}
	protected AroAdInterface getAdObj(int type, int idx,boolean isNew)
	{
		var obj = getAdObj(getAdKey(type, idx));
		// With isNew false, only the exact slot is returned. With true, a miss for one of the
		// listed types maps onto slot 1 of its base type; for example, a missing "16_3" returns
		// "2_1" if present, else null.
		if (obj == null && isNew)
		{
			//Collapsible Banner
			if (type == AroAdsType.CollapsibleBanner)
			{
				AroDebug.LogD(mTagName,"GetAdObj()=>", AroDebug.LogAdType(type), " to Banner_Bottom");
				obj = getAdObj(AroAdsType.AT_Banner_Bottom, 1);
			}

			//Collapsible Banner Top
			else if (type == AroAdsType.CollapsibleBannerTop)
			{
				AroDebug.LogD(mTagName,"GetAdObj()=>", AroDebug.LogAdType(type), " to Banner_Bottom");
				obj = getAdObj(AroAdsType.AT_Banner_Top, 1);
			}
			else if (type == AroAdsType.AT_Banner_Native)
			{
				AroDebug.LogD(mTagName,"GetAdObj()=>", AroDebug.LogAdType(type), " to Banner_Bottom");
				obj = getAdObj(AroAdsType.AT_Banner_Bottom, 1);
			}
			else if (type == AroAdsType.AT_IntGraphic)
			{
				AroDebug.LogD(mTagName,"GetAdObj()=>", AroDebug.LogAdType(type), " to Interstitial");
				obj = getAdObj(AroAdsType.AT_Interstitial, 1);
			}
		}
		return obj;
	}

	public AroAdInterface getAdObj(int type, int idx)
	{
		return getAdObj(type, idx,true);
	}

	protected AroAdInterface getAdObj(String mapKey)
	{
		// Returns null when init has not yet created the map or the key is absent.
		if (mAdMap != null && mAdMap.containsKey(mapKey))
			return mAdMap.get(mapKey);
		return null;
	}

	public Map<String, AroAdInterface> getAdMap()
	{
		return mAdMap;
	}

	public boolean isAmazon()
	{
		return mIsAmazon;
	}

	public boolean getIsLowEndDevice()
	{
		return mIsLowEndDevice;
	}
	public boolean isShowAds(){return false;}

	public void OnFailed(int type,String scene)
	{
		// The failure goes to the listener of the base registered as "aro_ad", which need not be
		// this instance, and travels through the reward callback. The info object is recycled
		// right after the call.
		var adBase = AdManager.getModManager().getAdBase("aro_ad");

		if (adBase != null && adBase.getListener() != null)
		{
			var info = AroAdInfo.Create();
			info.mType = type;
			info.mStatus = AdCallCode.CALL_FAILED.getValue();
			info.mPlaceId = scene;
			adBase.getListener().onVideoAdReward(info);
			AroAdInfo.Recycle(info);
		}

	}

	public String getTagName(){return mTagName;}

	protected void initAd(Activity activity)
	{
	}

	public void setListener(AroAdListener listener)
	{
		mListener = listener;
	}

	public AroAdListener getListener()
	{
		return mListener;
	}

	public void showAdInspector()
	{

	}

	protected String getAppId()
	{
		return mParaObject.getString("3e9dcd428608c91eb09cf899dbc68e04");
	}

	protected String getAppKey()
	{
		return mParaObject.getString("0665762729be476aca2450f3c595d254");
	}

	/**
	 * Unlike the two getters above, this one checks for a missing config block and returns an
	 * empty string.
	 */
	protected String getApplovinSdkKeyHere()
	{
		if (mParaObject != null)
			return mParaObject.getString("477d2ce822e539c6c6fd7c9672de9975");
		return "";
	}

	public String getPlaceScene(String scene)
	{
		var param = AdManager.getSceneManager().getParamIdx(scene);
		// A scene with no parameter entry logs an error and yields an empty place value.
		if (param == null)
		{
			AroDebug.LogE(mTagName,"GetPlaceScene()=> scene id " + scene + " is null");
			return "";
		}
		return param.Value;
	}

	public int getPlaceIdx(String scene)
	{
		// Null and unknown scenes both resolve to slot 1, the same slot the getAdObj fallbacks
		// use.
		if(scene == null)
			return 1;

		var param = AdManager.getSceneManager().getParamIdx(scene);
		if(param == null)
		{
			AroDebug.LogW(mTagName,"GetPlaceIdx()=> AroAdBase GetPlaceIdx scene id ", scene, " is null , return default 1");
			return 1;
		}
		return param.Idx;
	}

	/**
	 * Picks this module's block out of the global config by id; getAppId, getAppKey and creatorAd
	 * all read from mParaObject afterwards.
	 */
	protected void setParaObject(String id)
	{
		if(AdManager.getConfigManager().getConfig() != null)
			mParaObject = AdManager.getConfigManager().getConfig().getJSONObject(id);
		else
			AroDebug.LogE(mTagName,"Init()=> para object is null");

		if (mParaObject == null)
			AroDebug.LogE(mTagName,new Exception("set para object in null"));
	}

	protected void initNewObjEnd()
	{
		// The flag is set before the checks, so no further first-show scenes are recorded from
		// here on.
		isNewObjEnd = true;

		//show the ad first, if null
		if(!checkFirstAdInterface("8_1"))
			checkFirstAdInterface("2_1");

		// Dropping the map turns checkFirstAdInterface and addFirstShowScene into no-ops from now
		// on.
		if(mFirstShowScene != null)
		{
			mFirstShowScene.clear();
			mFirstShowScene = null;
		}
	}

	protected void initMain()
	{
	}

	protected void initSubSdK()
	{
		AroDebug.LogD(mTagName,"InitSubSdK()=> Start the initial scene SDK.");
		// Ads with AutoInit 0 get an init scheduled only when a load parameter is pending, and
		// that parameter is then deleted so it fires once. AutoInit 1 ads are always scheduled.
		// Delay is in seconds, so a Delay of 3 posts after 3000 ms.
		for (var val : mAdMap.entrySet())
		{
			var key = val.getKey();
			var baseObj = val.getValue();
			//非自动初始化但有加载参数的 ads
			if (AdManager.getSceneManager().getLoadAdParam(key) != null && baseObj.AutoInit == 0)
			{
				sendMessageDelayed(key, Task_INIT, baseObj.mType, (long) baseObj.mParamAd.Delay * 1000L);
				AdManager.getSceneManager().deleLoadAdParam(key);
			}
			// 自动初始化的，延迟 Delay 秒之后去执行init
			else if (baseObj.AutoInit == 1)
			{
				sendMessageDelayed(key, Task_INIT, baseObj.mType, (long) baseObj.mParamAd.Delay * 1000L);
			}
		}

		// Marked as done once the inits are scheduled, before any of them has run.
		AdManager.getInitState().setSubSdkInit(true);
	}

	@Override
	public void myHandleMessage(Message msg)
	{
		var data = msg.getData();
		if (data != null)
		{
			// What 8003 is handled before any map key is read, so that message needs no key in its
			// bundle.
			if (msg.what == 8003)
				initMain();
			else
			{
				var action = data.getString(ParamKeys.action);
				var obj = getAdObj(data.getString(ParamKeys.mapKey));
				// Unknown keys and missing actions are dropped without a log, but the bundle is
				// still returned to the pool below.
				if(obj!=null&&action!=null) {
					switch (action) {
						case Task_INIT -> obj.initAd();
						case Task_Loading -> {
							// A load request for an ad that has not been initialised is logged and
							// skipped, not retried.
							if (obj.mIsInit) {
								obj.loadAd();
							} else {
								AroDebug.LogE("aro_ad", new Exception(obj.mMapKey + " Not initialized yet"));
							}
						}
						case Task_CLOSE -> obj.setAdStatus(AroAdsStatus.Ad_None);
						case "710f155a2a656510657b492849e0f03c" -> obj.CheckStatus();
						case Task_OnShowFailed -> obj.OnAdShowFailed();
					}
				}
			}
			// The bundle is returned to the pool after handling, so no one should read it after
			// this method returns.
			BundlePool.recycleBundle(data);
		}
	}

	protected void trackAdRevenue(String source,int type,String currency,String currency_micro,double revenue,long revenue_micro,
								  String adUnitId,String networkName,String adPlaceId)
	{
		var taData = AroAdRevenueData.Create();
		taData.eventType = "AdRevenue";
		taData.adPlatform = source;
		taData.currency = currency;
		taData.currency_micro =currency_micro;
		taData.revenue = revenue;
		taData.revenue_micro =revenue_micro;
		taData.adUnitId = adUnitId;
		// The format label is set only for the banner, interstitial, rewarded, native and splash
		// codes; other types leave it unset.
		if(type == AroAdsType.AT_Banner_Top || type == AroAdsType.AT_Banner_Bottom)
			taData.adFormat = "Banner";
		else if(type == AroAdsType.AT_Interstitial)
			taData.adFormat = "Interstitial";
		else if(type == AroAdsType.AT_RewardVideo)
			taData.adFormat = "Rewarded";
		else if(type == AroAdsType.AT_Banner_Native || type == AroAdsType.AT_Native)
			taData.adFormat = "Native";
		else if(type == AroAdsType.AT_Splash)
			taData.adFormat = "App Open";

		AroDebug.LogD(mTagName,"trackAdRevenue = ",AroDebug.LogStr(taData));
		taData.mAdPlaceId = adPlaceId;
		taData.networkName = networkName;
		// The record goes to the registered adapter, if any, and to the tracking channel, and is
		// recycled right after both calls.
		AdapterBase singular = AdManager.getModManager().getAdapter("aro_singular");
		if (singular != null) {
			singular.trackAdRevenue(taData);
		}
		AdManager.getTrackManager().postData(TrackChannel.OppoTrackMgr,"db653e74830a20469658a6be9c4e73ec",taData);
		taData.Recycle();
	}

	protected int getWhatValue(String action)
	{
		// Each action has its own 1000-wide band above 190000, and the sender adds the ad type.
		// For example, loading for type 4 gives 192004. Type codes stay below 1000, so the bands
		// never overlap; an unknown action maps to the bare base.
		return switch (action)
		{
			case Task_OnShowFailed -> MSG_OnShowFailed;
			case Task_Loading -> MSG_Loading_Ad;
			case Task_INIT -> MSG_INIT_AD;
			case Task_CLOSE -> MSG_Close_Ad;
			case "710f155a2a656510657b492849e0f03c" -> MSG_CheckStatus;
			default -> MSG_BASE;
		};

	}

	public <T extends AroAdInterface> void creatorAd(String scene, Class<T> clz, int type, AroAdBase adBase)
	{
		// An empty other scene means no secondary parameters are attached.
		creatorAd(scene,"", clz, type, adBase);
	}


	/**
	 * 创建ADObj，otherScene 不为空时，用 otherScene 的参数设置 mParamAd2
	 * @param otherScene 可以是空，空就是不用
	 */
	public <T extends AroAdInterface> void creatorAd(String scene,String otherScene, Class<T> clz, int adType,AroAdBase adBase)
	{
		try
		{
			AroAdInterface ad = null;

			// Each entry in the scene's unit array becomes one ad, with slots starting at 1 and
			// keys of the form type_idx. An existing key is overwritten. The class needs an
			// (Activity, AroAdParamUnit, int) constructor, and one exception aborts the remaining
			// units.
			if (mParaObject != null)
			{
				var sceneObj = mParaObject.getJSONObject(scene);
				JSONObject otherObj = null;
				JSONArray otherUnits = null;
				//只有去Other Scene 不是 空的时候 才会使用
				if(!otherScene.isEmpty())
				{
					otherObj = mParaObject.getJSONObject(otherScene);
					if(otherObj != null)
					{
						otherUnits = otherObj.getJSONArray(ParamKeys.paramUnits);
					}
				}

				if(sceneObj != null)
				{
					JSONArray units = sceneObj.getJSONArray(ParamKeys.paramUnits);
					for (int i = 0; i < units.size(); i++)
					{
						var paramUnit = units.getObject(i, AroAdParamUnit.class);
						ad = clz.getConstructor(Activity.class, AroAdParamUnit.class, int.class).newInstance(getActivity(), paramUnit, adType);
						ad.SetIdx(i + 1);
						ad.AutoInit = sceneObj.getInteger(ParamKeys.autoInit);
						if(sceneObj.getInteger(ParamKeys.loadingTiming) != null)
						{
							ad.mLoadingTiming = sceneObj.getInteger(ParamKeys.loadingTiming);
						}
						ad.setAdBase(adBase);
						var keyName = getAdKey(adType, ad.mIdx);
						ad.SetMapKey(keyName);
						mAdMap.put(keyName, ad);
						// Secondary units are paired by position. If the other scene has fewer
						// units, the remaining ads keep no mParamAd2.
						if(otherObj != null && otherUnits != null)
						{
							//越界，就不设置了
							if(i < otherUnits.size())
								ad.mParamAd2 = otherUnits.getObject(i, AroAdParamUnit.class);
						}
						AroDebug.LogD(mTagName,"CreatorAd()=> ",AroDebug.LogAdType(ad.mType),": value:",paramUnit.Value,": otherValue:",paramUnit.OtherValue);
					}
				}
				else
				{
					AroDebug.LogW(mTagName,"CreatorAd()=> ",AroDebug.LogAdType(adType)," is not creator, param id is null");
				}
			}
			else
				AroDebug.LogE(mTagName,new Exception("CreatorAd  mParaObject id is null" ));
		}
		catch (Exception ex)
		{
			AroDebug.LogE(mTagName,ex);
		}
	}

	public void sendMessageDelayed(int type,long delayMill)
	{
		AdManager.getMsgHandler().sendEmptyMessageDelayed(type, delayMill);
	}

	public void sendMessageDelayed(String mapKey, String action, int type, long delayMill)
	{
		// The bundle comes from the pool and is recycled by myHandleMessage once the message has
		// been handled.
		var data = BundlePool.obtainBundle();
		data.putString(ParamKeys.mapKey, mapKey);
		data.putString(ParamKeys.action, action);
		data.putInt("Type", type);
		sendMessageDelayed(data, type, delayMill);
	}

	public void sendMessageDelayed(Bundle dataDef, int type, long delayMill)
	{
		if (dataDef != null)
		{
			var msg = Message.obtain();
			var action = dataDef.getString(ParamKeys.action);
			if (action != null)
			{
				// what combines the action band with the type, so removeMessages called with the
				// same action and type cancels this message.
				msg.what = getWhatValue(action) + type;
				msg.setData(dataDef);
				AdManager.getMsgHandler().sendMessageDelayed(msg, delayMill);
			}
			else
				AroDebug.LogE("aro_ad",new Exception("SendMessageDelayed actionName is null"));
		}
	}

	public void removeMessages(String action,int type)
	{
		// The slot index is not part of what, so this cancels the pending messages for every slot
		// of that action and type.
		int value = getWhatValue(action) + type;
		AdManager.getMsgHandler().removeMessages(value);
	}

	/**
	 * Band offsets that getWhatValue adds to the ad type.
	 */
	protected static final int MSG_BASE = 190000;
	protected static final int MSG_OnShowFailed=MSG_BASE+5000;
	protected static final int MSG_Loading_Ad = MSG_BASE + 2000;
	protected static final int MSG_INIT_AD = MSG_BASE + 1000;
	protected static final int MSG_Close_Ad = MSG_BASE + 3000;
	//检查状态
	protected static final int MSG_CheckStatus = MSG_BASE + 4000;

	protected final static String Task_Loading = "ae1b5036c8581c8e93397330934b7362";

	protected final static String Task_CLOSE = "7b2bd57311dcd1b8dd258975b7dae4b0";
	protected final static String Task_INIT = "be465b0ad8cf664a2fb7e4d9b84e32eb";
	protected final static String Task_OnShowFailed = "4edefd75e7dc51d2f395a46c4b49a234";
}
