/*
 * Connects Lua to the XG push SDK, using the activity and application context held by
 * AndroidCocosPlugin, so setMainActivity must come first. initXGSDK sets SDK debug mode, then
 * registers for push on the UI thread. The SDK callback posts its result to the GL thread. There,
 * Lua gets either the token through the success function or a JSON error through the fail
 * function. Both function IDs are released in either branch, so each registration frees its two
 * handles once.
 */
package com.melvotor.games.plugin;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class XinGeAndroidPlugin {
	
	public static void setDebugEnable(boolean enable){
		AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin setDebugEnable", enable);
		// The activity is passed here, while the token lookup and registration below use the
		// application context.
		XGPushConfig.enableDebug(AndroidCocosPlugin.getInstance().getMainActivity(), enable);
	}
	
	public static String getXinGeDeviceToken(){
		String tokenID = XGPushConfig.getToken(AndroidCocosPlugin.getInstance().getApplicationContext());
		AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin getXinGeDeviceToken",tokenID);
		return tokenID;
	}
	
	public static void initXGSDK(boolean debugEnable,final int successFunctionID,final int failFunctionID){
		AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin init",debugEnable);
		// Sets both the plugin's own log flag and the SDK's debug mode.
		setDebugEnable(debugEnable);
		AndroidCocosPlugin.getInstance().RunOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				XGPushManager.registerPush(AndroidCocosPlugin.getInstance().getApplicationContext(), new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin XGIOperateCallback 1 onSuccess",data);
						// String.valueOf turns a null data object into the text "null" rather than
						// throwing.
						final String tokenID = String.valueOf(data);
						AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin XGIOperateCallback 2 onSuccess",tokenID);
						AndroidCocosPlugin.getInstance().RunOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(successFunctionID,tokenID);
								// The unused fail handle is released together with the success
								// handle.
								Cocos2dxLuaJavaBridge.releaseLuaFunction(successFunctionID);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(failFunctionID);
							}
						});
					}
					
					@Override
					public void onFail(Object data, int errCode, String msg) {
						AndroidCocosPlugin.getInstance().debugMessage("XinGeAndroidPlugin XGIOperateCallback 1 onFail","errCode :"+errCode+" msg : "+msg);
						JSONObject json = new JSONObject();
						// A JSONException is only printed, so Lua may receive a partial object.
						// Otherwise it looks like {"errcode":2,"msg":"text"}.
						try {
							json.put("errcode", errCode);
							json.put("msg", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String finalJson = json.toString();
						AndroidCocosPlugin.getInstance().RunOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(failFunctionID, finalJson);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(successFunctionID);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(failFunctionID);
							}
						});
					}
				});
			}
		});
	}
}
