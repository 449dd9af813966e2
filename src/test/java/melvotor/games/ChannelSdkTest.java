/*
 * Walks the channel SDK flow through LBHelper in the order Lua uses it, on one shared SDK object,
 * so each step depends on the state the previous one left. The order is: login before init, init
 * with the configured ids, pay before login, login, zone and role data, a real pay request, then a
 * logout that must reach the function given at login.
 */
package melvotor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lua.GameTest;
import org.json.JSONObject;
import org.junit.Test;

public class ChannelSdkTest extends GameTest {

	private static JSONObject lua(int id) throws Exception {
		return new JSONObject(luaGot(id));
	}

	@Test
	public void initLoginPayLogoutZoneAndRoleData() throws Exception {
		LBHelper.startSDKLogin(31, 32);
		idle();
		// A login before init answers NO_INIT to the first id.
		assertEquals(UCGameSdk.NO_INIT, lua(31).getInt("code"));

		UCSdkConfig.cpId = 101;
		UCSdkConfig.gameId = 202;
		UCSdkConfig.serverId = 303;
		UCSdkConfig.debugMode = true;
		LBHelper.openSDKStartInit(30);
		assertNull(luaGot(30));
		idle();
		assertEquals(UCGameSdk.SUCCESS, lua(30).getInt("code"));
		assertTrue(logged("UCGameSdk", "init cpId 101, gameId 202, serverId 303, debugMode true"));
		// A second init releases the function id from the first init.
		LBHelper.openSDKStartInit(33);
		assertTrue(released(30));

		// The price text "6.00" is what later shows up as the amount 6.0 in the pay answer.
		LBHelper.sendSDKBuyIAP("r1", "Hero", "9", "6.00", "cp-1", "extra", 34);
		idle();
		assertEquals(UCGameSdk.NO_LOGIN, lua(34).getInt("code"));

		LBHelper.startSDKLogin(35, 36);
		idle();
		JSONObject login = lua(35);
		assertEquals(UCGameSdk.SUCCESS, login.getInt("code"));
		assertFalse(login.getString("sid").isEmpty());

		LBHelper.ucSdkNotifyZone("Zone 5", "r1", "Hero");
		LBHelper.ucSdkSubmitExtendData("r1", "Hero", "9", 5, "Zone 5");
		assertTrue(logged("UCGameSdk", "notifyZone Zone 5, role r1 Hero"));
		assertTrue(logged("UCGameSdk", "\"zoneId\":5"));
		assertFalse(logged("UCGameSdk", "refused"));

		LBHelper.sendSDKBuyIAP("r1", "Hero", "9", "6.00", "cp-2", "extra", 37);
		idle();
		JSONObject pay = lua(37);
		assertEquals(UCGameSdk.UNPAID, pay.getInt("code"));
		assertEquals("cp-2", pay.getString("order"));
		assertEquals(6.0, pay.getDouble("amount"), 0);

		// Logging out from the SDK side, as the player would, fires the listener registered at
		// login, id 36.
		UCGameSdk.defaultSdk().logout();
		idle();
		assertEquals(UCGameSdk.SUCCESS, lua(36).getInt("code"));
	}

	@Test
	public void sendSDKBuyIAPWithAPriceThatIsNoNumberMakesNoRequest() {
		try {
			LBHelper.sendSDKBuyIAP("r1", "Hero", "9", "six", "cp-3", "extra", 38);
		} catch (NumberFormatException expected) {
			idle();
			assertNull(luaGot(38));
			return;
		}
		throw new AssertionError("no NumberFormatException");
	}

	@Test
	public void ucSdkExitEndsInExitApp() {
		assertTrue(exits(LBHelper::ucSdkExit));
		assertTrue(activity.isFinishing());
	}
}
