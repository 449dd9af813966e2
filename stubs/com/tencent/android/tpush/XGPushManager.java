/*
 * Stand-in for the push SDK's registration; the push service is not rebuilt. Registration needs
 * an active network; the device token is made once, at random, and kept in the app's preferences.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class XGPushManager {

	private static final int ERROR_NETWORK = -502;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			XGPushConfig.log("registerPush failed: no network");
			callback.onFail(null, ERROR_NETWORK, "no network connection");
			return;
		}
		String token = XGPushConfig.getToken(context);
		if (token.isEmpty()) {
			token = UUID.randomUUID().toString().replace("-", "");
			XGPushConfig.preferences(context).edit().putString("token", token).apply();
		}
		XGPushConfig.log("registerPush token " + token);
		callback.onSuccess(token, 0);
	}
}
