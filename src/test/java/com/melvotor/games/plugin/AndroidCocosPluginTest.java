/*
 * Checks AndroidCocosPlugin's static device, UI and reflection helpers against Robolectric
 * shadows. Each test first seeds the shadow it needs through GameTest's helpers: the Wi-Fi MAC,
 * phone ids, network, installed packages or running processes. It then calls the plugin as Lua
 * would and reads the result back from the shadow or the bridge log. Intents and dialogs are
 * looked up on the activity GameTest started.
 */
package com.melvotor.games.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AndroidCocosPluginTest extends GameTest {

	@Test
	public void getMacTurnsWifiOnAndReadsTheAddress() {
		// Wi-Fi is switched off first, so the last assertion shows that getMac turned it back on
		// while reading the address.
		WifiManager wifi = wifiWithMac("01:23:45:67:89:ab");
		wifi.setWifiEnabled(false);
		assertEquals("01:23:45:67:89:ab", AndroidCocosPlugin.getMac());
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void getDeviceInfoHasItsSixKeys() throws Exception {
		wifiWithMac("01:23:45:67:89:ab");
		phone("860000000000001");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// This is a connected Wi-Fi network. Its type name is written straight into the field, so
		// netWorkName has "WIFI" to compare against.
		NetworkInfo network = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		JSONObject info = new JSONObject(AndroidCocosPlugin.getDeviceInfo());
		// GameTest.phone seeds every phone with the serial 8986001.
		assertEquals("8986001", info.getString("simSerialNumber"));
		assertEquals("01:23:45:67:89:ab", info.getString("macAddress"));
		assertEquals(Environment.getExternalStorageDirectory().toString(), info.getString("sdCard"));
		assertEquals("WIFI", info.getString("netWorkName"));
		assertEquals("860000000000001", info.getString("imei"));
		assertEquals("a1b2", info.getString("androidID"));
	}

	@Test
	public void getImeiAndSDCard() {
		phone("860000000000002");
		assertEquals("860000000000002", AndroidCocosPlugin.getImei());
		assertEquals(Environment.getExternalStorageDirectory().toString(), AndroidCocosPlugin.getSDCard());
	}

	@Test
	public void makeToastShowsTheMessage() {
		AndroidCocosPlugin.makeToast("hello", Toast.LENGTH_LONG);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void createObjectAndInvokeClazzStaticMethod() {
		AndroidCocosPlugin plugin = AndroidCocosPlugin.getInstance();
		assertTrue(plugin.createObject("java.util.ArrayList") instanceof ArrayList);
		// A class that cannot be found yields null instead of throwing. The same holds below for a
		// static method that does not exist.
		assertNull(plugin.createObject("no.such.Clazz"));
		// Calling a no-argument static method by name must return what a direct call returns.
		assertEquals(AndroidCocosPlugin.getSDCard(),
				plugin.invokeClazzStaticMethod("com.melvotor.games.plugin.AndroidCocosPlugin", "getSDCard"));
		assertNull(plugin.invokeClazzStaticMethod("com.melvotor.games.plugin.AndroidCocosPlugin", "noSuchMethod"));
	}

	@Test
	public void startActivityBothForms() {
		AndroidCocosPlugin.startActivity(AppActivity.class.getName());
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The long form carries the flags, the string "p" under "param" and the remaining strings
		// as a list under "datas".
		AndroidCocosPlugin.startActivity(AppActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK, "p", "a", "b");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		assertEquals("p", intent.getStringExtra("param"));
		assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("datas"));

		// An unknown class name starts no activity and throws nothing out of the call.
		AndroidCocosPlugin.startActivity("no.such.Activity");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showAndroidDialogCancelAnswersLuaOnTheGLThread() {
		// 7 is the Lua function id that the dialog answers.
		AndroidCocosPlugin.showAndroidDialog("Title", "Message", 7);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		// Cancelling queues the answer for the GL thread, so Lua has nothing until idle runs the
		// looper. After that, Lua receives an empty string and id 7 is released.
		dialog.cancel();
		assertNull(luaGot(7));
		idle();
		assertEquals("", luaGot(7));
		assertTrue(released(7));
	}

	@Test
	public void checkBlackListProgressByNameAndByLabel() {
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "com.cheat.tool";
		cheat.applicationInfo = new ApplicationInfo();
		cheat.applicationInfo.packageName = cheat.packageName;
		// The second query below matches this label, not the package name.
		cheat.applicationInfo.nonLocalizedLabel = "Speed Hack";
		shadowOf(activity.getPackageManager()).installPackage(cheat);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "com.cheat.tool";
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process));

		// Entries are split on "|" and trimmed, and label matching ignores case. The answer is the
		// string "true" or "false"; "x" and "y" match nothing.
		assertEquals("true", AndroidCocosPlugin.checkBlackListProgress("x| com.cheat.tool "));
		assertEquals("true", AndroidCocosPlugin.checkBlackListProgress("x|speed hack"));
		assertEquals("false", AndroidCocosPlugin.checkBlackListProgress("x|y"));
	}

	@Test
	public void debugMessageLogsOnlyWhenEnabled() {
		// This message is logged before debugging is enabled, so it must not appear. The second
		// message shows the logged format: text, then " : ", then the number.
		AndroidCocosPlugin.getInstance().debugMessage("quiet", 1);
		AndroidCocosPlugin.setDebugEnable(true);
		AndroidCocosPlugin.getInstance().debugMessage("loud", 2);
		// The switch is static, so it is turned off again to keep it from affecting later tests.
		AndroidCocosPlugin.setDebugEnable(false);
		assertFalse(logged("AndroidCocosPlugin", "quiet"));
		assertTrue(logged("AndroidCocosPlugin", "loud : 2"));
	}
}
