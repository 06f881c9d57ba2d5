/*
 * Loads an encoded JSON config from an app asset and answers lookups in two nested sections of it.
 * onCreate must run first: it decodes the asset into config, and the getters then lazily cache the
 * "other" and "param" sub-objects from it on first use. loaded and _testIdx record how far loading
 * got, so findConfigErrorLog can report a failure later.
 */
package com.elrilor.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.elrilor.util.debug.AroDebug;

import util.AssetReader;
import util.Base64Util;
import util.TimeUtil;

public class AroConfigService {
	private JSONObject config;

	public void onCreate(Context context, String configName) {
		loaded = false;
		configFileName = configName;
		try {
			double startTime = TimeUtil.now();
			String assetText = AssetReader.readAssetText(context, configName);
			// _testIdx 1 means the asset was read; it becomes 2 only after parsing succeeds, so a
			// logged 1 points at the decode or parse step.
			_testIdx = 1;
			// Empty text is only logged here; the substring below then throws, and the catch logs
			// it again.
			if(TextUtils.isEmpty(assetText)){
				Exception exception = new Exception("config json parse error content is empty");
				AroDebug.LogE("aro_common", exception);
			}
			// drop the padding characters, decode, and skip the 8-character prefix
			String configJson = Base64Util.decodeString(assetText.substring(0, 10) + assetText.substring(11, assetText.length() - 1)).substring(8);
			config = JSON.parseObject(configJson);
			AroDebug.LogD("aro_common", "time=", String.valueOf(TimeUtil.now() - startTime));
			loaded = true;

			_testIdx = 2;
		} catch (Exception e) {
			AroDebug.LogE("aro_common", new Exception("config json parse error:" + e.getMessage()));
		}

		if (config == null) {
			AroDebug.LogE("aro_common", new Exception("config json parse error is null"));
		}
	}

	public void findConfigErrorLog() {
		if (!loaded) {
			AroDebug.LogE("aro_common", new Exception("read String From Asset error:" + configFileName + ", _testIdx = " + _testIdx));
		}
	}

	public JSONObject getConfig() {
		return config;
	}

	public String getOtherString(String key) {
		setOtherConfig();
		if (otherConfig != null) {
			return otherConfig.getString(key);
		}
		return "";
	}

	public boolean getOtherBool(String key) {
		setOtherConfig();
		// parseBoolean yields true only for "true" in any letter case, so the "" returned for a
		// missing section gives false.
		String value = getOtherString(key);
		if (value != null) {
			return Boolean.parseBoolean(value);
		}
		return false;
	}

	public int getOtherStrToInt(String key) {
		String value = getOtherString(key);
		if (value != null && !value.isEmpty()) {
			// Integer.parseInt throws NumberFormatException for a non-numeric value; "", returned
			// when the other section is missing, gives 0.
			return Integer.parseInt(value);
		}
		return 0;
	}

	public int getOtherInteger(String key) {
		setOtherConfig();
		if (otherConfig != null) {
			return otherConfig.getIntValue(key);
		}
		return 0;
	}

	public String getParam(String key) {
		// Cached after the first success; while config is null, paramConfig stays null and the
		// lookup is retried on each call.
		if (paramConfig == null) {
			String paramKey = "37dbed6221e146e90dd3c5a19a6aea5e";
			if (config != null) {
				paramConfig = config.getJSONObject(paramKey);
			} else {
				AroDebug.LogE("param object is null");
			}
		}

		if (paramConfig != null && paramConfig.containsKey(key)) {
			return paramConfig.getString(key);
		}
		AroDebug.LogW("aro_common", key, " is not found!");
		// A missing key returns the key itself, not null or "".
		return key;
	}

	protected JSONObject otherConfig;
	protected JSONObject paramConfig;
	public void setOtherConfig() {
		if (otherConfig == null) {
			String otherKey = "b06e04c29428a8be2933566e2f682b81";
			if (config != null) {
				otherConfig = config.getJSONObject(otherKey);
			} else {
				AroDebug.LogE("other object is null");
			}
		}
	}

	private int _testIdx;
	private String configFileName;
	public boolean loaded = false;
}
