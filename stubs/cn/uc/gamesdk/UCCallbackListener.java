/*
 * Stand-in for the channel SDK's answer listener; the sign-in and billing service is not rebuilt.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener {

	void callback(int code, String msg);
}
