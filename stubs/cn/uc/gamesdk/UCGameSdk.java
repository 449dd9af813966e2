/*
 * Stand-in for the channel SDK's entry point: a sign-in and billing service that is not rebuilt.
 * It keeps the game's ids, opens sessions with ids it makes, and answers every payment unpaid:
 * no money moves. The player's own logout, in the SDK's UI, which is not drawn, is logout().
 */
package cn.uc.gamesdk;

import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSdk {

	public static final int SUCCESS = 0;
	public static final int NO_INIT = -10;
	public static final int NO_LOGIN = -11;
	public static final int UNPAID = -500;

	private static final String TAG = "UCGameSdk";

	private static final UCGameSdk sdk = new UCGameSdk();

	private boolean inited = false;
	private String sid = null;
	private UCCallbackListener logoutListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void initSdk(Context context, boolean debugMode, int cpId, int gameId, int serverId,
			UCCallbackListener listener) {
		inited = true;
		Log.i(TAG, "init cpId " + cpId + ", gameId " + gameId + ", serverId " + serverId + ", debugMode " + debugMode);
		listener.callback(SUCCESS, "init success");
	}

	public void setLogoutNotifyListener(UCCallbackListener listener) {
		logoutListener = listener;
	}

	public void login(Context context, UCCallbackListener listener) {
		if (!inited) {
			listener.callback(NO_INIT, "sdk not inited");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(SUCCESS, "login success");
	}

	public String getSid() {
		return sid;
	}

	public void logout() {
		sid = null;
		if (logoutListener != null) {
			logoutListener.callback(SUCCESS, "logout success");
		}
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener listener) {
		if (sid == null) {
			listener.callback(NO_LOGIN, "not logged in");
			return;
		}
		Log.i(TAG, "pay " + info);
		listener.callback(UNPAID, "unpaid: order " + info.getTransactionNumCP() + " of " + info.getAmount());
	}

	public void exitSDK(Context context, UCCallbackListener listener) {
		listener.callback(SUCCESS, "exit confirmed");
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		told("notifyZone " + zoneName + ", role " + roleId + " " + roleName);
	}

	public void submitExtendData(JSONObject data) {
		told("submitExtendData " + data);
	}

	private void told(String what) {
		Log.i(TAG, (sid == null ? "refused before login: " : "") + what);
	}
}
