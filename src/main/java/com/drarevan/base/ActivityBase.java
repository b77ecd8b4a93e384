/*
 * Base activity for the app's screens. Each instance registers itself with App.addActivity in
 * onCreate and unregisters with delActivity in onDestroy. showToast hands a message to ToastTools
 * with the activity as its context.
 */
package com.drarevan.base;

import android.app.Activity;
import android.os.Bundle;

import com.elleza.vrtime3.view.ToastTools;
import com.milavo.vrtime.App;

/**
 * 界面基类：向 App 登记自己，并提供提示信息
 */
public class ActivityBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		App.getInstance().delActivity(this);
		super.onDestroy();
	}

	public void showToast(String msg) {
		ToastTools.showToast(this, msg);
	}
}
