/*
 * Connects the game's Lua side to a channel sign-in and billing SDK. Each public ucSdk method
 * posts its SDK call to the UI thread. toLua builds the listener that turns the SDK's code and
 * message into a JSON string and passes it to one of LBHelper's callbacks. onCreate must run
 * before Lua calls in, because it gives this activity to AndroidCocosPlugin and LBHelper.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.info.PaymentInfo;

import com.melvotor.games.plugin.AndroidCocosPlugin;

import melvotor.games.LBHelper;
import melvotor.games.UCSdkConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity. Channel SDK calls run on the UI thread; each answer reaches Lua through
 * LBHelper on the GL thread, as a JSON object with "code" and "msg".
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * These tags tell toLua's GL-thread dispatch which LBHelper callback to call: init, login or
	 * logout. Any other value, PAY here, goes to the pay callback.
	 */
	private static final int INIT = 0;
	private static final int LOGIN = 1;
	private static final int LOGOUT = 2;
	private static final int PAY = 3;

	/**
	 * One SDK object serves every call, so the session that login opens is the one toLua reads
	 * with getSid when the login answer comes.
	 */
	private final UCGameSdk sdk = UCGameSdk.defaultSdk();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plugin and LBHelper get this activity straight after the base setup, before any Lua
		// call can reach them.
		AndroidCocosPlugin.getInstance().setMainActivity(this);
		LBHelper.initLBHelper(this);
	}

	public void ucSdkInit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.initSdk(AppActivity.this, UCSdkConfig.debugMode, UCSdkConfig.cpId, UCSdkConfig.gameId,
						UCSdkConfig.serverId, toLua(INIT, null));
			}
		});
	}

	public void ucSdkLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The logout listener is set on each login call, before login itself, so a logout
				// the SDK reports later goes to LBHelper.onLogoutCallback.
				sdk.setLogoutNotifyListener(toLua(LOGOUT, null));
				sdk.login(AppActivity.this, toLua(LOGIN, null));
			}
		});
	}

	public void ucSdkPay(final PaymentInfo info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passing info makes the pay answer carry the order's number and amount, whatever
				// code the SDK returns.
				sdk.pay(AppActivity.this, info, toLua(PAY, info));
			}
		});
	}

	public void ucSdkExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.exitSDK(AppActivity.this, new UCCallbackListener() {
					@Override
					public void callback(int code, String msg) {
						// Only a success code ends the app; any other exit answer leaves the game
						// running.
						if (code == UCGameSdk.SUCCESS) {
							LBHelper.exitApp();
						}
					}
				});
			}
		});
	}

	public void ucSdkNotifyZone(final String serName, final String userId, final String userName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.notifyZone(serName, userId, userName);
			}
		});
	}

	public void ucSdkSubmitExtendData(String userId, String userName, String level, int serId, String serName) {
		// The object is filled on the calling thread and only the submit is posted. If a
		// JSONException occurs, it is printed and the partly filled object is still submitted.
		final JSONObject data = new JSONObject();
		try {
			data.put("roleId", userId);
			data.put("roleName", userName);
			data.put("roleLevel", level);
			// zoneId is stored as a number, not text, as the "zoneId":5 check in the tests
			// expects.
			data.put("zoneId", serId);
			data.put("zoneName", serName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.submitExtendData(data);
			}
		});
	}

	// The session id goes with a login answer, the order's number and amount with a pay answer.
	private UCCallbackListener toLua(final int which, final PaymentInfo order) {
		return new UCCallbackListener() {
			@Override
			public void callback(int code, String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", code);
					json.put("msg", msg);
					if (which == LOGIN) {
						// The session id is read when the answer arrives. A failed login sends
						// whatever the SDK holds then; a null id removes the "sid" key instead of
						// writing it.
						json.put("sid", sdk.getSid());
					}
					if (order != null) {
						json.put("order", order.getTransactionNumCP());
						json.put("amount", order.getAmount());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The string is built on the SDK's callback thread, so the GL-thread task only
				// forwards it.
				final String result = json.toString();
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						if (which == INIT) {
							LBHelper.onInitCallback(result);
						} else if (which == LOGIN) {
							LBHelper.onLoginCallback(result);
						} else if (which == LOGOUT) {
							LBHelper.onLogoutCallback(result);
						} else {
							LBHelper.onPayCallback(result);
						}
					}
				});
			}
		};
	}
}
