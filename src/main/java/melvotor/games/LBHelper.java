/*
 * Static bridge that Lua game scripts call to reach Android services and the UC SDK through the
 * main AppActivity. For each SDK request, Lua passes a function handle; it is retained, replaces
 * and releases the previous handle of that kind, and the matching on*Callback method later passes
 * a result string to it. initLBHelper must run first, because almost every method reads
 * m_MainActivity, and showExitGameDialog also needs m_exitDialog.
 */
package melvotor.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.uc.gamesdk.info.PaymentInfo;

import gwqy.game.uc.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class LBHelper {
	
	////////////通知Lua函数初始化
	public static Integer m_initLuaFunId = null;
	/**
	 * These hold the handles for the latest login, logout and pay requests. Each stays retained
	 * until the next request of its kind replaces it.
	 */
	public static Integer m_loginLuaFunId = null;
	public static Integer m_logoutLuaFunId = null;
	public static Integer m_payLuaFunId = null;
	
	/**
	 * Built once by initLBHelper and reused on every exit request; it is null until then.
	 */
	public static AlertDialog m_exitDialog = null;
	public static AppActivity m_MainActivity = null; 

	// Shows the exit dialog with the title and message carried in the message
	private static Handler m_MsgHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj must be a three-element String array holding a tag, a title and a message
			// text.
			String[] str = (String[]) msg.obj;
			if ("MSG_EXIT_DIALOG".equals(str[0])) {
				LBHelper.m_exitDialog.setTitle(str[1]);
				LBHelper.m_exitDialog.setMessage(str[2]);
				LBHelper.m_exitDialog.show();
			}
			return true;
		}
	});

	/**
	 * Call this before anything else. The positive button ends the process through exitApp, and
	 * the negative button only closes the dialog.
	 */
	public static void initLBHelper(AppActivity _activity){
		m_MainActivity = _activity;
		m_exitDialog = new AlertDialog.Builder(_activity)
			.setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			})
			.setNegativeButton(R.string.exit_cancel, null)
			.create();
	}
	
	public static void showExitGameDialog(){
		// The title and message are read from resources at call time. They are posted through
		// m_MsgHandler so the dialog is shown on that handler's looper thread rather than directly
		// by the caller.
		m_MsgHandler.obtainMessage(0, new String[] { "MSG_EXIT_DIALOG",
				m_MainActivity.getString(R.string.exit_title), m_MainActivity.getString(R.string.exit_message) }).sendToTarget();
	}
	
	public static String getMacAddress(){
		 String macAddress = null;
		 WifiManager wifiMgr = (WifiManager) m_MainActivity.getSystemService(Context.WIFI_SERVICE);
		 // Either the WifiManager or its connection info may be missing, and then null is
		 // returned.
		 WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
		 .getConnectionInfo());
		 if (null != wifiInfo) {
			 macAddress = wifiInfo.getMacAddress();
		 }
		 // Colons are removed from the address, so "aa:bb:cc" becomes "aabbcc". A null or
		 // single-character value is returned unchanged.
		 if (macAddress != null && macAddress.length() > 1) {
			macAddress = macAddress.replaceAll(":", "");
		 }
		 System.out.println("android mac address:" + macAddress);
		return macAddress;
	}
	
	public static String getDeviceID(){
		TelephonyManager tm = (TelephonyManager) m_MainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
		return tm.getDeviceId();
	}
	
	/**
	 * Returns the manifest versionName. A NameNotFoundException from getPackageInfo propagates to
	 * the caller.
	 */
	public static String getClientVersion() throws Exception{
		PackageManager packageManager = m_MainActivity.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(m_MainActivity.getPackageName(), 0);
		return packInfo.versionName;
	}
	
	public static void exitApp(){
		m_MainActivity.finish();
		// After finish(), System.exit ends the whole process, so all static handles and state are
		// discarded.
		System.exit(0);
	}
	
	public static void openURL(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		m_MainActivity.startActivity(browserIntent);
	}
	
	public static void initShareToSns(){
		
	}
	
	public static void openShareToSns(String _strInfo){

	}
	
	public static void openUserFeedBack(String _strInfo){
		
	}
	
	public static void sendUMengEvent(String _strInfo){

	}
	
	public static void adWallOption(String _strInfo){

	}
	
	/**
	 *	 UC SDK 部分 
	 */
	
	public static void openSDKStartInit(int _initCallback){
		// The old handle is released before the new one is retained, so repeated init calls keep
		// only one init handle alive.
		if(m_initLuaFunId !=null)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_initLuaFunId);
		m_initLuaFunId = _initCallback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(m_initLuaFunId);
		
		
		m_MainActivity.ucSdkInit();
		
		Log.d("javalua", "openSDKStartInit: "+m_initLuaFunId);
	}
	
	public static void onInitCallback(String result){
		// Forwards the result to the handle registered by the most recent openSDKStartInit call.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_initLuaFunId, result);
	}
	
	/**
	 * The login and logout handles are replaced together, each releasing its predecessor.
	 */
	public static void startSDKLogin(int _loginCallback ,int _logoutCallback ){
		if(m_loginLuaFunId !=null)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginLuaFunId);
		m_loginLuaFunId = _loginCallback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(m_loginLuaFunId);
		
		if(m_logoutLuaFunId !=null)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_logoutLuaFunId);
		m_logoutLuaFunId = _logoutCallback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(m_logoutLuaFunId);
	
		m_MainActivity.ucSdkLogin();
		
		Log.d("javalua", "startSDKLogin: "+m_loginLuaFunId+"，logout:  "+m_logoutLuaFunId);
	}

	public static void onLoginCallback(String result){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginLuaFunId, result);
	}
	public static void onLogoutCallback(String result){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_logoutLuaFunId, result);
	}
	
	
	public static void sendSDKBuyIAP(String userId,String userName,String level,String price,
			String delSeq,String extraInfo,int _payCallback){
		
		if(m_payLuaFunId !=null)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_payLuaFunId);
		m_payLuaFunId = _payCallback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(m_payLuaFunId);
		
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(extraInfo);
		pInfo.setRoleId(userId);
		pInfo.setRoleName(userName);
		pInfo.setGrade(level);
		// The price is parsed as a float, so "6.00" becomes 6.0f. A non-numeric string throws
		// NumberFormatException after the pay handle has already been retained.
		pInfo.setAmount(Float.parseFloat(price));
		pInfo.setTransactionNumCP(delSeq);
		m_MainActivity.ucSdkPay(pInfo);
		
		Log.d("javalua", "sendSDKBuyIAP: "+m_payLuaFunId);
	}
	
	public static void onPayCallback(String result){
		// Forwards the result to the handle from the most recent sendSDKBuyIAP call.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_payLuaFunId, result);
	}
	
	public static void ucSdkExit(){
		m_MainActivity.ucSdkExit();
	}
	
	public static void ucSdkNotifyZone(String serName,String userId,String userName){
		m_MainActivity.ucSdkNotifyZone(serName,userId,userName);
	}
	
	public static void ucSdkSubmitExtendData(String userId,String userName,String level,int serId,String serName){
		m_MainActivity.ucSdkSubmitExtendData(userId, userName, level,serId,serName);
	}
	
	/**
	 * Declared native, so it is resolved from the app's loaded C++ library.
	 */
	public static native int java2cppEventSend(int eventType, String eventData);
}
