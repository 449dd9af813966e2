/*
 * Stand-in for the Cocos2d-x engine's activity; the engine is not rebuilt. There is no GL
 * surface here, so work for the GL thread is queued on the UI thread's looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
