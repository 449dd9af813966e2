/*
 * Checks both outcomes of XinGeAndroidPlugin.initXGSDK. With a network, the first Lua function
 * gets the device token; without one, the second gets a JSON error. In both cases both ids are
 * released and only one of them is called.
 */
package com.melvotor.games.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.cocos2dx.lua.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class XinGeAndroidPluginTest extends GameTest {

	@Test
	public void initXGSDKWithNetworkGivesLuaTheToken() {
		// Answers wait on the looper, so Lua has received nothing until idle runs.
		XinGeAndroidPlugin.initXGSDK(true, 11, 12);
		assertNull(luaGot(11));
		idle();
		String token = luaGot(11);
		assertFalse(token.isEmpty());
		assertEquals(token, XinGeAndroidPlugin.getXinGeDeviceToken());
		assertTrue(released(11) && released(12));
		assertNull(luaGot(12));
		assertTrue(logged("XGPush", "registerPush token " + token));
	}

	@Test
	public void initXGSDKWithoutNetworkGivesLuaTheError() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The first argument is false here, and the test expects no XGPush log line at all.
		XinGeAndroidPlugin.initXGSDK(false, 21, 22);
		idle();
		JSONObject error = new JSONObject(luaGot(22));
		assertTrue(error.getInt("errcode") < 0);
		assertFalse(error.getString("msg").isEmpty());
		assertTrue(released(21) && released(22));
		assertNull(luaGot(21));
		assertEquals("", XinGeAndroidPlugin.getXinGeDeviceToken());
		assertTrue(ShadowLog.getLogsForTag("XGPush").isEmpty());
	}
}
