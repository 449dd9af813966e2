/*
 * Stand-in for the push SDK's settings; the push service is not rebuilt. The device token is the
 * one XGPushManager.registerPush kept in this app's preferences; an unregistered device gets "".
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class XGPushConfig {

	static final String TAG = "XGPush";

	static boolean debug = false;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
		log("enableDebug " + enable);
	}

	public static String getToken(Context context) {
		return preferences(context).getString("token", "");
	}

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
	}

	static void log(String message) {
		if (debug) {
			Log.i(TAG, message);
		}
	}
}
