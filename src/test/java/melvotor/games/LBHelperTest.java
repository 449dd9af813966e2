/*
 * Checks LBHelper's device queries, URL opening and exit paths against the shadows that GameTest
 * seeds. The exit paths run inside GameTest.exits, which turns System.exit into a
 * SecurityException so the test keeps running.
 */
package melvotor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import gwqy.game.uc.R;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LBHelperTest extends GameTest {

	@Test
	public void getMacAddressDropsTheColons() {
		wifiWithMac("01:23:45:67:89:ab");
		// The colons are removed, so 01:23:45:67:89:ab becomes 0123456789ab.
		assertEquals("0123456789ab", LBHelper.getMacAddress());
	}

	@Test
	public void getDeviceID() {
		phone("860000000000003");
		assertEquals("860000000000003", LBHelper.getDeviceID());
	}

	@Test
	public void getClientVersionIsTheManifestsVersionName() throws Exception {
		// The version comes from the app manifest's version name, here 1.0.0.
		assertEquals("1.0.0", LBHelper.getClientVersion());
	}

	@Test
	public void openURLStartsAViewIntent() {
		LBHelper.openURL("https://example.com/notice");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/notice", intent.getDataString());
	}

	@Test
	public void showExitGameDialogShowsItsTextsAndConfirmExits() {
		LBHelper.showExitGameDialog();
		// The dialog is shown through a posted task, so idle must run before the dialog can be
		// found.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.exit_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
		// Showing the dialog alone must not finish the activity. Only the positive button finishes
		// it and tries to end the process.
		assertFalse(activity.isFinishing());
		assertTrue(exits(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAppFinishesAndEndsTheProcess() {
		assertTrue(exits(LBHelper::exitApp));
		assertTrue(activity.isFinishing());
	}
}
