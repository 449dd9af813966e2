/*
 * Checks that onCreate gives the started activity, and its application context, to
 * AndroidCocosPlugin and LBHelper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;

import com.melvotor.games.plugin.AndroidCocosPlugin;

import melvotor.games.LBHelper;

import org.junit.Test;

public class AppActivityTest extends GameTest {

	@Test
	public void startHandsTheActivityToThePluginAndLBHelper() {
		assertSame(activity, AndroidCocosPlugin.getInstance().getMainActivity());
		assertSame(activity.getApplicationContext(), AndroidCocosPlugin.getInstance().getApplicationContext());
		assertSame(activity, LBHelper.m_MainActivity);
	}
}
