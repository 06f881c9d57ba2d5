/*
 * Integer codes for ad placement kinds. The base class joins a code with a slot index into its map
 * keys; for example, 8 and 1 give "8_1". It also maps codes such as 14, 16 and 17 onto fallback
 * slots.
 */
package com.elrilor.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AroAdsType {

	/**
	 * 广告类型
	 */

	int AT_Banner_Top = 1;
	int AT_Banner_Bottom = 2;
	int AT_Interstitial = 3;
	int AT_RewardVideo = 4;
	int AT_Native = 5;
	int AT_FullScreenVideo = 6;
	int AT_Splash = 7;
	int AT_Banner_Native = 8;
	int AT_Banner_Native_Top = 9;
	//自定义互动广告
	int AT_Interactive = 11;
	//视频全屏广告，插屏
	int AT_Int_RewardVideo = 12;
	int AT_Native_Int = 13;
	//图片广告位
	int AT_IntGraphic = 14;
	//Favor
	int StarFavorSplash = 15;

	//可折叠开 Banner，等同于 Bottom
	int CollapsibleBanner = 16;
	//可折叠开 Banner，用于 Top
	int CollapsibleBannerTop = 17;
	
	/**
	 * Icon codes start at 200, well above the placement codes 1 to 17, so the two groups never
	 * share a value.
	 */
	int PicIcon=200;
	int FolderIcon = 201;
	int GifIcon = 202;
	int AudioIcon = 203;
	int RewardedIcon = 204;
	int Icon_AppLuck=401;

}
