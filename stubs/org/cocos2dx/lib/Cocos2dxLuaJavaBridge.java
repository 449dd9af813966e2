/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge; there is no Lua VM here. It keeps each
 * Lua function id's reference count (an id that Lua hands in starts with the one reference its
 * call holds) and logs each call with the id and the string Lua would receive, so a run shows
 * what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Cocos2dxLuaJavaBridge";

	private static final Map<Integer, Integer> references = new HashMap<Integer, Integer>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " with " + value);
		return 0;
	}

	public static int retainLuaFunction(int luaFunctionId) {
		return count("retain ", luaFunctionId, 1);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return count("release ", luaFunctionId, -1);
	}

	private static synchronized int count(String what, int luaFunctionId, int step) {
		Integer held = references.get(luaFunctionId);
		int count = (held == null ? 1 : held) + step;
		references.put(luaFunctionId, count);
		Log.i(TAG, what + luaFunctionId + ", references " + count);
		return count;
	}
}
