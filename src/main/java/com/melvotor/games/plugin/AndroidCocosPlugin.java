/*
 * Gives Lua code running in a Cocos2d-x activity a set of static entry points for device
 * identifiers, toasts, dialogs, reflective object creation, activity launches and a
 * running-process blacklist check. All of them go through one lazily created instance, which holds
 * the activity and its application context. setMainActivity must be called before any method that
 * reaches the activity, or those calls fail with a NullPointerException. Results go back to Lua
 * either as return values (always strings, never null, for the device queries) or through Lua
 * function IDs posted to the GL thread. Debug logging through debugMessage is off until
 * setDebugEnable(true) is called.
 */
package com.melvotor.games.plugin;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidCocosPlugin {
	
	private static final String TAG = AndroidCocosPlugin.class.getSimpleName();
	
	private static AndroidCocosPlugin instance = null;
	
	private Context applicationContext;
	
	private Cocos2dxActivity mainActivity;
	
	/**
	 * Gates only the debugMessage overloads; the other methods log unconditionally.
	 */
	private boolean isDebug = false;
	
	private AndroidCocosPlugin(){
		
	}
	
	public Cocos2dxActivity getMainActivity(){
		return mainActivity;
	}
	
	/**
	 * The context is updated only for a non-null activity, so passing null clears mainActivity but
	 * keeps the previous application context.
	 */
	public void setMainActivity(Cocos2dxActivity mainActivity){
		debugMessage("setMainActivity", "1");
		this.mainActivity = mainActivity;
		if(mainActivity != null){
			applicationContext = mainActivity.getApplicationContext();
		}
	}
	
	public Context getApplicationContext(){
		return applicationContext;
	}
	
	/**
	 * Static so Lua can call it without a handle; it writes the flag on the shared instance.
	 */
	public static void setDebugEnable(boolean isEnable){
		getInstance().isDebug = isEnable;
	}
	
	public void debugMessage(String prefix,boolean value){
		if(isDebug){
			Log.i(TAG, prefix+" : "+value);
		}
	}
	
	public void debugMessage(String prefix,String value){
		if(isDebug){
			Log.i(TAG, prefix+" : "+value);
		}
	}
	
	public void debugMessage(String prefix,int value){
		if(isDebug){
			Log.i(TAG, prefix+" : "+value);
		}
	}
	
	public void debugMessage(String prefix,Object value){
		if(isDebug){
			Log.i(TAG, prefix+" : "+value);
		}
	}
	
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static AndroidCocosPlugin getInstance(){
		if(instance == null){
			instance = new AndroidCocosPlugin();
		}
		return instance;
	}
	
	/**
	 * Needs a main activity set; on Cocos2dxActivity, runOnGLThread queues the task for the
	 * renderer thread, where Lua callbacks are run.
	 */
	public void RunOnUIThread(Runnable runnable){
		getInstance().getMainActivity().runOnUiThread(runnable);
	}
	
	public void RunOnGLThread(Runnable runnable){
		getInstance().getMainActivity().runOnGLThread(runnable);
	}
	
	//getMac in AndroidCocosPlugin
	public static String getMac(){
		Log.i(TAG, ">>>>>>>>>>>>>>getMac in AndroidCocosPlugin start >>>>>>>>>>>>>>>");
		// Starts as null so a missing service, missing connection info or any Throwable all end in
		// the empty-string fallback below.
		String macAddress=null;
		try{
			WifiManager wifi = (WifiManager)getInstance().getMainActivity().getSystemService(Context.WIFI_SERVICE); 
			if(wifi != null){  
				//判断wifi是否开启
				if (!wifi.isWifiEnabled()) {   
					wifi.setWifiEnabled(true);   
				}  
				WifiInfo info = wifi.getConnectionInfo();
				if(info != null){
					macAddress = info.getMacAddress();			
				}   
				Log.i(TAG, ">>>>>>>>>>>>>>getMac in AndroidCocosPlugin complete is "+macAddress+" >>>>>>>>>>>>>>>");
			}  
		}catch(Throwable e){
			Log.i(TAG, ">>>>>>>>>>>>>>getMac FAILD>>>>>>>>>>>>>>>");
			e.printStackTrace();		
		}		
		if(macAddress ==null){
			macAddress = "";
		}
		return macAddress;
	}
	
	//getDeviceInfo 
	public static String getDeviceInfo(){
		String deviceId = "";//设备的IMEI
		String simSerialNumber = "";//取出SIM卡序列号
		String sdCard = ""; //取出设备SDCard
		String netWorkName = "unknown"; //取出设备的网络类型
		String androidID = ""; //取出设备的AndroidID
		String macAddress = ""; //取出设备的mac地址

		Context context = getInstance().getMainActivity();
		try{
			
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if(deviceId == null){
				deviceId = "";
			}
			
			simSerialNumber = tm.getSimSerialNumber();
			Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>  get DeviceInfo simSerialNumber : "+simSerialNumber);
			if(simSerialNumber == null){
				simSerialNumber = "";
			}

			sdCard = Environment.getExternalStorageDirectory().toString();
			if(sdCard == null){
				sdCard = "";
			}
			
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
			// The network type name is used only for an active, available network; with no
			// connection the default "unknown" stays.
			if (netinfo != null && netinfo.isAvailable()) {
				netWorkName = netinfo.getTypeName();
			}

			androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress(); 
			if(macAddress == null){
				macAddress = "";
			}
			
		}catch(Throwable e){
			Log.e(TAG, ">>>>>>>>>>>>>>DeviceInfo Get FAILD>>>>>>>>>>>>>>>");
			e.printStackTrace();		
		}
		
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("simSerialNumber", simSerialNumber);
			jsonObj.put("macAddress", macAddress);//设备的Mac ID
			jsonObj.put("sdCard", sdCard);
			jsonObj.put("netWorkName", netWorkName);
			jsonObj.put("imei", deviceId);
			jsonObj.put("androidID", androidID);//设备的androidID
			String jsonStr = jsonObj.toString();
			
			Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>> get DeviceInfo Json Str: "+jsonStr);
			return jsonStr;
		}catch(JSONException e){
			Log.e(TAG, ">>>>>>>>>>>>>>DeviceInfo JsonFaild FAILD>>>>>>>>>>>>>>>");
			e.printStackTrace();
			// On a JSON failure the caller gets an empty string instead of a JSON object.
			return "";
		}
	}
	
	//getImei in AndroidCocosPlugin 
	public static String getImei(){
		Log.i(TAG, ">>>>>>>>>>>>>>getImei in AndroidCocosPlugin start >>>>>>>>>>>>>>>");
		String deviceId=null;
		try{
			TelephonyManager tm = (TelephonyManager)getInstance().getMainActivity().getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				deviceId = tm.getDeviceId();
				Log.i(TAG, ">>>>>>>>>>>>>>getImei in AndroidCocosPlugin complete is "+deviceId+" >>>>>>>>>>>>>>>");
			}
		}catch(Throwable e){
			Log.i(TAG, ">>>>>>>>>>>>>>getImei FAILD>>>>>>>>>>>>>>>");
			e.printStackTrace();		
		}		
		if(deviceId ==null){
			deviceId = "";
		}
		return deviceId;
	}
	
	//getSDCard 
	public static String getSDCard(){
		Log.i(TAG, ">>>>>>>>>>>>>>getSDCard in AndroidCocosPlugin start >>>>>>>>>>>>>>>");
		String sdcard=null;
		try{
			sdcard = Environment.getExternalStorageDirectory().toString();			
			Log.i(TAG, ">>>>>>>>>>>>>>getSDCard in AndroidCocosPlugin complete is "+sdcard+" >>>>>>>>>>>>>>>");
		}catch(Exception e){
			Log.i("Unity", ">>>>>>>>>getSDCard FAILD>>>>>>>>>");
			e.printStackTrace();		
		}
		if(sdcard ==null){
			sdcard = "";
		}
		return sdcard;
	}
	
	//makeAndroidToast
	public static void makeToast(String toastMessage,final int time){
		Log.i(TAG, "makeAndroidToast first !!");
		final String msg;
		// A null message becomes an empty toast rather than a failure inside the Runnable.
		if(toastMessage != null){
			msg = toastMessage;
		}else{
			msg = "";
		}
		Log.i(TAG, "makeAndroidToast run !!");
		// The Toast is built on the UI thread. The message is copied into a final for the Runnable.
		// time is passed unchanged as the Toast duration, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		AndroidCocosPlugin.getInstance().getMainActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(AndroidCocosPlugin.getInstance().getMainActivity(), msg, time).show();
			}
		});
		Log.i(TAG, "makeAndroidToast run complete !!");
	}
	
	//create JavaObject
	public Object createObject(String className){
		Log.i(TAG, "createJavaObject run !! className : "+className);
		Object object = null;
		try{
			Class<?> clazz = Class.forName(className);
			object = clazz.newInstance();
		}catch(Exception e){
			Log.i(TAG, "createJavaObject run !!exception className: "+className);
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * getMethod with no parameter types finds only a public method taking no arguments. It is
	 * invoked with a null receiver, which works only for a static method. The result is the
	 * method's return value, or null for a void method or any failure.
	 */
	public Object invokeClazzStaticMethod(String className,String methodName){
		Log.i(TAG, "invokeClazzStaticMethod run !!");
		Object returnObject = null;
		try{
			Class<?> clazz = Class.forName(className);
			Method method =clazz.getMethod(methodName);
			returnObject = method.invoke(null);
		}catch(Exception e){
			Log.i(TAG, "invokeClazzStaticMethod run !!exception");
			e.printStackTrace();
		}
		return returnObject;
	}
	
	/**
	 * Only ClassNotFoundException is caught here; a class that exists but is not a registered
	 * activity still throws from startActivity.
	 */
	public static void startActivity(String className){
		Log.i(TAG, "startActivity run !!");
		Intent intent = new Intent();
		try {
			intent.setClass(getInstance().getMainActivity(), Class.forName(className));
			getInstance().getMainActivity().startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "startActivity ClassNotFoundException !!" + className);
			e.printStackTrace();
		}
		Log.i(TAG, "startActivity finished !!");
	}
	
	/**
	 * The flag replaces all Intent flags. The extras are a Bundle with the varargs copied under
	 * "datas" and param under "param". For example, ("a.B", 0, "p", "x", "y") starts a.B with
	 * datas ["x","y"] and param "p". An explicit null array gives an empty list.
	 */
	public static void startActivity(String className,int flag,String param,String ... datas){
		Log.i(TAG, "startActivity run !!");
		Intent intent = new Intent();
		intent.setFlags(flag);
		Bundle bundle = new Bundle();
		ArrayList<String> list = new ArrayList<String>();
		if(datas != null){
			for(int i = 0;i < datas.length;i++){
				list.add(datas[i]);
			}
		}
		bundle.putStringArrayList("datas", list);
		bundle.putString("param", param);
		intent.putExtras(bundle);
		try {
			intent.setClass(getInstance().getMainActivity(), Class.forName(className));
			getInstance().getMainActivity().startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "startActivity ClassNotFoundException !!" + className);
			e.printStackTrace();
		}
		Log.i(TAG, "startActivity finished !!");
	}
	
	/**
	 * The builder sets no buttons, and the cancel listener is the only place functionID is called
	 * and released. On cancel, Lua receives an empty string on the GL thread and the ID is then
	 * released.
	 */
	public static void showAndroidDialog(String title,String message, final int functionID){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getInstance().getMainActivity());
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				getInstance().RunOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(functionID, "");
						Cocos2dxLuaJavaBridge.releaseLuaFunction(functionID);
					}
				});
			}
		});
		alertDialogBuilder.show();
	}
	
	/**
	 * Returns "true" or "false" as a string. It is true when any running process matches a
	 * blacklist entry by its process name or, failing that, by the label of the installed
	 * application with that name.
	 */
	public static String checkBlackListProgress(String blacklist){
		ActivityManager actMgr =  (ActivityManager)getInstance().getMainActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = actMgr.getRunningAppProcesses();
		final PackageManager pm = getInstance().getMainActivity().getApplicationContext().getPackageManager();
		final String[] entries;
		boolean match = false;
		Log.i(TAG,"blacklist: " + blacklist);
		// The pipe is escaped because split takes a regex. For example, "Foo|bar.app" gives
		// ["Foo", "bar.app"].
		entries = blacklist.split("\\|");
		for(ActivityManager.RunningAppProcessInfo process : list){
			if(matchArray(process.processName.trim(), entries)){
				match = true;
				Log.i(TAG,"match processName: " + process.processName);
				break;
			}
			try {
				// The process name is looked up as a package name, so a process such as
				// "pkg:remote" throws NameNotFoundException and is checked by name only.
				final ApplicationInfo app = pm.getApplicationInfo(process.processName, PackageManager.GET_META_DATA);
				if(app != null){
					String processLabel = app.loadLabel(pm).toString();
					if(matchArray(processLabel.trim(), entries)){
						match = true;
						Log.i(TAG,"match processLabel: " + processLabel);
						break;
					}					
				}
			}catch(PackageManager.NameNotFoundException e){
				// not an installed package; check the next process
			}
		}
		return Boolean.toString(match);
	}
	
	/**
	 * A whole-string match, not a substring match. Both sides are trimmed and compared ignoring
	 * case, so entry " foo " matches name "FOO".
	 */
	private static boolean matchArray(String name,String[]entries){
		boolean match = false;
		for(String entry : entries){
			if(entry.trim().equalsIgnoreCase(name.trim())){
				match = true;
				break;
			}
		}
		return match;
	}
}
