/*
 * Plays one short session on MainActivity: version, analytics init, billing setup, then a
 * cancelled purchase. It calls MainActivityTest's launch by hand and streams the log to standard
 * output. It asserts nothing, so only a thrown exception fails it.
 */
package com.welrotra.warshipar;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: Robolectric launches MainActivity; this plays the game's part. */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		MainActivityTest device = new MainActivityTest();
		device.launch();
		MainActivity game = device.activity;
		game.getAppVersion();
		game.init("warship-app", "store");
		game.IABInit("a;b");
		MainActivityTest.settle();
		game.purchaseItem("a", "player-1");
		game.onActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
	}
}
