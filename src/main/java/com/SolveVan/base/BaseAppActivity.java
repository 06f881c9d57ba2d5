/*
 * Unity host activity that removes the title bar and stores the application context in a static
 * field. It registers itself with JniService in onCreate and provides a clipboard helper reached
 * through that service.
 */
package com.SolveVan.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;

import com.SolveVan.service.JniService;
import com.elrilor.util.debug.AroDebug;

public class BaseAppActivity extends UnityPlayerActivity {

	private ClipboardManager clipboardManager;

	public static Context appContext;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate because a window feature has to be requested before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// copyToClipboard reads this static context, so it only works once onCreate has run.
		appContext = this.getApplicationContext();
		JniService.init(this);
		renderView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		AroDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AroDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
	}

	@Override
	public void onStop() {
		AroDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
		super.onStop();
	}

	public void onSdkInitialized() {
	}

	public void copyToClipboard(String txt) {
		// Prepares a Looper when the calling thread has none yet, before the clipboard service is
		// used.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// The clipboard manager is looked up again on every call rather than cached once.
		clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("data", txt);
		//把clipData内容放到系统剪贴板里。
		clipboardManager.setPrimaryClip(clipData);
	}
	public void hideLogo(){
	}


}
